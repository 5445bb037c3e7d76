// Stand-in for Huawei HMS ScanKit (com.huawei.hms.ml.scan), not served here: one decoded code (the camera view
// reports the code it is pointed at as one).
package com.huawei.hms.ml.scan;

public class HmsScan extends HmsScanBase {

    private final int scanType;
    private final String originalValue;

    public HmsScan(int scanType, String originalValue) {
        this.scanType = scanType;
        this.originalValue = originalValue;
    }

    public int getScanType() {
        return scanType;
    }

    /** The text the code holds. */
    public String getOriginalValue() {
        return originalValue;
    }
}
