/*
 * Wraps any payload in a custom sub-protocol sent under one fixed outer command. The constructor
 * lays out a 16-byte header followed by the payload and makes the result the request body. A
 * CustomDataHead built over the same array gives getters and setters for the send sequence,
 * response sequence, sub-command and channel. Error, unsupported and removal events from the base
 * processor are passed on to an optional IOnCustomDataResponse callback.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.CustomDataHead;
import net.fennora.sytaren.sdk_communication.IOnCustomDataResponse;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_P2C_CUSTOM_PROTOCOL extends SendCmdProcessor {
    public static final String TAG = ECP_P2C_CUSTOM_PROTOCOL.class.getSimpleName();


    public IOnCustomDataResponse responseCallBack;
    public CustomDataHead customDataHead;


    /**
     * Every header accessor works through customDataHead, which the constructor sets.
     */
    public void setSendReq(int sendReq) {
        customDataHead.setSendReq(sendReq);
    }

    public void setResponseSeq(int seq) {
        customDataHead.setResponseSeq(seq);

    }

    public void setSubCmd(int subCmd) {
        customDataHead.setCmdType(subCmd);

    }

    public void setChannel(int cannel) {
        customDataHead.setChannel(cannel);
    }

    public int getSendReq() {
        return customDataHead.getSendReq();
    }

    public int getSubCmd() {
        return customDataHead.getCmdType();
    }

    public void setResponseCallBack(IOnCustomDataResponse responseCallBack) {
        this.responseCallBack = responseCallBack;
    }

    public ECP_P2C_CUSTOM_PROTOCOL(@NonNull Context context, byte[] data) {
        super(context);
        // 16-byte custom head followed by the payload
        byte[] customProtocolData = new byte[data != null ? data.length + 16 : 16];
        mCmdBaseReq.setByteData(customProtocolData);
        if(data != null) {
            System.arraycopy(data, 0, customProtocolData, 16, data.length);
        }
        // Built over the same array that was passed to setByteData.
        customDataHead = new CustomDataHead(customProtocolData);
    }

    @Override
    public void onError(Throwable throwable) {
        // The base handling runs first, then the callback if one has been set.
        super.onError(throwable);
        if(responseCallBack != null) {
            responseCallBack.onError(throwable);
        }
    }

    @Override
    public void unsupported() {
        // Same order: first the base, then the optional callback.
        super.unsupported();
        if(responseCallBack != null) {
            responseCallBack.unsupported();
        }
    }

    @Override
    public void onRemove() {
        // Same order: first the base, then the optional callback.
        super.onRemove();
        if(responseCallBack != null) {
            responseCallBack.onRemove();
        }
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " subCmd :0x" + Integer.toHexString(customDataHead.getCmdType())
                + ",requestReq:" + customDataHead.getSendReq();
    }

    @Override
    public final int getCMD() {
        // Every instance uses this outer command, and getCMD is final so subclasses keep it; the
        // sub-command set through setSubCmd goes in the header.
        return 0x202F0;
    }
}
