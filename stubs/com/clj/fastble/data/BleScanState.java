// Stand-in for FastBle (com.clj.fastble), not served here: the scan state BleManager.getScanSate() reports.
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE(-1),
    STATE_SCANNING(0x01);

    private final int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
