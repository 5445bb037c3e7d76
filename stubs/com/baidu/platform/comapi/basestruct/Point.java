// Stands in for the Baidu Map SDK (com.baidu.platform.comapi.basestruct.Point), written from the callers; not the SDK.
package com.baidu.platform.comapi.basestruct;

public class Point {
    public double x;
    public double y;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getDoubleX() { return x; }
    public double getDoubleY() { return y; }
}
