package net.fennora.sytaren.ec.protocol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CUSTOM_PROTOCOL;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.utils.ByteUtils;
import net.fennora.sytaren.utils.ChannelUtil;

/**
 * Custom data the host app exchanges with the car (CustomProtocolManager).
 */
public interface ICustomProtocolManager {
    boolean sendCustomData(int subCmd, @NonNull byte[] data);

    void setCustomProtocolCallback(@Nullable CustomProtocolCallback callback);
}
