package net.fennora.sytaren.system.view.sub_inter;

import androidx.annotation.NonNull;

/**
 * 绑定手机号页面：BindPhonePersent 读取输入并控制验证码按钮和倒计时。
 */
public interface IBindPhoneView {

    @NonNull
    String getPhoneNum();

    @NonNull
    String getVertifyCode();

    void setBtnGetCanClick();

    void setBtnGetNotClick();

    void setCountDown(String millisUntilFinished);

    void onClickTopLeftButton();

    void setCode(@NonNull String code);

    void setTopTitle();
}
