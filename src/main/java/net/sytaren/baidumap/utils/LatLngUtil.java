/*
 * Converts between flat coordinate lists, PointF and Baidu LatLng, treating x and latitude as the
 * first value and y and longitude as the second.
 */
package net.sytaren.baidumap.utils;

import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LatLngUtil {

    public static List<LatLng> changeDoubleListToLatLngList(List<Double> pointList) {
        List<LatLng> latLngs = new ArrayList<>();
        // An empty or odd-length list yields an empty result. For example, [39.9, 116.4, 31.2,
        // 121.5] gives two points.
        if (pointList.isEmpty() || pointList.size() % 2 == 1)
            return latLngs;

        for (int i = 0; i < pointList.size(); i += 2) {
            latLngs.add(new LatLng(pointList.get(i), pointList.get(i+1)));
        }

        return latLngs;
    }

    public static LatLng changePointFToLatLng(PointF p) {
        return new LatLng(p.x, p.y);
    }

    public static PointF changeLatLngToPointF(LatLng latLng) {
        // The casts to float drop double precision, so converting to PointF and back may not
        // return the exact original coordinates.
        return new PointF((float) latLng.latitude, (float) latLng.longitude);
    }
}
