package net.fennora.sytaren.common.home;

import androidx.annotation.NonNull;

/**
 * 首页卡片类型. value 是卡片排序/记录中保存的名字 (见 PageSetting.getTypeFormString 与 IHomeView.getRecordedString).
 */
public enum IHomeType {
    DEFAULT("default"),
    NAVI("navi"),
    MUSIC("music"),
    QQ_MUSIC("qq_music"),
    XMLY_MUSIC("xmly_music"),
    RADIO_MUSIC("radio_music"),
    LHU_RADIO("lhu_radio"),
    PHONE("phone"),
    IM("im"),
    WECHAT("wechat"),
    APP("app"),
    VM("vm"),
    GAME("game"),
    WEATHER("weather"),
    PERSONAL_CENTRAL("personal_central"),
    CAR_DESKTOP("car_desktop"),
    CAR_VIVO("car_vivo"),
    CAR_CONTROL("car_control"),
    CAR_INFO("car_info"),
    LHU_CAR_SETTING("lhu_car_setting"),
    ROUTE_PATH("route_path"),
    IMAGE("image"),
    DRIVE_ASSIST("drive_assist"),
    DRIVING_RECORD("driving_record"),
    TO_CUSTOM("to_custom");

    @NonNull
    private final String value;

    IHomeType(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    /**
     * 与 getValue() 相同, 卡片以 toString() 记录时也能按名字找回类型
     */
    @NonNull
    @Override
    public String toString() {
        return value;
    }
}
