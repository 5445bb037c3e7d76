package net.fennora.sytaren.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.navi.driver.BaseMapDriver;
import net.fennora.sytaren.navi.driver.ClickSelectDriver;
import net.fennora.sytaren.navi.driver.DestinationSearchDriver;
import net.fennora.sytaren.navi.driver.FavoriteDriver;
import net.fennora.sytaren.navi.driver.FollowMapDriver;
import net.fennora.sytaren.navi.driver.NavigationEndDriver;
import net.fennora.sytaren.navi.driver.NearbyDriver;
import net.fennora.sytaren.navi.driver.NeutralDestinationDriver;
import net.fennora.sytaren.navi.driver.RouteSelectDriver;
import net.fennora.sytaren.navi.driver.SearchResultDriver;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.fragment.AMapFragment;
import net.fennora.sytaren.navi.helper.ImHelper;
import net.fennora.sytaren.navi.helper.MapViewHelper;
import net.fennora.sytaren.navi.helper.SpeechHelper;
import net.fennora.sytaren.navi.helper.WayPointGuideHelper;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * The map of the phone map page (AMapFragment). One driver (BaseMapDriver) at a time owns the map
 * and puts its views into the map's parent; replaceDriver switches to the driver of a type and
 * hands it the shared DriverData.
 */
public class NewMapView extends TextureMapView {
    private static final String TAG = "NewMapView";

    @Nullable
    private BaseMapDriver mCurrentDriver;
    private FollowOverlayManager followOverlay;
    private ImHelper imHelper;
    private SpeechHelper speechHelper;
    private MapViewHelper mapViewHelper;
    private WayPointGuideHelper wayPointGuideHelper;

    public NewMapView(Context context) {
        super(context);
    }

    public NewMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the map and the helpers the drivers share. The context must be a BaseActivity.
     */
    public void create(@Nullable Bundle savedInstanceState) {
        onCreate(savedInstanceState);
        AMap aMap = getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMapType(isMapNightMode() ? AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NORMAL);
        followOverlay = new FollowOverlayManager(getContext(), this, getResources());
        mapViewHelper = new MapViewHelper(this);
        speechHelper = new SpeechHelper(this);
        wayPointGuideHelper = new WayPointGuideHelper(this);
        imHelper = new ImHelper(this);
        LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
        if (info != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(info.latitude, info.longitude)));
        }
    }

    public void destroy() {
        if (mCurrentDriver != null) {
            mCurrentDriver.onRemove();
            mCurrentDriver = null;
        }
        if (imHelper != null) {
            imHelper.onDestroy();
        }
        if (wayPointGuideHelper != null) {
            wayPointGuideHelper.destroy();
        }
        if (speechHelper != null) {
            speechHelper.destroy();
        }
        if (followOverlay != null) {
            followOverlay.release();
        }
        onDestroy();
    }

    /**
     * Removes the current driver and shows the driver of the given type (BaseMapDriver.DRIVER_*)
     * with data.
     */
    public void replaceDriver(int type, @NonNull DriverData data) {
        BaseMapDriver driver = createDriver(type, data);
        if (driver == null) {
            L.w(TAG, "replaceDriver() no driver for type " + type);
            return;
        }
        if (mCurrentDriver != null) {
            if (imHelper != null) {
                imHelper.onDriverRemove();
            }
            mCurrentDriver.onRemove();
        }
        mCurrentDriver = driver;
        if (imHelper != null) {
            imHelper.setCurrentDriver(driver);
        }
        if (speechHelper != null) {
            speechHelper.setCurrentDriver(driver);
        }
        if (wayPointGuideHelper != null) {
            wayPointGuideHelper.setCurrentDriver(driver);
        }
        driver.addSelfToMapView(data);
    }

    @Nullable
    private BaseMapDriver createDriver(int type, @NonNull DriverData data) {
        switch (type) {
            case BaseMapDriver.DRIVER_HOME:
            case BaseMapDriver.DRIVER_FOLLOW:
                return new FollowMapDriver(this);
            case BaseMapDriver.DRIVER_COMMON_DESTINATION:
                return new NeutralDestinationDriver(this);
            case BaseMapDriver.DRIVER_CLICK_SELECT:
                return new ClickSelectDriver(this);
            case BaseMapDriver.DRIVER_DESTINATION_SEARCH:
                return new DestinationSearchDriver(this);
            case BaseMapDriver.DRIVER_SEARCH_RESULT:
                return new SearchResultDriver(this);
            case BaseMapDriver.DRIVER_ROUTE_SELECT:
                return new RouteSelectDriver(this, data.getClassFrom());
            case BaseMapDriver.DRIVER_FAVORITE:
                return new FavoriteDriver(this);
            case BaseMapDriver.DRIVER_NAVIGATION_END:
                return new NavigationEndDriver(this);
            case BaseMapDriver.DRIVER_NEARBY:
                return new NearbyDriver(this);
            default:
                return null;
        }
    }

    /**
     * The left menu's home entry: back to the follow map.
     */
    public void onLeftMenuHomeClick(int from) {
        L.d(TAG, "onLeftMenuHomeClick() from " + from);
        if (mCurrentDriver != null) {
            mCurrentDriver.onLeftMenuHomeClick();
        }
        DriverData data = mCurrentDriver != null && mCurrentDriver.getDriverData() != null
                ? mCurrentDriver.getDriverData() : new DriverData();
        replaceDriver(BaseMapDriver.DRIVER_FOLLOW, data);
    }

    /**
     * Whether the map page is the page on top, so its driver is what the user sees.
     */
    public boolean isDriverOnTop() {
        return mCurrentDriver != null && ActivityBridge.getImpl().getTopFragment() instanceof AMapFragment;
    }

    @Nullable
    public BaseMapDriver getmCurrentDriver() {
        return mCurrentDriver;
    }

    /**
     * Type of the current driver, or -1 without one.
     */
    public int getCurrentDriverType() {
        return mCurrentDriver != null ? mCurrentDriver.type() : -1;
    }

    /**
     * The view the drivers add their own views to.
     */
    @NonNull
    public ViewGroup getMapViewParent() {
        return (ViewGroup) getParent();
    }

    public FollowOverlayManager getFollowOverLay() {
        return followOverlay;
    }

    public ImHelper getImHelper() {
        return imHelper;
    }

    public SpeechHelper getSpeechHelper() {
        return speechHelper;
    }

    public MapViewHelper getMapViewHelper() {
        return mapViewHelper;
    }

    public WayPointGuideHelper getWayPointGuideHelper() {
        return wayPointGuideHelper;
    }

    public boolean isMapNightMode() {
        return ThemeManager.get().getMapTheme().isMapNight();
    }

    public void setTrafficEnabled(boolean enabled) {
        getMap().setTrafficEnabled(enabled);
    }

    public void zoomIn() {
        getMap().animateCamera(CameraUpdateFactory.zoomIn());
    }

    public void zoomOut() {
        getMap().animateCamera(CameraUpdateFactory.zoomOut());
    }

    public void moveToPoint(@NonNull LatLng latLng) {
        getMap().animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    public void moveToPoint(@NonNull LatLng latLng, float zoom) {
        getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Moves the camera to the current location, when one is known.
     */
    public void moveCurrentLocation() {
        LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
        if (info != null) {
            moveToPoint(new LatLng(info.latitude, info.longitude));
        }
    }
}
