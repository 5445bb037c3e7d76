/*
 * Holds distance and time as finished strings rather than numbers, so no formatting happens here.
 * Both start null.
 */
package net.fennora.sytaren.navi.driver.bean;

public class NavigationDriverData {

    public String distance;

    public String time;

    public NavigationDriverData() {
    }

    public String getDistance() {
        return distance;
    }

    public String getTime() {
        return time;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
