/*
 * Builds the JSON payload for command 131728, which reports an OTA result to the car. The payload
 * holds a result code, the local update entries and, optionally, a remote set of entries. Callers
 * fill code, dataList and remoteDataList through the setters before the send path calls
 * preRequest. preRequest turns each OtaUpdateData into JSON through convertJson and stores the
 * encoded body as the request payload.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.sdk_communication.OtaUpdateData;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_SEND_OTA_RESULT extends SendCmdProcessor {
    public static final int ECP_P2C_SEND_OTA_RESULT_DEFAULT = 0;
    public static final int ECP_P2C_SEND_OTA_RESULT_SUCCESS = 1;
    public static final int ECP_P2C_SEND_OTA_RESULT_NETWORK_UNAVAILABLE = -3;
    public static final int ECP_P2C_SEND_OTA_RESULT_AUTH_CANCEL = -5;
    /**
     * Starts at SUCCESS (1), so a sender that never calls setCode reports success.
     */
    public int code = ECP_P2C_SEND_OTA_RESULT_SUCCESS;
    public List<OtaUpdateData> dataList;
    public List<OtaUpdateData> remoteDataList;

    public void setDataList(List<OtaUpdateData> dataList) {
        this.dataList = dataList;
    }

    public void setRemoteDataList(List<OtaUpdateData> remoteDataList) {
        this.remoteDataList = remoteDataList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ECP_P2C_SEND_OTA_RESULT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return 131728;
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
            // Null and empty lists take the same path: cnt 0 with an empty data array, so the data
            // key is present either way.
            if (dataList != null && dataList.size() != 0) {
                body.put("cnt", dataList.size());
                JSONArray array = new JSONArray();
                for (int i = 0; i < dataList.size(); i++) {
                    JSONObject json = dataList.get(i).convertJson();
                    // An entry whose convertJson returns null is left out of the array.
                    if (null != json)
                        array.put(json);
                }
                body.put("data", array);
            } else {
                body.put("cnt", 0);
                JSONArray array = new JSONArray();
                body.put("data", array);
            }

            // The remote object is added only when remoteDataList is non-null; an empty list still
            // yields remote with cnt 0 and an empty data array.
            if (null != remoteDataList) {
                JSONObject json = new JSONObject();
                json.put("cnt", remoteDataList.size());
                JSONArray array = new JSONArray();
                for (int i = 0; i < remoteDataList.size(); i++) {
                    JSONObject remote = remoteDataList.get(i).convertJson();
                    if (null != remote)
                        array.put(remote);
                }
                json.put("data", array);
                body.put("remote", json);
            }
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        L.d(TAG, "ECP_P2C_SEND_OTA_RESULT send pxc: " + body.toString(2));
        // getBytes() with no argument encodes with the platform default charset.
        mCmdBaseReq.setByteData(body.toString().getBytes());
        return 0;
    }
}
