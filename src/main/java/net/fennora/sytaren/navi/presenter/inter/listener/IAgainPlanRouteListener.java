/*
 * Listener for route re-planning results whose final methods post success, failure and pre-plan
 * notices onto the main thread before invoking the abstract or overridable hooks.
 */
package net.fennora.sytaren.navi.presenter.inter.listener;

import net.fennora.sytaren.CBThreadPoolExecutor;

/**
 * the listener of again plan route
 */
public abstract class IAgainPlanRouteListener {
    /**
     * Calls onAgainPlanFailure on the current thread, without the main-thread hop that
     * againPlanFailure adds.
     */
    public final void notifyAgainPlanFailure(int errorCode, String message) {
        onAgainPlanFailure(errorCode, message);
    }

    public final void againPlanFailure(final int errorCode, final String message) {
        CBThreadPoolExecutor.runOnMainThread(() -> notifyAgainPlanFailure(errorCode, message));
    }

    public final void againPlanSuccess() {
        CBThreadPoolExecutor.runOnMainThread(this::onAgainPlanSuccess);
    }


      public abstract void onAgainPlanFailure(int errorCode, String message);
      public abstract void onAgainPlanSuccess();

    public final void prePlan() {
        CBThreadPoolExecutor.runOnMainThread(this::onPrePlan);
    }

    public void onPrePlan() {
    }

}
