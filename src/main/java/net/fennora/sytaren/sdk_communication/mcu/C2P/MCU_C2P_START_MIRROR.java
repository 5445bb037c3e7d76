package net.fennora.sytaren.sdk_communication.mcu.C2P;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

/**
 * The MCU dashboard asks for the projection; the phone brings the projection to the front.
 */
public class MCU_C2P_START_MIRROR extends ReceiveCmdProcessor {
    public static final String TAG = "MCU_C2P_START_MIRROR";
    public static final int CMD = 0x1050020;

    public MCU_C2P_START_MIRROR(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int process() {
        String json = mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0
                ? new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8)
                : null;
        L.d(TAG, "receive:" + json);
        mPxcCallback.onReceiveSwitchFront();
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
