/*
 * Saves a long timestamp under the literal key sp_permission_location in the default SPUtils
 * store.
 */
package com.dalvero.custom.review.utils.sp;

import com.blankj.utilcode.util.SPUtils;

/**
 * description:合规使用的 sp
 */
public abstract class SPComplianceUtils {

    //上传定位信息的间隔
    public static void setPermissionLocation(long timeStamp) {
        SPUtils.getInstance().put("sp_permission_location", timeStamp);
    }
}
