package com.dalvero.custom.review.constant;

/**
 * description:智慧柜相关的 sp 键
 */
public class SPCabinetConstant {
    //当前充电柜（名称,编号）
    public static final String SP_CABINET_NAME_CODE = "cabinet_name_code";
}
