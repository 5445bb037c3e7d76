package net.sytaren.baidumap.model;

import androidx.annotation.NonNull;

/**
 * One located position of the Baidu location client, handed to the location listeners once the
 * position moved at least 2 m.
 */
public class CommonLocationData {
    public final double latitude;
    public final double longitude;
    public final float speed;
    public final float direction;
    public final float accuracy;
    public final int satellitesNum;

    public CommonLocationData(double latitude, double longitude, float speed, float direction, float accuracy,
                              int satellitesNum) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.direction = direction;
        this.accuracy = accuracy;
        this.satellitesNum = satellitesNum;
    }

    @NonNull
    @Override
    public String toString() {
        return "CommonLocationData{latitude=" + latitude + ", longitude=" + longitude + ", speed=" + speed
                + ", direction=" + direction + ", accuracy=" + accuracy + ", satellitesNum=" + satellitesNum + '}';
    }
}
