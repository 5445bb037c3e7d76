package net.fennora.sytaren.common.dialog;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;

/**
 * The standard dialog shown on the phone itself (created by DialogFactory.createPhoneDialog) while the user
 * decides something there; it stays open when the projection connects.
 */
public class PhoneStandardDialog extends MirrorStandardDialog {

    public PhoneStandardDialog(@NonNull DialogContainer container) {
        super(container);
        setDismissOnProjectionConnected(false);
    }
}
