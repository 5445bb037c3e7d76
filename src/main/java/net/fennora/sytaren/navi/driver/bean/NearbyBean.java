/*
 * Describes one nearby-search entry by icon resource id, name and radius in meters. Equality and
 * hashing depend on the name alone.
 */
package net.fennora.sytaren.navi.driver.bean;

import androidx.annotation.Nullable;

/**
 * 周边搜索实体类
 */
public class NearbyBean {

    public int iconResId;

    public String name;

    public int radiusInMeters;

    public NearbyBean(int iconResId, String name, int radiusInMeters, int distance) {
        this.iconResId = iconResId;
        this.name = name;
        this.radiusInMeters = radiusInMeters;
    }

    /**
     * Beans are equal exactly when their names match, and two null names count as equal. Icon and
     * radius are ignored, so a HashSet keeps one bean per name.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        NearbyBean nearbyBean = (NearbyBean) obj;
        if (name != null) return name.equals(nearbyBean.name);
        return nearbyBean.name == null;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public int getRadiusInMeters() {
        return radiusInMeters;
    }

    /**
     * Hashes the name only, to agree with equals. A null name gives 0.
     */
    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
