// Stands in for the Baidu Map SDK (com.baidu.platform.comapi.basestruct.GeoPoint), written from the callers; not the SDK.
package com.baidu.platform.comapi.basestruct;

/** A point of the navigation map, latitude and longitude in 1e-5 degree units. */
public class GeoPoint {
    private int latitudeE6;
    private int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() { return latitudeE6; }
    public int getLongitudeE6() { return longitudeE6; }
    public void setLatitudeE6(int latitudeE6) { this.latitudeE6 = latitudeE6; }
    public void setLongitudeE6(int longitudeE6) { this.longitudeE6 = longitudeE6; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoPoint)) return false;
        GeoPoint other = (GeoPoint) o;
        return latitudeE6 == other.latitudeE6 && longitudeE6 == other.longitudeE6;
    }

    @Override
    public int hashCode() {
        return 31 * latitudeE6 + longitudeE6;
    }
}
