/*
 * UI context that forwards its constructor arguments unchanged to UiContext and overrides one
 * decision, shouldIntercept. That method answers true only while the route guide state machine
 * reports the DynamicLayer state and a request to the API center entry named
 * RGChargeStationListComponent returns a result whose resultA flag is true.
 */
package com.baidu.navisdk.pronavi.newenergy;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.navisdk.apicenter.ApiResult;
import com.baidu.navisdk.framework.data.DataCenter;
import com.baidu.navisdk.module.pronavi.model.ProNaviModel;
import com.baidu.navisdk.pageframe.store.i.VMStore;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.ui.base.UiContext;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubview;

public class RGNewEnergyLogicFrame2 extends UiContext {

    public RGNewEnergyLogicFrame2(@NonNull Activity activity,
                                  @NonNull DataCenter dataCenter,
                                  ProNaviModel model,
                                  RouteGuideSubview routeGuideFragmentView,
                                  VMStore vmStore,
                                  ViewGroup frame,
                                  RGBaseLogicFrame lifecycleOwner) {
        super(activity,
                dataCenter,
                model,
                routeGuideFragmentView,
                vmStore,
                frame,
                lifecycleOwner);
    }

    /**
     * 动态图层状态下，由充电站列表组件的结果决定是否拦截
     **/
    @Override
    public boolean shouldIntercept() {
        // Starts false, so every path that fails either check reports no interception.
        boolean mInterceptDollarAr = false;
        // 当前导航状态
        String currentState = RouteGuideFSM.getInstance().getCurrentState();
        // Comparing from the constant side keeps a null current state from throwing; it simply
        // fails the match.
        if ("DynamicLayer".equals(currentState)) {
            ApiResult chargeStationComponent = getApiCenter().newRequest("RGChargeStationListComponent").setType(3).call();
            // A null result counts as no interception. Example: state DynamicLayer with resultA
            // false returns false; state DynamicLayer with resultA true returns true; any other
            // state returns false without sending the request.
            if (chargeStationComponent != null && chargeStationComponent.getBoolean("resultA")) {
                mInterceptDollarAr = true;
            }
        }
        return mInterceptDollarAr;
    }
}
