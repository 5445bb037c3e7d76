package net.fennora.sytaren.sdk_communication;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.io.OutputStream;

import net.fennora.sytaren.utils.L;

/**
 * 手机发往车机的命令。preRequest() 填充请求数据，sendCmd() 写出 16 字节头和数据，
 * 需要响应的命令由 waitResponse() 读回响应（类型为 getCMD()+1），再由 onResponse() 处理。
 */
public abstract class SendCmdProcessor {
    public static final String TAG = "SendCmdProcessor";

    /**
     * 响应的处理方式
     */
    public enum ResponseExecute {
        /** 不等待响应 */
        None,
        /** 在发送线程中等待并处理响应 */
        SyncExecute,
        /** 响应到达后在线程池中执行 getResponseRunnable() */
        AsyncExecute
    }

    @NonNull
    protected Context mContext;
    @NonNull
    protected CmdBaseHead mCmdBaseReq = new CmdBaseHead();
    @NonNull
    protected CmdBaseHead mCmdResp = new CmdBaseHead();

    public SendCmdProcessor(@NonNull Context context) {
        mContext = context;
    }

    abstract public int getCMD();

    /**
     * 响应的命令类型为请求类型加一
     */
    public int getResponseCMD() {
        return getCMD() + 1;
    }

    /**
     * 发送前填充 mCmdBaseReq 的数据，返回非 0 时不发送
     */
    public int preRequest() throws Exception {
        return 0;
    }

    /**
     * 处理 mCmdResp 中的响应
     */
    public int onResponse() {
        return 0;
    }

    @NonNull
    public ResponseExecute getResponseProcessType() {
        return ResponseExecute.SyncExecute;
    }

    @Nullable
    public Runnable getResponseRunnable() {
        return null;
    }

    /**
     * 开始发送，写出之前调用；cmdID 为命令编号的十六进制形式
     */
    public void onActionStart(String cmdID) {
        L.d(TAG, "start " + cmdID + " " + this);
    }

    /**
     * 命令已写出
     */
    public void onSendSuc() {
        L.d(TAG, "sent " + this);
    }

    /**
     * 命令未能写出
     */
    public void onSendFail() {
        L.d(TAG, "send fail " + this);
    }

    /**
     * 已写出，但响应未返回或不是本命令的响应（在 onError 之后调用）
     */
    public void onResponseError() {
        L.w(TAG, "response error " + this);
    }

    /**
     * 发送或接收响应失败
     */
    public void onError(Throwable e) {
        L.e(TAG, "send " + this + " error:" + e);
    }

    /**
     * 未发送即被移出发送队列
     */
    public void onRemove() {
        L.d(TAG, "remove not send " + this);
    }

    /**
     * 车机不支持该命令
     */
    public void unsupported() {
        L.w(TAG, "car unsupported " + this);
    }

    /**
     * 写出命令头和数据
     *
     * @return preRequest() 的返回值，非 0 时未写出
     */
    public int sendCmd(@NonNull OutputStream os) throws Exception {
        int ret = preRequest();
        if (ret != 0) {
            return ret;
        }
        mCmdBaseReq.setCmdType(getCMD());
        mCmdBaseReq.setOutputStream(os);
        mCmdBaseReq.write();
        return 0;
    }

    /**
     * 读取一个响应到 mCmdResp
     */
    @NonNull
    public Status waitResponse(@NonNull InputStream is) {
        mCmdResp.setInputStream(is);
        return mCmdResp.read();
    }

    public int getResponseCmdType() {
        return mCmdResp.getCmdType();
    }

    @Override
    @NonNull
    public String toString() {
        return String.format("0x%08X:%s", getCMD(), this.getClass().getSimpleName());
    }
}
