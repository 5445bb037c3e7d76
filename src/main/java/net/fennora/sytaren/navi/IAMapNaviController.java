package net.fennora.sytaren.navi;

/**
 * Lets a navigation panel supplied by the host app steer the AMap navigation map it sits on.
 */
public interface IAMapNaviController {

    /**
     * Puts the car at the given point of the map view, as fractions of its width and height.
     */
    void setMapCenterPoint(double x, double y);
}
