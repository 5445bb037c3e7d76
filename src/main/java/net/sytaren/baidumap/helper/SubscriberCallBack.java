/*
 * Lifecycle callbacks for one request: a start signal, then a success response or an error.
 */
package net.sytaren.baidumap.helper;

public interface SubscriberCallBack<RESPONSE> {

    void onSubscriberStart();

    void onSubscriberSuccess(RESPONSE response);

    void onSubscriberError(Throwable throwable);
}
