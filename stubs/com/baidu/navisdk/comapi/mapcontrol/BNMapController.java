// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.navisdk.comapi.mapcontrol.BNMapController), written from the callers; not the SDK.
package com.baidu.navisdk.comapi.mapcontrol;

/** The navigation map controller; the app calls getInstance / showCarResultLayer by reflection. */
public final class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();
    private boolean carResultLayerShown;

    private BNMapController() {
    }

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    public void showCarResultLayer(boolean show) {
        carResultLayerShown = show;
    }
}
