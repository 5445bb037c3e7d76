/*
 * Registers the navigation screen's UI components on top of the base frame's, adding charge
 * station, parking, 3D guide panel and multi-map components to the common set. Each of the three
 * hooks calls its super first. A flag on the logic frame chooses one of two charge station list
 * implementations. A feature flag gates the voice group and the UGC report panel, and compact mode
 * ends registration before the bottom bar. Group components are added before their children are
 * attached.
 */
package com.baidu.navisdk.pronavi.newenergy.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.navisdk.NavSettingsUtil;
import com.baidu.navisdk.pronavi.base.RGDefaultBaseUiFrame;
import com.baidu.navisdk.pronavi.car.ui.bubble.RGCarBubbleComponent;
import com.baidu.navisdk.pronavi.car.ui.multimap.RGCarMultiMapComponent;
import com.baidu.navisdk.pronavi.car.ui.notification.RGNotificationComponent;
import com.baidu.navisdk.pronavi.icar.ui.multimap.RGICarMultiMapComponent;
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGJMessageComponent;
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGXDVoiceComponent;
import com.baidu.navisdk.pronavi.newenergy.RGNewEnergyLogicFrame2;
import com.baidu.navisdk.pronavi.newenergy.ui.bucket.component.RGNewEnergyBucketModuleGroup;
import com.baidu.navisdk.pronavi.newenergy.ui.bucket.component.RGNewEnergyLeftBuckComponent;
import com.baidu.navisdk.pronavi.newenergy.ui.bucket.component.RGNewEnergyRightBuckComponent;
import com.baidu.navisdk.pronavi.newenergy.ui.charge.RGChargeStationListComponent;
import com.baidu.navisdk.pronavi.newenergy.ui.charge.RGChargeStationListTalosComponent;
import com.baidu.navisdk.pronavi.ui.ace.RGACEMapComponent;
import com.baidu.navisdk.pronavi.ui.base.UiContext;
import com.baidu.navisdk.pronavi.ui.bucket.RGLandGuideBelowBucketComponent;
import com.baidu.navisdk.pronavi.ui.entertips.RGEnterTipsComponent;
import com.baidu.navisdk.pronavi.ui.guidepanel.component.RGGuidePanel3DComponent;
import com.baidu.navisdk.pronavi.ui.guidepanel.lottie.RGGuidePanelLottieComponent;
import com.baidu.navisdk.pronavi.ui.lane.RG3DLaneComponent;
import com.baidu.navisdk.pronavi.ui.multiRoute.MultiRoute3TabComponent;
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGBottomBarStatusComponent;
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewBottomComponent;
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewContinueComponent;
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewEtaComponent;
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewQuitNaviComponent;
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewRoadConditionComponent;
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewRoadNameComponent;
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewSimpleContinueComponent;
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewSimpleEtaComponent;
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewXDBtnComponent;
import com.baidu.navisdk.pronavi.ui.park.component.RGParkingLotListComponent;
import com.baidu.navisdk.pronavi.ui.park.component.RGParkingTipComponent;
import com.baidu.navisdk.pronavi.ui.park.component.RGSaveParkComponent;
import com.baidu.navisdk.pronavi.ui.speed.RG3DSpeedComponent;
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcComponent;
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcGroupComponent;
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcReportPanelTalosComponent;

public class RGNewEnergyUiFrame extends RGDefaultBaseUiFrame<RGNewEnergyLogicFrame2> {

    /**
     * Set only when the non-Talos charge station list is chosen; it stays null when the Talos
     * variant is used.
     */
    private RGChargeStationListComponent chargeStationComponent;

    public RGNewEnergyUiFrame(@NonNull RGNewEnergyLogicFrame2 uiContext, View frame) {
        super(uiContext, frame);
    }

