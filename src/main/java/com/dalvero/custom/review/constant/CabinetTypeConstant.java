package com.dalvero.custom.review.constant;

/**
 * description:充电柜绑定流程的来源
 */
public class CabinetTypeConstant {
    //绑定成功后：1 打开充电柜页面；0 从充电柜页面发起，通知该页面刷新
    public static int CABINET_BIND_TYPE = 1;
}
