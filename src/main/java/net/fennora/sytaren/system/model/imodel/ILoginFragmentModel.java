package net.fennora.sytaren.system.model.imodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.common.httpapi.request.LoginTalkRequest;
import net.fennora.sytaren.common.httpapi.request.SmsRequest;
import net.fennora.sytaren.common.httpapi.response.LoginResponse;
import net.fennora.sytaren.common.httpapi.response.LoginResponseOnSdk;
import net.fennora.sytaren.common.httpapi.response.SmsResponse;

/**
 * 登录页的数据：短信验证码、倒计时、登录请求（手机号或第三方平台）和保存登录结果。
 */
public interface ILoginFragmentModel {

    boolean isRequesting();

    Observable<SmsResponse> getSmsResponse(SmsRequest smsRequest);

    Observable<Long> getCountDown();

    Observable<LoginResponse> getLoginResponse(@NonNull LoginRequest loginRequest);

    Observable<LoginResponseOnSdk> getLoginResponseOnSdk(LoginTalkRequest loginRequest);

    Observable<LoginRequest> onComplete(@NonNull SharePlatform shareType, int action, @Nullable Map<String, String> data);

    Observable<Boolean> saveLoginResponse(@NonNull LoginResponse loginReturnModel);

    Observable<Boolean> saveLoginResponseOnSdk(LoginResponseOnSdk loginReturnModelOnSdk);
}
