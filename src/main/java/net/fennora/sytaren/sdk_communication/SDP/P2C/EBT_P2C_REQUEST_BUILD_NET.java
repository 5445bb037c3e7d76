package net.fennora.sytaren.sdk_communication.SDP.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * Asks the car over Bluetooth how to build the network; the car answers with JSON (status, phone AP frequency, ...), read with getResponse().
 */
public class EBT_P2C_REQUEST_BUILD_NET extends SendCmdProcessor {
    public static final int CMD = 0x00080020;

    public EBT_P2C_REQUEST_BUILD_NET(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    /**
     * The response body as UTF-8, "" when there is none.
     */
    @NonNull
    public String getResponse() {
        if (mCmdResp.getByteDataLength() > 0) {
            return new String(mCmdResp.getByteData(), 0, mCmdResp.getByteDataLength(), StandardCharsets.UTF_8);
        }
        return "";
    }
}
