/*
 * Copies a raw binary MCU payload into the public data array and forwards it to the callback's
 * tyre-pressure upload handler. The array is replaced only when the payload is non-empty, so after
 * an empty payload data keeps an earlier copy held by this instance. The callback runs only when
 * data holds at least one byte.
 */
package net.fennora.sytaren.sdk_communication.M2P;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;

public class MI_C2P_UPLOAD_TYRE_PRESS extends ReceiveCmdProcessor {

    public byte[] data;

    public MI_C2P_UPLOAD_TYRE_PRESS(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int process() {
        byte[] tBuffer = mCmdBaseReqWithData.getByteData();
        int tSize = mCmdBaseReqWithData.getByteDataLength();
        if (tBuffer != null && tSize > 0) {
            data = new byte[tSize];
            System.arraycopy(tBuffer, 0, data, 0, tSize);
        }
        if (data != null && data.length > 0) {
            mPxcCallback.onReceiveMCUUploadTyrePress(data);
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return 0x1060030;
    }
}
