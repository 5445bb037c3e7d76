// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNLicenseListener), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

public interface IBNLicenseListener {
    void onSuccess(boolean auth);

    void onError(int errCode, String msg);
}
