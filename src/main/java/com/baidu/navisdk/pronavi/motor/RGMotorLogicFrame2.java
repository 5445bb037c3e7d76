/*
 * UI context that forwards all of its constructor arguments unchanged to UiContext and overrides
 * nothing. It behaves exactly as the base context while giving the matching UI frame its own type
 * parameter.
 */
package com.baidu.navisdk.pronavi.motor;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.navisdk.framework.data.DataCenter;
import com.baidu.navisdk.module.pronavi.model.ProNaviModel;
import com.baidu.navisdk.pageframe.store.i.VMStore;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.ui.base.UiContext;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubview;

public class RGMotorLogicFrame2 extends UiContext {

    /**
     * Arguments reach the super constructor in the same order. The two NonNull parameters carry
     * annotations only, with no checks here.
     */
    public RGMotorLogicFrame2(@NonNull Activity activity,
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
}
