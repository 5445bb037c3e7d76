/*
 * Backs a screen that replaces a vehicle's smart-device ID after phone verification. The
 * constructor fills the display labels. requestCaptch sends an RSA-encrypted code request for the
 * stored phone number and drives a button countdown through CountDownUtils. updateGpsid sends the
 * full new ID together with the RSA-encrypted captcha. On success it posts MsgEvent(2) on RxBus
 * and closes the activity.
 */
package com.dalvero.custom.review.viewModel;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.newversion.commonBle.bleRsa.RSACoderUtil;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.utils.common.MyPhoneUtils;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.net.normal.model.UserModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.utils.CountDownUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;

public class ChangeGpsidVM extends BaseActivityLifecycleVM {

    public ObservableField<String> code16 = new ObservableField<>(); // 整车编码
    public ObservableField<String> oldGPS = new ObservableField<>(); //原设备ID
    public ObservableField<String> newGPS = new ObservableField<>(); //新设备ID
    public ObservableField<String> captcha = new ObservableField<>(); //验证码
    public ObservableField<String> phone = new ObservableField<>(); //手机号
    public ObservableField<String> captchaBtn = new ObservableField<>("点击获取"); //验证码按钮
    public ObservableBoolean captchaBtnEnabled = new ObservableBoolean(true);
    /**
     * The new ID exactly as passed in, including any part after '-'. This is the value updateGpsid
     * sends.
     */
    private String newGPSId = "";

    public ChangeGpsidVM(BaseActivity baseActivity, String code16, String oldGpsid, String newGpsid) {
        super(baseActivity);

        this.code16.set(code16);
        this.newGPSId = newGpsid;
        oldGPS.set("原智能设备ID：" + oldGpsid);
        // Only the text before the first '-' is displayed, e.g. "ABC123-7" shows "ABC123".
        // newGPSId keeps the full string.
        if (newGpsid.contains("-")) newGPS.set("新智能设备ID：" + newGpsid.split("-")[0]);
        else newGPS.set("新智能设备ID：" + newGpsid);
        // Display form produced by MyPhoneUtils. requestCaptch reads the raw stored number again
        // rather than this field.
        phone.set(MyPhoneUtils.processPhoneNumber(UserDataStore.getCellphone()));

        init();
    }

    /**
     * Disables the button before starting the countdown and the send request, which run
     * independently. The button is re-enabled and its text reset to 点击获取 when the countdown
     * completes or errors, or when sending fails.
     */
    public void requestCaptch(View view) {
        String phone = UserDataStore.getCellphone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        try {
            captchaBtnEnabled.set(false);
            // The phone number is sent RSA-encrypted with the public key. If encryption throws,
            // the catch below prints the trace, and neither the countdown nor the request starts.
            String s = RSACoderUtil.INSTANCE.encryptByPublicKey(Objects.requireNonNull(phone));
            CountDownUtils.countDown(1L, 60L, new Observer<Long>() {
                @Override
                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    // Both subscriptions are registered through addDisposable from the base view
                    // model.
                    addDisposable(d);
                }

                @Override
                public void onNext(@io.reactivex.rxjava3.annotations.NonNull Long aLong) {
                    // Each tick sets the label, e.g. 42 gives "剩余42 s".
                    captchaBtn.set(String.format("剩余%s s", aLong));
                }

                @Override
                public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                    captchaBtnEnabled.set(true);
                    captchaBtn.set("点击获取");
                }

                @Override
                public void onComplete() {
                    captchaBtnEnabled.set(true);
                    captchaBtn.set("点击获取");
                }
            });
            UserModel.getInstance().sendCaptcha(s, new BaseObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onSuccess(HttpResult<String> data) {
                    ToastUtils.showShort("验证码已发送");
                }

                @Override
                public void onFail(Throwable throwable) {
                    super.onFail(throwable);
                    // A failed send re-enables the button and resets its text. Later countdown
                    // ticks still rewrite the label.
                    captchaBtnEnabled.set(true);
                    captchaBtn.set("点击获取");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates code16, newGPSId and captcha in that order, with a toast for each. It then shows a
     * loader, encrypts the captcha with the same public key and calls changeGPS with empty strings
     * for the two middle arguments.
     */
    public void updateGpsid(View view) {
        if (StringUtils.isEmpty(code16.get())) {
            ToastUtils.showShort("整车编码不能为空");
            return;
        }

        if (StringUtils.isEmpty(newGPSId)) {
            ToastUtils.showShort("新设备ID不能为空");
            return;
        }

        if (StringUtils.isEmpty(captcha.get())) {
            ToastUtils.showLong("手机验证码不能为空");
            return;
        }

        try {
            showLoading(mActivity, "正在更换设备ID...");
            String s = RSACoderUtil.INSTANCE.encryptByPublicKey(Objects.requireNonNull(captcha.get()));
            UserBikeModel.getInstance().changeGPS(newGPSId, s, "", "", new BaseObserver<String>() {
                @Override
                public void onSuccess(HttpResult<String> data) {
                    // Posts MsgEvent(2) on RxBus and then closes this screen. A false result
                    // leaves the screen open, with the base observer's handling.
                    RxBus.getInstance().post(new MsgEvent(2));
                    mActivity.finish();
                }

                @Override
                public void onFalse(MyResultException exception) {
                    super.onFalse(exception);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the loader whether the change succeeded or not.
                    closeLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overrides the base init with an empty body, so the constructor's init call runs no base
     * setup.
     */
    @Override
    public void init() {
    }
}
