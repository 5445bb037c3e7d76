/*
 * Plain holder for one route segment with no logic. The index starts at -1, and the cumulative
 * count and distance start at 0. points and pointsCount are separate fields that no setter keeps
 * in step.
 */
package com.baidu.platform.comapi.wnplatform.j.a;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteSegment {

    private int index = -1;

    private int cumulativeCount = 0;

    private List<LatLng> points;

    private int distance = 0;

    private int pointsCount;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCumulativeCount() {
        return this.cumulativeCount;
    }

    public void setCumulativeCount(int cumulativeCount) {
        this.cumulativeCount = cumulativeCount;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<LatLng> getPoints() {
        return this.points;
    }

    /**
     * Keeps the given list itself, so later changes to it show through getPoints.
     */
    public void setPoints(List<LatLng> list) {
        this.points = list;
    }

    public int getPointsCount() {
        return this.pointsCount;
    }

    public void setPointsCount(int pointsCount) {
        this.pointsCount = pointsCount;
    }
}
