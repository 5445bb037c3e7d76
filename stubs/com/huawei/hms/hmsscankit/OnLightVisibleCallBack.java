// Stand-in for Huawei HMS ScanKit (com.huawei.hms.hmsscankit), not served here: whether the torch button
// should show (the scene is dark).
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
