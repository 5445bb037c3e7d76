/*
 * Hosts a mirrored Baidu map and picks a bike or car controller by vehicle type at construction.
 * It switches from a route-planning overlay to navigation guidance when navigation starts. The
 * controller draws the map into flMapContainer, while the route-plan view and later the guide view
 * sit in flFloatContainer. When not already navigating and not on a bike, the route plan appears
 * 500 ms later on the main thread, and a bridge callback later triggers startNavigation, which
 * tears the presenter down; otherwise guidance starts at once. Lifecycle calls go to whichever of
 * presenter and controller still exist, and onDestroy removes the views and the bridge callback.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.wnplatform.mulitmap.IMultiNaviView;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.base.BaseMapView;
import net.sytaren.baidumap.inter.IMirrorViewController;
import net.sytaren.baidumap.presenter.MirrorBikeViewController;
import net.sytaren.baidumap.presenter.MirrorBikeViewProvider;
import net.sytaren.baidumap.presenter.MirrorNaviViewController;
import net.sytaren.baidumap.presenter.RoutePlanPresenter;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.view.mirror.MirrorNaviGuideView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * Receives route-plan state events, such as route selection, from the SytarenRoutePlanView it
 * shows.
 */
public class SytarenMirrorLayout extends BaseMapView implements SytarenRoutePlanView.OnRoutePlanStateListener {

    private static final String TAG = "SytarenMirrorLayout";

    private final FrameLayout flMapContainer;
    private final FrameLayout flFloatContainer;

    /**
     * The value -1 marks an offset as unset; startNavigation applies the offsets only when
     * setTargetScreen has set both.
     */
    private float xOffSet = -1;
    private float yOffSet = -1;
    /**
     * Volatile flag read by the delayed main-thread task, so a layout destroyed within the 500 ms
     * delay never attaches a route plan.
     */
    private volatile boolean mIsDestroyed = false;

    public int mType;

    @Nullable
    private IMirrorViewController mMirrorViewController;

    /**
     * Null in bike mode and set to null once navigation starts, which is why every use is
     * null-checked.
     */
    @Nullable
    private RoutePlanPresenter routePlanPresenter;
    private MirrorNaviGuideView vBaiduNaviView;

    private SytarenRoutePlanView vRoutePlanView;

    public SytarenMirrorLayout(@NonNull Context context) {
        this(context, 2);
    }

