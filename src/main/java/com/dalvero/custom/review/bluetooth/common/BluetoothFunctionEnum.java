package com.dalvero.custom.review.bluetooth.common;

/**
 * Declaration order fixes each constant's ordinal(), so add new functions at the end; inserting in
 * the middle shifts the ordinal of every later constant. Most settings come in ON/OFF pairs, and
 * queries follow the *_INFO or *_GET naming.
 */
public enum BluetoothFunctionEnum {

    HANDSHAKE,       // 握手
    ACC_INFO,        // 查询电门状态
    DEFENCE_INFO,    // 查询设防状态
    BIKE_INFO,       // 查询车辆信息
    WUGAN_INFO,      // 查询雾感开关状态
    DISTANCE_INFO,   // 查询远近光灯状态

    ACC_ON,          // 开电门
    ACC_OFF,         // 关电门

    PROTECT_VOICE,   // 开具声响防劫提醒
    PROTECT_SILENCE, // 开启静默防劫提醒
    PROTECT_NO,      // 关闭防劫提醒
    FIND_CAR,        // 查找车辆
    SADDLE_ON,       // 开启坐垫
    SADDLE_OFF,      // 关闭坐垫
    BOND,            // 绑定车辆
    UNBOND,          // 解绑车辆
    INSENSIBILITY_ON,     //开启免感
    INSENSIBILITY_OFF,    //关闭免感
    INSENSIBILITY_NEAR,   //免感-近
    INSENSIBILITY_MIDDLE, //免感-中
    INSENSIBILITY_FAR,    //免感-远
    VOICE_ON,        //开启声音
    VOICE_OFF,       //关闭声音
    VOICE_INFO,      //查询声音开关状态
    SADDLE_SENSE_ON, //开启坐垫感应
    SADDLE_SENSE_OFF,//关闭坐垫感应
    CHARGE_NOTIC_ON, //开启进入充电模式提示
    CHARGE_NOTIC_OFF, //关闭进入充电模式提示
    OTA_VERSION, // 查询固件版本号
    OTA_APPLY_UPDATE, // 申请OTA升级
    OTA_UPDATE, // 执行固件升级
    CRUISE_CONTROL_ON, // 巡航控制-开
    CRUISE_CONTROL_OFF, // 巡航控制-关
    POWER_MODE_NORMAL, // 动力模式-智能
    POWER_MODE_MORE, // 动力模式-强劲
    POWER_MODE_SAVE, // 动力模式-续航
    POWER_MODE_GET, // 查询动力模式
    CAR_ASSISTANCE_ON,  // 上车助力和关机自由滑行功能-开
    CAR_ASSISTANCE_OFF, // 关闭
    HILL_DESCENT_ON,    // 陡坡下坡助力-开
    HILL_DESCENT_OFF,   // 关闭
    FAULT_DETECTION,    // 故障检测

    CHILD_LOCK_ON,  // 海是16G-外置通讯模块-儿童锁开
    CHILD_LOCK_OFF, // 关

    SOFT_START_ON,  // 海是16G-内置电池仓-软启动开
    SOFT_START_OFF, // 关

    SIDE_SUPPORT_SENSE_ON,  // 海是16G-靠侧支感应开
    SIDE_SUPPORT_SENSE_OFF, // 关

    BIND_CHARGER,   // 绑定充电器
    UNBIND_CHARGER, // 解绑充电器
    RECONNECT_CHARGER, // 重连充电器
    CHARGER_CONNECT_INFO,  // 充电器连接状态
    CHARGER_CONNECT_INFO_DIGITAL,  // 充电器连接状态-数值
    CHARGER_INFO,         // 充电器信息
    CHARGER_INFO_DIGITAL, // 充电器信息-数值
    CHARGER_INFO_HISTORY_COUNT,  // 充电器历史充电信息第1条-历史数量
    CHARGER_INFO_HISTORY_ITEM,   // 充电器历史充电信息第2条-历史内容

    LOCK_MOTOR_ON, //开启自动关锁
    LOCK_MOTOR_OFF, //关闭自动关锁
    LIGHT_SENSE_ON, // 开启自动点亮车灯
    LIGHT_SENSE_OFF, // 关闭自动点亮车灯
    AUTO_DEFEND_ON, // 开启自动设防
    AUTO_DEFEND_OFF, // 关闭自动设防
    TRANSFER_HANDLE_ON, // 破坏检测自动转入且只警报一次（A0012仅用此功能）
    TRANSFER_HANDLE_OFF, // 破坏检测自动转入且只警报三次

    CHARGER_RATE, // 充电倍率
    SOE_CHARGER_INFO, // 充电器信息
    SOE_CHARGER_HISTORY_COUNT, // 充电历史数量
    SOE_CHARGER_HISTORY_ITEM, // 充电历史记录

    SOE_DISPLAY_HISTORY_COUNT, // 仪表屏充电历史数量
    SOE_DISPLAY_HISTORY_ITEM, // 仪表屏充电历史记录

    CONTROLLER_VERSION, // 控制器版本号
    TCS_ON, // 开启防侧滑
    TCS_OFF, // 关闭防侧滑

    SPEED_UP_RATE, // 加速倍率
    SPEED_DOWN_RATE, // 减速倍率

    DISPLAY_BRIGHTNESS, // 仪表屏亮度

    WELCOME_LIGHT_ON, // 打开仪表屏欢迎灯效
    WELCOME_LIGHT_OFF, // 关闭

    RAMP_PARK_ON, // 坡道开启自动驻车
    RAMP_PARK_OFF, // 坡道关闭自动驻车

}
