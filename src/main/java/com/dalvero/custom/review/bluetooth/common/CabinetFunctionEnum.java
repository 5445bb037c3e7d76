package com.dalvero.custom.review.bluetooth.common;

/**
 * Add new constants at the end so existing ordinals keep their values.
 */
public enum CabinetFunctionEnum {

    HANDSHAKE,       // 握手
    BOND,            // 绑定车辆
    UNBOND,          // 解绑车辆
    OPEN_DOOR,       // 开启舱门
    AUTO_CHECK,      // 自检
    CABINET_INFO,    // 换电柜信息
    UNLOCK,          // 监测柜格开锁控制-A0013
    LOCK,            // 监测柜格上锁控制-A0013
    ORDER_CHARGE,    // 无电子电门状态换电流程-A0028
    ORDER_CHARGE_CANCEL,    // 无电子电门状态换电取消-A0028
    INSENSIBILITY_ON,     //开启免感
    INSENSIBILITY_OFF,    //关闭免感
    POWER_FORCE_ON,       //导入电量功能-开
    POWER_FORCE_OFF,       //导入电量功能-关
    REPAIR,     //换电柜维修模式
}
