package net.fennora.sytaren.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.MirrorSafeDriveDialog;
import net.fennora.sytaren.common.view.SafeDriverDialogInterface;

/**
 * Shows the "safe driving" prompt on the car before something is opened from it (source: which entry asked),
 * bringing the phone app to the front first when asked to.
 */
public class SafeDriverDialogShower {
    private static final String TAG = "SafeDriverDialogShower";

    private SafeDriverDialogShower() {
    }

    /** Runs {@code onSure} once the driver confirms the prompt. */
    public static void showSafeDriver(int source, boolean switchFront, @NonNull final Runnable onSure) {
        showSafeDriver(source, switchFront, new SafeDriverDialogInterface.OnDialogActionListener() {
            @Override
            public void onSure() {
                onSure.run();
            }

            @Override
            public void onDismiss(boolean isShowing, boolean isSure) {
                L.d(TAG, "onDismiss showing = " + isShowing + ", sure = " + isSure);
            }
        });
    }

    public static void showSafeDriver(int source, boolean switchFront, @Nullable SafeDriverDialogInterface.OnDialogActionListener listener) {
        L.d(TAG, "showSafeDriver source = " + source + ", switchFront = " + switchFront);
        if (switchFront) {
            CheckFrontAppUtils.switchForegroundIfOnBackground();
        }
        SafeDriverDialogInterface showing = MirrorSafeDriveDialog.getShowing();
        if (showing != null) {
            showing.setActionListener(listener);
            return;
        }
        MirrorSafeDriveDialog dialog = DialogFactory.createDialog(MirrorSafeDriveDialog.class);
        if (dialog == null) {
            L.e(TAG, "no dialog container for the safe drive prompt");
            return;
        }
        dialog.setActionListener(listener);
        dialog.show();
    }
}
