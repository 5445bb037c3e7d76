/*
 * Runs the screen for changing the account's phone number. It shows the session's number
 * formatted, requests an SMS code for a new number, and submits the new number with the encrypted
 * code. getCode switches the code button to its disabled look and starts a countdown, keeping that
 * subscription in disposable. It then sends the encrypted number and restores the button when the
 * countdown ends, errors or the send fails. changeMobile shows a loading indicator; on success it
 * clears the session and shows a dialog whose confirm button saves the new number, clears the
 * session, finishes all tracked activities and relaunches the app.
 */
package com.dalvero.custom.review.viewModel;

import session.UserSession;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;
import com.wang.mvvmcore.utils.common.ActivityTracker;
import com.wang.mvvmcore.utils.common.Countdown;

import dialog.ConfirmDialog2;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import api.UserApi;

import crypto.Crypto;

import formatter.PhoneFormatter;

public class ChangeMobileVM extends BaseActivityLifecycleVM {
    public ObservableField<String> oldMobile = new ObservableField<>("");
    public ObservableField<String> newMobile = new ObservableField<>("");
    public ObservableField<String> code = new ObservableField<>("");
    /**
     * Holds a color resource ID rather than a resolved color. It is set to R.color.line while the
     * code button is disabled and back to R.color.des_des when the button is re-enabled.
     */
    public ObservableInt captchaBtnTextColor=new ObservableInt(R.color.des_des);
    public ObservableBoolean btnCodeEnable=new ObservableBoolean(true);
    public ObservableField<String> btnCodeText=new ObservableField<>("获取验证码");
    /**
     * This holds the running countdown's subscription so the send-failure path can stop it. It is
     * null after the countdown ends or errors, and stays disposed once the screen is gone.
     */
    private Disposable disposable;
    public ChangeMobileVM(BaseActivity activity) {
        super(activity);
        initData();
    }

    private void initData() {
        String phone = UserSession.getPhone();
        oldMobile.set(PhoneFormatter.format(phone));
    }

    /**
     * Only checks that the number and code are non-empty. The 11-character check is done in
     * getCode alone.
     */
    public void changeMobile(View view) {
        if (TextUtils.isEmpty(newMobile.get())) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code.get())) {
            ToastUtils.showShort("验证码不能为空");
            return;
        }
        try {
            // This local variable shadows the field, which is why the field is reached through
            // this.code.
            String code = Crypto.encrypt(this.code.get());
            showLoading(mActivity, "正在修改手机号...");
            UserApi.getInstance().changeMobile(newMobile.get(), code, new StandardBaseObserver<String>() {
                @Override
                public void onSuccess(HttpResult<String> stringHttpResult) {
                    // The session is cleared as soon as the server accepts the change, before the
                    // user confirms the dialog.
                    UserSession.clear();
                    new ConfirmDialog2(mActivity, "手机号修改成功,请重新登录", "", "确定", false, false, false, view -> {
                    }, view -> {
                        // Finishing every tracked activity before AppUtils.relaunchApp leaves no
                        // screen from the old session open.
                        UserSession.savePhone(newMobile.get());
                        UserSession.clear();
                        ActivityTracker.getInstance().finishAll();
                        AppUtils.relaunchApp();
                    }).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCode(View view) {
        if (TextUtils.isEmpty(newMobile.get())) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        // Only the character count is checked, so an 11-character value with non-digits passes,
        // while "1381234567" (10 characters) is rejected.
        if (newMobile.get().length() != 11) {
            ToastUtils.showShort("请填写11位手机号");
            return;
        }
        try {
            // The button is put into its disabled state before encryption, so the catch block
            // below must undo it if encryption or starting the countdown throws.
            captchaBtnTextColor.set(R.color.line);
            btnCodeEnable.set(false);
            String s = Crypto.encrypt(newMobile.get());

            Countdown.start(1, 60, new Observer<Long>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                    ChangeMobileVM.this.disposable =disposable;
                }

                @Override
                public void onNext(@NonNull Long aLong) {
                    // Once the activity is finishing or destroyed, the countdown is disposed so
                    // that ticks no longer update bound fields.
                    if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                        disposable.dispose();
                        return;
                    }
                    btnCodeText.set("剩余(" + aLong + "s)");
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Both terminal callbacks dispose the countdown, clear the field and restore
                    // the button's color, enabled flag and label.
                    disposable.dispose();
                    disposable=null;
                    captchaBtnTextColor.set(R.color.des_des);
                    btnCodeEnable.set(true);
                    btnCodeText.set("获取验证码");
                }

                @Override
                public void onComplete() {
                    disposable.dispose();
                    disposable=null;
                    captchaBtnTextColor.set(R.color.des_des);
                    btnCodeEnable.set(true);
                    btnCodeText.set("获取验证码");
                }
            });
            UserApi.getInstance().sendCaptcha(s, new StandardBaseObserver<String>() {
                @Override
                public void onSuccess(HttpResult<String> stringHttpResult) {
                    // A response that reaches onSuccess but is not isOk shows no toast and leaves
                    // the countdown running.
                    if (stringHttpResult.isOk()) {
                        ToastUtils.showShort("验证码已发送");
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    super.onFail(throwable);
                    // A failed send stops the running countdown through the stored subscription
                    // and re-enables the button right away.
                    ChangeMobileVM.this.disposable.dispose();
                    ChangeMobileVM.this.disposable=null;
                    captchaBtnTextColor.set(R.color.des_des);
                    btnCodeEnable.set(true);
                    btnCodeText.set("获取验证码");
                }
            });
        } catch (Exception e) {
            // Restores the button so it is not left disabled after a failure before the request
            // was sent.
            captchaBtnTextColor.set(R.color.des_des);
            btnCodeEnable.set(true);
            btnCodeText.set("获取验证码");
            e.printStackTrace();
        }
    }

}
