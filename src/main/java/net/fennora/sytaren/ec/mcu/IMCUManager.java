/*
 * Read side of MCU state: the last client info received, plus setting the listener for MCU events.
 */
package net.fennora.sytaren.ec.mcu;

import androidx.annotation.Nullable;

import net.fennora.sytaren.sdk_communication.M2P.MI_M2P_CLIENT_INFO;

public interface IMCUManager {

    /**
     * @return 客户端信息
     */
    @Nullable
    MI_M2P_CLIENT_INFO getClientInfo();

    /**
     * 设置回调
     * @param eventCallback 回调接口
     */
    void setMCUEventCallback(@Nullable final MCUEventCallback eventCallback);
}
