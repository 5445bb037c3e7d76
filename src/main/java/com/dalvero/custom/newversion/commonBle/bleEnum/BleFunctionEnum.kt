package com.dalvero.custom.newversion.commonBle.bleEnum

/**
 * signalling is a var on an enum constant, so assigning it changes the value for every user of
 * that constant for the rest of the process. Entries do not have unique signalling values: every
 * entry from SOE_CHARGER_HISTORY_COUNT through WALLPAPER_INSERT shares "00". A received or stored
 * code therefore cannot be mapped back to a single entry, and commands must be identified by the
 * constant itself.
 */
enum class BleFunctionEnum(var signalling: String) {
    SOE_CHARGER_HISTORY_COUNT("00"), //SOE充电历史条数
    SOE_DISPLAY_HISTORY_COUNT("00"), //SOE故障历史条数
    SOE_DISPLAY_HISTORY_ITEM("00"), //SOE故障历史
    SOE_CHARGER_HISTORY_ITEM("00"), //SOE充电历史
    CHARGER_INFO_HISTORY_ITEM("00"), //充电历史
    CHARGER_INFO_HISTORY_COUNT("00"), //充电历史数量
    OTA_VERSION("00"), //查询OTA升级参数
    OTA_VERSION_UPDATE("00"), //OTA升级中计数查询
    OTA_APPLY_UPDATE("00"), //OTA 应用升级版本
    VERSION_OTA_UPDATE("00"), //OTA升级中
    CHARGER_CONNECT_INFO("00"), //拉取充电器连接信息
    CHARGER_INFO("00"), //拉取充电器信息
    CHARGER_CONNECT_INFO_DIG("00"), //检查并拉取充电器连接信息
    CHARGER_INFO_DIG("00"), //检查并拉取充电器信息
    HANDSHAKE("00"), //握手
    BIKE_INFO("00"), //拉取手表的车辆数据
    ACC_ON("00"), //开ACC
    ACC_OFF("00"), //关ACC
    SADDLE_ON("00"), //开坐垫
    PROTECT_SILENCE("00"), //静默模式
    PROTECT_NO("00"), //取消守护
    PROTECT_VOICE("00"), //鸣笛模式
    FIND_CAR("00"), //开启寻车
    FIND_CAR_LOCATION("00"), //开启寻车(跳转到定位页面)
    HANDSHAKE_BIND("00"), // 查询本机是否已被绑定
    BIKE_ACC_INFO("00"),//查询已绑定的信息
    OTA_VERSION_BIND("00"),
    FAULT_DETECTION("00"), //故障检测
    AUTO_DEFEND_ON("00"), //自动设防开启
    CHILD_LOCK_ON("00"), //儿童锁开启
    SIDE_SUPPORT_SENSE_ON("00"), //测量保护开启
    SADDLE_SENSE_ON("00"), //坐垫感应开启
    TCS_ON("00"), //牵引控制开启
    LIGHT_SENSE_ON("00"), //光感开启
    WELCOME_LIGHT_ON("00"), //迎宾灯开启
    CRUISE_CONTROL_ON("00"), //定速巡航开启
    HILL_DESCENT_ON("00"), //陡坡下降开启
    LOCK_MOTOR_ON("00"), //锁电机开启
    RAMP_PARK_ON("00"), //坡道停车开启
    CAR_ASSISTANCE_ON("00"), //帮助启动开启
    AUTO_DEFEND_OFF("00"), //自动设防关闭
    CHILD_LOCK_OFF("00"), //儿童锁关闭
    SIDE_SUPPORT_SENSE_OFF("00"), //测量保护关闭
    SADDLE_SENSE_OFF("00"), //坐垫感应关闭
    TCS_OFF("00"), //牵引控制关闭
    LIGHT_SENSE_OFF("00"), //光感关闭
    WELCOME_LIGHT_OFF("00"), //迎宾灯关闭
    CRUISE_CONTROL_OFF("00"), //定速巡航关闭
    HILL_DESCENT_OFF("00"), //陡坡下降关闭
    LOCK_MOTOR_OFF("00"), //锁电机关闭
    RAMP_PARK_OFF("00"), //坡道停车关闭
    CAR_ASSISTANCE_OFF("00"), //帮助启动关闭
    CONTROLLER_VERSION("00"), //查询控制器参数
    INDUCTION_QUERY("00"), //查询感应模式
    INDUCTION_ON("00"), //开启感应模式
    INDUCTION_OFF("00"), //关闭感应模式
    DISTANCE_QUERY("00"), //查询感应距离
    DISTANCE_NORMAL("00"), //标准感应距离
    DISTANCE_KEEN("00"), //敏锐感应距离
    BOND_ON("00"), //开启绑手表模式
    BOND_OFF("00"), //关闭绑手表模式
    POWER_MODE_SAVE("00"), //查询当前模式 包括靠谱模式
    POWER_MODE_NORMAL("00"), //节能模式
    POWER_MODE_MORE("00"), //标准模式
    POWER_MODE_SUPER("00"), //制电池模式
    POWER_MODE_SUPER_BATTERY("00"), //超能电池模式
    POWER_MODE_NORMAL_BATTERY("00"),//安静电池模式

