/*
 * Callback for a motorcycle licence binding check that holds the route-planning arguments until
 * the check ends. On success it resumes planning through NaviDataManager.planWithManager with the
 * saved start, end and waypoints. On failure it forwards the error code and reason to planFailure
 * instead, and onBinding only logs.
 */
package net.fennora.sytaren.navi.presenter;

import android.util.Log;

import com.amap.api.navi.model.NaviPoi;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.navi.presenter.inter.listener.IPlanRoutesListener;
import net.fennora.sytaren.navi.utils.AMapMotoLicenseUtil;

class NaviDataManager$2 implements AMapMotoLicenseUtil.OnBindingCallBack {
    public final NaviDataManager manager;
    public final IPlanRoutesListener listener;
    public final NaviPoi startPoi;
    public final NaviPoi endPoi;
    public final List wayPoints;

    public NaviDataManager$2(NaviPoi startPoi, NaviPoi endPoi, ArrayList wayPoints, NaviDataManager manager, IPlanRoutesListener listener) {
        this.manager = manager;
        this.listener = listener;
        this.startPoi = startPoi;
        this.endPoi = endPoi;
        this.wayPoints = wayPoints;
    }

    @Override
    public void onBinding() {
        Log.d("NaviDataManager", "onBinding");
    }

    @Override
    public void onSuccess() {
        // checkMotoLicenseEnd runs first on both outcomes, before planning resumes or before the
        // failure is reported.
        listener.checkMotoLicenseEnd();
        NaviDataManager.planWithManager(startPoi, endPoi, wayPoints, manager, listener);
    }

    @Override
    public void onFailure(int errorCode, String reason) {
        listener.checkMotoLicenseEnd();
        listener.planFailure(errorCode, reason);
    }
}
