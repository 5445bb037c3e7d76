package net.fennora.sytaren.navi.layer.driver;

import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;

/**
 * When the user accepts the protocol dialog, starts navigation with the route id and end point
 * captured by the outer callback.
 */
class StartNaviOnSureListener extends MirrorNaviProtocolDialog.OnActionListener {
    public final RouteNaviProtocolCallback callback;

    public StartNaviOnSureListener(RouteNaviProtocolCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSure() {
        RouteNaviProtocolCallback.startNavigationFromDialog(callback, callback.routeData.getRouteId(), callback.naviLatLng);
    }
}
