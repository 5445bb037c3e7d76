// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.model.MultiRouteDisplayOption), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.model;

public class MultiRouteDisplayOption {
    private int focusColor;
    private int noFocusColor;

    public MultiRouteDisplayOption setFocusColor(int color) { focusColor = color; return this; }
    public MultiRouteDisplayOption setNoFocusColor(int color) { noFocusColor = color; return this; }
    public int getFocusColor() { return focusColor; }
    public int getNoFocusColor() { return noFocusColor; }
}
