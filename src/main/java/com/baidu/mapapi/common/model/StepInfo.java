/*
 * Holds a walking step's road name, distance and guide kind, built from a WalkPlan step. The guide
 * kind comes from the navigation engine singleton, which maps turn type, walk type and a
 * circle-road flag to an index into RouteGuideKind.
 */
package com.baidu.mapapi.common.model;

import com.baidu.entity.pb.WalkPlan;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.walknavi.WalkNaviController;

/**
 * 步行导航子路段信息类。
 */
public class StepInfo {
    private String roadName;
    private int distance;
    private RouteGuideKind guideKind;

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public RouteGuideKind getGuideKind() {
        return guideKind;
    }

    public void setGuideKind(RouteGuideKind guideKind) {
        this.guideKind = guideKind;
    }

    public static StepInfo from(WalkPlan.Routes.Legs.Steps steps){
        if(steps == null){
            return null;
        }
        StepInfo info = new StepInfo();
        info.setRoadName(steps.getName());
        info.setDistance(steps.getDistance());
        final int walkTp = steps.getWalkType();
        final int turnTp = steps.getTurnType();
        final boolean hasCircleRoad = steps.hasCircleRoad();
        final int circleRoad = steps.getCircleRoad();
        // The circle-road flag is true only when the field is present and positive; an absent
        // field or a value of 0 counts as false.
        final boolean isCycle = hasCircleRoad && circleRoad > 0;
        int idx = WalkNaviController.getInstance().getNaviEngine().getGuideKindIndex(turnTp, walkTp, isCycle);
        // An index at or past the number of RouteGuideKind values leaves guideKind null rather
        // than indexing out of range.
        if(idx< RouteGuideKind.values().length){
            info.setGuideKind(RouteGuideKind.values()[idx]);
        }
        return info;
    }
}
