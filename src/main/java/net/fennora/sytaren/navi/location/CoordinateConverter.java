package net.fennora.sytaren.navi.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.DPoint;

import net.fennora.sytaren.utils.L;

/**
 * Converts platform GPS coordinates (WGS-84) into AMap's coordinate system (GCJ-02) with AMap's
 * converter.
 */
public final class CoordinateConverter {

    private CoordinateConverter() {
    }

    /**
     * @return {latitude, longitude} in AMap coordinates, or null when the conversion fails
     */
    @Nullable
    public static double[] androidGpsConvertAMap(@NonNull Context context, double latitude, double longitude) {
        try {
            com.amap.api.location.CoordinateConverter converter = new com.amap.api.location.CoordinateConverter(context);
            converter.from(com.amap.api.location.CoordinateConverter.CoordType.GPS);
            converter.coord(new DPoint(latitude, longitude));
            DPoint point = converter.convert();
            return point != null ? new double[]{point.getLatitude(), point.getLongitude()} : null;
        } catch (Exception e) {
            L.e("CoordinateConverter", e);
            return null;
        }
    }
}
