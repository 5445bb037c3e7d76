/*
 * Runs the screen that swaps a vehicle's Bluetooth device ID for a newly scanned one. The
 * constructor checks the scanned ID and fills the bound display fields. If the ID is bad, it shows
 * a dialog whose confirm button finishes the activity. requestCaptch asks the server to text a
 * code to the session's phone and disables the code button until its countdown ends. updateGpsid
 * checks the vehicle code, the new ID and the typed code, then submits the change with the code
 * encrypted. On success it posts a bus event and closes the screen.
 */
package com.dalvero.custom.review.viewModel;

import session.UserSession;
import bus.BusEvent;
import bus.EventBus;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.MyResultException;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;
import com.wang.mvvmcore.utils.common.Countdown;

import dialog.ConfirmDialog2;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import api.InstructionApi;
import api.UserApi;

import crypto.Crypto;

import formatter.PhoneFormatter;

import ble.BleStore;

public class ChangeBleVM extends BaseActivityLifecycleVM {
    public ChangeBleVM(BaseActivity activity, String code16, String newBleId) {
        super(activity);
        this.code16.set(code16);
        // A scanned device ID must be exactly 15 characters long
        if (newBleId.length() != 15) {
            // The cancel listener is empty and confirm finishes the activity. Because this branch
            // returns before newBleStr is set, that field stays empty and updateGpsid would reject
            // a submission.
            new ConfirmDialog2(activity, "请扫描正确的二维码", "取消", "确定", false, false, false, view -> {
            }, view -> activity.finish()).show();
            return;
        }
        this.newBleStr = newBleId;
        // The old ID is read once from the static BleConstant.deviceId when the view model is
        // built, so later changes to that field do not reach this label.
        oldBle.set("原智能设备ID："+ BleConstant.deviceId);
        // BleStore.format, the phone formatting and init can each throw. Any exception leads to
        // the same bad-QR-code dialog as a wrong-length ID.
        try {
            String s = BleStore.format(newBleId);
            newBle.set("新智能设备ID："+s);
            phone.set(PhoneFormatter.format(UserSession.getPhone()));
            init();
        } catch (Exception e) {
            e.printStackTrace();
            new ConfirmDialog2(activity, "请扫描正确的二维码", "取消", "确定", false, false, false, view -> {
            }, view -> activity.finish()).show();
        }
    }

    public ObservableField<String> code16 = new ObservableField<>();
    public ObservableField<String> oldBle = new ObservableField<>();
    public ObservableField<String> newBle = new ObservableField<>();
    public ObservableField<String> captcha = new ObservableField<>();
    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> captchaBtn = new ObservableField<>("点击获取");
    public ObservableBoolean captchaBtnEnabled = new ObservableBoolean(true);
    /**
     * Holds the raw scanned ID that is sent to the server, while newBle holds only the formatted
     * display text.
     */
    private String newBleStr = "";

    /**
     * The code is sent to UserSession.getPhone(), not to the phone field, because that field holds
     * formatted display text.
     */
    public void requestCaptch(View view) {
        String mobile = UserSession.getPhone();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        try {
            captchaBtnEnabled.set(false);
            String s = Crypto.encrypt(mobile);
            // The countdown's subscription is registered through addDisposable so it is tied to
            // this view model's lifecycle.
            Countdown.start(1, 60, new Observer<Long>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(@NonNull Long aLong) {
                    // Each tick writes the emitted value into the button label.
                    captchaBtn.set(String.format("剩余%s s", aLong));
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Error and completion both restore the button to enabled with its original
                    // label.
                    captchaBtnEnabled.set(true);
                    captchaBtn.set("点击获取");
                }

                @Override
                public void onComplete() {
                    captchaBtnEnabled.set(true);
                    captchaBtn.set("点击获取");
                }
            });
            // The send request runs alongside the countdown. If the send fails, the button is
            // re-enabled, but the countdown keeps writing its label until it completes.
            UserApi.getInstance().sendCaptcha(s, new StandardBaseObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onSuccess(HttpResult<String> stringHttpResult) {
                    ToastUtils.showShort("验证码已发送");
                }

                @Override
                public void onFail(Throwable throwable) {
                    super.onFail(throwable);
                    captchaBtnEnabled.set(true);
                    captchaBtn.set("点击获取");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order and stop at the first empty value. Only the SMS code is encrypted;
     * the vehicle code and device ID are sent as they are.
     */
    public void updateGpsid(View view) {
        if (StringUtils.isEmpty(code16.get())) {
            ToastUtils.showShort("整车编码不能为空");
            return;
        }
        if (StringUtils.isEmpty(newBleStr)) {
            ToastUtils.showShort("新设备ID不能为空");
            return;
        }
        if (StringUtils.isEmpty(captcha.get())) {
            ToastUtils.showLong("手机验证码不能为空");
            return;
        }
        try {
            // The loading indicator shown here is closed in onFinish.
            showLoading(mActivity, "正在更换设备ID...");
            String s = Crypto.encrypt(captcha.get());
            InstructionApi.getInstance().changeBleId(code16.get(), newBleStr, s, new StandardBaseObserver<String>() {
                @Override
                public void onSuccess(HttpResult<String> t) {
                    // Posts a BusEvent built with 2 so that subscribers elsewhere learn of the
                    // change before this activity finishes.
                    EventBus.getInstance().post(new BusEvent(2));
                    mActivity.finish();
                }

                @Override
                public void onFalse(MyResultException e) {
                    super.onFalse(e);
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
}
