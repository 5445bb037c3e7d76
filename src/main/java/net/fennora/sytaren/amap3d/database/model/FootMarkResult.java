/*
 * Holds a total distance and a list of trip models; nativeData is a raw List, so getNativeData
 * returns it unchecked.
 */
package net.fennora.sytaren.amap3d.database.model;

import java.util.List;

public class FootMarkResult {
    public int distance;
    public List nativeData;

    public int getDistance() {
        return distance;
    }

    public List<FootMarkModel> getNativeData() {
        return nativeData;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setNativeData(List<FootMarkModel> nativeData) {
        this.nativeData = nativeData;
    }
}
