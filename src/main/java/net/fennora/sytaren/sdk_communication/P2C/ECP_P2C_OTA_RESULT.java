/*
 * Reports OTA results on command 0x204D0 as {"result":[...]}, built from
 * OtaUpdateData.convertJson. The body is written only for a non-empty list, and the return code
 * always comes from the base preRequest.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.sdk_communication.OtaUpdateData;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONObject;

public class ECP_P2C_OTA_RESULT extends SendCmdProcessor {

    public List dataList;

    public ECP_P2C_OTA_RESULT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return 0x204D0;
    }

    public void setDataList(@Nullable List<OtaUpdateData> list) {
        this.dataList = list;
    }

    @Override
    public int preRequest() throws Exception {
        // For a null or empty list, setByteData is not called, so the request keeps whatever byte
        // data it already held.
        if(dataList != null && !dataList.isEmpty()){
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray array = new JSONArray();
                for(int i = 0;i < dataList.size(); i ++){
                    // The cast happens inside the broad catch, so a wrong element type is logged
                    // and no body is set.
                    OtaUpdateData data = (OtaUpdateData)dataList.get(i);
                    JSONObject object = data.convertJson();
                    if(object != null)
                        array.put(object);
                }
                jsonObject.put("result", array);

                // Entries whose convertJson returns null are left out, and there is no count
                // field.
                mCmdBaseReq.setByteData(jsonObject.toString().getBytes());

            }catch (Exception e){
                L.e(TAG, e);
            }
        }
        // This runs whether or not a body was set.
        return super.preRequest();
    }
}
