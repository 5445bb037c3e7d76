package net.sytaren.baidumap.model;

/**
 * A point of a motorbike route in Baidu coordinates (SytarenMotoRouteView draws the route from
 * these).
 */
public class BaiduLatLng {
    private double lat;
    private double lng;

    public BaiduLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
