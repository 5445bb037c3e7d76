/*
 * Defines a command that carries only its command code; no payload is set in this class.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

/**
 * 释放连接蓝牙A2DP命令
 */
public class ECP_P2C_RELEASE_BT_A2DP extends SendCmdProcessor {

    public static final String TAG = "ECP_P2C_RELEASE_BT_A2DP";

    public static final int CMD = 0x00020220;

    public static ECP_P2C_RELEASE_BT_A2DP sInstance;

    /**
     * Lazily creates one shared instance and keeps the Context of the first call; later Context
     * arguments are ignored. The public constructor still allows separate instances.
     */
    public synchronized static ECP_P2C_RELEASE_BT_A2DP getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new ECP_P2C_RELEASE_BT_A2DP(context);
        }
        return sInstance;
    }

    public ECP_P2C_RELEASE_BT_A2DP(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
