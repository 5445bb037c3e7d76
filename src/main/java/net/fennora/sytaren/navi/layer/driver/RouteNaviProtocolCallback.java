/*
 * Navigation protocol callback for MirrorRouteDriver that keeps the route data and destination it
 * was built with. readyStartNavigation marks the driver ready to navigate. showNaviProtocol closes
 * other dialogs and creates the protocol dialog, storing it on the driver. It then attaches a
 * StartNaviOnSureListener and a dismiss listener that clears the stored dialog, and shows it.
 */
package net.fennora.sytaren.navi.layer.driver;

import com.amap.api.navi.model.NaviLatLng;

import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.presenter.NaviDataManager;

class RouteNaviProtocolCallback extends NaviDataManager.NaviProtocolCallback {
    public final NaviLatLng naviLatLng;
    public final RouteData routeData;
    public final MirrorRouteDriver driver;

    public RouteNaviProtocolCallback(MirrorRouteDriver driver, RouteData routeData, NaviLatLng naviLatLng) {
        this.driver = driver;
        this.routeData = routeData;
        this.naviLatLng = naviLatLng;
    }

    // Lets the protocol dialog's listener reach startNavigation
    public static void startNavigationFromDialog(RouteNaviProtocolCallback callback, int routeId, NaviLatLng naviLatLng) {
        // The third argument is always false; the route id and point come from the caller, not
        // from the stored fields.
        callback.startNavigation(routeId, naviLatLng, false);
    }

    @Override
    public void readyStartNavigation() {
        // The superclass step runs first, and only then is the driver flagged ready.
        super.readyStartNavigation();
        MirrorRouteDriver.setReadyToNavigate(driver, true);
    }

    public final void onProtocolDialogDismiss(int buttonId) {
        // The button id is ignored; any dismissal clears the driver's reference.
        MirrorRouteDriver.setProtocolDialog(driver, null);
    }

    @Override
    public void showNaviProtocol() {
        // Every open dialog is dismissed before the protocol dialog is created.
        DialogFactory.dismissAll();
        MirrorRouteDriver.setProtocolDialog(driver, DialogFactory.createDialog(driver.getContext(), MirrorNaviProtocolDialog.class));
        // If createDialog yields null, the driver stores null and nothing is shown.
        if (MirrorRouteDriver.getProtocolDialog(driver) != null) {
            MirrorRouteDriver.getProtocolDialog(driver).setActionListener(new StartNaviOnSureListener(this));
            MirrorRouteDriver.getProtocolDialog(driver).setOnDismissListener((buttonId) -> {
                this.onProtocolDialogDismiss(buttonId);
            });
            MirrorRouteDriver.getProtocolDialog(driver).show();
        }
    }
}
