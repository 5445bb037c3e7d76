/*
 * Holds a longitude and latitude pair; the constructor takes longitude first, the reverse of the
 * getter order.
 */
package net.fennora.sytaren.ble.wrapper;

public class LocationInfoWrapper {


    public double longitude;
    public double latitude;

    public LocationInfoWrapper(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
