/*
 * Keeps the latest client info pushed from the MCU and forwards each update to the registered
 * MCUEventCallback. getClientInfo returns null until the first info arrives. The listener can be
 * replaced or cleared with null at any time.
 */
package net.fennora.sytaren.ec.mcu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.sdk_communication.M2P.MI_M2P_CLIENT_INFO;

public class MCUManager implements IMCUManager {

    public MI_M2P_CLIENT_INFO clientInfo;
    public MCUEventCallback eventCallback;

    @Nullable
    @Override
    public MI_M2P_CLIENT_INFO getClientInfo() {
        return clientInfo;
    }

    /**
     * mcu接收客户端信息
     * @param clientInfo 客户端信息
     */
    public void onReceiveClientInfo(@NonNull final MI_M2P_CLIENT_INFO clientInfo) {
        // The info is stored before the listener is notified, so a listener calling getClientInfo
        // sees the new value.
        this.clientInfo = clientInfo;
        if (eventCallback != null) {
            eventCallback.onReceiveMUCClientInfo(clientInfo);
        }
    }

    /**
     * mcu mxc数据的回调
     * @param mxcBytes mxc数据
     */
    public void onReceiveMCUUploadMXCData(@NonNull final byte[] mxcBytes) {

    }

    /**
     * mcu上传胎压数据
     * @param tyrePressBytes 胎压数据
     */
    public void onReceiveMCUUploadTyrePress(@NonNull final byte[] tyrePressBytes) {

    }

    /**
     * mcu连接状态变化
     * @param isConnected 是否连接
     */
    public void onReceiveMCUConnectStatusChanged(final boolean isConnected) {

    }

    @Override
    public void setMCUEventCallback(@Nullable MCUEventCallback eventCallback) {
        // Passing null stops notifications, but onReceiveClientInfo still stores each new info.
        this.eventCallback = eventCallback;
    }

}
