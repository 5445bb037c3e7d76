/*
 * Carries a POI search result: an integer code, a resultNearby flag, an end point and a list of
 * addresses. The list field is declared as a plain List, while its getter and setter read and
 * write it as List<SearchAddress>. Every field starts as 0, false or null.
 */
package net.fennora.sytaren.navi.driver.bean;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

import net.fennora.sytaren.navi.database.model.SearchAddress;

public class PoiResultData {

    public int code;

    public boolean resultNearby;

    public NaviLatLng endPoint;

    public List addresses;

    public List<SearchAddress> getAddresses() {
        return addresses;
    }

    public int getCode() {
        return code;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public boolean isResultNearby() {
        return resultNearby;
    }

    public void setAddresses(List<SearchAddress> addresses) {
        this.addresses = addresses;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEndPoint(NaviLatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setResultNearby(boolean resultNearby) {
        this.resultNearby = resultNearby;
    }
}
