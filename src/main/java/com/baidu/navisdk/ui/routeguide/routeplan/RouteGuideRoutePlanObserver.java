/*
 * Adapts the generic route-plan observer for route guidance: it decides whether to show a waiting
 * dialog before planning starts and how to show the dialog for quitting a recalculation. The
 * waiting dialog is chosen from the planner singleton's current route-plan source and
 * SpeedConverter's skip flag. The quit dialog is requested from the route-guide UI context through
 * its component API.
 */
package com.baidu.navisdk.ui.routeguide.routeplan;

import android.app.Activity;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.context.business.BusinessContext;
import com.baidu.navisdk.module.offlinedownload.OfflineDownloadProxy;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.navisdk.util.common.NavLogger;
import com.baidu.navisdk.util.common.SpeedConverter;

public class RouteGuideRoutePlanObserver extends RoutePlanObserver {

    public RouteGuideRoutePlanObserver(Activity activity, OfflineDownloadProxy proxy) {
        super(activity, proxy);
    }

    @Override
    public void handleRoutePlanBefore() {
        // No progress dialog for route-plan sources 16 and 7, or when it should be skipped
        if (BNRoutePlaner.getInstance().getRoutePlanSource() != 0x10
                && BNRoutePlaner.getInstance().getRoutePlanSource() != 0x07
                && !SpeedConverter.shouldSkipProgressDialog()) {
            // The activity is fetched from the inherited mActivity at call time, not stored here.
            showWaitProgressDialog(mActivity.get());
        }
    }

    @Override
    public void showReCalRouteQuitDialog() {
        // The UI context can be null, for example when no guidance UI is attached; that case is
        // only logged and no dialog appears.
        BusinessContext uiContext = RouteGuideManager.getInstance().getUiContext();
        if (uiContext != null) {
            // The request is addressed by component name and function code 10013, then executed
            // immediately by call().
            uiContext.getComponentApi().target("RGDialogsComponent").setFunc(10013).call();
        } else {
            NavLogger logger = NavLogger.PRO_NAV;
            if (logger.isLoggable()) {
                logger.error("showReCalRouteQuitDialog: uiContext == null");
            }
        }
    }
}
