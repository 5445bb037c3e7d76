/*
 * Forces the screen orientation system-wide by attaching a tiny overlay window whose layout params
 * request an orientation, and removes that window to release the lock. setOrientation stores the
 * command and runs handleForceRotate2 on the main thread. handleForceRotate2 adds or updates the
 * overlay for the three enable commands and removes it for the two disable commands. The overlay
 * view, its params and the main-looper handler are static and shared, and a self-reposting
 * runnable re-applies the params every 2000 ms until a later command clears the handler's queue.
 * showOverLayDialog asks the user to grant the overlay permission.
 */
package net.fennora.sytaren.common.orientation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.dialog.CoverStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SettingsCompat;

/**
 * 强制旋转工具类
 */
public class ChangeOrientationHandle {
    /**
     * Command codes for handleForceRotate2; any other value matches neither branch there and does
     * nothing.
     */
    public static final int LANDSCAPE_SENSOR_ENABLE = 100;
    public static final int LANDSCAPE_LOCK_ENABLE = 50;
    public static final int PORTRAIT_LOCK_ENABLE = 60;
    public static final int LANDSCAPE_DISABLE = 200;
    public static final int PORTRAIT_DISABLE = 300;
    /**
     * Exposed through getHandler; both branches of handleForceRotate2 clear its whole queue, so
     * anything else posted here is dropped too.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static View overlayView;
    public static CustomLayout overlayLayout;
    /**
     * Last command given to setOrientation, read by getState. It is stored even when
     * handleForceRotate2 later stops for lack of permission, but not when the system virtual
     * display check returns early.
     */
    public static int orientation = LANDSCAPE_DISABLE;