    /**
     * Example: with compact mode on, useTalos false and the feature flag off, this registers the
     * bucket group with its three children, then the bubble, notification, the plain charge
     * station list, enter tips and road name, and then returns.
     */
    @Override
    public void onCreateComponents() {
        super.onCreateComponents();
        final UiContext uiContext = logicFrame;
        // The bucket group constructor takes the energy logic frame type, so the widened context
        // is cast back; it is the same logicFrame object.
        RGNewEnergyBucketModuleGroup bucketGroupComponent = new RGNewEnergyBucketModuleGroup(
                (RGNewEnergyLogicFrame2) uiContext);
        addComponent(bucketGroupComponent);
        addChildComponent(new RGNewEnergyLeftBuckComponent(uiContext), bucketGroupComponent);
        addChildComponent(new RGNewEnergyRightBuckComponent(uiContext), bucketGroupComponent);
        addChildComponent(new RGLandGuideBelowBucketComponent(uiContext), bucketGroupComponent);
        addComponent(new RGCarBubbleComponent(uiContext));
        addComponent(new RGNotificationComponent(uiContext));
        // Exactly one charge station list is registered per call. The logic frame's
        // shouldIntercept sends its request under the non-Talos component's name.
        if (((RGNewEnergyLogicFrame2) logicFrame).useTalos()) {
            addComponent(new RGChargeStationListTalosComponent((RGNewEnergyLogicFrame2) logicFrame));
        } else {
            // Assignment and registration happen in one expression, so the field refers to a
            // registered component whenever it is non-null.
            addComponent(this.chargeStationComponent = new RGChargeStationListComponent((RGNewEnergyLogicFrame2) logicFrame));
        }
        addComponent(new RGEnterTipsComponent(uiContext));
        addComponent(new RGNewRoadNameComponent(uiContext));
        // The message component exists only together with its voice parent.
        if (NavSettingsUtil.isFeatureEnabled()) {
            RGXDVoiceComponent xdVoiceComponent = new RGXDVoiceComponent(uiContext);
            addComponent(xdVoiceComponent);
            addChildComponent(new RGJMessageComponent(uiContext), xdVoiceComponent);
        }
        // Returning here skips the bottom bar, parking, 3D guide panel and UGC components.
        if (getFrameConfig().isCompactMode()) {
            return;
        }
        addComponent(new RGNewBottomComponent(uiContext));
        addComponent(new RGNewEtaComponent(uiContext));
        addComponent(new RGBottomBarStatusComponent(uiContext));
        addComponent(new RGNewQuitNaviComponent(uiContext));
        addComponent(new RGNewRoadConditionComponent(uiContext));
        addComponent(new RGNewXDBtnComponent(uiContext));
        addComponent(new RGNewContinueComponent(uiContext));
        addComponent(new RGSaveParkComponent(uiContext));
        addComponent(new RGParkingLotListComponent(uiContext));
        addComponent(new RGACEMapComponent(uiContext));
        addComponent(new RGParkingTipComponent(uiContext));
        addComponent(new MultiRoute3TabComponent(uiContext));
        // The 3D guide panel is added before its speed and lane children are attached.
        RGGuidePanel3DComponent guidePanel3DComponent = new RGGuidePanel3DComponent(uiContext);
        addComponent(guidePanel3DComponent);
        addChildComponent(new RG3DSpeedComponent(uiContext), guidePanel3DComponent);
        addChildComponent(new RG3DLaneComponent(uiContext), guidePanel3DComponent);
        addComponent(new RGGuidePanelLottieComponent(uiContext));
        RGUgcGroupComponent ugcGroup = new RGUgcGroupComponent(uiContext);
        addComponent(ugcGroup);
        addChildComponent(new RGUgcComponent(uiContext), ugcGroup);
        // Uses the same feature flag as the voice group; when it is off, the UGC group has only
        // its plain child.
        if (NavSettingsUtil.isFeatureEnabled()) {
            addChildComponent(new RGUgcReportPanelTalosComponent(uiContext), ugcGroup);
        }
    }

    /**
     * Adds the ICar multi-map component after the base ICar components.
     */
    @Override
    public void onCreateICarComponents() {
        super.onCreateICarComponents();
        addComponent(new RGICarMultiMapComponent(logicFrame));
    }

    /**
     * Adds the simple ETA component, with the simple continue component as its child, and then the
     * car multi-map component, after the base defaults.
     */
    @Override
    public void onCreateDefaultComponents() {
        super.onCreateDefaultComponents();
        final UiContext uiContext = logicFrame;
        RGNewSimpleEtaComponent simpleEtaComponent = new RGNewSimpleEtaComponent(uiContext);
        addComponent(simpleEtaComponent);
        addChildComponent(new RGNewSimpleContinueComponent(uiContext), simpleEtaComponent);
        addComponent(new RGCarMultiMapComponent(uiContext));
    }
}
