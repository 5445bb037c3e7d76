// Stands in for the Baidu Map SDK (com.baidu.mapapi.common.BaiduMapSDKException), written from the callers; not the SDK.
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
