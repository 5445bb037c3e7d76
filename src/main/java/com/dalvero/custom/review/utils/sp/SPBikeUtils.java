/*
 * Reads and writes bike-related string settings in the default SPUtils store, each under its own
 * key from SPBikeConstant. Getters call getString without a default, so a key that was never
 * written yields the library's default value.
 */
package com.dalvero.custom.review.utils.sp;

import com.blankj.utilcode.util.SPUtils;
import com.dalvero.custom.review.constant.SPBikeConstant;

/**
 * description:自行车相关的 sp
 */
public abstract class SPBikeUtils {

    //共享加码账号
    public static void setBikeNameCode16(String code) {
        SPUtils.getInstance().put(SPBikeConstant.SP_BIKE_CODE16_NAME, code);
    }

    public static String getBikeNameCode16() {
        return SPUtils.getInstance().getString(SPBikeConstant.SP_BIKE_CODE16_NAME);
    }

    //共享加码
    public static void setBikeCode16(String code) {
        SPUtils.getInstance().put(SPBikeConstant.SP_BIKE_CODE16, code);
    }

    public static String getBikeCode16() {
        return SPUtils.getInstance().getString(SPBikeConstant.SP_BIKE_CODE16);
    }

    //模式
    public static void setBikeMode(String tag) {
        SPUtils.getInstance().put(SPBikeConstant.SP_BIKE_MODE, tag);
    }

    public static String getBikeMode() {
        return SPUtils.getInstance().getString(SPBikeConstant.SP_BIKE_MODE);
    }

    //提示更新弹窗时间
    public static String getRemindOTAUpdateTime() {
        return SPUtils.getInstance().getString(SPBikeConstant.SP_BIKE_REMIND_OTA_UPDATE);
    }

    //是否提示无网络
    public static void setRemindInternet(String tag) {
        // Stored as a string tag, not a boolean.
        SPUtils.getInstance().put(SPBikeConstant.SP_BIKE_REMIND_INTERNET, tag);
    }
}
