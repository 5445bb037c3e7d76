package net.fennora.sytaren.system.model.inter;

import io.reactivex.rxjava3.core.Observable;

import net.fennora.sytaren.common.httpapi.request.ReleaseThirdReqeust;
import net.fennora.sytaren.common.httpapi.response.CommonResponse;

/**
 * 解绑第三方账号的请求。
 */
public interface IUnBindThirdModel {

    Observable<CommonResponse> getUnBindThirdResponse(ReleaseThirdReqeust request);
}
