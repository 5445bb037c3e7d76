// Stands in for the Baidu Map SDK (auth) (com.baidu.mapapi.common.auth.IBWAuthListener), written from the callers; not the SDK.
package com.baidu.mapapi.common.auth;

public interface IBWAuthListener {
    void onAuthResult(BWAuthResult result);
}
