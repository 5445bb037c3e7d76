/*
 * Builds one OTA data message for the car link. A caller stores a sid, a byte chunk and an end
 * flag with the setters, then preRequest packs them into an ECTinyPlus.OTAData protobuf and puts
 * its bytes into mCmdBaseReq. The setters must run before preRequest, because a null sid leaves
 * the request body untouched.
 */
package net.fennora.sytaren.sdk_communication.mcu.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;

import java.util.Arrays;

import net.fennora.sytaren.ECTinyPlus;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.sdk_communication.mcu.C2P.MCU_C2P_START_OTA;
import net.fennora.sytaren.utils.L;

public class MCU_P2C_OTA_DATA extends SendCmdProcessor{

    public String mSid;
    public byte[] mSendDataByte;
    public boolean mEnd;

    public MCU_P2C_OTA_DATA(@NonNull Context context) {
        super(context);
    }

    public void setData(String id, byte[] data){
        setData(id,data,false);
    }

    public void setData(String id, byte[] data, boolean end){
        mSid = id;
        mSendDataByte = data;
        mEnd = end;
    }

    /**
     * Only the sid and the end flag change here; mSendDataByte keeps whatever an earlier setData
     * stored.
     */
    public void setEndData(String id){
        mSid = id;
        mEnd = true;
    }

    @Override
    public int getCMD() {
        return 17367072;
    }

    @Override
    public int preRequest() throws Exception {
        if(mSid != null) {
            ECTinyPlus.OTAData.Builder builder = ECTinyPlus.OTAData.newBuilder();
            builder.setSid(mSid);
            if(mSendDataByte != null) {
                builder.setData(ByteString.copyFrom(mSendDataByte));
            }else{
                L.d("MCU_P2C_OTA_DATA","data is null");
            }
            builder.setTag(mEnd);
            GeneratedMessageV3 generatedMessageV3 = builder.build();
            // Logs just the first four bytes, which Arrays.copyOf pads with zeros when the chunk
            // is shorter, so a 2-byte chunk logs as its two bytes followed by two zero bytes.
            byte[] copyData = mSendDataByte != null ? Arrays.copyOf(mSendDataByte,4) : new byte[0];
            L.d("MCU_P2C_OTA_DATA","send ota data : " + mSid + ", end: " + mEnd + ", " + MCU_C2P_START_OTA.byteArrayToHex(copyData));
            mCmdBaseReq.setByteData(generatedMessageV3.toByteArray());
        }
        return 0;
    }
}
