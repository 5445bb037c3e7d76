/*
 * Holds two separate ModeSettingBean lists, lighting and msg, each null until set; the getters
 * return the stored lists, so edits through them change this bean.
 */
package com.dalvero.custom.review.bean;

import java.util.List;

/**
 *  灯光 和语言 设置
 */
public class SecuritySettingBean {
    private List<ModeSettingBean> lighting;//灯光设置
    private List<ModeSettingBean> msg;//语言设置

    public List<ModeSettingBean> getMsg() {
        return msg;
    }

    public void setMsg(List<ModeSettingBean> msg) {
        this.msg = msg;
    }

    public List<ModeSettingBean> getLighting() {
        return lighting;
    }

    public void setLighting(List<ModeSettingBean> lighting) {
        this.lighting = lighting;
    }
}
