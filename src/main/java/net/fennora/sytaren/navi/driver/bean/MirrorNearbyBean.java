package net.fennora.sytaren.navi.driver.bean;

import androidx.annotation.DrawableRes;

/**
 * 车机端周边搜索的一个分类：图标、名称（也是搜索关键字）与搜索半径（米）。
 */
public class MirrorNearbyBean {

    @DrawableRes
    private final int iconResId;
    private final String name;
    private final int radiusInMeters;

    public MirrorNearbyBean(@DrawableRes int iconResId, String name, int radiusInMeters) {
        this.iconResId = iconResId;
        this.name = name;
        this.radiusInMeters = radiusInMeters;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public int getRadiusInMeters() {
        return radiusInMeters;
    }
}
