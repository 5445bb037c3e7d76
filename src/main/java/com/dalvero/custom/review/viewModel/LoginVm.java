/*
 * Drives a login screen that offers two routes to a session, carrier one-key login through
 * PhoneNumberAuthHelper and phone-plus-SMS-captcha login through UserApi. The constructor prefills
 * the phone from UserSession, builds the token listener and helper, and starts one-key login
 * straight away when a SIM card is ready. Both routes end the same way: the returned app token is
 * decrypted and stored in UserSession with the user code and phone, then requestNotifyPermission
 * asks for notification permission where needed and jumpActivity routes by openLoginType. The
 * captcha button state is held in observable fields that a countdown and the send request both
 * reset.
 */
package com.dalvero.custom.review.viewModel;

import storage.UserSession;

import event.BusEvent;
import event.EventBus;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import watcher.SimpleTextWatcher;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.review.bean.LoginBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.MainActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;
import com.wang.mvvmcore.utils.common.ActivityTracker;
import com.wang.mvvmcore.utils.common.CountDownUtils;

import auth.LoginUIConfig;
import auth.ThreadPoolManager;

import crypto.CryptoUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;

import api.UserApi;

public class LoginVm extends BaseActivityLifecycleVM {

    /**
     * Bound to the phone input; the constructor replaces the empty default with the stored session
     * phone when one exists.
     */
    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> captcha = new ObservableField<>("");
    /**
     * Holds either the idle label or the countdown text "N s"; every reset path restores the same
     * idle label.
     */
    public ObservableField<String> captchaBtn = new ObservableField<>("获取验证码");
    public ObservableBoolean captchaBtnEnabled = new ObservableBoolean(true);
    public ObservableInt captchaBtnTextColor = new ObservableInt(2131034181);
    public ObservableBoolean loginBtnEnabled = new ObservableBoolean(true);
    public ObservableBoolean isChecked = new ObservableBoolean(false);

    /**
     * Holds the countdown subscription so the send request's failure handler and the countdown's
     * own end handlers can remove it and clear it to null.
     */
    private Disposable disposable;


    private PhoneNumberAuthHelper phoneNumberAuthHelper;
    private TokenResultListener tokenResultListener;
    private LoginUIConfig mUIConfig;

    /**
     * Chooses where jumpActivity goes after a successful login: 0, the default, opens MainActivity
     * as a fresh task, 1 closes this screen and posts events, and any other value does nothing.
     */
    private int openLoginType = 0;

    private ActivityResultLauncher<String> requestNotifyPermissionLauncher = null;


    public LoginVm(BaseActivity activity) {
        super(activity);
        String phoneNumber = UserSession.getCellphone();
        if (!TextUtils.isEmpty(phoneNumber)) {
            phone.set(phoneNumber);
        }
        // Must run before LoginUIConfig.create and oneKeyLogin, because it creates
        // tokenResultListener and the first phoneNumberAuthHelper that both of them use.
        sdkInit("YOUR_AUTH_SDK_SECRET");
        mUIConfig = LoginUIConfig.create(0, activity, phoneNumberAuthHelper);
        if (PhoneUtils.isSimCardReady()) {
            oneKeyLogin(null);
        }
        // Registers the permission launcher during construction; AndroidX requires
        // registerForActivityResult to be called before the activity reaches STARTED, so this
        // cannot be deferred to the login callback.
        initLauncher();
    }

