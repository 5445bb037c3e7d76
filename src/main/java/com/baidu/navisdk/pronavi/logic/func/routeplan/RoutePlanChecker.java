/*
 * Declares one predicate that tests whether a given route plan matches.
 */
package com.baidu.navisdk.pronavi.logic.func.routeplan;

import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanData;

public interface RoutePlanChecker {
    boolean matches(RoutePlanData route);
}
