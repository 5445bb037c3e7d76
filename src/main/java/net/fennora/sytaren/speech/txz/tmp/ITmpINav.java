package net.fennora.sytaren.speech.txz.tmp;

import org.json.JSONObject;

/**
 * Navigation for the engine: the stored home (1) and company (2) addresses, route planning and
 * starting, and questions about the running route. Action codes and disable reasons follow the
 * engine's numbering.
 */
public interface ITmpINav {
    boolean hasProfileConfig(int type);

    void updateProfileConfig(int type, JSONObject address);

    ITmpCancelableTask doPathPlan(ITmpDataPathPlanRequest request, ITmpPathPlanListener listener);

    void cancelPathPlan(ITmpCancelableTask task);

    void startNav(ITmpDataPathPlan pathPlan);

    ITmpDataPathPlanInfo queryPlan(int type);

    boolean isNavRunning();

    /**
     * Null when the action can run; otherwise the text saying why not.
     */
    String getDisableReason(int action, boolean isStart);

    void doAction(int action);
}
