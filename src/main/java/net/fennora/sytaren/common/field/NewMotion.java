/*
 * Each constant pairs a numeric event code, kept as a string, with a parameter name. The codes are
 * grouped by area: general use, channel and card, authorization and navigation, connection
 * duration, car info, browser, virtual machine spaces, motorcycle features, and QR/USB/mirror
 * connection results. toString renders a constant as "[code] name". No two constants here share a
 * code.
 */
package net.fennora.sytaren.common.field;

import androidx.annotation.NonNull;

/**
 * Declaration order does not follow code order, so ordinal() and values() order say nothing about
 * the numeric codes.
 */
public enum NewMotion {
    /**
     * 通用功能
     */
    GLOBAL_OPEN_APP("10010", "application_use"),
    //通道
    HOME_CAR_MACHINE_CONNECT("10022","connect_channel"),
    /**
     * Disconnect counterpart of HOME_CAR_MACHINE_CONNECT, using the next code, 10023.
     */
    HOME_CAR_MACHINE_DISCONNECT("10023","connect_cutoff"),
    GLOBAL_CLICK("10024", "global_click"),
    //卡片
    HOME_CARD_CLICK("300001","card_click"),
    /**
     * Belongs to the 100xx general series even though it is declared after the card entry 300001.
     */
    GLOBAL_WRC_CLICK("10025", "global_wrc_click"),
    GLOBAL_NAVIGATION("10028", "navi_use"),
    GLOBAL_STATUS("10029", "setting_status"),
    GLOBAL_SPEECH("10030", "speech_use"),
    GLOBAL_PHONE("10050", "global_phone"),

    /**
     * 授权、导航与音乐属性
     */
    AUTHORIZE_FIRST_TYPE("10074", "Authorize_First_Type"),
    NAVI_ROUTE("10076", "Navi_Route"),
    NAVI_NAVIGATING_FINISHTYPE("10077", "Navi_Navigating_FinishType"),
    NAVI_SEARCH_WECHATBIND("10079", "Navi_Search_Wechatbind"),
    /**
     * Declared after 10079 though its code is 10078, another case where declaration order and code
     * order differ.
     */
    MUSIC_PLAY_SOURCE("10078", "Music_Play_Source"),


    /**
     * Falls in the general 100xx range but is listed apart from the other general entries.
     */
    GLOBAL_NETSHARE("10051", "network_share"),
    EC_SERVER_FROM("10099", "ec_server_from"),

    /**
     * 免责声明
     */
    GLOBAL_STATEMENT("10060", "disclaimer"),

    /**
     * 互联时长：
     */
    //连接时长<1min
    EASY_CONNECT_TIME_SHORT("10061", "connect_time_short"),
    //连接时长1min~10min
    EASY_CONNECT_TIME_MIDDLE("10062", "connect_time_middle"),
    //连接时长>=10min
    EASY_CONNECT_TIME_LONG("10063", "connect_time_long"),



    /**
     * 互联场景
     */
    //互联方式
    GLOBAL_MIRROR("10070", "mirror_source"),
    //车机系统
    GLOBAL_CAR_MACHINE_CONNECT_VERSION("10071", "connect_version"),
    //车机连接功能使用
    GLOBAL_CONNECTED_USE_FUNCTION("10072", "func_use"),
    //车机端语音口令
    GLOBAL_MVW_COMMAND("10073", "speech_word"),


    /**
     * 车机信息
     */
    GLOBAL_CAR_INFO("10080", "car_info"),

    /**
     * 车机浏览器
     */
    // 浏览器进入：
    BROWSE_OPEN_APP("10091", "browser_use"),
    //连接类型
    ECP_C2P_TRANSPORT_TYPE("600001", "connect_type"),
    //按键控制
    ECP_C2P_KEY_CONTROL("600003", "keyboard_control"),
    //快捷启动
    ECP_C2P_APP_SHORTCUT("600004", "shortcut"),
    //sae授权
    ECP_C2P_SAE_LICENSE("600005", "connect_activation"),
    //车机蓝牙连接：
    ECP_C2P_BLUETOOTH_STATUS("600006", "bluetooth_status"),

