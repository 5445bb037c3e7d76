/*
 * Sizes the scrollable variant of the standard dialog as a fixed box instead of using the layout's
 * own size. The box is centered in the container width that remains after a side margin.
 * setContentView takes its bounds from the container rect, falling back to the display size when a
 * dimension is 0. It passes the resulting FrameLayout params to the two-argument overload.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import net.fennora.sytaren.module.theme.dark.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

public class MirrorStandardScrollableDialog extends MirrorStandardDialog {
    public MirrorStandardScrollableDialog(@NonNull DialogContainer container) {
        super(container);
    }

    @Override
    public int getLayoutId() {
        return net.fennora.sytaren.common.R.layout.dialog_mirror_standard_scrollable;
    }

    /**
     * Reserves L_2 pixels only for a non-Activity context in landscape. Any exception while
     * checking is logged and treated as no margin.
     */
    private int getSideMargin() {
        try {
            final Context context = getContext();
            if (context instanceof Activity) return 0;
            if (getResources() == null) return 0;
            if (OrientationManager.get().isLand(context)) {
                return getResources().getDimensionPixelSize(R.dimen.L_2);
            }
        } catch (Exception e) {
            L.e("MirrorScrollableDialog", e);
        }
        return 0;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Without resources no size can be computed, so the base sizing is used.
        if (getResources() == null) {
            super.setContentView(layoutResID);
            return;
        }

        float density = getResources().getDisplayMetrics().density;
        float widthRatio = 0.85f;

        Rect size = getContainerSize();
        int width = size.width() > 0 ? size.width() : getResources().getDisplayMetrics().widthPixels;
        int screenHeight = size.height() > 0 ? size.height() : getResources().getDisplayMetrics().heightPixels;
        int sideMargin = getSideMargin();
        int availableWidth = width - sideMargin;
        // Width is 85% of the available width, capped at 600dp. For a 1920 px container, margin 0
        // and density 2: min(1632, 1200) = 1200. Height is 360dp, capped at screen height minus
        // 48dp and never below 0. For 800 px: min(720, 704) = 704.
        int targetWidth = (int) (density * 600);
        int maxWidth = (int) (availableWidth * widthRatio);
        width = Math.min(maxWidth, targetWidth);
        int targetHeight = (int) (360 * density);
        int bottomSafeMargin = (int) (48 * density);
        int height = Math.max(0, Math.min(targetHeight, screenHeight - bottomSafeMargin));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // Centers the box in the space after sideMargin; in the example, 0 + (1920 - 1200) / 2 =
        // 360.
        int centeredLeftMargin = sideMargin + (availableWidth - width) / 2;
        params.leftMargin = centeredLeftMargin;
        setContentView(layoutResID, params);
    }
}
