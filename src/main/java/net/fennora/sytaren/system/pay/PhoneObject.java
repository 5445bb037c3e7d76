/*
 * Connects the payment web page's JavaScript to native payment code. The hosting fragment exposes
 * this object as "phone". setStartPay checks that the client app for the chosen pay type is
 * installed and, during projection, that this app is in front, then hands off to
 * CustomChargeManger.pay with checkResultListener. That listener wakes any getData("getPayStatus")
 * call blocked on the shared "lock" monitor and pushes the result into the page through
 * phoneGetDataAsyncCallback. setData("payStatus") turns the page's own verdict into a PayResult
 * event, and onDestroy releases any call still waiting.
 */
package net.fennora.sytaren.system.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.system.pay.inter.H5PayInterface;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;

import org.greenrobot.eventbus.EventBus;

public class PhoneObject extends net.fennora.sytaren.im.h5.PhoneObject {
    public final String mHardwareId;
    public H5PayInterface fragment;
    public BaseActivity activity;
    /**
     * Set to true once the page reports payStatus, whatever its value; the fragment's back
     * handling reads it through isPayFinish().
     */
    public boolean isPayFinish = false;
    public WebView mWebView;
    /**
     * Holds 1 for success and 0 otherwise, and getPayStatus returns it as a string; it starts at
     * 0, so a wake from onDestroy before any result yields "0".
     */
    public int payResult = 0;

