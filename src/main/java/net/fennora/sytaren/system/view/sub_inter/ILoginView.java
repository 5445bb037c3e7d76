package net.fennora.sytaren.system.view.sub_inter;

import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.bridge.SharePlatform;

/**
 * 登录页面（手机端与车机端）：LoginPresent / FennoraActiveLoginPresent 读写手机号、控制按钮与进度、回报登录结果。
 */
public interface ILoginView {

    String getPhoneNum();

    void setPhoneNum(String num);

    String getArgument();

    void setBtnGetCanClick();

    void setBtnGetNotClick();

    void setCountDown(String text);

    void setLoginBtnCanClick();

    void setLoginBtnNotClick();

    void showProgress();

    void hideProgress();

    void saveLoginResponse(boolean flag);

    void loginResult(boolean isLogin);

    void setmLoginRequest(LoginRequest mLoginRequest);

    String getVertifyCode();

    void setVerificationCode(String verificationCode);

    LoginRequest getmLoginRequest();

    /** Asks for a verification code (isVoice: by a voice call); false when it could not be asked for. */
    boolean clickBtnGet(boolean isVoice);

    void clickBtnLogin();

    void clickThridLogin(SharePlatform platform);

    void onClickTopLeftButton();

    void setTopTitle();
}
