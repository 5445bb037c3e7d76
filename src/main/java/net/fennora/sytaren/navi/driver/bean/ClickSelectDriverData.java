/*
 * Holds a spot picked on the map: its address text, its LatLng, a roomId and a fromGroupSetting
 * flag. The getters and setters add no checks, so every field stays null or false until set.
 */
package net.fennora.sytaren.navi.driver.bean;

import com.amap.api.maps.model.LatLng;

public class ClickSelectDriverData {

    public String address;
    public LatLng point;
    public String roomId;
    public boolean fromGroupSetting;

    public String getAddress() {
        return address;
    }

    public LatLng getPoint() {
        return point;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isFromGroupSetting() {
        return fromGroupSetting;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFromGroupSetting(boolean fromGroupSetting) {
        this.fromGroupSetting = fromGroupSetting;
    }

    public void setPoint(LatLng point) {
        this.point = point;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
