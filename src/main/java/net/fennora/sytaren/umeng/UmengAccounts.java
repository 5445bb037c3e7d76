/*
 * Drives third-party account login and binding through UmengBridge and reports the outcome to a
 * UmengLoginListener. login or bind ends in auth, which stores the activity weakly along with the
 * mode and listener, starts OAuth with the shared mAuthListener, and schedules the wait dialog to
 * close. The callbacks may fetch platform info, report success or failure, revoke the
 * authorization and post toasts. UI work goes through mHandler on the main looper: message 1
 * dismisses the wait dialog and message 2 toasts its String obj. The state lives in one shared
 * instance, so each new auth call replaces the previous mode and listener.
 */
package net.fennora.sytaren.umeng;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.bridge.UmengAuthListener;
import net.fennora.sytaren.bridge.UmengBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class UmengAccounts {
    private final static String TAG = "UmengAccounts";
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_BIND = 2;
    /**
     * TYPE_LOGIN or TYPE_BIND while a request runs, or -1 after clearListener; it only picks which
     * failure or cancel text is shown.
     */
    public int mType;
    public UmengLoginListener mLoginListener;
    /**
     * Held weakly so a pending callback does not keep a finished activity alive; callbacks skip
     * activity work once it has been collected.
     */
    public WeakReference mActivityReference;
    /**
     * Set by every auth callback and cleared by auth and onResume, so onResume can tell whether
     * the flow returned with a result.
     */
    public boolean isLoginComplete = false;
    /**
     * Only login sets this, so bind reuses whatever context an earlier login left here.
     */
    public Context mToastContext;

    public final Handler mHandler = new UmengAccountsHandler(this, Looper.getMainLooper());

    public static UmengAccounts sInstance;

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static UmengAccounts getInstance() {
        if (sInstance == null) {
            synchronized (UmengAccounts.class) {
                if (sInstance == null) {
                    sInstance = new UmengAccounts();
                }
            }
        }
        return sInstance;
    }

    /**
     * Meant to be called when the host screen resumes. If a callback already fired, only the flag
     * is reset. Otherwise the user probably came back without a result, so the dialog is closed
     * after 2 seconds.
     */
    public void onResume() {
        if (isLoginComplete) {
            isLoginComplete = false;
        } else {
            // 2秒后关闭等待对话框
            mHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    public void login(@NonNull Activity activity, @NonNull SharePlatform platform, @NonNull UmengLoginListener listener, @NonNull Context toastContext) {
        mToastContext = toastContext;
        auth(activity, TYPE_LOGIN, platform, listener);
    }

    public void bind(@NonNull Activity activity, @NonNull SharePlatform platform, @NonNull UmengLoginListener listener) {
        auth(activity, TYPE_BIND, platform, listener);
    }

    /**
     * The 5-second dismissal is queued regardless of outcome, so the wait dialog cannot stay up if
     * no callback arrives.
     */
    public final void auth(Activity activity, int type, SharePlatform platform, UmengLoginListener umengLoginListener) {
        L.d(TAG, "auth() activity:" + activity + " type:" + type + " platform:" + platform + " listener:" + umengLoginListener);
        mActivityReference = new WeakReference<>(activity);
        mType = type;
        mLoginListener = umengLoginListener;
        isLoginComplete = false;
        UmengBridge.getImpl().doOauthVerify(activity, platform, mAuthListener);
        // 5秒后关闭等待对话框
        mHandler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * After this, results are no longer delivered to a listener. Toasts still use the login texts,
     * because mType is no longer TYPE_BIND.
     */
    public void clearListener() {
        L.ps(TAG, "clearListener()");
        mType = -1;
        mLoginListener = null;
    }

    public final Activity getActivity() {
        return mActivityReference != null ? (Activity) mActivityReference.get() : null;
    }

    public class UmengAccountsHandler extends WeakReferenceHandler<UmengAccounts> {

        public UmengAccountsHandler(UmengAccounts obj, Looper looper) {
            super(obj, looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A message code of 1 closes the wait dialog and 2 shows msg.obj as a toast. An empty
            // string shows nothing.
            switch (msg.what) {
                case 1:
                    SytarenDialogUtil.dismiss();
                    break;
                case 2:
                    if (null != mWeakReferenceInstance.get()) {
                        String toastText = (String) msg.obj;
                        if (!TextUtils.isEmpty(toastText)) {
                            UmengAccounts instance = mWeakReferenceInstance.get();
                            // Prefers the context passed to login, and falls back to MToast's own
                            // default when none was set.
                            if (mToastContext != null && null != instance) {
                                MToast.show(mToastContext, toastText);
                            } else {
                                if (null != instance) {
                                    MToast.show(toastText);
                                }
                            }
                        }

                    }

                    break;
            }
        }
    }

    /**
     * One listener object is reused for OAuth, platform-info and delete calls, so every result
     * from those calls comes back through these methods.
     */
    public final UmengAuthListener mAuthListener = new UmengAuthListener() {

        @Override
        public void onStart(@NonNull SharePlatform platform) {
            L.d(TAG, "onStart() platform " + platform);
        }

        @Override
        public void onComplete(@NonNull SharePlatform platform, int action, Map<String, String> data) {
            L.d(TAG, "onComplete() platform " + platform + " action: " + action);
            isLoginComplete = true;
            // The action code decides the step. 0 chains into getPlatformInfo with this listener,
            // 1 reports success, and 2 closes the dialog, revokes the authorization and then
            // reports success. Other codes are ignored.
            switch (action) {
                case 0:
                    // 授权完成后获取平台用户信息
                    Activity activity = getActivity();
                    if (activity != null) {
                        UmengBridge.getImpl().getPlatformInfo(activity, platform, mAuthListener);
                    }
                    break;
                case 1:
                    if (mLoginListener != null) {
                        mLoginListener.onLoginSuccess(platform, action, data);
                    }
                    break;
                case 2:
                    mHandler.sendEmptyMessage(1);
                    Activity activity1 = getActivity();
                    if (activity1 != null) {
                        UmengBridge.getImpl().deleteOauth(activity1, platform, mAuthListener);
                    }
                    if (mLoginListener != null) {
                        mLoginListener.onLoginSuccess(platform, action, data);
                    }
                    break;
            }
        }

        @Override
        public void onError(@NonNull SharePlatform platform, int action, Throwable t) {
            L.e(TAG, t, "onError() platform " + platform + " action: " + action);
            isLoginComplete = true;
            mHandler.sendEmptyMessage(1);
            Activity activity = getActivity();
            if (activity != null) {

                // Default text depends on the mode. With mType 2 (TYPE_BIND) it is the bind
                // failure text; with 1 or -1 it is the login failure text.
                String toastText = activity.getString(mType == TYPE_BIND ? R.string.system_bind_fail : R.string.system_login_fail);

                // An error message containing "2008" replaces the default. WEIXIN gets auth_error
                // and every other platform gets qq_not_install_error.
                if (t != null && t.getMessage() != null && t.getMessage().contains(String.valueOf(2008))) {
                    if (platform == SharePlatform.WEIXIN) {
                        toastText = activity.getString(R.string.auth_error);
                    } else {
                        toastText = activity.getString(R.string.qq_not_install_error);
                    }
                }

                mHandler.obtainMessage(2, toastText).sendToTarget();
                UmengBridge.getImpl().deleteOauth(activity, platform, mAuthListener);
            }
            // The listener is told even when the activity is gone. A null throwable is reported as
            // an empty message.
            if (mLoginListener != null) {
                String message = "";
                if (t != null) {
                    message = t.getMessage();
                }
                mLoginListener.onLoginFail(platform, action, message);
            }
        }

        // Cancel closes the dialog and shows a toast but never calls the listener, so callers get
        // no cancel callback.
        @Override
        public void onCancel(@NonNull SharePlatform platform, int action) {
            L.d(TAG, "onCancel() platform " + platform + " action: " + action);
            isLoginComplete = true;
            mHandler.sendEmptyMessage(1);
            Activity activity = getActivity();
            if (activity != null) {
                mHandler.obtainMessage(2, activity.getString(mType == TYPE_BIND ? R.string.system_bind_cancel : R.string.system_login_cancel)).sendToTarget();
                UmengBridge.getImpl().deleteOauth(activity, platform, mAuthListener);
            }
        }
    };
}
