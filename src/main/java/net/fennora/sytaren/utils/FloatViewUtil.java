/*
 * Shows two kinds of overlay windows through one shared WindowManager: a draggable view supplied
 * by the caller, and a short text toast at the bottom center. The singleton keeps the current
 * views in fields, so only one draggable view is added at a time, and a repeated toast updates the
 * existing toast view instead of adding another. Each toast call restarts a two-second timer on a
 * main-looper handler, which removes the toast and clears its field when it fires. Dragging goes
 * through handleTouch, which moves the window by changing its layout params.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.view.FloatToastView;

public class FloatViewUtil {

    /**
     * Non-null exactly while a view added by addFloatView is attached; removeFloatView resets it.
     */
    public View floatView;
    /**
     * Difference between the raw finger position and the window position at the press, read on
     * each later move.
     */
    public float touchDownX, touchDownY;
    /**
     * Fetched from whichever context first needs it and reused afterward.
     */
    public WindowManager windowManager;
    public FloatToastView floatToastView;

    /**
     * volatile makes the double-checked locking in get publish a fully built instance to other
     * threads.
     */
    public static volatile FloatViewUtil instance = null;

    public static FloatViewUtil get() {
        if (instance == null) {
            synchronized (FloatViewUtil.class) {
                if (instance == null) instance = new FloatViewUtil();

            }
        }

        return instance;
    }

    public boolean isFloatViewShowing() {
        return floatView != null;
    }

    public void addFloatToast(String text) {
        Context appContext = MainApplication.getInstance();
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so keys and touches outside the toast go to the
        // windows below; the screen stays on while it shows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // A toast that is still showing gets only its text changed, so no second window is added.
        if(floatToastView != null){
            floatToastView.updateText(text);
            L.d("FloatViewUtil", "addFloatToast update: " + text);
        }else{
            floatToastView = new FloatToastView(appContext);
            floatToastView.updateText(text);
            L.d("FloatViewUtil", "addFloatToast new" + " text: " + text);

            if (windowManager == null) {
                windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.addView(floatToastView, params);
        }


        // Dropping the pending message before posting resets the timer: toasts at 0 s and 1.5 s
        // keep the toast up until 3.5 s.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);

    }

    @SuppressLint("ClickableViewAccessibility")
    public void addFloatView(@NonNull Context context, @Nullable View rootView) {
        // A second call while a view is showing, or a call with no view, does nothing.
        if (isFloatViewShowing() || rootView == null) return;

        final Context appContext = context.getApplicationContext();
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.gravity = Gravity.CENTER;
        // The window is fixed at 220 by 40 dp, converted to pixels for this context.
        params.width = DimenUtil.dp2PixelSize(context, 220.0F);
        params.height = DimenUtil.dp2PixelSize(context, 40.0F);
        rootView.setClickable(true);
        // The listener holds this same params object, so each move changes it in place before
        // updateViewLayout.
        rootView.setOnTouchListener((v, event) -> handleTouch(params, appContext, rootView, v, event));
        if (windowManager == null) {
            windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        }
        windowManager.addView(rootView, params);
        // Set only after addView returns, so if addView throws the field stays null and a later
        // call can try again.
        floatView = rootView;
    }

    public void removeFloatView(@NonNull Context context) {
        if (floatView == null) return;

        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // The view must be the one that was added, since removeView fails for a view that is not
        // attached to this manager.
        windowManager.removeView(floatView);
        floatView = null;
    }

    /**
     * x and y become the window's offset at the press plus the distance moved since the press.
     * For example, a press at (500, 300) with the window at offset (0, 0) and the finger now at
     * (560, 280) gives x = 60, y = -20.
     * Only moves are consumed, so down and up still reach the view's own click handling.
     */
    public final boolean handleTouch(@NonNull WindowManager.LayoutParams params, @NonNull Context context,
                                @NonNull View rootView, @Nullable View v, @NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX() - params.x;
                touchDownY = event.getRawY() - params.y;
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getRawX(), curY = event.getRawY();
                int mScrollX = (int) (curX - touchDownX), mScrollY = (int) (curY - touchDownY);
                params.x = mScrollX;
                params.y = mScrollY;

                if (windowManager == null) {
                    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                }
                windowManager.updateViewLayout(rootView, params);
                return true;
        }
        return false;
    }

    // Removes the float toast once its display time has passed
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 1 is the only message posted, the toast timeout.
            if(msg.what == 1) {
                Application appContext = MainApplication.getInstance();

                // The null check covers a timeout firing when no toast is attached.
                if(getFloatToastView(FloatViewUtil.this) != null){
                    getWindowManager(FloatViewUtil.this, appContext).removeView(getFloatToastView(FloatViewUtil.this));
                    clearFloatToastView(FloatViewUtil.this);
                }
            }
        }
    };

    /**
     * Static helpers that take the instance explicitly; this one fills windowManager from the
     * application context when it is still null.
     */
    public static WindowManager getWindowManager(FloatViewUtil util, Application appContext){
        if (util.windowManager == null) {
            util.windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        }
        return util.windowManager;
    }

    public static void clearFloatToastView(FloatViewUtil util){
        util.floatToastView = null;
    }

    public static FloatToastView getFloatToastView(FloatViewUtil util){
        return util.floatToastView;
    }

}
