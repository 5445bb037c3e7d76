package net.fennora.sytaren.speech.txz.tmp;

import java.util.ArrayList;

/**
 * The routes a plan offers to choose from; starts empty.
 */
public class ITmpDataPathPlanResult {
    public ArrayList<ITmpDataPathPlan> pathPlans = new ArrayList<>();

    public ITmpDataPathPlanResult() {
    }

    public void addPathPlan(ITmpDataPathPlan pathPlan) {
        pathPlans.add(pathPlan);
    }

    public ArrayList<ITmpDataPathPlan> getPathPlans() {
        return pathPlans;
    }
}
