package net.fennora.sytaren.ec;

import android.app.Activity;

/**
 * The host app's dialog shown while the projection starts: show it over the top activity, close
 * it, or tell the projection failed.
 */
public interface EcDialogCallback {
    void showMirrorDialog(Activity activity);

    void dismissMirrorDialog();

    void onMirrorFailed();
}
