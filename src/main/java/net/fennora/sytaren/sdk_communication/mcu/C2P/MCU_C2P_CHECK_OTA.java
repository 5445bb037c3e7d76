package net.fennora.sytaren.sdk_communication.mcu.C2P;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The MCU dashboard reports its packages ({"info":[...]}) so the phone can look for updates.
 */
public class MCU_C2P_CHECK_OTA extends ReceiveCmdProcessor {
    public static final String TAG = "MCU_C2P_CHECK_OTA";
    public static final int CMD = 0x1050030;

    public MCU_C2P_CHECK_OTA(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int process() {
        String json = mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0
                ? new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8)
                : null;
        L.d(TAG, "receive:" + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray infoArray = new JSONObject(json).getJSONArray("info");
                List<JSONObject> info = new ArrayList<>();
                for (int i = 0; i < infoArray.length(); i++) {
                    info.add(infoArray.getJSONObject(i));
                }
                mPxcCallback.onReceiveMCUCheckOTA(info);
            } catch (Exception e) {
                L.e(TAG, e);
                mProcessException = e;
                return -2147483647;
            }
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
