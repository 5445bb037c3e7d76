/*
 * Prepares the dialog settings for the mirror permission flow. One method lists the permissions to
 * check and the other starts the check when mirroring is not yet confirmed. Both set identical
 * DialogTips values, so a change to one usually belongs in the other too.
 */
package net.fennora.sytaren.utils;

import android.app.Application;

import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.PermissionRequestActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;

public class FennoRaSimplePermissionRequester {

    public static List<CheckingPermission> getFennoraMirrorPermissions() {
        Application application = MainApplication.getInstance();
        DialogTips tips = new DialogTips();
        tips.setShowLandScape(true);
        tips.setShowSafeDrive(true);
        tips.setShowToMirror(true);
        tips.setShowPostNotificationBar(false);
        tips.setShowOperateOnPhone(12);
        tips.setSwitchFront(false);
        return CheckingPermissionEntityUtils.getFennoRaCheckingPermission(application, tips, false);
    }

    public static boolean isNotRequesting() {
        // True unless the top activity is PermissionRequestActivity, including when there is no
        // top activity, since instanceof is false for null.
        return !(ActivityStackManager.getInstance().getTopActivity() instanceof PermissionRequestActivity);
    }

    public static void requestFloatMirrorPermissions() {
        // A check starts only when mirroring isn't already marked true and no permission screen is
        // on top, so repeated calls during a request don't stack new ones.
        if (!MediaProjectService.getInstance().isTrueMirror() && isNotRequesting()) {
            DialogTips tips = new DialogTips();
            tips.setShowLandScape(true);
            tips.setShowSafeDrive(true);
            tips.setShowToMirror(true);
            tips.setShowPostNotificationBar(false);
            tips.setShowOperateOnPhone(12);
            tips.setSwitchFront(false);
            PermissionCheck.checkFennoRaPermissions(tips, aBoolean -> {
                LogBoolean.log("checkFennoRaPermissions: ", aBoolean, "FennoRaSimplePermissionRequester");
                // Only a true result sets the mirror flag. False leaves it unset, so the next call
                // asks again.
                if (aBoolean) {
                    MediaProjectService.getInstance().setTrueMirror(true);
                }
            });
        }
    }

}
