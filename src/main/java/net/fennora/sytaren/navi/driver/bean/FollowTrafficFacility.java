/*
 * Copies one traffic facility reported by the AMap navigation SDK into plain fields. The
 * constructor, the only way to build one, takes its position, broadcast type, distance and speed
 * limit, and getPoint offers the position as a LatLng.
 */
package net.fennora.sytaren.navi.driver.bean;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;

public class FollowTrafficFacility {


   public double latitude;

    public double longitude;

    /**
     * The -1 and 0 initial values never survive, because the only constructor assigns all five
     * fields from the SDK object.
     */
    public int type = -1;

    public int distance = 0;

    public int limitSpeed = 0;

    public FollowTrafficFacility(@NonNull AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        // The SDK's Y coordinate is read as latitude and X as longitude, matching the
        // latitude-first order getPoint passes to LatLng.
        this.latitude = aMapNaviTrafficFacilityInfo.getCoorY();
        this.longitude = aMapNaviTrafficFacilityInfo.getCoorX();
        this.type = aMapNaviTrafficFacilityInfo.getBroadcastType();
        this.distance = aMapNaviTrafficFacilityInfo.getDistance();
        this.limitSpeed = aMapNaviTrafficFacilityInfo.getLimitSpeed();
    }

    public int getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public double getLongitude() {
        return longitude;
    }

    @NonNull
    public LatLng getPoint(){
        return new LatLng(latitude,longitude);
    }

    public int getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "FollowTrafficFacility{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", type=" + type +
                ", distance=" + distance +
                ", limitSpeed=" + limitSpeed +
                '}';
    }
}
