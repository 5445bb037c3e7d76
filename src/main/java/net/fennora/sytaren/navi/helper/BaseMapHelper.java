/*
 * Base for map helpers bound to a NewMapView whose context must be a BaseActivity; otherwise the
 * cast throws.
 */
package net.fennora.sytaren.navi.helper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.driver.BaseMapDriver;

public abstract class BaseMapHelper {
    protected BaseActivity mActivity;
    protected NewMapView mMapView;
    protected BaseMapDriver mDriver;

    public BaseMapHelper(@NonNull NewMapView mapView) {
        this.mActivity = (BaseActivity) mapView.getContext();
        this.mMapView = mapView;
        // Called before subclass field initializers run, so init must not rely on fields a
        // subclass assigns in their declarations.
        init();
    }

    public abstract void init();
    public synchronized void setCurrentDriver(BaseMapDriver driver) {
        this.mDriver = driver;
    }
    @CallSuper
    public void destroy() {}
}
