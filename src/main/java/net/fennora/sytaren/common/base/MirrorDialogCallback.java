package net.fennora.sytaren.common.base;

/**
 * The host's "connecting to the car" dialog while a Wi-Fi Direct link forms: whether to show it, show, dismiss,
 * and the link failing.
 */
public interface MirrorDialogCallback {
    boolean needShowDialog();

    void showMirrorDialog();

    void dismissMirrorDialog();

    void onMirrorFailed();
}
