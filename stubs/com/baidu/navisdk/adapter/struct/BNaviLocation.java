// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNaviLocation), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

public class BNaviLocation {
    private double latitude;
    private double longitude;
    private float speed;
    private float direction;
    private float accuracy;
    private double altitude;
    private long time;
    private int satellitesNum;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getSpeed() { return speed; }
    public float getDirection() { return direction; }
    public float getAccuracy() { return accuracy; }
    public double getAltitude() { return altitude; }
    public long getTime() { return time; }
    public int getSatellitesNum() { return satellitesNum; }
}
