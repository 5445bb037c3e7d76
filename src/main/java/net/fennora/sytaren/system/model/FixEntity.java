package net.fennora.sytaren.system.model;

import net.fennora.sytaren.common.home.IHomeType;

/**
 * 固定卡片排序列表的一项：卡片标题、卡片类型和图标资源。
 */
public class FixEntity {

    public final String tittle;
    public final IHomeType type;
    public int drawableRes;

    public FixEntity(String tittle, IHomeType type) {
        this.tittle = tittle;
        this.type = type;
    }

    public String getTittle() {
        return tittle;
    }

    public IHomeType getType() {
        return type;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
