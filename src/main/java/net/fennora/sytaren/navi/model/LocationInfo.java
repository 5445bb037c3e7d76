package net.fennora.sytaren.navi.model;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

/**
 * 一个位置：坐标（point 供地图，naviPoint 供导航）、方向、时间与逆地理得到的地址。
 * code 是取地址的结果：0 成功，1 或 404 失败，此时 errorDescription 说明原因。
 */
public class LocationInfo {

    public double latitude;
    public double longitude;
    public float angle;
    /** Speed of the fix in m/s. */
    public float speed;
    /** Accuracy of the fix in metres. */
    public float accuracy;
    public long time;
    @Nullable
    public LatLng point;
    @Nullable
    public NaviLatLng naviPoint;

    public int code;
    public String errorDescription;

    public String address;
    public String province;
    public String city;
    public String cityCode;
    public String district;
    public String adCode;
    public String street;
    public String streetNum;
    public String poiName;

    public LocationInfo() {
    }

    /**
     * Takes the coordinates, bearing and time of a fix. An AMap fix also brings its address
     * fields and error code.
     */
    public LocationInfo(@NonNull Location location) {
        setPoint(new LatLng(location.getLatitude(), location.getLongitude()));
        angle = location.getBearing();
        speed = location.getSpeed();
        accuracy = location.getAccuracy();
        time = location.getTime();
        if (location instanceof AMapLocation) {
            AMapLocation aMapLocation = (AMapLocation) location;
            code = aMapLocation.getErrorCode();
            errorDescription = aMapLocation.getErrorInfo();
            address = aMapLocation.getAddress();
            province = aMapLocation.getProvince();
            city = aMapLocation.getCity();
            cityCode = aMapLocation.getCityCode();
            district = aMapLocation.getDistrict();
            adCode = aMapLocation.getAdCode();
            street = aMapLocation.getStreet();
            streetNum = aMapLocation.getStreetNum();
            poiName = aMapLocation.getPoiName();
        }
    }

    /**
     * Sets the map point, and latitude, longitude and the navigation point taken from it.
     */
    public final void setPoint(@NonNull LatLng point) {
        this.point = point;
        this.latitude = point.latitude;
        this.longitude = point.longitude;
        this.naviPoint = new NaviLatLng(point.latitude, point.longitude);
    }

    @NonNull
    @Override
    public String toString() {
        return "LocationInfo{latitude=" + latitude + ", longitude=" + longitude + ", angle=" + angle + ", time=" + time
                + ", code=" + code + ", address='" + address + "', district='" + district + "', city='" + city + "'}";
    }
}
