/*
 * Wraps one AMap navigation path and hands its data out in forms a map view can use directly.
 * Every getter checks whether a path has been set and falls back to 0, an empty string or null
 * when it has not. Coordinates are converted from NaviLatLng to map LatLng objects, distance and
 * time are formatted through MapUtil with the stored context, and zoomToSpan moves a map camera to
 * the path's bounds. Call setPath before expecting real values.
 */
package net.fennora.sytaren.navi.presenter;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.utils.L;

/**
 * 导航路径模型
 */
public class NavigationPathData {
    public AMapNaviPath path;
    public Context context;

    /**
     * The context is kept for formatting distance and time and for converting the camera padding
     * from dp to pixels.
     */
    public NavigationPathData(Context context) {
        this.context = context;
    }

    public final void setPath(AMapNaviPath path) {
        this.path = path;
    }

    public AMapNaviPath getPath() {
        return path;
    }

    /**
     * Returns 0 when no path is set, which callers cannot tell apart from a path whose total
     * length is zero; getAllTime behaves the same way.
     */
    public int getAllLength() {
        return path != null ? path.getAllLength() : 0;
    }

    public int getAllTime() {
        return path != null ? path.getAllTime() : 0;
    }

    /**
     * 地图中移动路径的坐标串数据组
     */
    @Nullable
    public List<LatLng> getCoordList() {
        // Returns null both when no path is set and when the path has no coordinates, never an
        // empty list, so callers must null-check.
        if (path != null) {
            List<NaviLatLng> list = path.getCoordList();
            if (list != null && list.size() > 0) {
                // A new list is built on every call, sized to the source list, so repeated calls
                // convert the coordinates again.
                List<LatLng> latLngList = new ArrayList<>(list.size());
                for (NaviLatLng naviLatLng : list) {
                    latLngList.add(new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
                }
                return latLngList;
            }
        }
        return null;
    }

    /**
     * 某一段的结束位置的坐标串数据组
     */
    public int getCurrentStepEndIndex(int position) {
        // Only a missing path is guarded; position must lie between 0 and getStepsCount() - 1, or
        // the list lookup throws. For example, with 5 steps the valid positions are 0 to 4.
        return path != null ? path.getSteps().get(position).getEndIndex() : 0;
    }

    /**
     * 获取终点位置。
     */
    @Nullable
    public LatLng getEndPoint() {
        if (path != null) {
            NaviLatLng gp = path.getEndPoint();
            if (gp != null) {
                return new LatLng(gp.getLatitude(), gp.getLongitude());
            }
        }
        return null;
    }

    /**
     * 返回格式化的距离
     */
    public String getFormatDistance() {
        // Yields an empty string when no path is set; getFormatTime follows the same rule.
        return path != null ? MapUtil.getFormatDistance(context, path.getAllLength()) : "";
    }

    /**
     * 返回格式化的时间
     */
    @NonNull
    public String getFormatTime() {
        return path != null ? MapUtil.getFormatUseTime(context, path.getAllTime()) : "";
    }

    /**
     * 获取起点位置。
     */
    @Nullable
    public LatLng getStartPoint() {
        if (path != null) {
            NaviLatLng gp = path.getStartPoint();
            if (gp != null) {
                return new LatLng(gp.getLatitude(), gp.getLongitude());
            }
        }
        return null;
    }

    public int getStepsCount() {
        return path != null ? path.getStepsCount() : 0;
    }

    @Nullable
    public List<AMapTrafficStatus> getTrafficStatuses() {
        return path != null ? path.getTrafficStatuses() : null;
    }

    /**
     * 返回途经点位置
     */
    @Nullable
    public List<LatLng> getWayPoints() {
        if (path != null) {
            List<NaviLatLng> list = path.getWayPoint();
            // Like getCoordList, returns null rather than an empty list when there are no way
            // points.
            if (list != null && list.size() > 0) {
                List<LatLng> latLngList = new ArrayList<>(list.size());
                for (NaviLatLng naviLatLng : list) {
                    latLngList.add(new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
                }
                return latLngList;
            }
        }
        return null;
    }

    public void zoomToSpan(@NonNull AMap map, int padding) {
        try {
            if (path != null) {
                // padding is given in dp and converted to pixels for the current screen. For
                // example, 20 dp at density 2.0 gives 40 px, and the cast drops any fraction.
                int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources()
                        .getDisplayMetrics());
                map.moveCamera((CameraUpdateFactory.newLatLngBounds(path.getBoundsForPath(), p)));
            }
        } catch (Exception e) {
            // Any exception from the conversion or the camera move is logged and swallowed, so the
            // camera simply stays where it was.
            L.e("NavigationPathData", e);
        }
    }

}
