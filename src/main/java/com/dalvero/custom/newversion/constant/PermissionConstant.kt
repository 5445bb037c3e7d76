/*
 * Builds the camera prompt title around the app name when the object is first used.
 */
package com.dalvero.custom.newversion.constant

import com.blankj.utilcode.util.AppUtils

object PermissionConstant {
    //相机权限
    val PERMISSION_CAMERA_TITLE = "“" + AppUtils.getAppName() + "”" + "想访问你的相机"
}
