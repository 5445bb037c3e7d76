/*
 * Wraps one AMap service-area record: its coordinate, latitude and longitude are cached at
 * construction, while name, remaining distance and type are read from the wrapped record on each
 * call.
 */
package net.fennora.sytaren.navi.presenter.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.NaviLatLng;

/**
 * service area info bean
 */
public class ServiceAreaInfo {
    /**
     * service area type
     */
    public static final int TYPE_SERVER_AREA = 0;
    /**
     * toll station type
     */
    public static final int TYPE_TOLL_STATION = 1;
    /**
     * check station type
     */
    public static final int TYPE_CHECK_STATION = 2;

    public AMapServiceAreaInfo areaInfo;

    public NaviLatLng coordinate;

    public double latitude;

    public double longitude;

    /**
     * The coordinate is fetched once here; when it is null, latitude and longitude keep their
     * default 0.0, so callers should check getCoordinate before trusting them.
     */
    public ServiceAreaInfo(@NonNull AMapServiceAreaInfo info){
        areaInfo = info;
        coordinate = info.getCoordinate();
        if (coordinate != null){
            latitude = coordinate.getLatitude();
            longitude = coordinate.getLongitude();
        }
    }

    @Nullable
    public NaviLatLng getCoordinate() {
        return coordinate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return areaInfo.getName();
    }

    public int getRemainDist() {
        return areaInfo.getRemainDist();
    }

    public int getType(){
        return areaInfo.getType();
    }
}
