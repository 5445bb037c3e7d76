package com.dalvero.custom.review.constant;

/**
 * description:自行车相关的 sp 键
 */
public class SPBikeConstant {

    //共享加码账号（车名,加码,是否智能）
    public static final String SP_BIKE_CODE16_NAME = "bike_code16_name";

    //共享加码
    public static final String SP_BIKE_CODE16 = "bike_code16";

    //模式
    public static final String SP_BIKE_MODE = "bike_mode";

    //提示更新弹窗时间
    public static final String SP_BIKE_REMIND_OTA_UPDATE = "bike_remind_ota_update";

    //是否提示无网络
    public static final String SP_BIKE_REMIND_INTERNET = "bike_remind_internet";
}
