package net.fennora.sytaren.sdk_communication.C2P;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.fennora.sytaren.sdk_communication.CmdBaseHead;
import net.fennora.sytaren.sdk_communication.CustomDataHead;
import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;

/**
 * 车机发来的自定义协议数据：16 字节 CustomDataHead（子命令、通道、发送序号、回复序号）加数据。
 * 由所属连接的 PxcCustomProtocolHandler 分发：回复序号为 0 的是车机主动发来的请求，
 * 否则是对手机请求（ECP_P2C_CUSTOM_PROTOCOL）的回复。
 */
public class ECP_C2P_CUSTOM_PROTOCOL extends ReceiveCmdProcessor {

    public static final int CMD = 0x102F0;

    @NonNull
    public final PXCBasePair mPxcBasePair;

    public ECP_C2P_CUSTOM_PROTOCOL(@NonNull PXCBasePair pxcBasePair, @NonNull IPxcCallback callback) {
        super(callback);
        mPxcBasePair = pxcBasePair;
    }

    @Override
    public int process() {
        if (mCmdBaseReqWithData.getByteData() == null
                || mCmdBaseReqWithData.getByteDataLength() < CustomDataHead.HEAD_SIZE) {
            return 0;
        }
        mPxcBasePair.getCustomProtocolHandler().onReceiveCmd(this);
        return 0;
    }

    /**
     * 复制一份，读取线程会复用当前对象的缓冲区
     */
    @NonNull
    public ECP_C2P_CUSTOM_PROTOCOL cloneSelf() {
        ECP_C2P_CUSTOM_PROTOCOL copy = new ECP_C2P_CUSTOM_PROTOCOL(mPxcBasePair, mPxcCallback);
        copy.mContext = mContext;
        copy.mCmdBaseReqWithData = new CmdBaseHead();
        mCmdBaseReqWithData.cloneTo(copy.mCmdBaseReqWithData);
        return copy;
    }

    @NonNull
    private CustomDataHead head() {
        return new CustomDataHead(mCmdBaseReqWithData.getByteData());
    }

    public int getSubCmd() {
        return head().getCmdType();
    }

    /**
     * 车机的发送序号，回复时作为回复序号带回
     */
    public int getRequestSeq() {
        return head().getSendReq();
    }

    public int getResponseSeq() {
        return head().getResponseSeq();
    }

    /**
     * 头之后的数据
     */
    @Nullable
    public byte[] getBody() {
        byte[] data = mCmdBaseReqWithData.getByteData();
        int length = mCmdBaseReqWithData.getByteDataLength();
        if (data == null || length <= CustomDataHead.HEAD_SIZE) {
            return null;
        }
        return Arrays.copyOfRange(data, CustomDataHead.HEAD_SIZE, length);
    }

    /**
     * 数据按 UTF-8 转成的字符串，无数据时为空串
     */
    @NonNull
    public String getRequestBody() {
        byte[] body = getBody();
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @NonNull
    @Override
    public String toString() {
        if (mCmdBaseReqWithData == null || mCmdBaseReqWithData.getByteDataLength() < CustomDataHead.HEAD_SIZE) {
            return super.toString();
        }
        return super.toString() + " subCmd :0x" + Integer.toHexString(getSubCmd()) + ",requestReq:" + getRequestSeq()
                + ",responseSeq:" + getResponseSeq();
    }
}
