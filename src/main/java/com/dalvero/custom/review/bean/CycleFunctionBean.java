/*
 * Holds two separate lists of ModeSettingBean entries; nothing relates list1 to list2 or checks
 * their lengths, and both are null until set.
 */
package com.dalvero.custom.review.bean;

import java.util.List;

/**
 * 循环赋值功能
 */
public class CycleFunctionBean {
    private List<ModeSettingBean> list1;
    private List<ModeSettingBean> list2;

    public List<ModeSettingBean> getList1() {
        return list1;
    }

    public void setList1(List<ModeSettingBean> list1) {
        this.list1 = list1;
    }

    public List<ModeSettingBean> getList2() {
        return list2;
    }

    public void setList2(List<ModeSettingBean> list2) {
        this.list2 = list2;
    }
}
