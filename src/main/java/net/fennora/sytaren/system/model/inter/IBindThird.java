package net.fennora.sytaren.system.model.inter;

import io.reactivex.rxjava3.core.Observable;

import net.fennora.sytaren.common.httpapi.request.BindThirdRequest;
import net.fennora.sytaren.common.httpapi.response.BindThirdResponse;

/**
 * 绑定第三方账号（type 为平台）的请求。
 */
public interface IBindThird {

    Observable<BindThirdResponse> getHttpResponse(Integer type, BindThirdRequest data);
}
