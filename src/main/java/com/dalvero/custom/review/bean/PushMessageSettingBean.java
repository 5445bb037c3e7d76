/*
 * Describes one push setting by name and type, with an integer value.
 */
package com.dalvero.custom.review.bean;

public class PushMessageSettingBean {
    private String settingname;
    private String settingtype;
    /**
     * This is a primitive int, so an unset value reads 0; this class gives no meaning to
     * particular values.
     */
    private int settingvalue;

    public String getSettingname() {
        return settingname;
    }

    public String getSettingtype() {
        return settingtype;
    }

    public int getSettingvalue() {
        return settingvalue;
    }

    public void setSettingname(String settingname) {
        this.settingname = settingname;
    }

    public void setSettingtype(String settingtype) {
        this.settingtype = settingtype;
    }

    public void setSettingvalue(int settingvalue) {
        this.settingvalue = settingvalue;
    }
}
