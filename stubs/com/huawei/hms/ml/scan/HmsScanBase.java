// Stand-in for Huawei HMS ScanKit (com.huawei.hms.ml.scan), not served here: the code formats a scan looks for.
package com.huawei.hms.ml.scan;

public class HmsScanBase {

    public static final int ALL_SCAN_TYPE = 0;
    public static final int QRCODE_SCAN_TYPE = 1;
}
