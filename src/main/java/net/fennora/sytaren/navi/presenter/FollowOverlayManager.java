/*
 * Wraps one CarFollowOverlay that draws the vehicle marker on a TextureMapView, and forwards
 * drawing, map, theme, zoom, lock and orientation calls to it. The overlay is built in the
 * constructor and dropped by release. After release, each forwarding method first checks for a
 * null overlay, so it does nothing or returns false or null. Whether the context is an Activity is
 * captured once and handed to the overlay. The orientation setters also record the chosen mode in
 * the static MirrorFollowDriver.carMode, which is shared by all instances.
 */
package net.fennora.sytaren.navi.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import net.fennora.sytaren.navi.layer.driver.MirrorFollowDriver;
import net.fennora.sytaren.navi.presenter.overlay.CarFollowOverlay;
import net.fennora.sytaren.theme.Theme;

public class FollowOverlayManager {

    public boolean fromActivity;
    public TextureMapView mapView;
    public Resources resources;
    public CarFollowOverlay carOverlay;

    public FollowOverlayManager(Context context, @NonNull TextureMapView mapView, Resources resources) {
        this.mapView = mapView;
        this.resources = resources;
        // Evaluated once at construction, so later createCarOverlay calls reuse this flag rather
        // than looking at a context again.
        fromActivity = context instanceof Activity;
        createCarOverlay();
    }

    //////////////////////////////////// 车标绘制方法 start ///////////////////////////////////////

    public void createCarOverlay() {
       // Builds the overlay from the stored map view, resources and Activity flag and assigns it
       // to the field that every other method checks.
       carOverlay = new CarFollowOverlay(mapView, resources, fromActivity);
    }

    public void drawCarOverlay(double lat, double lng, float direction) {
        // A latitude or longitude of exactly zero is treated as having no position, so the point
        // is not drawn. This also drops points that lie on the equator or the prime meridian.
        if (lat == 0.0f || lng == 0.0f) return;
        if (carOverlay == null) return;
        // Negative headings are clamped, so -15 becomes 0. Values above 360 pass through
        // unchanged.
        if (direction < 0) { direction = 0;}
        carOverlay.draw(new LatLng(lat, lng), direction);
    }

    public void forceInitHideOrientationMarker() {
        if (carOverlay != null) {
            carOverlay.forceInitHideOrientationMarker();
        }
    }

    @Nullable
    public LatLng getCarPoint() {
        if (carOverlay != null) {
            return carOverlay.getCarPoint();
        }
        return null;
    }

    @Nullable
    public CarFollowOverlay getmCarOverlay() {
        return carOverlay;
    }

    public boolean is3DMode() {
        return carOverlay != null && carOverlay.isIs3DMode();
    }

    public boolean isCarLock() {
        return carOverlay != null && carOverlay.isCarLock();
    }

    public boolean isHeadUp() {
        return carOverlay != null && carOverlay.isCarHeadUp();
    }

    public void onMapLoaded() {
        if (carOverlay != null) {
            carOverlay.onMapLoaded();
        }
    }

    /**
     * With no overlay, the click is reported as not handled.
     */
    public boolean onMarkerClick(@NonNull Marker marker) {
        if (carOverlay != null) {
            return carOverlay.onMarkerClick(marker);
        }
        return false;
    }

    public void onThemeChanged(Theme theme) {
        if (carOverlay != null) {
            carOverlay.onThemeChanged(theme);
        }
    }

    /**
     * 暂停/开始动画
     */
    public void pauseOverLay(boolean pause) {
        if (carOverlay != null) {
            carOverlay.pauseTimer(pause);
        }
    }

    public boolean preMapZoom() {
        return carOverlay != null && carOverlay.preMapZoom();
    }

    /**
     * The field is nulled after releasing, so a second call does nothing and later draws stop at
     * the null check.
     */
    public void release() {
        if (carOverlay != null) {
            carOverlay.release();
            carOverlay = null;
        }
    }

    /**
     * 设置 3d 视角
     */
    public void set3DMode() {
        // carMode changes only when an overlay exists; otherwise the static value keeps its
        // previous mode. This method records 3, setHeadUp records 2 and setNorthUp records 1.
        if (carOverlay != null) {
            carOverlay.set3DMode();
            MirrorFollowDriver.carMode = 3;
        }
    }

    public void setCarLock(boolean locked) {
        // The single-argument form always animates the transition.
        setCarLock(locked, true);
    }

    public void setCenterRatio(float x, float y) {
        if (carOverlay != null) {
            carOverlay.setCenterRatio(x, y);
        }
    }

    /**
     * 设置车头朝上模式
     */
    public void setHeadUp() {
        if (carOverlay != null) {
            // Head-up and north-up share setCarHeadUp and differ only in the flag passed and the
            // carMode recorded.
            carOverlay.setCarHeadUp(true);
            MirrorFollowDriver.carMode = 2;
        }
    }

    public void setMapZoom(float zoom) {
        if (carOverlay != null) {
            carOverlay.setMapZoom(zoom);
        }
    }

    /**
     * 设置正北方向朝上
     */
    public void setNorthUp() {
        if (carOverlay != null) {
            carOverlay.setCarHeadUp(false);
            MirrorFollowDriver.carMode = 1;
        }
    }

    public void setCarLock(boolean locked, boolean animated) {
        if (carOverlay != null) {
            carOverlay.setCarLock(locked, animated);
        }
    }
}
