package net.fennora.sytaren.sdk_communication.PXC;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;

/**
 * 车机发来的心跳，与手机心跳（ECP_SEND_HEART_BEAT）同一命令号；
 * 无数据，处理即为按通用规则回复 CMD+1（见 ReceiveCmdProcessor.handleCmd）。
 */
public class ECP_RECEIVE_HEART_BEAT extends ReceiveCmdProcessor {
    public static final int CMD = ECP_SEND_HEART_BEAT.CMD;

    public ECP_RECEIVE_HEART_BEAT(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int process() {
        // 心跳无数据需要解析，返回 0 后由 handleCmd 回复
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @NonNull
    @Override
    public String toString() {
        return "receive " + super.toString();
    }
}
