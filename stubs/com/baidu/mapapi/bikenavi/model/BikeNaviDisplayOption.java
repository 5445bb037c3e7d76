// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.model.BikeNaviDisplayOption), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.model;

public class BikeNaviDisplayOption {
    private boolean showSpeedLayout = true;
    private boolean showTopGuideLayout = true;
    private boolean runInFragment;
    private boolean showLocationImage = true;

    public BikeNaviDisplayOption showSpeedLayout(boolean show) { showSpeedLayout = show; return this; }
    public BikeNaviDisplayOption showTopGuideLayout(boolean show) { showTopGuideLayout = show; return this; }
    public BikeNaviDisplayOption runInFragment(boolean run) { runInFragment = run; return this; }
    public BikeNaviDisplayOption showLocationImage(boolean show) { showLocationImage = show; return this; }
}
