/*
 * Parses a start-OTA command. The info array in the JSON payload is copied into a list of objects
 * and passed to the shared callback, together with splitSize and a derived timing value. A missing
 * or non-array info, or any other exception, is logged, stored in mProcessException and returned
 * as -2147483647.
 */
package net.fennora.sytaren.sdk_communication.C2P;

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

public class ECP_C2P_START_OTA extends ReceiveCmdProcessor {

    public ECP_C2P_START_OTA(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int process() {
        String json = this.mCmdBaseReqWithData != null && (this.mCmdBaseReqWithData.getByteData() != null) ? new String(this.mCmdBaseReqWithData.getByteData(), 0, this.mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8) : null;
        L.d(TAG, "receive:" + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray infoArray = jsonObject.getJSONArray("info");
                List<JSONObject> info = new ArrayList<>();
                for (int i = 0; i < infoArray.length(); i++) {
                    info.add(infoArray.getJSONObject(i));
                }
                int splitSize = jsonObject.optInt("splitSize");
                // The value is splitSize divided by speed, multiplied by 1000 and truncated:
                // splitSize 4096 with speed 8192 gives 0.5 * 1000 = 500. Missing keys read as 0. A
                // zero speed makes the double division infinite, which the cast turns into
                // Long.MAX_VALUE; if splitSize is also 0 the result is NaN, which casts to 0.
                long speed = (long) (((double) splitSize / jsonObject.optInt("speed")) * 1000);
                mPxcCallback.onReceiveStartOTA(info, splitSize, speed);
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
        return 0x107b0;
    }
}
