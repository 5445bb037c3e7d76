/*
 * Handles the skip button on AutoPairCover by building a confirmation dialog and storing it on the
 * cover, while the helper's jump-dialog flag keeps a second dialog from opening. Confirming clears
 * the stored dialog and the flag and calls toJumpOver. Cancelling clears both as well, and
 * dismissing clears the flag.
 */
package net.fennora.sytaren.common.bluetoothpair;

import android.view.View;

import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.dialog.PhoneStandardDialog;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

class SkipPairClickListener extends OnSingleClickListener {
    public final AutoPairCover cover;

    public SkipPairClickListener(AutoPairCover cover) {
        this.cover = cover;
    }

    @Override
    public void onSingleClick(View v) {
        // The flag is set just before show and cleared by cancel, enter, dismissal or the cover
        // reattaching, so repeated taps show one dialog.
        if (BluetoothAutoLinkHelper.getInstance().isShowJumpDialog()) {
            L.d("AutoPairCover", "jump dialog is already show on phone");
            return;
        }
        AutoPairCover.setSkipDialog(cover, DialogFactory.createPhoneDialog(PhoneStandardDialog.class));
        // If the factory returns null, the click does nothing and the flag stays unchanged.
        if (null != AutoPairCover.getSkipDialog(cover)) {
            AutoPairCover.getSkipDialog(cover).setTitle(R.string.are_you_sure_skip_bluetooth_connect);
            boolean isEcTrueMirror = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isEcTrueMirror();
            // Float-style mirroring, whether the car side or the bridge reports it, gets its own
            // explanatory text.
            if (isEcTrueMirror || OpenMirrorAppBridge.getImpl().isFloatMirror())
                AutoPairCover.getSkipDialog(cover).setContent(R.string.skip_bluetooth_connect_content_float);
            else
                AutoPairCover.getSkipDialog(cover).setContent(R.string.skip_bluetooth_connect_content);
            AutoPairCover.getSkipDialog(cover).setEnterText(R.string.easy_conn_dialog_skip);
            AutoPairCover.getSkipDialog(cover).setCancelText(R.string.easy_conn_dialog_cancel);
            // Clears the flag on dismissal as well as through the button handlers below.
            AutoPairCover.getSkipDialog(cover).setOnDismissListener(dialog -> BluetoothAutoLinkHelper.getInstance().setShowJumpDialog(false));
            AutoPairCover.getSkipDialog(cover).setActionListener(new StandardOnActionListener() {
                @Override
                public void onCancelClick() {
                    super.onCancelClick();
                    AutoPairCover.setSkipDialog(cover, null);
                    BluetoothAutoLinkHelper.getInstance().setShowJumpDialog(false);
                }

                @Override
                public void onEnterClick() {
                    super.onEnterClick();
                    AutoPairCover.setSkipDialog(cover, null);
                    BluetoothAutoLinkHelper.getInstance().setShowJumpDialog(false);
                    BluetoothAutoLinkHelper.getInstance().toJumpOver();
                }
            });
            // Set before show so a tap that arrives while the dialog opens is already rejected.
            BluetoothAutoLinkHelper.getInstance().setShowJumpDialog(true);
            AutoPairCover.getSkipDialog(cover).show();
        }
    }
}
