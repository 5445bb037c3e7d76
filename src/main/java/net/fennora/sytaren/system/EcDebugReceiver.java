package net.fennora.sytaren.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * Opens the hidden debug screen when the app broadcasts "net.fennora.sytaren.debug.page"
 * (EcDebugActivity.startSelfByBroadcast). Registered while the SDK is initialised.
 */
public class EcDebugReceiver extends BroadcastReceiver {
    private static final String TAG = "EcDebugReceiver";
    public static final String ACTION_DEBUG_PAGE = "net.fennora.sytaren.debug.page";

    private static EcDebugReceiver receiver;

    public static synchronized void registerReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new EcDebugReceiver();
        ContextCompat.registerReceiver(MainApplication.getInstance(), receiver,
                new IntentFilter(ACTION_DEBUG_PAGE), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static synchronized void unRegisterReceiver() {
        if (receiver == null) {
            return;
        }
        try {
            MainApplication.getInstance().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            L.e(TAG, e);
        }
        receiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_DEBUG_PAGE.equals(intent.getAction())) {
            return;
        }
        Intent start = new Intent(context, EcDebugActivity.class);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
    }
}
