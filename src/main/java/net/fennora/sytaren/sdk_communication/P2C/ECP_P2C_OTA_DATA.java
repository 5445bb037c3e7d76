/*
 * Sends one chunk of OTA data on command 0x204E0, framed as a 16-byte sid slot followed by the raw
 * bytes, and runs a caller-supplied Runnable when the response comes back. setData stores all
 * three values, preRequest builds the frame, and the response overrides make the base class handle
 * the reply asynchronously through that Runnable.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

public class ECP_P2C_OTA_DATA extends SendCmdProcessor {
    public String mSid;
    public byte[]  mSendDataByte;
    public Runnable mRunnable;

    public ECP_P2C_OTA_DATA(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return 0x204E0;
    }

    public void setData(String sid, byte[] sendDataByte , Runnable runnable)
    {
        this.mSid = sid;
        this.mSendDataByte = sendDataByte;
        this.mRunnable = runnable;

    }

    @Override
    public int preRequest() throws Exception {
        // When either sid or data is null, no frame is built and only the base preRequest runs.
        if(mSid != null && mSendDataByte != null){
            // 前 16 字节为 sid, 之后为数据
            int size = 16 + mSendDataByte.length;
            byte returnData [] = new byte[size];
            byte[] sidTemp = mSid.getBytes();
            // Bytes after the sid inside the 16-byte slot stay zero because new arrays are
            // zero-filled. For example, a 10-byte sid leaves bytes 10 to 15 as 0.
            System.arraycopy(sidTemp, 0, returnData, 0, sidTemp.length);
            System.arraycopy(mSendDataByte, 0, returnData, 16, mSendDataByte.length);
            mCmdBaseReq.setByteData(returnData);

            L.d(TAG , "send ota data: " + mSid + ", length: " + size);

        }

        // Delegates the return code to the base class, whereas most of the other senders here
        // return 0 directly.
        return super.preRequest();
    }

    @NonNull
    @Override
    public ResponseExecute getResponseProcessType() {
        // Asks for asynchronous response handling, and getResponseRunnable supplies the Runnable
        // passed to setData, which may be null.
        return ResponseExecute.AsyncExecute;
    }

    @Nullable
    @Override
    public Runnable getResponseRunnable() {
        return mRunnable;
    }
}
