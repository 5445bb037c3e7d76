package net.fennora.sytaren.navi.layer.driver;

import com.amap.api.navi.model.NaviLatLng;

import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.presenter.NaviDataManager;

/**
 * Protocol-check callback for one navigation request. It keeps the route data and end point so
 * they are still available after the dialog is confirmed.
 */
class MirrorRouteDriver$14 extends NaviDataManager.NaviProtocolCallback {
    public final NaviLatLng val$naviLatLng;
    public final RouteData val$routeData;
    public final MirrorRouteDriver this$0;

    public MirrorRouteDriver$14(MirrorRouteDriver this$0, RouteData val$routeData, NaviLatLng val$naviLatLng) {
        this.this$0 = this$0;
        this.val$routeData = val$routeData;
        this.val$naviLatLng = val$naviLatLng;
    }

    // Lets the protocol dialog's listener reach startNavigation
    public static void startNavigationFromDialog(MirrorRouteDriver$14 callback, int routeId, NaviLatLng naviLatLng) {
        callback.startNavigation(routeId, naviLatLng, false);
    }

    @Override
    public void readyStartNavigation() {
        // Marks the route driver ready to navigate after the base handling has run.
        super.readyStartNavigation();
        MirrorRouteDriver.setReadyToNavigate(this$0, true);
    }

    /**
     * Clears the stored dialog on any dismissal, whatever button closed it, so no stale reference
     * remains.
     */
    public final void onProtocolDialogDismiss(int buttonId) {
        MirrorRouteDriver.setProtocolDialog(this$0, null);
    }

    @Override
    public void showNaviProtocol() {
        // Closes other open dialogs first so the protocol dialog is not stacked on them. If
        // createDialog returns null, nothing is shown and the stored dialog stays null.
        DialogFactory.dismissAll();
        MirrorRouteDriver.setProtocolDialog(this$0, DialogFactory.createDialog(this$0.getContext(), MirrorNaviProtocolDialog.class));
        if (MirrorRouteDriver.getProtocolDialog(this$0) != null) {
            MirrorRouteDriver.getProtocolDialog(this$0).setActionListener(new MirrorRouteDriver$14$1(this));
            MirrorRouteDriver.getProtocolDialog(this$0).setOnDismissListener((buttonId) -> {
                this.onProtocolDialogDismiss(buttonId);
            });
            MirrorRouteDriver.getProtocolDialog(this$0).show();
        }
    }
}
