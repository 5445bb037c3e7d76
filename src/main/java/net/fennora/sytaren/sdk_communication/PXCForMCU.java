package net.fennora.sytaren.sdk_communication;

import android.content.Context;

import net.fennora.sytaren.sdk_communication.M2P.MI_C2P_UPLOAD_MXC_DATA;
import net.fennora.sytaren.sdk_communication.M2P.MI_C2P_UPLOAD_TYRE_PRESS;
import net.fennora.sytaren.sdk_communication.M2P.MI_M2P_CLIENT_INFO;

/**
 * Link to an MCU dashboard (M2P commands: client info, tyre pressure, MXC data). Connection
 * changes are reported through onPxcForMCUConnectChanged.
 */
public class PXCForMCU extends PXCBasePair {
    public static final String TAG = "PXCForMCU";

    public PXCForMCU(Context context, IPxcCallback pxcCallback) {
        super(context, TAG, pxcCallback);
        registerReceiveCommand(new MI_M2P_CLIENT_INFO(pxcCallback));
        registerReceiveCommand(new MI_C2P_UPLOAD_TYRE_PRESS(pxcCallback));
        registerReceiveCommand(new MI_C2P_UPLOAD_MXC_DATA(pxcCallback));
    }

    @Override
    public void onConnect() {
        super.onConnect();
        mPxcCallback.onPxcForMCUConnectChanged(true);
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        mPxcCallback.onPxcForMCUConnectChanged(false);
    }

    @Override
    public String toString() {
        return TAG;
    }
}
