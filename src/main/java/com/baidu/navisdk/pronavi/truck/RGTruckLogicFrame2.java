/*
 * Truck-mode context type that adds nothing to UiContext; its constructor passes all seven
 * arguments through unchanged, and RGTruckUiFrame takes it as its type parameter.
 */
package com.baidu.navisdk.pronavi.truck;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.navisdk.framework.data.DataCenter;
import com.baidu.navisdk.module.pronavi.model.ProNaviModel;
import com.baidu.navisdk.pageframe.store.i.VMStore;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.ui.base.UiContext;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubview;

public class RGTruckLogicFrame2 extends UiContext {
    public RGTruckLogicFrame2(@NonNull Activity activity, @NonNull DataCenter dataCenter, ProNaviModel proNaviModel, RouteGuideSubview routeGuideSubview, VMStore vmStore, ViewGroup viewGroupContainer, RGBaseLogicFrame rgBaseLogicFrame) {
        // Only activity and dataCenter are marked @NonNull; the other five are passed on with no
        // checks here.
        super(activity, dataCenter, proNaviModel, routeGuideSubview, vmStore, viewGroupContainer, rgBaseLogicFrame);
    }
}
