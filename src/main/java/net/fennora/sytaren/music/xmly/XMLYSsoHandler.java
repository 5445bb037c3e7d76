/*
 * Runs the XMLY authorization flow. authorize first tries app login by sending an explicit intent
 * to the installed XMLY app, and falls back to the SDK's web authorization when that cannot start.
 * It returns 1 for app login, 2 for web login and -1 without network. App login only finishes once
 * the host forwards its activity result to authorizeCallBack. That method checks the returning
 * package's signature, then calls onComplete, onCancel or onXmlyException on the stored listener,
 * or retries through the web flow.
 */
package net.fennora.sytaren.music.xmly;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyAuthException;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.auth.utils.Logger;
import com.ximalaya.ting.android.opensdk.auth.utils.Utility;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class XMLYSsoHandler {
    public XmlySsoHandler mSdkSsoHandler;
    public IXmlyAuthListener mAuthListener;
    /**
     * Fetched from XMLYManager when the handler is constructed and shared by the SDK handler and
     * the app intent; createAuthorizeAppIntent changes its auth type and OS type in place.
     */
    public XmlyAuthInfo mAuthInfo = XMLYManager.get().getAuthInfo();

    public XMLYSsoHandler(){
    }

    /**
     * Returns false when the package is not installed; the lookup exception is caught and printed.
     */
    public static boolean isInstallApp(@NonNull Context ctx,String pkg) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return packageInfo != null;
    }


    public static boolean isInstallXMLY(@NonNull Context ctx) {
        return isInstallApp(ctx,"com.ximalaya.ting.android");
    }

    public int authorize(@NonNull Activity activity, @NonNull IXmlyAuthListener listener) {
        // A new SDK handler is created on every call, even when there is no network; in that case
        // -1 is returned and the listener is not stored.
        mSdkSsoHandler = new XmlySsoHandler(activity, mAuthInfo);
        if (NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            mAuthListener = listener;
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).lightScreen();
            }
            // Returns 1 only if the app's login screen was actually started; every other case
            // falls through to the web flow and returns 2.
            if (isInstallXMLY(MainApplication.getInstance())) {
                if (authorizeApp(activity)) {
                    return 1;
                }
            }
            mSdkSsoHandler.authorizeWeb(listener);
            return 2;
        } else {
            return -1;
        }
    }

    public int authorize(@NonNull Fragment fragment, @NonNull IXmlyAuthListener listener) {
        // Same as the activity version but without lightScreen; the app result is delivered to the
        // fragment's onActivityResult.
        mSdkSsoHandler = new XmlySsoHandler(fragment.getActivity(), mAuthInfo);
        if (NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            mAuthListener = listener;
            if (isInstallXMLY(MainApplication.getInstance())) {
                if (authorizeApp(fragment)) {
                    return 1;
                }
            }
            mSdkSsoHandler.authorizeWeb(listener);
            return 2;
        } else {
            return -1;
        }
    }

    public final Intent createAuthorizeAppIntent() {
        Intent intent = new Intent();
        // Targets the login activity by explicit class name; getAuthBundle adds the auth info
        // fields as extras.
        intent.setClassName("com.ximalaya.ting.android", "com.ximalaya.ting.android.activity.account.LoginActivity");
        intent.putExtra("login_from_oauth_sdk", true);
        intent.putExtra("is_quick_login", false);
        if (mAuthInfo != null) {
            mAuthInfo.setObtainAuthType("token");
            mAuthInfo.setClientOsType("2");
            intent.putExtras(mAuthInfo.getAuthBundle());
        }

        return intent;
    }

    public final boolean authorizeApp(Activity activity)  {
        Intent intent = this.createAuthorizeAppIntent();
        // Both the intent resolving and the version check must pass before starting. The request
        // code must match the one authorizeCallBack tests.
        if (Utility.isIntentResolvable(activity, intent)) {
            // Starts the app only when its version code is at least 118.
            if (Utility.getVersionCode(activity, "com.ximalaya.ting.android") >= 118) {
                try {
                    activity.startActivityForResult(intent, 0x2717);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    return false;
                }
            }
        }
        return false;
    }

    public final boolean authorizeApp(Fragment fragment) {
        Intent intent = this.createAuthorizeAppIntent();
        // Same checks as the activity version, but made against the application context.
        if (Utility.isIntentResolvable(MainApplication.getInstance(), intent)) {
            if (Utility.getVersionCode(MainApplication.getInstance(), "com.ximalaya.ting.android") >= 118) {
                try {
                    fragment.startActivityForResult(intent, 0x2717);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    return false;
                }
            }
        }
        return false;
    }

    public void authorizeCallBack(int requestCode, int resultCode, @Nullable Intent data) {
        // Must be called from onActivityResult of whichever activity or fragment started app
        // login; other request codes are ignored. -1 and 0 are Activity.RESULT_OK and
        // RESULT_CANCELED.
        if (requestCode == 0x2717) {
            if (resultCode == -1) {
                String rnPkg = null;
                if (data != null) {
                    rnPkg = data.getStringExtra("_xmly_ting_app_package");
                }

                // A result without the package extra, or from a package failing the signature check, is ignored and no
                // listener is called.
                if (rnPkg != null && Utility.validateAppSignatureForPackage(MainApplication.getInstance(), rnPkg)) {
                    // error falls back to error_no. access_denied or OAuthAccessDeniedException
                    // counts as a user cancel. Any other error goes to onXmlyException with
                    // error_desc appended; for example, error "x" with desc "y" gives "x:y".
                    String error = data.getStringExtra("error");
                    if (error == null) {
                        error = data.getStringExtra("error_no");
                    }

                    if (error != null) {
                        if (!"access_denied".equals(error) && !"OAuthAccessDeniedException".equals(error)) {
                            String errorn = data.getStringExtra("error_desc");
                            if (errorn != null) {
                                error = error + ":" + errorn;
                            }

                            Logger.d("XMLYSsoHandler", "Login failed: " + error);
                            mAuthListener.onXmlyException(new XmlyAuthException(error, null, errorn));
                        } else {
                            Logger.d("XMLYSsoHandler", "Login canceled by user.");
                            mAuthListener.onCancel();
                        }
                    } else {
                        // With no error, the extras must parse into a valid session token;
                        // otherwise login is retried through the web flow.
                        Bundle bundle = data.getExtras();
                        XmlyAuth2AccessToken token = XmlyAuth2AccessToken.parseAccessToken(bundle);
                        if (token != null && token.isSessionValid()) {
                            Logger.d("XMLYSsoHandler", "Login Success! " + token.toString());
                            mAuthListener.onComplete(bundle);
                        } else {
                            Logger.d("XMLYSsoHandler","Failed to receive access token by SSO");
                            if (mSdkSsoHandler != null) {
                                mSdkSsoHandler.authorizeWeb(mAuthListener);
                            }
                        }
                    }
                }
            } else if (resultCode == 0) {
                // A cancelled result that carries data reports a non-empty error directly.
                // Otherwise error_no 207 switches to the web flow and any other number is reported
                // with its code and description. A cancelled result without data counts as a user
                // cancel.
                if (data != null) {
                    String error = data.getStringExtra("error");
                    if (!TextUtils.isEmpty(error)) {
                        Logger.d("XMLYSsoHandler", "Login failed: " + error);
                        mAuthListener.onXmlyException(new XmlyAuthException(error, null, null));
                        return;
                    }

                    String errorNo = data.getStringExtra("error_no");
                    String errorCode = data.getStringExtra("error_code");
                    String errorDesc = data.getStringExtra("error_desc");
                    String service = data.getStringExtra("service");
                    L.d("XMLYSsoHandler", "Login failed: error no = " + errorNo +
                            " error code = " + errorCode + " error desc = " + errorDesc + (TextUtils.isEmpty(service) ? "" : " error service" + service));
                    if (TextUtils.equals("207", errorNo)) {
                        if (mSdkSsoHandler != null) {
                            mSdkSsoHandler.authorizeWeb(mAuthListener);
                        }
                    } else {
                        mAuthListener.onXmlyException(new XmlyAuthException(errorNo, errorCode, errorDesc));
                    }
                } else {
                    Logger.d("XMLYSsoHandler", "Login canceled by user.");
                    mAuthListener.onCancel();
                }
            }
        }
    }
}
