/*
 * Standard toast variant whose landscape width is 60% of the display width in pixels, e.g. 1920 px
 * gives 1152.
 */
package net.fennora.sytaren.common.base.mirror;

import androidx.annotation.NonNull;

public class MirrorStandardWideToast extends MirrorStandardToast {
    public MirrorStandardWideToast(@NonNull ToastContainer container) {
        super(container);
    }

    @Override
    public int getLandWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);
    }
}
