/*
 * Assembles the truck navigation screen's UI components on top of the default base frame.
 * createComponents adds the base set first, then a bucket group with three children, then bubble,
 * notification, enter-tips and road-name components, and voice and message components when J mode
 * is on. In simple mode it stops there; otherwise it goes on to add the bottom bar, ETA, quit,
 * road-condition and other full-screen components. createSimpleComponents adds a simple ETA
 * component with a continue component nested under it. Each child is attached through
 * addChildComponent only after its parent has been added.
 */
package com.baidu.navisdk.pronavi.truck.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.navisdk.NavSettingsUtil;
import com.baidu.navisdk.pronavi.base.RGDefaultBaseUiFrame;
import com.baidu.navisdk.pronavi.car.ui.bubble.RGCarBubbleComponent;
import com.baidu.navisdk.pronavi.car.ui.notification.RGNotificationComponent;
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGJMessageComponent;
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGXDVoiceComponent;
import com.baidu.navisdk.pronavi.truck.RGTruckLogicFrame2;
import com.baidu.navisdk.pronavi.truck.ui.bucket.component.RGTruckLeftBuckComponent;
import com.baidu.navisdk.pronavi.ui.ace.RGACEMapComponent;
import com.baidu.navisdk.pronavi.ui.bucket.RGLandGuideBelowBucketComponent;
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

public class RGTruckUiFrame extends RGDefaultBaseUiFrame<RGTruckLogicFrame2> {

    public RGTruckUiFrame(@NonNull RGTruckLogicFrame2 logicFrame, View view) {
        super(logicFrame, view);
    }

    @Override
    public void createComponents() {
        // The base frame's components are created first, and the truck components below are added
        // after them.
        super.createComponents();
        // The group is added as a top-level component first, then each of the three bucket
        // components is attached to it as a child.
        RGBucketGroupComponent bucketGroupContainer = new RGBucketGroupComponent(uiContext);
        addComponent(bucketGroupContainer);
        addChildComponent(new RGTruckLeftBuckComponent(uiContext), bucketGroupContainer);
        addChildComponent(new RGRightBucketComponent(uiContext), bucketGroupContainer);
        addChildComponent(new RGLandGuideBelowBucketComponent(uiContext), bucketGroupContainer);
        addComponent(new RGCarBubbleComponent(uiContext));
        addComponent(new RGNotificationComponent(uiContext));
        addComponent(new RGEnterTipsComponent(uiContext));
        addComponent(new RGNewRoadNameComponent(uiContext));

        // This check comes before the simple-mode return, so when the setting is on, the voice
        // button and its message child exist in both simple and full modes.
        if (NavSettingsUtil.isJModeEnabled()) {
            RGXDVoiceComponent jVoiceBtnComponent = new RGXDVoiceComponent(uiContext);
            addComponent(jVoiceBtnComponent);
            addChildComponent(new RGJMessageComponent(uiContext), jVoiceBtnComponent);
        }

        // Simple mode returns here, so the bottom bar, ETA, status, quit, road-condition, XD
        // button, continue, Lottie, ACE map, multi-route tab and UGC components exist only in full
        // mode.
        if (getFrameContext().isSimpleMode()) {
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
        // The UGC group follows the same order as the bucket group: the parent is added, then its
        // child is attached to it.
        RGUgcGroupComponent ugcGroupComponent = new RGUgcGroupComponent(uiContext);
        addComponent(ugcGroupComponent);
        addChildComponent(new RGUgcComponent(uiContext), ugcGroupComponent);
    }

    @Override
    public void createExtraComponents() {
        // Adds nothing beyond the base frame's extra components.
        super.createExtraComponents();
    }

    @Override
    public void createSimpleComponents() {
        super.createSimpleComponents();
        // The simple ETA is a top-level component, and the simple continue component is nested
        // under it, after the base simple components.
        RGNewSimpleEtaComponent topSimpleEtaComponent = new RGNewSimpleEtaComponent(uiContext);
        addComponent(topSimpleEtaComponent);
        addChildComponent(new RGNewSimpleContinueComponent(uiContext), topSimpleEtaComponent);
    }
}
