/*
 * Pads its children into the safe area from the MediaProjectService configuration, once, at
 * construction; a later change to the configuration is not applied. If either configuration or the
 * safe area is missing, the padding stays as it was.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.utils.Protocol;

public class SafeAreaView extends FrameLayout {

    public SafeAreaView(@NonNull Context context) {
        this(context, null);
    }

    public SafeAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeAreaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySafeAreaPadding();
    }

    public final void applySafeAreaPadding() {
        Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();
        Protocol.ReqConfigCapture reqConfigCapture =MediaProjectService.getInstance().getReqConfigCapture();
        if (viewAreaConfig == null) {
            return;
        }
        Protocol.ViewArea viewArea = viewAreaConfig.getSafeArea();
        if (viewArea == null || reqConfigCapture == null) {
            return;
        }
        Rect rect = viewAreaConfig.getDisplayRect();
        int paddingLeft = viewArea.getOriginX();
        int paddingTop = viewArea.getOriginY();
        int width = viewArea.getWidth();
        int height = viewArea.getHeight();
        int paddingRight;
        int paddingBottom;
        int left = 0;
        int top = 0;
        // Without a display rect, the display offset counts as 0.
        if (rect != null) {
            left = rect.left;
            top = rect.top;
        }
        // Right and bottom padding are what remains of the device size after the safe area's
        // origin, its size and the display offset. Example: device width 1080, origin 40, width
        // 1000 and left 0 give 40.
        paddingRight = reqConfigCapture.getDeviceWidth() - paddingLeft - width - left;
        paddingBottom = reqConfigCapture.getDeviceHeight() - paddingTop - height - top;
        // Adds to any padding already set, such as padding from the layout.
        setPadding(getPaddingLeft() + paddingLeft,
                getPaddingTop() + paddingTop,
                getPaddingRight() + paddingRight,
                getPaddingBottom() + paddingBottom);
    }

}
