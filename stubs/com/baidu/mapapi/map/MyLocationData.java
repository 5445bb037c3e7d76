// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.MyLocationData), written from the callers; not the SDK.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final float accuracy;
    public final float direction;
    public final double latitude;
    public final double longitude;
    public final float speed;
    public final int satellitesNum;

    MyLocationData(Builder b) {
        accuracy = b.accuracy;
        direction = b.direction;
        latitude = b.latitude;
        longitude = b.longitude;
        speed = b.speed;
        satellitesNum = b.satellitesNum;
    }

    public static class Builder {
        private float accuracy;
        private float direction;
        private double latitude;
        private double longitude;
        private float speed;
        private int satellitesNum;

        public Builder accuracy(float accuracy) { this.accuracy = accuracy; return this; }
        public Builder direction(float direction) { this.direction = direction; return this; }
        public Builder latitude(double latitude) { this.latitude = latitude; return this; }
        public Builder longitude(double longitude) { this.longitude = longitude; return this; }
        public Builder speed(float speed) { this.speed = speed; return this; }
        public Builder satellitesNum(int satellitesNum) { this.satellitesNum = satellitesNum; return this; }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
