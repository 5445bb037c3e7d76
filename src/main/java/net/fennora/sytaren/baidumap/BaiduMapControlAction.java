/*
 * Implements the map-control actions on the Baidu map bridges: plan checks, current location and
 * navigation state are each forwarded to a bridge or manager singleton. Starting a plan check
 * while navigation is running goes through a confirmation dialog first, so an active route ends
 * only when the user agrees.
 */
package net.fennora.sytaren.baidumap;

import android.content.Context;
import android.location.Location;

import net.sytaren.baidumap.utils.BdFlowManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapEngineBridge;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.mapengine.inter.IMapControlAction;

public class BaiduMapControlAction implements IMapControlAction {

    @Override
    public void checkPlan(final Context context, final int planType) {
        // With navigation active, the plan check waits for the user. If the factory returns no
        // dialog, nothing happens and the request is dropped.
        if (BMapBridge.get().isNavigation()) {
            MirrorStandardDialog phoneDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
            if (phoneDialog != null) {
                phoneDialog.setContent(net.fennora.sytaren.navi.R.string.if_end_navi);
                phoneDialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);
                        BMapEngineBridge.getImpl().showBaiduMapView();
                        final Context ctx = context;
                        final int planLine = planType;
                        // The plan check is posted to the main thread 100 ms later, after
                        // navigation has been stopped and the map view shown, instead of running
                        // inside the click handler.
                        CBThreadPoolExecutor.runOnMainThread(() -> BdFlowManager.get().checkPlan(ctx, planLine), 100L);
                    }

                    // Cancelling leaves navigation running and skips the plan check.
                    @Override
                    public void onCancelClick() {

                    }
                });
                phoneDialog.show();
            }
        } else {
            BMapEngineBridge.getImpl().showBaiduMapView();
            BdFlowManager.get().checkPlan(context, planType);
        }
    }

    @Override
    public Location getCurrentLocation() {
        return BdLocationManager.get().getCurrentLocation();
    }

    @Override
    public boolean isPlaning() {
        return false;
    }

    @Override
    public boolean isOnNavigation() {
        return BMapBridge.get().isNavigation();
    }
}
