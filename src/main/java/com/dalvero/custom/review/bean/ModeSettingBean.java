/*
 * Holds one setting entry with a model, a name, an integer state, extra text and a channel int. It
 * implements Serializable, so instances can pass through Java serialization; every field is a
 * String or a primitive.
 */
package com.dalvero.custom.review.bean;

import java.io.Serializable;

/**
 * 设置信息  首页列表
 */
public class ModeSettingBean implements Serializable {
    private String bikemode;//车辆型号
    private String settingmode;//名称
    private int settingvalue;//状态
    private String extra;
    /**
     * Kept as an int, so it reads 0 when unset.
     */
    private int channel;//是否支持双通道

    public String getBikemode() {
        return bikemode;
    }

    public void setBikemode(String bikemode) {
        this.bikemode = bikemode;
    }

    public String getSettingmode() {
        return settingmode;
    }

    public void setSettingmode(String settingmode) {
        this.settingmode = settingmode;
    }

    public int getSettingvalue() {
        return settingvalue;
    }

    public void setSettingvalue(int settingvalue) {
        this.settingvalue = settingvalue;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