    private void initLauncher() {
        // The grant result is ignored, so the user is forwarded whether notification permission is
        // granted or denied.
        requestNotifyPermissionLauncher = mActivity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> jumpActivity());
    }

    private void jumpActivity() {
        switch (openLoginType) {
            case 0:
                // Clears every tracked activity before starting MainActivity, so back navigation
                // cannot return to login screens.
                ActivityTracker.getInstance().finishAllActivities();
                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(mActivity, intent);
                break;
            case 1:
                mActivity.finish();
                // Posts event 5 and then event 1, in that order, after finishing this activity.
                EventBus.getInstance().post(new BusEvent(5));
                EventBus.getInstance().post(new BusEvent(1));
                break;
        }
    }

    private void requestNotifyPermission() {
        // POST_NOTIFICATIONS is only a runtime permission from API 33, so older devices skip
        // straight to navigation.
        if (Build.VERSION.SDK_INT < 33) {
            jumpActivity();
        } else {
            if (PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
                jumpActivity();
            } else {
                requestNotifyPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);

            }
        }
    }


    public void getCaptcha(View view) {
        // Validation requires a non-empty phone of exactly 11 characters; no request is sent and
        // the button is left untouched when it fails.
        if (TextUtils.isEmpty(phone.get())) {
            ToastUtils.showShort("手机号不能为空");
            return;
        } else if (phone.get().length() != 11) {
            ToastUtils.showShort("手机号不准确");
            return;
        }
        try {
            // The button is disabled and recoloured before anything that can throw, which is why
            // the catch block below restores all three button fields.
            captchaBtnTextColor.set(2131034219);
            captchaBtnEnabled.set(false);
            // Only the encrypted phone is sent; the countdown is started before the request, so
            // the button counts down even while the send is in flight.
            String requestStr = CryptoUtils.encrypt(Objects.requireNonNull(phone.get()));
            CountDownUtils.countDown(1, 60, new Observer<Long>() {
                @Override
                public void onSubscribe(io.reactivex.rxjava3.disposables.@NonNull Disposable d) {
                    // The subscription is registered with the view model's disposable set and also
                    // kept in the field so the send-failure handler can drop it.
                    addDisposable(d);
                    disposable = d;
                }

                @Override
                public void onNext(@NonNull Long aLong) {
                    captchaBtn.set(String.format("%s s", aLong));
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    removeDisposable(disposable);
                    disposable = null;
                    captchaBtnTextColor.set(2131034181);
                    captchaBtnEnabled.set(true);
                    captchaBtn.set("获取验证码");
                }

                @Override
                public void onComplete() {
                    removeDisposable(disposable);
                    disposable = null;
                    captchaBtnTextColor.set(2131034181);
                    captchaBtnEnabled.set(true);
                    captchaBtn.set("获取验证码");
                }
            });
            UserApi.getInstance().sendCaptcha(requestStr, new StandardBaseObserver<String>() {


                @Override
                public void onFail(Throwable e) {
                    super.onFail(e);
                    removeDisposable(disposable);
                    disposable = null;
                    captchaBtnTextColor.set(2131034181);
                    captchaBtnEnabled.set(true);
                    captchaBtn.set("获取验证码");
                }

                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onSuccess(HttpResult<String> result) {
                    // A result that is not ok shows nothing here; only the success toast is
                    // handled.
                    if (result.isOk()) {
                        ToastUtils.showShort("验证码已发送");
                    }
                }

            });

        } catch (Exception e) {
            captchaBtnTextColor.set(2131034181);
            captchaBtnEnabled.set(true);
            captchaBtn.set("获取验证码");
            e.printStackTrace();
        }
    }

    public void getLoginToken(int timeOut) {
        // Requests the token from the helper, whose listener from sdkInit receives the outcome;
        // the loading dialog shown next is closed by either listener callback.
        phoneNumberAuthHelper.getLoginToken(mActivity, timeOut);
        showLoading(mActivity, "正在唤起授权页");
    }

    public void getResultWithToken(String authToken) {
        // Runs the token-exchange request from ThreadPoolManager; the result is handled by the
        // observer below.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                UserApi.getInstance().loginWithToken(authToken, new StandardBaseObserver<LoginBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the helper's loading indicator on the authorization page when the
                        // request finishes, whatever its outcome.
                        phoneNumberAuthHelper.hideLoginLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult<LoginBean> result) {
                        try {
                            // Session fields are written before the auth page is closed; unlike
                            // the captcha path, this path does not touch the login flag.
                            UserSession.setAppToken(CryptoUtils.decrypt(result.getData().getApptoken()));
                            UserSession.setLoggedIn(true);
                            UserSession.setUserCode(result.getData().getUsercode());
                            UserSession.setCellphone(result.getData().getCellphone());
                            phoneNumberAuthHelper.quitLoginPage();
                            requestNotifyPermission();
                        } catch (Exception e) {
                            // If decryption or storage throws, the auth page stays open with its
                            // loading indicator hidden, and no navigation happens.
                            phoneNumberAuthHelper.hideLoginLoading();
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    public void login(View view) {
        // The terms checkbox is checked before any field validation, and the keyboard is hidden
        // only once that check passes.
        if (!isChecked.get()) {
            ToastUtils.showShort("同意服务条款才可以登录");
            return;
        }
        KeyboardUtils.hideSoftInput(mActivity);
        if (TextUtils.isEmpty(phone.get())) {
            ToastUtils.showShort("手机号不能为空");
            return;
        } else if (phone.get().length() != 11) {
            ToastUtils.showShort("手机号不准确");
            return;
        } else if (TextUtils.isEmpty(captcha.get())) {
            ToastUtils.showShort("验证码不能为空");
            return;
        }
        try {
            // The captcha is encrypted but the phone is passed as typed.
            String codeResult = CryptoUtils.encrypt(Objects.requireNonNull(captcha.get()));
            showLoading(mActivity, "登录中...");
            loginBtnEnabled.set(false);
            UserApi.getInstance().loginWithCaptcha(phone.get(), codeResult, new StandardBaseObserver<LoginBean>() {
                @Override
                public void onFinish() {
                    // Closes loading and re-enables the button when the call finishes;
                    // super.onFinish is not called here.
                    closeLoading();
                    loginBtnEnabled.set(true);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }

                @Override
                public void onSuccess(HttpResult<LoginBean> result) {
                    try {

                        UserSession.setAppToken(CryptoUtils.decrypt(result.getData().getApptoken()));
                        UserSession.setLoggedIn(true);
                        UserSession.setUserCode(result.getData().getUsercode());
                        UserSession.setCellphone(result.getData().getCellphone());
                        // Only the captcha path clears the login flag before the permission step.
                        UserSession.setLoginFlag(false);
                        requestNotifyPermission();
                    } catch (Exception e) {
                        closeLoading();
                        loginBtnEnabled.set(true);
                        e.printStackTrace();
                    }
                }


            });
        } catch (Exception e) {
            // Reached when the captcha is null or encryption throws before the request is made.
            Log.e(TAG, String.valueOf(e.getMessage()));
            closeLoading();
            loginBtnEnabled.set(true);
            e.printStackTrace();
        }
    }


    public void oneKeyLogin(View view) {
        // Creates the helper again from the application context with the same listener, then
        // configures the auth page and requests a token with a 5000 timeout.
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity.getApplicationContext(), tokenResultListener);
        phoneNumberAuthHelper.checkEnvAvailable();

        mUIConfig.configAuthPage();
        getLoginToken(5000);
    }


    public void setOpenLoginType(int openLoginType) {
        this.openLoginType = openLoginType;
    }

    public void sdkInit(String mSk) {
        // Each callback detaches itself via setAuthListener(null) once it reaches a final outcome,
        // so the listener handles at most one completed attempt.
        tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                closeLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // A result code of 600001 is only logged; the token is used only when the code
                    // is 600000.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + ret);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功：" + ret);
                        String stringBuilder = tokenRet.getToken();
                        getResultWithToken(stringBuilder);
                        // Runs after getResultWithToken has only queued the exchange on the pool,
                        // so the listener is detached before the server replies.
                        phoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    phoneNumberAuthHelper.hideLoginLoading();
                    e.printStackTrace();
                }

            }

            @Override
            public void onTokenFailed(String ret) {
                Log.e("TAG", "获取token失败：" + ret);
                closeLoading();
                phoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    String resultCode = tokenRet.getCode();
                    // Code 700000 closes the auth page, posts event 20 and finishes this activity;
                    // any other failure code leaves the screen open and points the user to captcha
                    // login.
                    if ("700000".equals(resultCode)) {
                        phoneNumberAuthHelper.quitLoginPage();
                        EventBus.getInstance().post(new BusEvent(20));
                        mActivity.finish();
                    } else {
                        ToastUtils.showShort("一键登录检测失败，请使用验证码登录");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the listener is detached even when parsing the
                // failure JSON throws.
                phoneNumberAuthHelper.setAuthListener(null);
            }
        };
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mActivity, tokenResultListener);
        // Turns on the helper's reporter logging and then sets the SDK key that was passed in as
        // mSk.
        phoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        phoneNumberAuthHelper.setAuthSDKInfo(mSk);
    }


    /**
     * Reads the new phone text from the Editable but the captcha from its field; for example,
     * typing the 11th phone digit while a 6-character captcha is already entered calls login.
     */
    public SimpleTextWatcher phoneSimpleTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(captcha.get()) && captcha.get().length() == 6 && s.length() == 11) {
                login(null);
            }
        }
    };

    /**
     * Mirror of the phone watcher: a sixth captcha character with an 11-character phone already
     * present submits automatically, still subject to the terms check inside login.
     */
    public SimpleTextWatcher captchaSimpleTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(phone.get()) && phone.get().length() == 11 && s.length() == 6) {
                login(null);
            }
        }
    };
}
