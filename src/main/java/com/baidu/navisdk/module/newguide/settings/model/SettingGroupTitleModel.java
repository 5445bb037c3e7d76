/*
 * Holds one settings group's type code, display title and whether it may be dragged (true unless
 * changed). Equality and hashing use only type, so two models with the same type but different
 * titles or drag flags count as the same group.
 */
package com.baidu.navisdk.module.newguide.settings.model;

public class SettingGroupTitleModel {

    public int type;

    public String title;

    public boolean supportDrag = true;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || SettingGroupTitleModel.class != o.getClass()) {
            return false;
        }

        SettingGroupTitleModel that = (SettingGroupTitleModel) o;
        // Title and supportDrag are left out here, which keeps equals consistent with hashCode
        // returning type.
        return type == that.type;
    }

    @Override
    public int hashCode() {
        return type;
    }

    @Override
    public String toString() {
        return "SettingGroupTitleModel{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", isSupportDrag=" + supportDrag +
                '}';
    }
}
