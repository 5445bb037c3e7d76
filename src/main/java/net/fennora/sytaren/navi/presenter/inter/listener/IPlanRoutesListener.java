/*
 * Listener for route planning results with two delivery paths: planSuccess, planFailure and
 * prePlan post to the main thread through CBThreadPoolExecutor, while the matching dispatch
 * methods call the hooks directly on the calling thread. Subclasses must implement success and
 * failure; onPrePlan and checkMotoLicenseEnd default to no-ops. The multiPlan flag is set at
 * construction and read through isMultiPlan.
 */
package net.fennora.sytaren.navi.presenter.inter.listener;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.navi.driver.bean.RouteData;

/**
 * the listener of plan routes
 */
public abstract class IPlanRoutesListener {
    /**
     * Negative error codes for failure reporting; -2 to -4 are not defined in this class.
     */
    public static final int ERROR_CODE_NO_NETWORK = -1;
    public static final int ERROR_CODE_MOTO_NEED_LOGIN = -5;
    public static final int ERROR_CODE_MOTO_NEED_CONNECT = -6;
    public static final int ERROR_CODE_MOTO_NEED_MANUAL_CONFIRM_BIND = -7;
    public static final int ERROR_CODE_MOTO_EC_CHECK_BIND_FAIL = -8;
    public static final int ERROR_CODE_MOTO_ACTIVE_COUNT_NO_REMAIN = -9;
    public boolean multiPlan;

    /**
     * The no-arg constructor leaves multiPlan false.
     */
    public IPlanRoutesListener(){
        this(false);
    }

    public IPlanRoutesListener(boolean multiPlan){
        this.multiPlan = multiPlan;
    }

    public final void dispatchPlanSuccess(List<RouteData> list) {
        onPlanSuccess(list);
    }

    public final void dispatchPlanFailure(int errorCode, String message) {
        onPlanFailure(errorCode, message);
    }
    public final void dispatchPrePlan(boolean isSelectRoute) {
        onPrePlan(isSelectRoute);
    }

    /**
     * The list reference is captured as it is, so changes made to it before the posted task runs
     * are seen by onPlanSuccess.
     */
    public final void planSuccess(final List<RouteData> list) {
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchPlanSuccess(list));
    }

    public final void planFailure(final int errorCode, final String message) {
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchPlanFailure(errorCode, message));
    }

    public final void prePlan(final boolean isSelectRoute) {
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchPrePlan(isSelectRoute));
    }

    public boolean isMultiPlan(){
        return multiPlan;
    }


    public abstract void onPlanFailure(int errorCode, String message);
    public abstract void onPlanSuccess(List<RouteData> list);

    public void onPrePlan(boolean isSelectRoute) {
    }
    public void checkMotoLicenseEnd() {}
}
