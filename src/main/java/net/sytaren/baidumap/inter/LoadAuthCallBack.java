package net.sytaren.baidumap.inter;

/**
 * 百度地图鉴权结果。
 */
public interface LoadAuthCallBack {

    void onSuccess(boolean isStateValidated);

    void onError(int code, String message);
}
