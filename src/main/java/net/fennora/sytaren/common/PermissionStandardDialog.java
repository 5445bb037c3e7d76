package net.fennora.sytaren.common;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.PhoneStandDialog;

/**
 * The phone's standard dialog that asks the user to grant a permission (title, content, "to settings" and
 * cancel buttons). Unlike the other phone dialogs it can be cancelled with the back key, which the permission
 * screen takes as the user refusing.
 */
public class PermissionStandardDialog extends PhoneStandDialog {

    public PermissionStandardDialog(@NonNull Context context) {
        super(context);
        setCancelable(true);
    }
}
