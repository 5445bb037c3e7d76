package net.fennora.sytaren.geohash;

/**
 * 一个 WGS84 坐标点（纬度、经度，单位：度）
 */
public class WGS84Point {
    private final double latitude;
    private final double longitude;

    public WGS84Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "(" + latitude + "," + longitude + ")";
    }
}
