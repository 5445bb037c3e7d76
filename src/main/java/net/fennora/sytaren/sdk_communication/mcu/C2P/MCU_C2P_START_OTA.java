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
 * The MCU dashboard is ready for an update: the packages, the app type and the chunk size ({"info":[...],"appType":..,"size":..}).
 */
public class MCU_C2P_START_OTA extends ReceiveCmdProcessor {
    public static final String TAG = "MCU_C2P_START_OTA";
    public static final int CMD = 0x1050040;

    public MCU_C2P_START_OTA(@NonNull IPxcCallback callback) {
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
                JSONObject jsonObject = new JSONObject(json);
                JSONArray infoArray = jsonObject.getJSONArray("info");
                List<JSONObject> info = new ArrayList<>();
                for (int i = 0; i < infoArray.length(); i++) {
                    info.add(infoArray.getJSONObject(i));
                }
                mPxcCallback.onMCUStartOTA(info, jsonObject.optInt("appType"), jsonObject.optInt("size"));
            } catch (Exception e) {
                L.e(TAG, e);
                mProcessException = e;
                return -2147483647;
            }
        }
        return 0;
    }

    /**
     * The bytes in hex for the OTA log, e.g. "0A1B".
     */
    public static String byteArrayToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format(java.util.Locale.ROOT, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
