/*
 * Draws one straight two-point polyline between a start and an end coordinate on an AMap. Each
 * setter stores its value and calls updatePolyline, which removes the line while either end is
 * null and otherwise creates it or moves its points. pause and resume only toggle visibility, and
 * destroy removes the line and clears both points.
 */
package net.fennora.sytaren.navi.layer.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

public class LeaderLineManager {
    public final AMap map;
    /**
     * This list is reused and refilled on each update rather than reallocated.
     */
    public final ArrayList<LatLng> points = new ArrayList<>(); // Polyline 的点集
    public LatLng startPoint;
    public LatLng endPoint;
    public Polyline polyline;
    public int color = 0xFFFF0000; // 默认红色
    public float width = 5f; // 默认线宽

    public LeaderLineManager(@NonNull AMap map) {
        this.map = map;
    }

    /**
     * 更新起点坐标
     */
    public void updateStart(@Nullable LatLng start) {
        this.startPoint = start;
        updatePolyline();
    }

    /**
     * 更新终点坐标
     */
    public void updateEnd(@Nullable LatLng end) {
        this.endPoint = end;
        updatePolyline();
    }

    /**
     * 实时更新 Polyline 的坐标
     */
    public final synchronized void updatePolyline() {
        if (startPoint == null || endPoint == null) {
            if (polyline != null) {
                polyline.remove();
                polyline = null;
            }
            return;
        }
        points.clear();
        points.add(startPoint);
        points.add(endPoint);
        // Width is read only here, when the line is first added; setLeaderLineColor also applies
        // color to an existing line. After that, only the points of the existing line are replaced.
        if (polyline == null) {
            polyline = map.addPolyline(new PolylineOptions()
                    .addAll(points)
                    .color(color)
                    .width(width));
        } else
            polyline.setPoints(points);
    }

    /**
     * 删除所有资源
     */
    public void destroy() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        endPoint = null;
        startPoint = null;
    }

    public void setLeaderLineColor(int color) {
        this.color = color;
        if (polyline != null) {
            polyline.setColor(color);
        }
        // Setting the color before a line exists still takes effect, because a line created later
        // reads the stored value.
        updatePolyline();
    }

    /**
     * An existing line keeps its old width until it is removed and recreated, for example after an
     * end is set to null and then set again.
     */
    public void setLeaderLineWidth(float width) {
        this.width = width;
        updatePolyline();
    }

    @Nullable
    public LatLng getEnd() {
        return endPoint;
    }

    public void pause() {
        if (polyline != null) {
            polyline.setVisible(false);
        }
    }

    public void resume() {
        if (polyline != null) {
            polyline.setVisible(true);
        }
    }
}
