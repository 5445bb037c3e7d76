/*
 * Turns route-planning messages into callbacks on the listener lists held by the m instance it was
 * built with. For what 4099, arg1 is a result code where 0 takes the success path, and arg2 is a
 * request kind (0, 1 or 2) that chooses which h methods fire and whether the m.c(...) callback is
 * told. For what 2008, a check on routePlanner.a() decides which method the g and b listeners get.
 * Other what values are only logged.
 */
package com.baidu.platform.comapi.wnplatform.j;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.f_2;

import java.util.List;

class RouteHandler extends Handler {

    final m routePlanner;

    /**
     * Callbacks run on the thread of the looper passed here.
     */
    public RouteHandler(m planner, Looper looper) {
        super(looper);
        this.routePlanner = planner;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        com.baidu.platform.comapi.wnplatform.d.a_2.c("WRoutePlaner", "msg.arg1" + message.arg1 + "; msg.what" + message.what);
        if (message.what == 4099) {
            int result = message.arg1;
            int requestType = message.arg2;
            // On success a fresh Bundle goes to L().d, and only when that returns true is it
            // forwarded with the same what and zero args.
            if (result == 0) {
                Bundle bundle = new Bundle();
                if (b_2.a().L().d(bundle)) {
                    com.baidu.platform.comapi.wnplatform.model.k.a().a(message.what, 0, 0, bundle);
                }
            }
            // This pass runs whatever arg2 is, so a successful message can give each h listener
            // c() and then b() or d(), and the aa() update may run twice.
            if (result == 0 && f_2.a().c()) {
                if (b_2.a().aa().a(this.routePlanner.b())) {
                    b_2.a().aa().a(m.a(this.routePlanner, m.a(this.routePlanner)), m.a(this.routePlanner));
                    b_2.a().aa().a(b_2.a().L().c());
                }
                if (m.b(this.routePlanner) != null && m.b(this.routePlanner).size() > 0) {
                    for (h listener : (List<h>) m.b(this.routePlanner)) {
                        listener.c();
                    }
                }
            }
            // On kind 1 success, the update runs if the routePlanner.b() check passes or W() is
            // non-null, then h.b() and the m.c(...) callback's a() are called; the return skips
            // the failure branch.
            if (requestType == 1) {
                if (result == 0) {
                    if (b_2.a().aa().a(this.routePlanner.b()) || b_2.a().W() != null) {
                        b_2.a().aa().a(m.a(this.routePlanner, m.a(this.routePlanner)), m.a(this.routePlanner));
                    }
                    if (m.b(this.routePlanner) != null && !m.b(this.routePlanner).isEmpty()) {
                        for (h listener : (List<h>) m.b(this.routePlanner)) {
                            listener.b();
                        }
                    }
                    if (m.c(this.routePlanner) != null) {
                        m.c(this.routePlanner).a();
                        return;
                    }
                    return;
                }
                // Failure passes the code on unchanged: result 3 calls a(3) on each h listener and
                // on the m.c(...) callback if one is set.
                if (m.b(this.routePlanner) != null && !m.b(this.routePlanner).isEmpty()) {
                    for (h listener : (List<h>) m.b(this.routePlanner)) {
                        listener.a(result);
                    }
                }
                if (m.c(this.routePlanner) != null) {
                    m.c(this.routePlanner).a(result);
                }
            } else if (requestType == 2) {
                // Kind 2 only tells the h listeners, with d() on success and e() on failure, and
                // does not pass the result code.
                if (result == 0) {
                    if (b_2.a().aa().a(this.routePlanner.b()) || b_2.a().W() != null) {
                        b_2.a().aa().a(m.a(this.routePlanner, m.a(this.routePlanner)), m.a(this.routePlanner));
                    }
                    if (m.b(this.routePlanner) != null && !m.b(this.routePlanner).isEmpty()) {
                        for (h listener : (List<h>) m.b(this.routePlanner)) {
                            listener.d();
                        }
                    }
                } else if (m.b(this.routePlanner) != null && !m.b(this.routePlanner).isEmpty()) {
                    for (h listener : (List<h>) m.b(this.routePlanner)) {
                        listener.e();
                    }
                }
            } else if (requestType == 0) {
                // Kind 0 matches kind 1 but also passes L().c() to aa().a after a successful
                // update; any other arg2 gets no per-kind notification.
                if (result == 0) {
                    if (b_2.a().aa().a(this.routePlanner.b()) || b_2.a().W() != null) {
                        b_2.a().aa().a(m.a(this.routePlanner, m.a(this.routePlanner)), m.a(this.routePlanner));
                        b_2.a().aa().a(b_2.a().L().c());
                    }
                    if (m.b(this.routePlanner) != null && !m.b(this.routePlanner).isEmpty()) {
                        for (h listener : (List<h>) m.b(this.routePlanner)) {
                            listener.b();
                        }
                    }
                    if (m.c(this.routePlanner) != null) {
                        m.c(this.routePlanner).a();
                        return;
                    }
                    return;
                }
                if (m.b(this.routePlanner) != null && !m.b(this.routePlanner).isEmpty()) {
                    for (h listener : (List<h>) m.b(this.routePlanner)) {
                        listener.a(result);
                    }
                }
                if (m.c(this.routePlanner) != null) {
                    m.c(this.routePlanner).a(result);
                }
            }
        } else if (message.what == 2008) {
            // This block needs f_2.a().g() on, a non-empty g list and b_2.a().g() false; the
            // aa().a check on routePlanner.a() sets the boolean stored via m.a(planner, ...) and
            // picks b() or a(arg1).
            if (f_2.a().g() && m.d(this.routePlanner) != null && !m.d(this.routePlanner).isEmpty() && !b_2.a().g()) {
                if (b_2.a().aa().a(this.routePlanner.a())) {
                    m.a(this.routePlanner, true);
                    for (g listener : (List<g>) m.d(this.routePlanner)) {
                        listener.b();
                    }
                } else {
                    m.a(this.routePlanner, false);
                    for (g listener : (List<g>) m.d(this.routePlanner)) {
                        listener.a(message.arg1);
                    }
                }
            }
            // The b listeners get the same treatment under f_2.a().h(), but the check runs again,
            // so with both gates open the stored boolean ends up holding this second result.
            if (f_2.a().h() && m.e(this.routePlanner) != null && !m.e(this.routePlanner).isEmpty() && !b_2.a().g()) {
                if (b_2.a().aa().a(this.routePlanner.a())) {
                    m.a(this.routePlanner, true);
                    for (b listener : (List<b>) m.e(this.routePlanner)) {
                        listener.b();
                    }
                    return;
                }
                m.a(this.routePlanner, false);
                for (b listener : (List<b>) m.e(this.routePlanner)) {
                    listener.a(message.arg1);
                }
            }
        }
    }
}
