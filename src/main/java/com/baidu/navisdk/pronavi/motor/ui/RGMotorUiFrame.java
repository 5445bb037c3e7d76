/*
 * Registers the navigation screen's UI components on top of the base frame's, through three
 * creation hooks. Each hook calls its super first, so base components are registered before these.
 * Group components are added first and their children are then attached with addChildComponent. A
 * feature flag decides whether the voice group is added, and compact mode stops registration after
 * that point, leaving out the whole bottom and panel set.
 */
package com.baidu.navisdk.pronavi.motor.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.navisdk.NavSettingsUtil;
import com.baidu.navisdk.pronavi.base.RGDefaultBaseUiFrame;
import com.baidu.navisdk.pronavi.car.ui.bubble.RGCarBubbleComponent;
import com.baidu.navisdk.pronavi.car.ui.notification.RGNotificationComponent;
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGJMessageComponent;
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGXDVoiceComponent;
import com.baidu.navisdk.pronavi.motor.RGMotorLogicFrame2;
import com.baidu.navisdk.pronavi.ui.ace.RGACEMapComponent;
import com.baidu.navisdk.pronavi.ui.base.UiContext;
import com.baidu.navisdk.pronavi.ui.bucket.RGLandGuideBelowBucketComponent;
import com.baidu.navisdk.pronavi.ui.bucket.RGLeftBucketComponent;
import com.baidu.navisdk.pronavi.ui.bucket.RGRightBucketComponent;
import com.baidu.navisdk.pronavi.ui.bucket.component.RGBucketGroupComponent;
import com.baidu.navisdk.pronavi.ui.entertips.RGEnterTipsComponent;
import com.baidu.navisdk.pronavi.ui.guidepanel.lottie.RGGuidePanelLottieComponent;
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
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcComponent;
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcGroupComponent;

public class RGMotorUiFrame extends RGDefaultBaseUiFrame<RGMotorLogicFrame2> {
    public RGMotorUiFrame(@NonNull RGMotorLogicFrame2 uiContext, View frame) {
        super(uiContext, frame);
    }

    /**
     * Everything up to the compact-mode check is registered in every mode. Example: compact mode
     * with the feature flag on registers the bucket group with its three children, the bubble,
     * notification, enter tips, road name and the voice group with its message child, and nothing
     * more.
     */
    @Override
    public void onCreateComponents() {
        super.onCreateComponents();
        // One context instance is passed to every component created below.
        final UiContext uiContext = logicFrame;
        // The group must be added before its children are attached to it.
        RGBucketGroupComponent bucketGroupComponent = new RGBucketGroupComponent(uiContext);
        addComponent(bucketGroupComponent);
        addChildComponent(new RGLeftBucketComponent(uiContext), bucketGroupComponent);
        addChildComponent(new RGRightBucketComponent(uiContext), bucketGroupComponent);
        addChildComponent(new RGLandGuideBelowBucketComponent(uiContext), bucketGroupComponent);
        addComponent(new RGCarBubbleComponent(uiContext));
        addComponent(new RGNotificationComponent(uiContext));
        addComponent(new RGEnterTipsComponent(uiContext));
        addComponent(new RGNewRoadNameComponent(uiContext));
        // The message component is only created together with its voice parent, so both are
        // present or both absent.
        if (NavSettingsUtil.isFeatureEnabled()) {
            RGXDVoiceComponent xdVoiceComponent = new RGXDVoiceComponent(uiContext);
            addComponent(xdVoiceComponent);
            addChildComponent(new RGJMessageComponent(uiContext), xdVoiceComponent);
        }
        // Returning here skips every component below, from the bottom bar to the UGC group.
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
        addComponent(new RGGuidePanelLottieComponent(uiContext));
        addComponent(new RGACEMapComponent(uiContext));
        addComponent(new MultiRoute3TabComponent(uiContext));
        // The UGC group is registered last, followed by its single child.
        RGUgcGroupComponent ugcGroup = new RGUgcGroupComponent(uiContext);
        addComponent(ugcGroup);
        addChildComponent(new RGUgcComponent(uiContext), ugcGroup);
    }

    /**
     * Adds nothing beyond the base frame's ICar components.
     */
    @Override
    public void onCreateICarComponents() {
        super.onCreateICarComponents();
    }

    /**
     * Adds the simple ETA component, with the simple continue component as its child, after the
     * base defaults.
     */
    @Override
    public void onCreateDefaultComponents() {
        super.onCreateDefaultComponents();
        final UiContext uiContext = logicFrame;
        RGNewSimpleEtaComponent simpleEtaComponent = new RGNewSimpleEtaComponent(uiContext);
        addComponent(simpleEtaComponent);
        addChildComponent(new RGNewSimpleContinueComponent(uiContext), simpleEtaComponent);
    }
}
