package net.fennora.sytaren.ec;

import android.app.Activity;

/**
 * Steps the host app carries out for the SDK: permissions it must request and screens it must bring to the front.
 */
public interface EcActionCallback {
    void onHandleMediaProjectionPermission(boolean userAgree);

    void onReceiveOpenNaviSwitchForeground(Activity activity);

    void onReceiveOpenLocalMusicSwitchForeground(Activity activity);

    void onReceiveRequestMediaProjection(Activity activity);

    void onReceiveRequestIgnoreBatteryOptimization(Activity activity);

    void onReceiveRequestAlertPermission(Activity activity);

    void onReceiveRequestReadExternalStoragePermission(Activity activity);

    void onReceiveRequestBackgroundLocation(Activity activity);

    void onReceiveTrueMirrorSwitchForeground(Activity activity);
}
