package net.fennora.sytaren.bridge;

import net.fennora.sytaren.common.inter.StandardOnActionListener;

/**
 * Toasts shown over other apps, and the host app's own permission dialog.
 */
public interface DialogBridgeInterface {
    void showFloatToast(String text);

    /**
     * Shows the host app's permission dialog instead of the SDK's own one.
     *
     * @return true when the host showed its dialog (the caller then skips its local dialog),
     * false when the host has none
     */
    boolean showPermissionDialog(String title, String content, StandardOnActionListener listener);
}
