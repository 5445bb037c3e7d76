package net.fennora.sytaren.sdk_communication;

import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CUSTOM_PROTOCOL;

/**
 * 自定义协议请求（ECP_P2C_CUSTOM_PROTOCOL）的结果回调
 */
public interface IOnCustomDataResponse {

    /**
     * 收到车机对该请求的回复
     */
    void onReceive(ECP_C2P_CUSTOM_PROTOCOL response);

    /**
     * 超时未收到回复
     */
    void onTimeOut();

    /**
     * 发送失败
     */
    void onError(Throwable throwable);

    /**
     * 车机不支持自定义协议
     */
    void unsupported();

    /**
     * 未发送即被移出发送队列
     */
    void onRemove();
}
