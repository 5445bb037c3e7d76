/*
 * Requests the overlay and screen-capture permissions through the app's shared permission-checking
 * flow and adapts its outcome to the ProjectionPermission callback types. Each method looks up a
 * permission entity by a numeric type, hands it to PermissionCheck.checkFennoRaPermissions, and
 * answers the callback from the completion lambda.
 */
package net.fennora.sytaren.ec;

import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;

import net.fennora.sytaren.permission.CheckingCastScreenPermission;
import net.fennora.sytaren.permission.CheckingFloatWindowPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

public class ProjectionPermissionRequestUtil {


    public static void requestAlertWindowPermission(Context context, @NonNull ProjectionPermission.PermissionRequestCallback callback) {
        // The entity returned for type 17 must be a CheckingFloatWindowPermission, otherwise this
        // cast throws a ClassCastException before any request starts.
        CheckingFloatWindowPermission permission = (CheckingFloatWindowPermission) CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 17);
        PermissionCheck.checkFennoRaPermissions(permission, isRequestOk -> {
            L.d("ProjectionPermissionRequestUtil", "isRequestOk = " + isRequestOk);
            callback.onResult(isRequestOk);
        });
    }

    public static void requestMediaProjectionPermission(Context context, @NonNull ProjectionPermission.MediaProjectionRequestCallback callback) {
        CheckingCastScreenPermission permission = (CheckingCastScreenPermission) CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 20);
        permission.setNeedStartServiceAfterPermission(false);
        PermissionCheck.checkFennoRaPermissions(permission, isRequestOk -> {
            // The ActivityResult is read inside the lambda, once the check has finished. A grant
            // with no stored result is still reported as an error.
            ActivityResult result = permission.getResult();
            L.d("ProjectionPermissionRequestUtil", "isRequestOk = " + isRequestOk
                    + ", resultCode = " + result);
            if (isRequestOk && result != null) {
                // The result code and data pass through unchanged and are not compared with
                // RESULT_OK here.
                callback.onResult(result.getResultCode(), result.getData());
            } else {
                callback.onError(null);
            }
        });
    }
}
