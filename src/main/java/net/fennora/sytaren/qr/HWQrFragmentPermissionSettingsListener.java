/*
 * Enter-button listener for the camera and location permission dialogs; it opens the app's
 * permission settings through the application context, so it needs no fragment or activity.
 */
package net.fennora.sytaren.qr;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.utils.PermissionUtils;

class HWQrFragmentPermissionSettingsListener extends StandardDialog.OnActionListener {

    public HWQrFragmentPermissionSettingsListener() {
    }

    @Override
    public void onEnterClick() {
        PermissionUtils.startAppPermissionDefault(MainApplication.getInstance());
    }
}
