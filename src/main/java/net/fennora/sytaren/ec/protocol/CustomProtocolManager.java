/*
 * Sends application-defined payloads to the connected peer and hands incoming ones to a single
 * registered callback. sendCustomData wraps the bytes in an ECP_P2C_CUSTOM_PROTOCOL message tagged
 * with the sub-command, and with the link channel when that parses as an integer. It then passes
 * the message to the pair's custom protocol handler. callbackReceiveCustomProtocol is the inbound
 * path and drops data while no callback is set.
 */
package net.fennora.sytaren.ec.protocol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CUSTOM_PROTOCOL;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.utils.ByteUtils;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;

public class CustomProtocolManager implements ICustomProtocolManager {
    public CustomProtocolCallback customProtocolCallback;

    @Override
    public boolean sendCustomData(int subCmd, @NonNull byte[] data) {
        // sub cmd 必须为偶数
        if (subCmd % 2 != 0) return false;
        // Logging sits in its own try block, so a failure while joining the bytes into text cannot
        // stop the send.
        try {
            L.d("CustomProtocolManager", "sendCustomData()" + " cmdType:" + subCmd + " " + ByteUtils.join(",", data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PXCBasePair pxcForCar = PxcForCarProvider.getPxcForCar();
        // Nothing is built or sent unless the pair reports it is connecting; otherwise the method
        // returns false.
        if(pxcForCar.isConnecting()) {
            ECP_P2C_CUSTOM_PROTOCOL ecpP2cCustomProtocol = new ECP_P2C_CUSTOM_PROTOCOL(MainApplication.getInstance(), data);
            ecpP2cCustomProtocol.setSubCmd(subCmd);
            try {
                String channel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
                // A null or empty channel leaves the message's own default. A non-numeric channel
                // is caught below and ignored the same way, so the send still goes ahead.
                if (channel != null && channel.length() > 0)
                    ecpP2cCustomProtocol.setChannel(Integer.parseInt(channel));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // Any exception from the handler becomes a false return instead of reaching the
                // caller.
                return pxcForCar.getCustomProtocolHandler().sendCustomData(ecpP2cCustomProtocol, -1, null);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void callbackReceiveCustomProtocol(int subCmd, @NonNull byte[] data) {
        if (customProtocolCallback != null)
            customProtocolCallback.onReceiveCustomProtocol(subCmd, data);
    }

    @Override
    public void setCustomProtocolCallback(@Nullable CustomProtocolCallback callback) {
        customProtocolCallback = callback;
    }
}
