package net.fennora.sytaren.bridge;

/**
 * Outcome of a Baidu location request (e.g. the city code for the weather): exactly one of the two
 * is called. The return value tells whether the callback consumed the event.
 */
public interface BaiduCallBack {
    boolean isError();

    boolean isSuccess();
}
