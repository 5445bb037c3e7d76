// Stand-in for FastBle (com.clj.fastble), not served here: any other failure (no Bluetooth, no such
// characteristic, not connected, ...).
package com.clj.fastble.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(ERROR_CODE_OTHER, description);
    }
}