    public static void setOrientation(int orientation, @NonNull Context context) {
        // While the system virtual display is in use the command is dropped and the stored
        // orientation stays unchanged.
        if (MediaProjectService.getInstance().canUseSystemVirtualDisplay()) {
            L.e("ChangeOrientationHandle", "system virtual display show, skip change orientation");
            return;
        }
        LogInt.log("orientation:", orientation, "ChangeOrientationHandle");
        ChangeOrientationHandle.orientation = orientation;
        // The overlay is added and the refresh loop runs on the main thread; the context argument
        // is not used here.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            handleForceRotate2(orientation);
        });
    }

    public static void handleForceRotate2(int rotateCmd) {
        Context context = MainApplication.getInstance();
        // Both enable and disable commands stop here without the overlay permission, leaving any
        // existing overlay as it is.
        if (!checkDrawOverlay(context)) {
            L.e("ChangeOrientationHandle", "handleForceRotate() no alert window permission");
            return;
        }
        L.d("ChangeOrientationHandle", "handleForceRotate() command:" + rotateCmd);
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (rotateCmd == LANDSCAPE_SENSOR_ENABLE || rotateCmd == LANDSCAPE_LOCK_ENABLE || rotateCmd == PORTRAIT_LOCK_ENABLE) {
            final Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            // A showing BaseActivity on top blocks the two landscape commands but not
            // PORTRAIT_LOCK_ENABLE. For example, 50 (LANDSCAPE_LOCK_ENABLE) with such an activity
            // returns here without touching the overlay.
            if ((topActivity instanceof BaseActivity) &&
                    ((BaseActivity) topActivity).isShowing() &&
                    rotateCmd != PORTRAIT_LOCK_ENABLE) {
                L.e("ChangeOrientationHandle", "Activity is showing ,skip cmd :" + rotateCmd);
                return;
            }
            // Overlay side in pixels: 100 with the debug option on, otherwise 0 so nothing is
            // seen. The size is fixed when overlayLayout is first built, and later calls do not
            // change it.
            int angle = DebugManager.get().isShowRedRectWhenEnableLandscape() ? 100 : 0;
            // View and params are created once and reused, so repeated enable commands change one
            // window rather than stacking new ones.
            if (overlayView == null) {
                overlayView = new View(context);
            }
            if (overlayLayout == null) {
                overlayLayout = new CustomLayout(angle, angle);
            }
            // Per command only the requested orientation and the debug color change; the color
            // shows only when the side is 100.
            if (rotateCmd == LANDSCAPE_SENSOR_ENABLE) {
                overlayLayout.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                overlayView.setBackgroundColor(0xffff0000);
            } else if (rotateCmd == LANDSCAPE_LOCK_ENABLE) {
                overlayLayout.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                overlayView.setBackgroundColor(0xffffff00);
            } else {
                overlayLayout.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                overlayView.setBackgroundColor(0xff00ff00);
            }
            if (windowManager == null || overlayView == null) {
                return;
            }
            try {
                // A view with no parent is not attached. The first enable adds the window, and
                // later enables switch its orientation in place.
                if (overlayView.getParent() == null) {
                    windowManager.addView(overlayView, overlayLayout);
                } else {
                    windowManager.updateViewLayout(overlayView, overlayLayout);
                }
                //禁止所有消息，重新往消息队列放一条，这样就把所有旧消息都清除了
                handler.removeCallbacksAndMessages(null);
                // Reposts itself every 2000 ms while the overlay stays attached, re-applying the
                // params. It ends once the view is detached or the queue is cleared.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (overlayView != null && overlayView.getParent() != null) {
                            windowManager.updateViewLayout(overlayView, overlayLayout);
                            handler.postDelayed(this, 2000);
                        }
                    }
                }, 2000);

            } catch (Throwable throwable) {
                // Window manager failures are logged and swallowed; the stored orientation field
                // keeps the new command.
                L.e("ChangeOrientationHandle", throwable);
            }
        } else if (rotateCmd == PORTRAIT_DISABLE || rotateCmd == LANDSCAPE_DISABLE) {
            try {
                L.d("ChangeOrientationHandle", "myView:" + overlayView + ", mCustomLayout:" + overlayLayout);
                // 结束循环的另一种方式 直接删除所有消息 消息为空自然循环也就结束了
                handler.removeCallbacksAndMessages(null);
                // Nothing to remove if the overlay was never created or is already detached; the
                // refresh loop is already stopped because the queue was cleared first.
                if (null == windowManager || overlayView == null || overlayView.getParent() == null) {
                    return;
                }
                // The attached view's params hold the orientation last applied, which decides
                // whether this disable command matches the active lock.
                ViewGroup.LayoutParams layoutParams = overlayView.getLayoutParams();
                if (layoutParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams windowLayoutParams = (WindowManager.LayoutParams) layoutParams;
                    int screenOrientation = windowLayoutParams.screenOrientation;
                    L.d("ChangeOrientationHandle", "screenOrientation:" + screenOrientation);
                    if (rotateCmd == PORTRAIT_DISABLE &&
                            screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        //取消竖屏且当前为竖屏方向,立即移除悬浮View
                        windowManager.removeViewImmediate(overlayView);
                        L.d("ChangeOrientationHandle", "removeViewImmediate(myView)");
                    } else if (rotateCmd == LANDSCAPE_DISABLE &&
                            (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
                        //取消横屏且当前为sensor横屏或锁定横屏,立即移除悬浮View
                        windowManager.removeViewImmediate(overlayView);
                        L.d("ChangeOrientationHandle", "removeViewImmediate(myView)");
                    } else {
                        // For example, LANDSCAPE_DISABLE while a portrait overlay is attached
                        // lands here. The portrait window stays, though its refresh loop has
                        // already been stopped.
                        L.d("ChangeOrientationHandle", "screenOrientation (" + screenOrientation + ")!= cmd(" + rotateCmd + ")");
                    }
                }
            } catch (Throwable e) {
                L.e("ChangeOrientationHandle", e);
            }
        }
    }

    /**
     * Overlay params for an application overlay window that takes neither focus nor touches, keeps
     * the screen on, may extend past screen bounds and is anchored to the top.
     */
    public static class CustomLayout extends WindowManager.LayoutParams {
        @SuppressLint("WrongConstant")
        public CustomLayout(int width, int height) {
            super(width, height, TYPE_APPLICATION_OVERLAY,
                    FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE
                            | FLAG_TOUCHABLE_WHEN_WAKING | FLAG_KEEP_SCREEN_ON | FLAG_LAYOUT_IN_SCREEN
                            | FLAG_LAYOUT_NO_LIMITS | FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP;
        }
    }

    public static View getOverlayView() {
        return overlayView;
    }

    public static CustomLayout getOverlayLayout() {
        return overlayLayout;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Overlay windows need the system alert window permission; handleForceRotate2 checks this
     * before any window work.
     */
    public static boolean checkDrawOverlay(Context context) {
        return SettingsCompat.hasSystemAlertWindowPermission(context);
    }

    public static int getState() {
        return orientation;
    }


    /**
     * True only while the overlay is attached, whichever orientation it requests.
     */
    public static boolean isOrientationFocused() {
        return overlayView != null && overlayView.getParent() != null;
    }


    /**
     * Delegates to SettingsCompat to send the user to grant the overlay permission.
     */
    public static void requestOverLay(Context context) {
        SettingsCompat.requestOverLay(context);
    }

    public static void showOverLayDialog(StandardOnActionListener listener) {
        // Does nothing unless the current activity is a BaseActivity.
        if (CheckFrontAppUtils.getCurrentActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) CheckFrontAppUtils.getCurrentActivity();
            PXCForCar pxcForCar = PXCService.getInstance(activity).getPXCForCar();
            // The standard dialog is used outside cover mode, or in cover mode with neither a PXC
            // connection nor a projection connection. The cover dialog is used only in cover mode
            // with one of those connections up.
            if (activity == null || !pxcForCar.isCoverMode() || (!pxcForCar.isConnecting() && !MediaProjectService.getInstance().isProjectionConnected())) {
                BaseDialog baseDialog;
                // The factory is chosen by a Config check, and a null dialog from either factory
                // is skipped without showing anything.
                if (Config.isMotoOrEasyRide()) {
                    baseDialog = VirtualDialogFactory.create(StandardDialog.class);
                } else {
                    baseDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                }
                if (baseDialog != null) {
                    baseDialog.setContent(MainApplication.getInstance().getString(R.string.overlay_content));
                    baseDialog.setEnterText(MainApplication.getInstance().getString(R.string.overlay_settingt));
                    baseDialog.setCancelText(MainApplication.getInstance().getString(R.string.overlay_cancel));
                    baseDialog.setActionListener(listener);
                    baseDialog.show();
                }
            } else {
                // Here the dialog is shown first and its texts and listener are set afterwards,
                // the reverse of the other path.
                CoverStandardDialog dialog = new CoverStandardDialog(activity);
                dialog.show();
                dialog.setContent(MainApplication.getInstance().getString(R.string.overlay_content));
                dialog.setEnterText(MainApplication.getInstance().getString(R.string.overlay_settingt));
                dialog.setCancelText(MainApplication.getInstance().getString(R.string.overlay_cancel));
                dialog.setActionListener(listener);
            }
        }
    }
}
