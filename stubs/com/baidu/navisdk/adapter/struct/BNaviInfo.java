// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNaviInfo), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

import android.graphics.Bitmap;

public class BNaviInfo {
    public Bitmap turnIcon;
    private String turnIconName;
    private String roadName;
    private int distance;

    public String getTurnIconName() { return turnIconName; }
    public String getRoadName() { return roadName; }
    public int getDistance() { return distance; }
}
