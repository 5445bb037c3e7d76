package net.fennora.sytaren.system.model.inter;

import io.reactivex.rxjava3.core.Observable;

import net.fennora.sytaren.common.httpapi.request.BaseRequest;

/**
 * 请求出错的处理：把异常转成错误码，或按错误码（如登录失效）重新处理原请求。
 */
public interface IHandleException<T> {

    Observable<Integer> onHandException(Throwable e);

    Observable<T> onHandException(Integer code, BaseRequest request);
}
