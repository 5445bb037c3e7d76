/*
 * Keeps one shared loading dialog in a static field and shows, checks and dismisses it. The show
 * and mapShow overloads lead to three-argument forms with the same body: create the dialog through
 * DialogFactory on first use, set touch-outside cancel, content text and dismiss listener, then
 * show it. dismiss hides it and drops the reference, so the next show builds a new one. The
 * Context overload shows only when the top fragment is the music-playing screen or showVoice is
 * set.
 */
package net.fennora.sytaren.common.utils;

import android.content.Context;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorDialog;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingDialog;
import net.fennora.sytaren.common.dialog.OnDismissListener;

public class SytarenDialogUtil {
    /**
     * Gate for show(Context, String); set through setShowVoice.
     */
    public static boolean showVoice = false;
    /**
     * One dialog for the whole app, shared by the show and mapShow paths, so a later call on
     * either path overwrites the text and listener of the current one.
     */
    public static MirrorDialog dialog;

    public static void setShowVoice(boolean showVoice) {
        SytarenDialogUtil.showVoice = showVoice;
    }

    public static void dismiss() {
        if (dialog != null) {
            // Only a MirrorLoadingDialog is dismissed; the reference is cleared either way.
            if (dialog instanceof MirrorLoadingDialog) {
                ((MirrorLoadingDialog) dialog).dismiss();
            }
            dialog = null;
        }
    }

    public static void show() {
        // Resolves to show(String) and shows the dialog with null content text.
        show(null);
    }

    public static boolean isShowing() {
        if (dialog instanceof MirrorLoadingDialog) {
            // False when there is no dialog or it is not a MirrorLoadingDialog.
            return ((MirrorLoadingDialog) dialog).isShowing();
        }
        return false;
    }

    public static void show(Context context, String text) {
        BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
        // Does nothing when there is no top fragment.
        if (fragment == null) return;
        // The fragment tag is compared ignoring case.
        boolean isMusicPlayFragment = "MusicPlayingFragment".equalsIgnoreCase(fragment.getSelfTag());
        if(isMusicPlayFragment || showVoice) {
            // Skips an already visible dialog so its current text and listener are kept.
            if(!isShowing()) {
                show(text);
            }
        }
    }

    public static void show(String text) {
        show(text, null);
    }

    public static void show(String text, OnDismissListener listener) {
        show(text, listener, false);
    }

    public static void show(String text, OnDismissListener listener, boolean canTouchOnScreen) {
        // Built only when no dialog is held; if the factory returns null, nothing is shown.
        if(dialog == null) {
            dialog = DialogFactory.createPhoneDialog(MirrorLoadingDialog.class);
        }
        // The casts below assume the held dialog is a MirrorLoadingDialog.
        if (dialog != null) {
            ((MirrorLoadingDialog) dialog).setCanceledOnTouchOutside(canTouchOnScreen);
            ((MirrorLoadingDialog) dialog).setContent(text);
            ((MirrorLoadingDialog) dialog).setOnDismissListener(listener);
            ((MirrorLoadingDialog) dialog).show();
        }
    }



    public static void mapShow() {
        // Shows the shared dialog with null text and no listener.
        mapShow(null, null);
    }

    public static void mapShow(String text, OnDismissListener listener) {
        mapShow(text, listener, false);
    }
    public static void mapShow(String text, OnDismissListener listener, boolean canTouchOnScreen) {
        if(dialog == null) {
            dialog = DialogFactory.createPhoneDialog(MirrorLoadingDialog.class);
        }
        if (dialog != null) {
            ((MirrorLoadingDialog) dialog).setCanceledOnTouchOutside(canTouchOnScreen);
            ((MirrorLoadingDialog) dialog).setContent(text);
            ((MirrorLoadingDialog) dialog).setOnDismissListener(listener);
            ((MirrorLoadingDialog) dialog).show();
        }
    }
}
