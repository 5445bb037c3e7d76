/*
 * Int codes for the permission a caller needs: location 0, BLE 1, storage 2 and camera 3. IntDef
 * with source retention lets lint reject other ints in annotated places. Nothing is checked at
 * runtime.
 */
package com.dalvero.custom.review.myInterface;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 所需要的权限
 */

@IntDef(value = {
        PermissionTypeInterface.PERMISSION_TYPE_LOCATION,
        PermissionTypeInterface.PERMISSION_TYPE_BLE,
        PermissionTypeInterface.PERMISSION_TYPE_STORAGE,
        PermissionTypeInterface.PERMISSION_TYPE_CAMERA})
@Retention(RetentionPolicy.SOURCE)
public @interface PermissionTypeInterface {
    int PERMISSION_TYPE_LOCATION = 0;
    int PERMISSION_TYPE_BLE = 1;
    int PERMISSION_TYPE_STORAGE = 2;
    int PERMISSION_TYPE_CAMERA = 3;
}