    /**
     *安静电池模式-全电流
     *在保持原有电池续航的情况下，行驶安静且更顺畅
     */
    POWER_MODE_NORMAL_BATTERY_QIANSUAN("00"),

    /**
     * 降速率
     */
    SPEED_DOWN_RATE("00"),

    /**
     * 加速率
     */
    SPEED_UP_RATE("00"),

    POWER_MODE_GET("00"), //获取电池模式
    DISPLAY_BRIGHTNESS("00"), //亮度设置
    BIND_CHARGER("00"), //绑定充电器
    UNBIND_CHARGER("00"), //解绑充电器
    CHARGER_RATE("00"), //充电速率

    BIKE_SOUND("00"), //我的铃声
    BIKE_SOUND_INSERT("00"), //插入铃声
    BIKE_SOUND_APPLY_INSERT("00"), //应用插入
    BIKE_SOUND_UPDATE("00"), //选择铃声
    BIKE_SOUND_UPDATE_DEFAULT("00"), //恢复默认铃声
    BIKE_SOUND_DELETE("00"), //删除铃声
    BIKE_SOUND_DELETE_ALL("00"), //删除所有索引

    TIRE_PRESSURE_FRONT("00"), //胎压 前轮 胎压值
    TIRE_PRESSURE_REAR("00"), //胎压 后轮 胎压值
    TIRE_PRESSURE_FRONT_NUM("00"), //胎压 前轮 胎压值
    TIRE_PRESSURE_REAR_NUM("00"), //胎压 后轮 胎压值
    TIRE_PRESSURE_FRONT_CHANGE("00"), //胎压 前轮 胎压值
    TIRE_PRESSURE_REAR_CHANGE("00"), //胎压 后轮 胎压值

    INDUCTION_ON_BIKE_HOME("00"), //靠近手表 开启
    BOND_ON_BIKE_HOME("00"), //无线解锁 开启
    SEND_RSA("00"), //下发RSA公钥
    VERIFY("00"), //校验
    TIME("00"), //同步时间
    REMAINING_TIME("00"), //查询剩余时间
    FINGER_BANK_OFF("00"), //指纹关闭
    WALLPAPER_APPLY_INSERT("00"),
    WALLPAPER_INSERT("00"),

    /**
     * The codes below also repeat. BIKE_LIGHT_ON, BIKE_LIGHT_ON_COLOR and BIKE_LIGHT_ON_BRIGHTNESS
     * all use "AA". BIND_WATCHES, UNBIND_WATCHES and UNBIND_WATCHES1 share "B3". The five
     * VERSION_* queries share "F0". Any code that branches on signalling alone treats each of
     * these groups as one command.
     */
    BIKE_PWD("A7"),
    BIKE_LIGHT_ON("AA"),
    BIKE_LIGHT_ON_COLOR("AA"),
    BIKE_LIGHT_ON_BRIGHTNESS("AA"),
    BIKE_LIGHT_OFF("AB"),
    RATE_PROTECT("AD"),
    MATS_GEAR_CONFIG("AF"),
    MATS_CURRENT("AE"),
    BOUND_DISTANCE("B2"), //绑定距离
    /**
     * VEHICLE_CONDITION is declared among the lettered codes, but its code "20" is digits only.
     */
    VEHICLE_CONDITION("20"), //查询车辆状态
    BIND_WATCHES("B3"),
    UNBIND_WATCHES("B3"),
    UNBIND_WATCHES1("B3"),
    VERSION_INSTRUMENT("F0"), //仪表版本
    VERSION_INSTRUMENT1("F0"), //仪表版本
    VERSION_CONTROLLER("F0"), //控制器版本
    VERSION_BMS("F0"), //电池版本
    VERSION_LIGHT("F0"), //灯光版本
    VERSION_APPLY_UPDATE("F1") //应用升级
}