    public SytarenMirrorLayout(@NonNull Context context, int mapType) {
        super(context, null);
        L.d(TAG, "init isNavigation=" + SytarenBaiduMapSdk.get().isNavigation()
                + ", mapType=" + mapType);
        mType = mapType;

        flMapContainer = findViewById(R.id.fl_map_container);
        flFloatContainer = findViewById(R.id.fl_float_container);

        // Bike mode gets no route-plan presenter, so route planning, presenter zoom and the
        // presenter's split-mirror call do nothing for bikes.
        if (isVehicleBike()) {
            mMirrorViewController = new MirrorBikeViewController();
            routePlanPresenter = null;
        } else {
            final MirrorNaviViewController naviViewController = new MirrorNaviViewController();
            mMirrorViewController = naviViewController;
            // Forwards full-view toggles from the navi controller to the guide view, which exists
            // only after startNavigation has run.
            naviViewController.setMirrorSettingChange(isFullView -> {
                if (null != vBaiduNaviView) {
                    vBaiduNaviView.onFullViewChange(isFullView);
                }
            });
            routePlanPresenter = new RoutePlanPresenter();
        }

        final View view = mMirrorViewController.showMirrorMap(flMapContainer);
        // Without a map view the constructor stops here, so no navigation setup, route plan or
        // theme listener is registered.
        if (view == null) {
            return;
        }
        ViewUtils.ensureViewLayoutComplete(view, () -> {
            if (null != view) {
                L.d(TAG, "createMirrorView w=" + view.getWidth()
                        + " ,h=" + view.getHeight());
            }
        });

        if (!SytarenBaiduMapSdk.get().isNavigation() && !isVehicleBike()) {
            BMapBridge.get().registerNaviStatusCallback(onNaviStatusCallback);
            // Deferred by 500 ms; by then navigation may have started or the layout may have been
            // destroyed, hence the re-check inside.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                // make sure this layout can use
                if (mIsDestroyed || SytarenBaiduMapSdk.get().isNavigation()) {
                    return;
                }
                if (routePlanPresenter != null) {
                    vRoutePlanView = routePlanPresenter.showRoutePlan(flFloatContainer);
                    vRoutePlanView.setRoutePlanStateListener(this);
                }
                // Must come after showRoutePlan, because setRouteClickedListener needs
                // vRoutePlanView to exist.
                setRouteClickedListener();
            }, 500);
        } else {
            // When already navigating, or in bike mode, guidance is shown directly with no route
            // plan.
            startNavigation();
        }

        // Type 16 registers the context-based theme listener, which onDestroy removes; other types
        // use the map theme listener.
        if (mType == 16) {
            ThemeManager.get().addThemeChangeListener(getContext(), this);
        } else {
            ThemeManager.get().addMapThemeChangeListener(this);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        L.d(TAG, "onThemeChanged theme=" + theme + ", mType = " + mType);
        // Only the navi controller supports night mode; in bike mode a theme change is just
        // logged.
        if (mMirrorViewController instanceof MirrorNaviViewController) {
            ((MirrorNaviViewController) mMirrorViewController).setNightMode(theme.isMapNight());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_navi_under;
    }

    private void startNavigation() {
        L.d(TAG, "startNavigation");
        // Route planning ends when navigation starts: the presenter's view is removed and the
        // presenter destroyed. Dropping the reference turns later presenter calls, such as
        // non-bike zoom, into no-ops.
        if (null != routePlanPresenter) {
            routePlanPresenter.removeRoutePlan(flFloatContainer);
            routePlanPresenter.onDestroy();
            routePlanPresenter = null;
        }
        if (mMirrorViewController != null) {
            vBaiduNaviView = mMirrorViewController.showNaviGuide(flFloatContainer, mType);
            mMirrorViewController.fullView(false);
            // Offsets are cast to long, which truncates fractions, e.g. setTargetScreen(12.7f,
            // 40.2f) yields offset(12, 40). Offsets set after this point take effect only when
            // startNavigation runs again.
            if (xOffSet != -1 && yOffSet != -1) {
                mMirrorViewController.offset((long) xOffSet, (long) yOffSet);
            }
        }
    }

    /**
     * Registered only when the constructor shows a route plan; it calls startNavigation when the
     * bridge reports that navigation has started.
     */
    private final BMapBridge.OnNaviStatusCallback onNaviStatusCallback = new BMapBridge.OnNaviStatusCallback() {
        @Override
        public void onNaviStart(BMapBridge.StartType type) {
            L.d(TAG, "onNaviStart mNaviStartType=" + type);
            startNavigation();
        }
    };

    @Override
    public boolean initThemeBySelf() {
        return true;
    }

    /**
     * Forwards route taps on the navi controller's map to the route plan view by index; logs and
     * returns if that view hasn't been created yet.
     */
    public void setRouteClickedListener() {
        if (null == vRoutePlanView) {
            L.e(TAG, "setRouteClickedListener vRoutePlanView is NULL");
            return;
        }
        if (mMirrorViewController instanceof MirrorNaviViewController) {
            ((MirrorNaviViewController) mMirrorViewController).setRouteClickedListener(index -> {
                vRoutePlanView.routeClicked(index);
            });
        }
    }

    @Override
    public void setRouteMargin(int left, int top, int right, int bottom) {
        // Bike controllers ignore margins; for the navi controller, onResume is called after the
        // margins are set.
        if (mMirrorViewController instanceof MirrorNaviViewController) {
            ((MirrorNaviViewController) mMirrorViewController)
                    .setRouteMargin(left, top, right, bottom);
            mMirrorViewController.onResume();
        }
    }

    @Override
    public void refreshPlanRoute() {
        BMapBridge.get().onRefreshRoutePlan(getContext());
    }

    @Override
    public void onRoutePlanSelect(int index) {
        // A bike selection goes through the bridge; otherwise the navi SDK selects the route and
        // then zooms out to show it in full.
        if (isVehicleBike()) {
            BMapBridge.get().onRoutePlanSelect(index);
        } else {
            BaiduNaviManagerFactory.getRouteResultManager().selectRoute(index);
            BaiduNaviManagerFactory.getRouteResultManager().fullView();
        }
    }

    /**
     * Only stores the offsets; they take effect at the next startNavigation.
     */
    public void setTargetScreen(float x, float y) {
        L.d(TAG, "setTargetScreen x=" + x +
                " ,y=" + y);
        xOffSet = x;
        yOffSet = y;
    }

    public void fullView(boolean isFullView) {
        if (null != mMirrorViewController) {
            mMirrorViewController.fullView(isFullView);
        }
    }


    /**
     * 放大
     */
    public void zoomIn() {
        // Bike mode steps the texture map's zoom up one level with a cap of 22, e.g. 17 becomes
        // 18, and at 22 or more shows a toast instead. Other modes delegate to the presenter,
        // which is gone once navigation starts.
        if (isVehicleBike()) {
            IMultiNaviView multiNaviView = MirrorBikeViewProvider.get().getMultiNaviView();
            if (multiNaviView != null) {
                MapTextureView mapView = multiNaviView.getMapTextureView();
                float zoomLevel = mapView.getZoomLevel();
                float maxZoom = 22.0F;
                if (zoomLevel < maxZoom) {
                    zoomLevel += 1.0F;
                    mapView.setZoomLevel(zoomLevel);
                } else {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_max_zoom_baidu));
                }
            }
        } else {
            if (routePlanPresenter != null) {
                routePlanPresenter.zoomIn();
            }
        }
    }

    public void zoomOut() {
        L.d(TAG, "zoomOut");
        // Works like zoomIn with a floor of 4: 5 becomes 4, and at 4 or less a toast is shown
        // instead.
        if (isVehicleBike()) {
            IMultiNaviView multiNaviView = MirrorBikeViewProvider.get().getMultiNaviView();
            if (multiNaviView != null) {
                MapTextureView mapView = multiNaviView.getMapTextureView();
                float zoomLevel = mapView.getZoomLevel();
                float minZoom = 4.0F;
                if (zoomLevel > minZoom) {
                    zoomLevel -= 1.0F;
                    mapView.setZoomLevel(zoomLevel);
                } else {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_min_zoom_baidu));
                }
            }
        } else {
            if (routePlanPresenter != null) {
                routePlanPresenter.zoomOut();
            }
        }
    }

    @Override
    public void setSplitMirror(boolean isSplitMirror) {
        // Split-mirror state goes to the presenter, if it is still present, and to the navi
        // controller.
        if (routePlanPresenter != null) {
            routePlanPresenter.setSplitMirrorStart(isSplitMirror);
        }
        if (mMirrorViewController instanceof MirrorNaviViewController) {
            ((MirrorNaviViewController) mMirrorViewController).setSplitMirrorStart(isSplitMirror);
        }
    }

    /**
     * Each lifecycle callback reaches the presenter first and then the controller; either may be
     * null depending on mode and navigation state.
     */
    @Override
    public void onStart() {
        L.d(TAG, "onStart");
        if (null != routePlanPresenter) {
            routePlanPresenter.onStart();
        }
        if (mMirrorViewController != null) {
            mMirrorViewController.onStart();
        }
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume");
        if (null != routePlanPresenter) {
            routePlanPresenter.onResume();
        }
        if (mMirrorViewController != null) {
            mMirrorViewController.onResume();
        }
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause");
        if (null != routePlanPresenter) {
            routePlanPresenter.onPause();
        }
        if (mMirrorViewController != null) {
            mMirrorViewController.onPause();
        }
    }

    @Override
    public void onStop() {
        L.d(TAG, "onStop");
        if (null != routePlanPresenter) {
            routePlanPresenter.onStop();
        }
        if (mMirrorViewController != null) {
            mMirrorViewController.onStop();
        }
    }


    @Override
    public void onDestroy() {
        // Set before anything else so the pending delayed route-plan task sees it and returns.
        mIsDestroyed = true;
        super.onDestroy();
        if (mType == 16) {
            ThemeManager.get().removeThemeChangeListener(getContext(), this);
        }
        L.d(TAG, "onDestroy");
        // Unregistering runs whether or not the constructor registered the callback.
        BMapBridge.get().unregisterNaviStatusCallback(onNaviStatusCallback);
        if (null != routePlanPresenter) {
            routePlanPresenter.removeRoutePlan(flFloatContainer);
            routePlanPresenter.onDestroy();
        }
        // The guide view and mirror map are removed from their containers before the controller is
        // destroyed.
        if (mMirrorViewController != null) {
            mMirrorViewController.removeNaviGuide(flFloatContainer);
            mMirrorViewController.removeMirrorMap(flMapContainer);
            mMirrorViewController.onDestroy();
        }
    }

    /**
     * Queries the bridge on every call rather than caching the vehicle type.
     */
    public boolean isVehicleBike() {
        return BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE;
    }
}
