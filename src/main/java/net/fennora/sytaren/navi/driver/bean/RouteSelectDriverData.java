/*
 * Gathers the inputs for route selection: an address label, start and end NaviLatLng, a waypoint
 * list and a SearchAddress named favorite. The waypoint field is a plain List that the accessors
 * expose as List<NaviLatLng>, handing back the same list that was set. All fields start null.
 */
package net.fennora.sytaren.navi.driver.bean;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

import net.fennora.sytaren.navi.database.model.SearchAddress;

public class RouteSelectDriverData {

    public String address;

    public NaviLatLng start;

    public NaviLatLng end;

    public List waysList;

    public SearchAddress favorite;

    public RouteSelectDriverData() {
    }

    public String getAddress() {
        return address;
    }

    public NaviLatLng getEnd() {
        return end;
    }

    public SearchAddress getFavorite() {
        return favorite;
    }

    public NaviLatLng getStart() {
        return start;
    }

    public List<NaviLatLng> getWaysList() {
        return waysList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEnd(NaviLatLng end) {
        this.end = end;
    }

    public void setFavorite(SearchAddress favorite) {
        this.favorite = favorite;
    }

    public void setStart(NaviLatLng start) {
        this.start = start;
    }

    public void setWaysList(List<NaviLatLng> waysList) {
        this.waysList = waysList;
    }
}