    /**
     * Notifies waiters on the "lock" monitor before anything else. The field and the page callback
     * are updated only when a WebView is attached.
     */
    public final PayHttpAction.CheckResultListener checkResultListener = payResult -> {
        synchronized ("lock") {
            "lock".notifyAll();
        }
        if (mWebView != null) {
            this.payResult = payResult ? 1 : 0;
            L.d("PhoneObject", "pay log, payResult = " + payResult);
            CBThreadPoolExecutor.runOnMainThread(() -> {
                // The page gets '1' or '0', and the charge manager is reset afterwards on the main
                // thread.
                mWebView.loadUrl("javascript:phoneGetDataAsyncCallback('" + (payResult ? 1 : 0) + "')");
                CustomChargeManger.getInstance().reset();
            });
        }
    };
    /**
     * Reads the WebView from the fragment at construction, so the fragment's view must already
     * exist. The activity is taken from the top of the stack and left null if it is not a
     * BaseActivity, in which case the screen is not lit and pay receives null.
     */
    public PhoneObject(@NonNull H5PayInterface fragment,@NonNull String hardwareId) {
        this.fragment = fragment;
        this.mWebView = fragment.getWeb();
        this.mHardwareId = hardwareId;
        L.d("PhoneObject", "mHardwareId = " + hardwareId);
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        }
    }

    @JavascriptInterface
    @Override
    public void setData(String p1, String p2) {
        L.d("PhoneObject", "pay log, --------setData key = " + p1 + ",value = " + p2);
        // The key is matched ignoring case. A value of "1" posts success and refreshes the user's
        // pay function, "0" posts failure, and any other value only sets isPayFinish. All other
        // keys go to the parent class.
        if ("payStatus".equalsIgnoreCase(p1)) {
            isPayFinish = true;
            PayResult payResult = new PayResult();
            payResult.setPayType("connectPro");
            if ("1".equalsIgnoreCase(p2)) {
                payResult.setSuccess(true);
                EventBus.getDefault().post(payResult);
                TrueMirrorPayManager.get().updateUserPayFunction();
            } else if ("0".equalsIgnoreCase(p2)) {
                payResult.setSuccess(false);
                EventBus.getDefault().post(payResult);
            }
        } else {
            super.setData(p1, p2);
        }
    }

    @JavascriptInterface
    public void setErrMsg(String p1, String p2) {
        L.p("PhoneObject", "setErrMsg,code = " + p1 + ", message = " + p2);
        // Only the message p2 is shown; the code p1 is only logged.
        CToast.show(p2);
    }

    @JavascriptInterface
    public void setStartPay(String p1, String p2) {
        L.e("PhoneObject", "setStartPay,payType = " + p1 + ", tradeNo = " + p2);
        // p1: wx, ali or another pay type
        if ("wx".equalsIgnoreCase(p1)) {
            boolean isExist = isAppExist("com.tencent.mm", MainApplication.getInstance());
            if (!isExist) {
                toastOnMain(MainApplication.getInstance().getString(R.string.share_not_have_wechat_client));
                checkResultListener.onResult(false);
                return;
            }
        } else if ("ali".equalsIgnoreCase(p1)) {
            boolean isExist = isAppExist("com.eg.android.AlipayGphone", MainApplication.getInstance());
            if (!isExist) {
                toastOnMain(MainApplication.getInstance()
                        .getString(net.fennora.sytaren.system.R.string.not_have_alipay_client));
                checkResultListener.onResult(false);
                return;
            }
        }
        // While projecting, payment requires this app to be in front; otherwise it reports failure
        // and shows a toast with the app name formatted in.
        if (MediaProjectService.getInstance().isProjectionConnected()) {
            boolean isFocus = CheckFrontAppUtils.isAppRunningOnTop();
            if (!isFocus) {
                checkResultListener.onResult(false);
                String ret = String.format(MainApplication.getInstance().getString(R.string.switch_front_and_retry), MainApplication.getInstance().getString(R.string.app_name));
                MToast.show(ret);
                return;
            }
            if (activity != null) {
                activity.lightScreenAndDarkLater();
            }
        }
        // pay type: 1 = wx, 0 = ali, 2 = other
        CustomChargeManger.getInstance().pay(activity, null, "wx".equalsIgnoreCase(p1) ?
                1 : "ali".equalsIgnoreCase(p1) ? 0 : 2, checkResultListener);
    }

    public final void toastOnMain(final String message) {
        // JavascriptInterface methods run off the main thread, so the toast is posted to it.
        CBThreadPoolExecutor.runOnMainThread(() -> CToast.show(message));
    }

    /**
     * Wakes any thread blocked in getData on "lock", which then returns the current payResult.
     */
    public void onDestroy() {
        synchronized ("lock") {
            "lock".notifyAll();
        }
    }

    @Override
    @Nullable
    @JavascriptInterface
    public String getData(String key, String value) {
        // Blocks the calling JavaScript bridge thread until notifyAll on "lock". An interrupt is
        // logged and the current value is returned. Because "lock" is a string literal, the
        // monitor is shared with any other code that synchronizes on the same literal.
        if ("getPayStatus".equalsIgnoreCase(key)) {
            L.d("PhoneObject", "getData key = " + key);
            synchronized ("lock") {
                try {
                    "lock".wait();
                } catch (InterruptedException e) {
                    L.e("PhoneObject", "getData,e = " + e);
                }
            }
            return String.valueOf(payResult);
        }else if ("islogin".equalsIgnoreCase(key)) {
            L.d("PhoneObject", "getData key = " + key);
            final String token = Accounts.getToken(MainApplication.getInstance());
            if (TextUtils.isEmpty(token)) {
                toLogin();
                return null;
            } else {
                return "1";
            }
        } else if ("applyForExperience".equalsIgnoreCase(key)) {
            L.d("PhoneObject", "getData key = " + key);
            final String token = Accounts.getToken(MainApplication.getInstance());
            if (TextUtils.isEmpty(token)) {
                toLogin();
            } else {
                toApplyExperience(fragment.getPageType(), mHardwareId);
            }
            return null;
        } else if ("goBack".equalsIgnoreCase(key)) {
            // After popping, control falls through to super.getData with the same key.
            fragment.popSelf();
        } else if ("hardwareId".equals(key)) {
            L.d("PhoneObject", "getData key = " + key + ",value = " + mHardwareId);
            return mHardwareId;
        }
        return super.getData(key, value);
    }

    public final boolean isAppExist(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        // Counts a package as installed only if it has a launch intent, so an app without a
        // launcher activity counts as absent.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Does nothing when there is no ConnectPro; otherwise the dialog result is sent to the page as
     * '1' or '0'.
     */
    public final void toApplyExperience(final int pageType, final String hardwareId) {
        final ConnectPro connectPro = CustomChargeManger.getInstance().getConnectPro();
        final Application application = MainApplication.getInstance();
        if (connectPro != null) {
            connectPro.showApplyDialog(application, pageType, (result, message) -> CBThreadPoolExecutor.runOnMainThread(() -> {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:phoneGetDataAsyncCallback('" + (result ? "1" : "0") + "')");
                }
            }), hardwareId);
        }
    }

    public final void toLogin() {
        // Passes the fragment's tag to the login screen, or "PhoneObject" when there is no
        // fragment.
        CBThreadPoolExecutor.runOnMainThread(() -> ActivityBridge.getImpl().toLoginFragment((fragment != null) ? fragment.tag() : "PhoneObject"));
    }

    public boolean isPayFinish() {
        return isPayFinish;
    }
}
