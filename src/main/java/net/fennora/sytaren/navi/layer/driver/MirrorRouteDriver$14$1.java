package net.fennora.sytaren.navi.layer.driver;

import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;

/**
 * When the user accepts the protocol dialog, starts navigation with the route id and end point
 * captured by the outer callback.
 */
class MirrorRouteDriver$14$1 extends MirrorNaviProtocolDialog.OnActionListener {
    public final MirrorRouteDriver$14 this$0;

    public MirrorRouteDriver$14$1(MirrorRouteDriver$14 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSure() {
        MirrorRouteDriver$14.startNavigationFromDialog(this$0, this$0.val$routeData.getRouteId(), this$0.val$naviLatLng);
    }
}
