/*
 * Describes one laboratory feature entry: a bike mode, a content string, a support flag, a type,
 * an integer setting value and an extra string, held as plain fields with accessors.
 */
package com.dalvero.custom.review.bean;

/**
 * 实验室功能
 */

public class LaboratoryBean {

    private String bikemode;
    private String content;
    /**
     * Primitive boolean, so false until set.
     */
    private boolean issupport;
    private String type;//F 执行 型号
    /**
     * Shares its name with settingvalue in ModeSettingBean, but the two classes are not linked;
     * copying between them is up to the caller.
     */
    private int settingvalue;//设置状态
    private String extra;

    public String getBikemode() {
        return bikemode;
    }

    public void setBikemode(String bikemode) {
        this.bikemode = bikemode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIssupport() {
        return issupport;
    }

    public void setIssupport(boolean issupport) {
        this.issupport = issupport;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
