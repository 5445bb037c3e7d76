/*
 * Adds and removes one tiny overlay window through the system WindowManager, using a single shared
 * instance. checkAddFloatView attaches a view only when the encode-fps debug display is off, no
 * view is attached yet and the overlay permission is granted; checkRemoveFloatView detaches it
 * again. A non-null floatView is the only record that the view is attached, so add and remove have
 * to keep it in step with the window manager.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;

public class ProjectionFloatWindowUtil {
    /**
     * Fetched lazily on the first add or remove and reused after that.
     */
    public WindowManager windowManager;
    public static volatile ProjectionFloatWindowUtil instance;

    /**
     * Non-null while the view counts as attached; it is set back to null on removal and on any
     * failure while adding.
     */
    public View floatView;

    public void checkAddFloatView() {
        Context context = MainApplication.getInstance();
        if (!DebugManager.get().showEncodeFps() && !isFloatViewShowing() && SettingsCompat.hasSystemAlertWindowPermission(context)) {
            try {
                // An alpha of 1 out of 255 makes the 2x2 view almost invisible; touch-coordinate
                // debug mode turns it into an opaque red 80x80 square.
                int color = Color.argb(1, 0, 0, 0);
                if (DebugManager.get().isDebugTouchCoord()) {
                    color = Color.argb(255, 255, 0, 0);
                }
                floatView = new View(context);
                floatView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                floatView.setClickable(false);
                floatView.setBackgroundColor(color);

                context = context.getApplicationContext();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                params.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch-modal, so the window takes no key focus and touches
                // outside its small area go to the windows behind it; it may also extend past the
                // screen limits.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                params.gravity = Gravity.START | Gravity.TOP;
                params.width = 2;
                params.height = 2;
                if (DebugManager.get().isDebugTouchCoord()) {
                    params.width = 80;
                    params.height = 80;
                }

                if (windowManager == null) {
                    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                }
                windowManager.addView(floatView, params);
                L.d("ProjectionFloatWindowUt", "addFloatView() isHardwareAccelerated = " + floatView.isHardwareAccelerated());
            } catch (Exception e) {
                floatView = null;
                L.e("ProjectionFloatWindowUt", e);
            }
        }
    }

    public void checkRemoveFloatView() {
        if (floatView != null) {
            Context context = MainApplication.getInstance();
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            // removeView runs before floatView is cleared; if it throws, floatView stays set.
            windowManager.removeView(floatView);
            floatView = null;
            L.d("ProjectionFloatWindowUt", "removeFloatView()");
        }
    }

    public static ProjectionFloatWindowUtil get() {
        if (instance == null) {
            synchronized (ProjectionFloatWindowUtil.class) {
                if (instance == null) {
                    instance = new ProjectionFloatWindowUtil();
                }
            }
        }
        return instance;
    }

    public boolean isFloatViewShowing() {
        return floatView != null;
    }
}
