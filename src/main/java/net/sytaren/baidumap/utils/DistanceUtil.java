/*
 * Formats metre counts as kilometre strings and measures the distance between two coordinates,
 * using the SDK's CoordUtil to project them to plane points.
 */
package net.sytaren.baidumap.utils;

import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.Point;

import net.fennora.sytaren.utils.L;

public class DistanceUtil {

    private static final String TAG = "DistanceUtil";

    /**
     * Below 100000 m the value is shown in km with one decimal, and a trailing ".0" is dropped:
     * 1500 gives "1.5" and 2000 gives "2". At 100000 m and above it is rounded to whole km: 123456
     * gives "123".
     */
    public static String metersToKmStr(int meters) {
        String distanceStr;
        if (meters < 100000) {
            distanceStr = String.format("%.1f", ((float) meters / 1000.0f));
            if (distanceStr.endsWith(".0")) {
                distanceStr = distanceStr.substring(0, distanceStr.length() - 2);
            }
        } else {
            distanceStr = String.valueOf(Math.round(((float) meters) / 1000));
        }
        return distanceStr;
    }

    /**
     * 计算两点之间的距离
     *
     * @param p1LL 第一个点的经纬度坐标
     * @param p2LL 第二个点的经纬度坐标
     * @return 两点之间的距离
     */
    public static double getDistance(LatLng p1LL, LatLng p2LL) {
        // Returns -1 when either coordinate, or either projected point, is null, so callers must
        // treat a negative result as "unknown" rather than as a distance.
        L.d(TAG, "getDistance p1LL=" + p1LL + " , p2LL=" + p2LL);
        // 如果经纬度坐标不为空
        if (p1LL != null && p2LL != null) {
            // 将经纬度坐标转换为平面坐标
            Point p1 = CoordUtil.ll2point(p1LL);
            Point p2 = CoordUtil.ll2point(p2LL);
            // 如果平面坐标不为空
            if (p1 != null && p2 != null) {
                // 计算两点之间的距离
                return CoordUtil.getDistance(p1, p2);
            }
        }
        // 返回-1表示两点之间的距离无法计算
        return -1;
    }

}
