/*
 * Lists OTA update entries as JSON {"cnt":n,"data":[...]} for command 0x20360. setDataList stores
 * the list, and preRequest converts each OtaUpdateData with convertJson, writing an explicit empty
 * form when there is nothing to send.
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

public class ECP_P2C_OTA_DOWNLOAD_FROM_PHONE extends SendCmdProcessor {

    /**
     * This is a raw List, so each entry is cast to OtaUpdateData in preRequest, and any other type
     * would throw ClassCastException.
     */
    public List dataList;

    public ECP_P2C_OTA_DOWNLOAD_FROM_PHONE(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return 0x20360;
    }

    public void setDataList(List<OtaUpdateData> list) {
        this.dataList = list;
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject jsonObject = new JSONObject();
        try {
            // cnt is the size of the list, so an entry whose convertJson returns null is skipped
            // in data but is still counted.
            if(dataList != null && dataList.size()!=0){
                jsonObject.put("cnt", dataList.size());
                JSONArray array = new JSONArray();
                for(int i = 0;i < dataList.size(); i ++){
                    OtaUpdateData data = (OtaUpdateData)dataList.get(i);
                    JSONObject object = data.convertJson();
                    if(object != null)
                        array.put(object);
                }
                jsonObject.put("data", array);
            }else {
                // A null or empty list still produces {"cnt":0,"data":[]}, so the keys are always
                // there.
                jsonObject.put("cnt", 0);
                jsonObject.put("data", new JSONArray());
            }
        } catch (JSONException e) {
            L.e(TAG, e);
        }

        // toString(2) declares JSONException, which is outside the try and would propagate from
        // preRequest, since the method declares throws Exception.
        L.d(TAG , "ECP_P2C_OTA_DOWNLOAD_FROM_PHONE send pxc: " + jsonObject.toString(2));
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }
}
