// Stand-in for Huawei HMS ScanKit (com.huawei.hms.hmsscankit), not served here: codes found in a camera frame.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