    /**
     * 车机空间（虚拟机使用）
     */
    // 虚拟机启动失败
    TWINSPACE_START_FAILED("10092", "twinspace_start_failed"),
    // 虚拟机异常死亡
    TWINSPACE_ABNORMAL_SHUTDOWN("10093", "twinspace_abnormal_shutdown"),
    // 互联时长<1分钟
    TWINSPACE_RUNNING_SHORT("10094", "twinspace_running_short"),
    // 互联时长>=1分钟<10分钟
    TWINSPACE_RUNNING_MIDDLE("10095", "twinspace_running_middle"),
    // 互联时长>=10分钟
    TWINSPACE_RUNNING_LONG("10096", "twinspace_running_long"),


    /**
     * virtual-machine2
      */
    // 双空间互联时长 小于1分钟
    VM2_RUNNING_SHORT("101001", "vm2_running_short"),
    // 双空间互联时长大于等于1分钟 小于10分钟
    VM2_RUNNING_MIDDLE("101002", "vm2_running_middle"),
    // 双空间互联时长 大于等于10分钟
    VM2_RUNNING_LONG("101003", "vm2_running_long"),
    // 桌面相关打点 统计
    VM2_APP_START("101004", "twinspace_application_use"),
    // ROM版本
    VM2_ROM_START("101005", "vm2_rom_start"),
    // 弹出权限窗口
    VM2_PERMISSION_START("101006", "vm2_permission_start"),
    // 授权
    VM2_PERMISSION_END("101007", "vm2_permission_end"),

    //车机主题模式选择：
    DASHBOARD_THEME_MODE_SELECTED("000001", "ec_mode_selected"),
    //硬件授权：
    HARDWARE_AUTH_STATE("000002","hardware_auth_state"),
    //语音助手：
    MOTO_SPEECH("000003","moto_speech_click"),
    // true mirror
    MOTO_TRUE_MIRROR("000004","moto_true_mirror"),

    /**
     * Continues the 00000x series. Codes are strings, so the leading zeros survive; parsing
     * "000005" as an int would give 5.
     */
    MOTO_MUSIC_PLAY("000005","moto_music_play"),
    MOTO_TALK_GROUP("000006","moto_talk_group"),
    MOTO_TALK_MIC("000007","moto_talk_mic"),

    /**
     * The parameter name "fkble" is sent exactly as written.
     */
    BLUR_ANTI_CONTROL("100002", "fkble"),
    // 使用手机导航
    START_NAVIGATION("10006", "start_navigation"),
    /**
     * Six-digit codes such as 100009 and 100004 sit beside five-digit ones such as 10007. Any
     * lookup must compare the full strings, not numeric prefixes.
     */
    QQ_CONNECT("10007", "qq_connect"),
    START_MIRROR("10008", "start_mirror"),
    //启动虚拟机
    START_VIRTUAL_MACHINE("100009", "start_virtual_machine"),
    //主动断开
    EC_PXC_DISCONNECT("100004", "pxc_disconnect"),
    //用户类型
    CONNECT_USER_TYPE("100011", "connect_user_type"),
    // 二维码连接启动
    QR_CONNECT_LAUNCH("10012", "qr_connect_launch"),
    //二维码连接结果
    QR_CONNECT_RESULT("260301", "qr_connect_result"),
    //usb连接结果
    USB_CONNECT_RESULT("260302", "usb_connect_result"),
    //mirror触发断开互联
    MIRROR_CONNECT_DISCONNECT("260303", "mirror_connect_disconnect"),
    // mirror有连接短时间不进入mirror
    MIRROR_CONNECT_TIME_OUT("260304", "mirror_connect_time_out");


    /**
     * Kept as a string so leading zeros stay, as in "000001". The field is public and not final,
     * so an assignment changes the code for every user of the constant.
     */
    public String value;
    /**
     * Name paired with the code, printed after it by toString.
     */
    public String parameterName;

    /**
     * Enum constructors are implicitly private, so only the constants above create instances.
     */
    NewMotion(String value, String parameterName) {
        this.value = value;
        this.parameterName = parameterName;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, GLOBAL_CLICK renders as "[10024] global_click".
        return "[" + value + "] " + parameterName;
    }
}
