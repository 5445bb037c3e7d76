/*
 * Carries one progress index from requestSegments, run on an executor, into WalkRouteManager. It
 * stores the index under the shared lock and wakes any thread waiting there, such as updatePlan,
 * then sends the window for that index, if there is one, to wnplatform.a_2 with the tag "normal".
 */
package com.baidu.platform.comapi.wnplatform.j;

import java.util.List;

class RouteNotifier implements Runnable {

    final int index;

    final WalkRouteManager owner;

    public RouteNotifier(WalkRouteManager owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public void run() {
        synchronized (WalkRouteManager.getLock(this.owner)) {
            WalkRouteManager.setPendingIndex(this.owner, this.index);
            WalkRouteManager.getLock(this.owner).notifyAll();
        }
        // The wake-up above happens even when there are no segments, so a waiting updatePlan is
        // still released.
        if (WalkRouteManager.getSegments(this.owner) == null || WalkRouteManager.getSegments(this.owner).isEmpty()) {
            return;
        }
        synchronized (WalkRouteManager.getLock(this.owner)) {
            List list = WalkRouteManager.getSegmentsFor(this.owner, this.index);
            if (list != null) {
                com.baidu.platform.comapi.wnplatform.a_2.a().a(list, "normal");
            }
        }
    }
}
