/*
 * Snapshots a map camera's target coordinates and its zoom rounded to one decimal place, so that a
 * later snapshot can be checked against an earlier one for a small or large change.
 */
package net.fennora.sytaren.navi.helper.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.CameraPosition;

import java.math.BigDecimal;

import net.fennora.sytaren.navi.utils.MapUtil;

public class CameraRecord {
    public double latitude;
    public double longitude;
    public float zoomLevel;

    public CameraRecord(@NonNull CameraPosition position) {
        this.latitude = position.target.latitude;
        this.longitude = position.target.longitude;
        // Rounds half up to one decimal through BigDecimal: zoom 15.25 becomes 15.3 and 15.24
        // becomes 15.2. Both compare and equals see only this rounded value.
        this.zoomLevel = new BigDecimal(position.zoom).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 用来比较两次前后地图的状态差异
     * 1) 放大级别差异 1
     * 2) 移动距离差异 5000
     *
     * @param last
     * @return true 相比较 记录是在允许的差异余量内  否则差异过大
     */
    public boolean compare(@NonNull CameraRecord last) {
        // Both limits are strict. A zoom gap of exactly 1, such as 15.0 against 16.0, already
        // fails, and so does a MapUtil distance of 5000 or more.
        return (Math.abs(last.zoom() - zoom()) < 1)
                && MapUtil.calculateTowPointDistance(last.getLatitude(), last.getLongitude()
                , getLatitude(), getLongitude()) < 5000;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", zoom=" + zoom() +
                ", tilt=0.0" +
                ", bearing=" + getBearing() +
                '}';
    }

    public float zoom() {
        return this.zoomLevel;
    }

    /**
     * Bearing is not recorded, so this is always zero, like the tilt that toString prints.
     */
    public float getBearing() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (!(obj instanceof CameraRecord)) return false;
        CameraRecord other = (CameraRecord) obj;
        // Coordinates must match exactly, but zoom is compared after rounding, so raw zooms 15.31
        // and 15.34 count as equal.
        return other.getLatitude() == this.latitude && other.getLongitude() == this.longitude && other.zoom() == this.zoom();
    }
}
