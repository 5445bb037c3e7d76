/*
 * Keeps at most one shared loading dialog in a static field and shows, updates or dismisses it
 * from any caller. Each show method reuses the existing dialog or creates one through
 * DialogFactory, applies cancel settings and shows it. The dismiss listener set by show and by
 * both showCantDisappearLhu forms clears the field, so the next call builds a fresh dialog. show,
 * dismiss and showProgress synchronize on the class; isShowing, clearDialog and both
 * showCantDisappearLhu forms do not.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.text.TextUtils;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class MirrorLoadingUtils {

    /**
     * Shared by every method. Null means no dialog has been created yet, or the last one was
     * dismissed through a listener installed here.
     */
    public static MirrorLoadingDialog currentDialog;

    public static void clearDialog() {
        currentDialog = null;
    }

    public synchronized static void show(Context context) {
        // Defaults to a dialog the user can cancel with back, though never by touching outside it.
        show(context, true);
    }

    public synchronized static void show(Context context, boolean cancelable) {
        L.d("MirrorLoadingUtils", "show  currentThread= " + Thread.currentThread() + " mDialog is " + currentDialog + " time: " + System.currentTimeMillis());
        // A second show while the dialog is visible is ignored, so the cancelable value from the
        // later call is not applied.
        if (currentDialog != null && currentDialog.isShowing()) {
            L.d("MirrorLoadingUtils", "skip show when loading isShowing");
            return;
        }

        if (currentDialog == null) {
            // The factory may return null, and the following check turns that into a silent no-op.
            currentDialog = DialogFactory.createDialog(context, MirrorLoadingDialog.class);
        }

        if (currentDialog != null) {
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.setCancelable(cancelable);
            // Clearing the field on dismiss is what lets the next show create a new dialog,
            // possibly for a different context.
            currentDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(int result) {
                    clearDialog();
                }
            });
            currentDialog.show();
        }
    }

    public synchronized static void dismiss() {
        L.d("MirrorLoadingUtils", "dismiss  currentThread= " + Thread.currentThread() + " mDialog is " + currentDialog + " time: " +
                System.currentTimeMillis());
        if (currentDialog != null) {
            // Does not clear the field itself. Only the dismiss listener set in show or
            // showCantDisappearLhu does that, so a dialog first created by showProgress stays
            // referenced after dismissal and is reused.
            currentDialog.dismiss();
        }
    }

    public static boolean isShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    /**
     * Creates the dialog through the factory's map-dialog path when needed and forbids every way
     * of cancelling it. It also sets the shade to the dialog theme's c_0 color.
     */
    public static void showCantDisappearLhu() {
        if (currentDialog == null) {
            currentDialog = DialogFactory.createMapDialog(MirrorLoadingDialog.class);
        }

        if (currentDialog == null) {
            return;
        }
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        currentDialog.setShadeColor(ThemeManager.get().getTheme(currentDialog.getContext()).color(R.color.c_0));
        currentDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(int result) {
                clearDialog();
            }
        });
        currentDialog.show();
    }

    /**
     * Same as the no-argument form, except that it creates the dialog from the given context and
     * takes the shade color from the map theme.
     */
    public static void showCantDisappearLhu(Context context) {
        if (currentDialog == null) {
            currentDialog = DialogFactory.createMapDialog(context, MirrorLoadingDialog.class);
        }

        if (currentDialog == null) {
            return;
        }
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        currentDialog.setShadeColor(ThemeManager.get().getMapTheme().color(R.color.c_0));
        currentDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(int result) {
                clearDialog();
            }
        });
        currentDialog.show();
    }

    public synchronized static void showProgress(Context context, String content) {
        L.d("MirrorLoadingUtils", "show  currentThread= " + Thread.currentThread() + " mDialog is null " + currentDialog + " time: " +
                System.currentTimeMillis());

        if (currentDialog == null) {
            currentDialog = DialogFactory.createDialog(context, MirrorLoadingDialog.class);
        }
        if (currentDialog != null) {
            // Only a hidden dialog is shown and switched to non-cancelable; a visible one keeps
            // its settings and just receives the new text.
            if (!currentDialog.isShowing()) {
                currentDialog.setCanceledOnTouchOutside(false);
                currentDialog.setCancelable(false);
                currentDialog.show();
            }

            // Empty or null content keeps whatever message is already displayed.
            if (!TextUtils.isEmpty(content)) {
                currentDialog.setContent(content);
            }
        }
    }
}
