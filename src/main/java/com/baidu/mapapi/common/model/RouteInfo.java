/*
 * Converts one walking route leg from the WalkPlan message into a list of StepInfo, one per step,
 * kept in step order.
 */
package com.baidu.mapapi.common.model;

import com.baidu.entity.pb.WalkPlan;

import java.util.ArrayList;
import java.util.List;

public class RouteInfo {
    private List<StepInfo> stepInfos;

    public List<StepInfo> getStepInfos() {
        return stepInfos;
    }

    public void setStepInfos(List<StepInfo> stepInfos) {
        this.stepInfos = stepInfos;
    }

    /**
     * Returns null for a null leg. A null step list leaves stepInfos null rather than empty, while
     * an empty step list gives an empty list.
     */
    public static RouteInfo from(WalkPlan.Routes.Legs legs){
        if(legs == null){
            return null;
        }
        RouteInfo routeInfo = new RouteInfo();
        List<WalkPlan.Routes.Legs.Steps> stepsList = legs.getStepsList();
        if(stepsList!=null){
            List<StepInfo> infos = new ArrayList<>();
            for (WalkPlan.Routes.Legs.Steps steps : stepsList) {
                infos.add(StepInfo.from(steps));
            }
            routeInfo.setStepInfos(infos);
        }
        return routeInfo;
    }
}
