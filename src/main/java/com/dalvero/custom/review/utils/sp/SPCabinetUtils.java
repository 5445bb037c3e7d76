/*
 * Stores and reads the cabinet name code as a string in the default SPUtils store, under the
 * SPCabinetConstant key.
 */
package com.dalvero.custom.review.utils.sp;

import com.blankj.utilcode.util.SPUtils;
import com.dalvero.custom.review.constant.SPCabinetConstant;

/**
 * description:智慧柜相关的 sp
 */
public abstract class SPCabinetUtils {

    //共享加码账号
    public static void setCabinetNameCode(String code) {
        SPUtils.getInstance().put(SPCabinetConstant.SP_CABINET_NAME_CODE, code);
    }

    public static String getCabinetNameCode() {
        return SPUtils.getInstance().getString(SPCabinetConstant.SP_CABINET_NAME_CODE);
    }
}
