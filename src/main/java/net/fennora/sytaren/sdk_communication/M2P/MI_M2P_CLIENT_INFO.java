/*
 * Reads the MCU client-info JSON payload into project_type and protocol_ver, then passes this
 * processor itself to the callback so the listener can read those values through the getters.
 * Malformed JSON is logged, stored in mProcessException and returned as -2147483647 before the
 * callback runs. A project_type that MIProjectType.convert rejects with IllegalArgumentException
 * is handled the same way.
 */
package net.fennora.sytaren.sdk_communication.M2P;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class MI_M2P_CLIENT_INFO extends ReceiveCmdProcessor {
    public String jsonData;
    /**
     * Stays UNKNOWN until a payload converts successfully; a rejected value leaves the previous
     * value in place.
     */
    public MIProjectType project_type = MIProjectType.UNKNOWN;
    public int protocol_ver;

    public MI_M2P_CLIENT_INFO(@NonNull IPxcCallback callback) {
        super(callback);
    }

    public int getProtocolVer() {
        return protocol_ver;
    }

    public MIProjectType getProjectType() {
        return project_type;
    }

    @Override
    public int process() {
        if (mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0) {
            jsonData = new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8);
        }
        if (null != jsonData && jsonData.length() > 0) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonData);
            } catch (JSONException e) {
                L.e(TAG, e);
                mProcessException = e;
                return -2147483647;
            }

            try {
                project_type = MIProjectType.convert(jsonObject.optInt("project_type"));
            } catch (IllegalArgumentException e) {
                L.e(TAG, e);
                mProcessException = e;
                return -2147483647;
            }
            // optInt returns 0 when the key is missing or cannot be read as an int, so
            // protocol_ver can be 0 without any error being raised.
            protocol_ver = jsonObject.optInt("protocol_ver");
            mPxcCallback.onReceiveMCUClientInfo(this);
        }
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        String result = super.toString();
        return result + " " + jsonData;
    }

    @Override
    public int getCMD() {
        return 0x1060010;
    }
}
