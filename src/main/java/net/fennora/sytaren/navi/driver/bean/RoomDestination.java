/*
 * Holds a name, a district, a target point and a current point, all public and unchecked.
 * MapPoiData.set copies these four fields into a MapPoiData.
 */
package net.fennora.sytaren.navi.driver.bean;

import com.amap.api.maps.model.LatLng;

public class RoomDestination {

    public String name;
    public String district;
    public LatLng point;
    public LatLng currentPoint;

    public LatLng getCurrentPoint() {
        return currentPoint;
    }

    public String getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public LatLng getPoint() {
        return point;
    }

    public void setCurrentPoint(LatLng currentPoint) {
        this.currentPoint = currentPoint;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(LatLng point) {
        this.point = point;
    }
}
