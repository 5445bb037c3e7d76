/*
 * Holds a destination: addressName, endPoint, a float distance, district and cityCode. Each setter
 * stores its value as given with no checks, so the strings and point may be null.
 */
package net.fennora.sytaren.navi.driver.bean;

import com.amap.api.maps.model.LatLng;

public class FollowNewData {


    public String addressName;

    public LatLng endPoint;

    public float distance;

    public String district;

    public String cityCode;

    public String getAddressName() {
        return addressName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public float getDistance() {
        return distance;
    }

    public String getDistrict() {
        return district;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }
}
