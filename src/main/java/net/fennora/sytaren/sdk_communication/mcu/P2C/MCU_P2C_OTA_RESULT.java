/*
 * Sends the list of OTA files to the car. setDataList stores the list, then preRequest turns each
 * OtaUpdateData, in list order, into one OTAResult.Data entry and writes the serialized OTAResult
 * into mCmdBaseReq.
 */
package net.fennora.sytaren.sdk_communication.mcu.P2C;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.GeneratedMessageV3;

import java.util.List;

import net.fennora.sytaren.ECTinyPlus;
import net.fennora.sytaren.sdk_communication.OtaUpdateData;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

public class MCU_P2C_OTA_RESULT extends SendCmdProcessor{

    public List<OtaUpdateData> dataList;

    public MCU_P2C_OTA_RESULT(@NonNull Context context) {
        super(context);
    }

    public void setDataList(@Nullable List<OtaUpdateData> list){
        this.dataList = list;
    }

    @Override
    public int getCMD() {
        return 17367056;
    }

    @Override
    public int preRequest() throws Exception {
        // A null or empty list skips building entirely, so no body is set and preRequest still
        // returns 0.
        if(dataList != null && dataList.size() != 0) {
            ECTinyPlus.OTAResult.Builder builder = ECTinyPlus.OTAResult.newBuilder();
            // Status is always 0 here; nothing in this method reports any other status.
            builder.setStatus(0);

            for (int i = 0; i < dataList.size(); ++i) {
                OtaUpdateData data = dataList.get(i);
                ECTinyPlus.OTAResult.Data.Builder dataBuilder = ECTinyPlus.OTAResult.Data.newBuilder();
                dataBuilder.setSid(data.getSid());
                dataBuilder.setVc(data.getVc());
                // getSize is narrowed with an int cast before it goes into the message.
                dataBuilder.setSize((int) data.getSize());
                dataBuilder.setVcDesc(data.getVcDesc());
                dataBuilder.setVcTitle(data.getVcTitle());
                dataBuilder.setVcDetail(data.getVcDetail());
                dataBuilder.setName(data.getName());
                dataBuilder.setMd5(data.getMd5());
                builder.addData(dataBuilder.build());
            }
            GeneratedMessageV3 generatedMessageV3 = builder.build();
            // Logs the whole message, including every entry's fields.
            L.d("MCU_P2C_OTA_RESULT", "send ota file info: " + generatedMessageV3);
            mCmdBaseReq.setByteData(generatedMessageV3.toByteArray());
        }
        return 0;
    }
}
