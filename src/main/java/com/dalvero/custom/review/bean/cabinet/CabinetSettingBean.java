/*
 * Holds one cabinet setting as a type string, an int value and a remark, with plain accessors.
 * Nothing checks that the value suits the type. An unset value reads as 0 and unset strings read
 * as null.
 */
package com.dalvero.custom.review.bean.cabinet;

public class CabinetSettingBean {

    private String settingtype;
    private int settingvalue;
    private String remark;

    public String getSettingtype() {
        return settingtype;
    }

    public void setSettingtype(String settingtype) {
        this.settingtype = settingtype;
    }

    public int getSettingvalue() {
        return settingvalue;
    }

    public void setSettingvalue(int settingvalue) {
        this.settingvalue = settingvalue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
