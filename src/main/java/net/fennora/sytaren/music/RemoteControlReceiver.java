/*
 * Broadcast receiver whose onReceive ignores every intent, so deliveries to it have no effect.
 */
package net.fennora.sytaren.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class RemoteControlReceiver extends BroadcastReceiver {
    public final String TAG = "RemoteControlReceiver";

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
    }
}
