/*
 * Hosts mirrored UI on a secondary Display as a Presentation whose window is fullscreen,
 * non-focusable and of private-presentation type. Its Dialog context is swapped by reflection for
 * a VirtualContext built from the caller's context. Class-wide static fields carry a pending
 * launch request: a layer page with arguments, a dialog page, a voice page and a launch action.
 * Callers set these before a presentation is shown and reset them afterwards. Teardown runs
 * through dismiss(): onStop, the framework dismiss, then releaseAfterDismiss, which detaches the
 * context and clears the decor view. Subclasses supply TAG() and getRootView() and override the
 * no-op navigation hooks.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Dialog;
import android.app.Presentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import net.fennora.sytaren.utils.BackgroundStartAppUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SystemReflectUtil;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions", "unused", "UnusedReturnValue"})
public abstract class MirrorBasePresentation extends Presentation {
    // Layer-page states: DEFAULT (-1) means no pending page and RESET (-2) marks a page as
    // consumed. Only resetDefaultIfBlack turns RESET back into DEFAULT; for example, set 5, then
    // resetLaunchLayerPage(5) gives -2, then resetDefaultIfBlack gives -1.
    public static final int LAYER_PAGE_DEFAULT = -1;
    protected static final int LAYER_PAGE_RESET = -2;
    protected static int sLayerPage = LAYER_PAGE_DEFAULT;

    public static final int DIALOG_BLUETOOTH_AUTO_PAIR = 1;
    public static final int DIALOG_OTA_TRANSFER_FINISH = 2;
    protected static final int DIALOG_PAGE_DEFAULT = -1;
    // Pending dialog request shared by all instances; resetLaunchBluetoothDialogPage clears it
    // only when it equals DIALOG_BLUETOOTH_AUTO_PAIR.
    protected static int sDialogPage = DIALOG_PAGE_DEFAULT;

    public static final String KEY_REAL_PAGE = "KEY_REAL_PAGE";
    protected static final int VOICE_PAGE_DEFAULT = -1;
    public static final int VOICE_MUL_SELECT = 1;
    protected static int voiceSelectPage = VOICE_PAGE_DEFAULT;

    public abstract String TAG();

    public abstract View getRootView();

    // Base defaults for subclasses that do not page: index -100, size 0 and no current dialog.
    public int getPageIndex() {
        return -100;
    }

    public int getPageSize() {
        return 0;
    }

    public MirrorDialog getCurrentDialog() {
        return null;
    }


    public static final String ACTION_WRC_LEFT_DOWN = "WRC_LEFT_DOWN";
    public static final String ACTION_WRC_LEFT_UP = "WRC_LEFT_UP";
    public static final String ACTION_DEFAULT = "DEFAULT";
    // Mutable launch action shared across instances, starting as ACTION_DEFAULT; no method in this
    // class resets it.
    public static String LAUNCH_ACTION = ACTION_DEFAULT;
    public static Bundle sLaunchArguments;

    // Caller's context kept for releaseAfterDismiss, which sets it to null, so a second release
    // skips the resources refresh.
    protected Context mAppContext;

    protected final int displayId;

    protected final int theme;

    public MirrorBasePresentation(Context context,
                                  Display display,
                                  int theme,
                                  int displayId) {
        super(context, display, theme);
        this.displayId = displayId;
        this.theme = theme;
        L.d(TAG(), "constructor new instance --> @" + Integer.toHexString(hashCode()));

        // Neither the back key nor a touch outside the window closes the presentation.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            // With this flag the window does not take key input focus.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.addFlags(WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setType(WindowManager.LayoutParams.TYPE_PRIVATE_PRESENTATION);
            // 使用Type后如想弹起键盘则需先清除FLAG_ALT_FOCUSABLE_IM标志位
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // Runs after the window setup; any failure inside is logged and the default Dialog context
        // stays in place.
        attachVirtualContext(context, display, theme, displayId);

        setOnShowListener(new OnShowListenerWarp(this));
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "{displayId=" + displayId + '}';
    }

    // Stores the caller context, then overwrites Dialog's private mContext so getContext() returns
    // the VirtualContext. Any Throwable is logged and the original context is kept. The
    // drawing-cache call runs in both cases, against whichever context getContext() then returns.
    public final void attachVirtualContext(Context context, Display display, int theme, int displayId) {
        mAppContext = context;
        try {
            L.d(TAG(), "reflectContext() before getContext() :" + getContext());
            VirtualContext virtualContext = VirtualContext.getVirtualContext(context, getContext(), display, theme, displayId);
            Field mContext = Dialog.class.getDeclaredField("mContext");
            mContext.setAccessible(true);
            mContext.set(this, virtualContext);
            L.d(TAG(), "reflectContext() after  getContext() :" + getContext());
        } catch (Throwable e) {
            L.e(TAG(), e);
        }
        SystemReflectUtil.invokeMaximumDrawingCacheSize(getContext(), display);
    }

    public static int getsLayerPage() {
        return sLayerPage;
    }

    // Marks the layer page consumed (RESET) and drops its arguments, whatever page was pending.
    public static void resetLaunchLayerPage() {
        L.d("MirrorBasePresentation", "resetLaunchLayerPage()");
        sLayerPage = LAYER_PAGE_RESET;
        sLaunchArguments = null;
    }

    public static void resetDefaultIfBlack(String from) {
        L.d("MirrorBasePresentation", "resetDefaultIfBlack() from = " + from);
        if (sLayerPage == LAYER_PAGE_RESET) {
            sLayerPage = LAYER_PAGE_DEFAULT;
            sLaunchArguments = null;
        }
    }

    // Resets only when the pending page equals page, so a caller holding an older page cannot
    // clear a newer request: with 7 pending, resetLaunchLayerPage(3) leaves 7.
    public static void resetLaunchLayerPage(int page) {
        L.d("MirrorBasePresentation", "resetLaunchLayerPager() page:" + page);
        if (sLayerPage == page) {
            sLayerPage = LAYER_PAGE_RESET;
            sLaunchArguments = null;
        }
    }

    public static void resetLaunchBluetoothDialogPage() {
        L.d("MirrorBasePresentation", "resetLaunchBluetoothDialogPage() sDialogPage: " + sDialogPage);
        if (sDialogPage == DIALOG_BLUETOOTH_AUTO_PAIR) {
            sDialogPage = DIALOG_PAGE_DEFAULT;
        }
    }

    public static void setLaunchLayerPage(int page) {
        setLaunchLayerPage(page, null);
    }

    // Arguments are replaced together with the page; the one-argument form clears them by passing
    // null.
    public static void setLaunchLayerPage(int page, @Nullable Bundle arguments) {
        L.d("MirrorBasePresentation", "setLaunchLayerPage() page:" + page + " arguments: " + arguments);
        sLayerPage = page;
        sLaunchArguments = arguments;
    }

    public static void setLaunchDialogPage(int page) {
        L.d("MirrorBasePresentation", "setLaunchDialogPage() page:" + page);
        sDialogPage = page;
    }

    public static void setVoiceSelectPage(int page) {
        L.d("MirrorBasePresentation", "setVoiceSelectPage() page: " + page);
        voiceSelectPage = page;
    }

    public void _show() {
        L.d(TAG(), "_show() --- >>> @" + Integer.toHexString(hashCode()));
        show();
    }

    // Any Throwable from onStop, the framework dismiss or the release is logged and swallowed, and
    // the steps after the failing one are skipped.
    @Override
    public void dismiss() {
        try {
            onStop();
            super.dismiss();
            releaseAfterDismiss();
        } catch (Throwable e) {
            L.e(TAG(), e);
        }
    }

    // Reapplies the app resources' current configuration and display metrics, then nulls
    // Dialog.mContext by reflection, so getContext() returns null from here on. The show listener
    // is removed, and onDismiss clears the decor view before the final framework dismiss.
    private void releaseAfterDismiss() {
        L.d(TAG(), "_dismiss() --- >>> @" + Integer.toHexString(hashCode()));
        if (mAppContext != null) {
            Resources resources = mAppContext.getResources();
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
            mAppContext = null;
        }
        try {
            Field mContext = Dialog.class.getDeclaredField("mContext");
            mContext.setAccessible(true);
            mContext.set(this, null);
        } catch (Throwable e) {
            L.e(TAG(), e);
        }
        setOnShowListener(null);
        onDismiss();
        super.dismiss();
    }

    public int getDisplayId() {
        return displayId;
    }

    // Holds the presentation weakly so the registered listener does not keep it reachable; once it
    // is collected, onShow events are ignored.
    public static class OnShowListenerWarp implements DialogInterface.OnShowListener {
        public final WeakReference presentation;

        public OnShowListenerWarp(MirrorBasePresentation presentation) {
            this.presentation = new WeakReference<>(presentation);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (presentation.get() != null) {
                ((MirrorBasePresentation) presentation.get()).onShow();
            }
        }
    }

    // Removes every child of the decor view; overrides must call super so the view tree is
    // detached.
    @CallSuper
    public void onDismiss() {
        View dv = getWindow().getDecorView();
        if (dv instanceof ViewGroup) {
            ((ViewGroup) dv).removeAllViews();
        }
    }

    @CallSuper
    public void onShow() {

    }

    @Override
    public void onAttachedToWindow() {
        L.d(TAG(), "onAttachedToWindow() --- >>> @" + Integer.toHexString(hashCode()) + ", " + Build.MANUFACTURER);
        // When isEmui() reports true, the framework attach callback is skipped entirely.
        if (BackgroundStartAppUtils.isEmui()) {
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onStop() {
        super.onStop();
        L.d(TAG(), "onStop() --- >>> @" + Integer.toHexString(hashCode()));
    }

    @Override
    public void onDetachedFromWindow() {
        L.ps(TAG(), "onDetachedFromWindow() --- >>> @" + Integer.toHexString(hashCode()) + ", " + Build.MANUFACTURER);
        // Same rule as attach: the framework detach is skipped when isEmui() is true.
        if (BackgroundStartAppUtils.isEmui()) {
            return;
        }
        super.onDetachedFromWindow();
    }

    public void onCarHomePressed() {
        // Nothing to do.
    }

    public void onCarBackPressed() {
        // Nothing to do.
    }

    public boolean shortCutStartSpecialFragment(int layer) {
        // Delegates with page -1; the base two-argument form returns false unless a subclass
        // overrides it.
        return shortCutStartSpecialFragment(layer, -1);
    }

    public boolean shortCutStartSpecialFragment(int layer, int page) {
        return false;// Nothing to do.
    }

    public boolean toSlaverPage(int page) {
        return false;// Nothing to do.
    }

    public void invalidate() {
        // Nothing to do.
    }

    public void scheduleTimer() {
    }

}
