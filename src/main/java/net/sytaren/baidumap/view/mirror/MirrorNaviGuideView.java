/*
 * Hosts one navigation guide panel inside a constraint layout and feeds it live navigation data.
 * The constructor picks an IGuidePanel implementation from the screen shape, the bridge's panel
 * factory and mType. It attaches the panel's root view to a container and registers either the
 * bike or the general navigation data callbacks, plus a theme listener. It then replays the stored
 * navigation state, so the panel is filled before the next live update arrives. Every callback
 * forwards to that single panel, and onDestroy removes the registrations and releases it, so it
 * must be called when the view is discarded.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.util.List;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.view.SafeAreaView;
import net.sytaren.baidumap.view.ViewUtils;
import net.sytaren.baidumap.view.navi.BMapNaviPanelAdapter;
import net.sytaren.baidumap.view.navi.BMapNaviPanelFactory;
import net.sytaren.baidumap.view.navi.BMapNaviPanelMoto;
import net.sytaren.baidumap.view.navi.IBMapNaviController;
import net.sytaren.baidumap.view.navi.IBMapNaviPanel;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * Implements OnThemeChangedListener so ThemeManager can push theme changes, which onThemeChanged
 * passes on to the panel.
 */
public class MirrorNaviGuideView extends ConstraintLayout implements OnThemeChangedListener {
    private static final String TAG = "MirrorNaviGuideView";
    private final FrameLayout flGuiContainer;
    /**
     * Chosen once in the constructor and never replaced; every data, location and theme callback
     * in this class routes to this object.
     */
    private final IGuidePanel iGuidePanel;
    /**
     * Selects the panel and the kind of theme listener. onDestroy reads it again to remove the
     * listener, so changing it after construction makes onDestroy remove the other kind of
     * listener.
     */
    public int mType;

    /**
     * Reused guide info that onSimpleMapInfoUpdate fills in place; a road name stays from an
     * earlier update when the next route name arrives empty.
     */
    private final BMapBridge.BNaviGuideInfo bNaviInfo = new BMapBridge.BNaviGuideInfo();

    /**
     * Set only when the bike branch of initListener registers locationCallback, so onDestroy
     * removes that callback only if it was added.
     */
    private boolean mLocationCallbackAdded;

    /**
     * Registered only for bike navigation; it passes the weak-signal flag straight to the panel.
     */
    private final BdLocationManager.LocationCallback locationCallback = new BdLocationManager.LocationCallback() {
        @Override
        public void onSignalLevelChanged(boolean isWeak) {
            if (iGuidePanel != null) {
                iGuidePanel.onSignalLevelChanged(isWeak, true);
            }
        }
    };

    /**
     * Used for non-bike navigation; callBackNaviInfo also calls these methods directly to replay
     * the stored state.
     */
    private final BMapBridge.NaviDataInterface dataOutputInterface = new BMapBridge.NaviDataInterface() {
        @Override
        public void onRoadNameUpdate(String currentRoadName) {
            if (iGuidePanel != null) {
                iGuidePanel.onRoadNameUpdate(currentRoadName);
            }
        }

        @Override
        public void onRemainInfoUpdate(int remainDistance, int remainTime) {
            if (iGuidePanel != null) {
                iGuidePanel.onRemainInfoUpdate(remainDistance, remainTime);
            }
        }

        @Override
        public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo info) {
            if (iGuidePanel != null) {
                iGuidePanel.onGuideInfoUpdate(info);
            }
        }

        @Override
        public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo item) {
            if (iGuidePanel != null) {
                iGuidePanel.onEnlargeMapUpdate(item);
            }
        }

        @Override
        public void onLaneInfoUpdate(int action, List<BMapBridge.BNavLineInfo> list) {
            if (iGuidePanel != null) {
                iGuidePanel.onLaneInfoUpdate(action, list);
            }
        }

        @Override
        public void onSpeedUpdate(int speed, int speedLimit) {
            if (iGuidePanel != null) {
                iGuidePanel.onSpeedUpdate(speed, speedLimit);
            }
        }

        @Override
        public void onGuideViewModeChanged(int type) {
            if (iGuidePanel != null) {
                iGuidePanel.onGuideViewModeChanged(type);
            }
        }

        @Override
        public void onMainSideBridgeUpdate(int type) {
            if (iGuidePanel != null) {
                iGuidePanel.onMainSideBridgeUpdate(type);
            }
        }

        @Override
        public void onHighWayInfoUpdate(int action, BMapBridge.HighwayPanelModel highwayPanelModel) {
            if (iGuidePanel != null) {
                iGuidePanel.onHighWayInfoUpdate(action, highwayPanelModel);
            }
        }

        @Override
        public void onLocationChange(BMapBridge.NaviLocation item) {
            // A null location is ignored. Otherwise the first argument is whether the location
            // reports more than four satellites.
            if (iGuidePanel != null && item != null) {
                iGuidePanel.onSignalLevelChanged(item.getSatellitesNum() > 4, true);
            }
        }
    };

    /**
     * Bike-mode callbacks mostly ignore their arguments and read the shared bike info from
     * BdNaviDataManager instead.
     */
    private final BMapBridge.BikeDataInterface bikeDataInterface = new BMapBridge.BikeDataInterface() {

        @Override
        public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
            // Only circular screens react to guide text, and both text arguments are ignored: the
            // panel receives bNaviInfo as last built by onSimpleMapInfoUpdate.
            if (EngineBaiduBridge.getImpl().isScreenCircle()) {
                if (iGuidePanel != null) {
                    iGuidePanel.onGuideInfoUpdate(bNaviInfo);
                }
            }
        }

        @Override
        public void onRemainDistanceUpdate(int remainDistance) {
            // Both values come from the stored bike info, so the panel always gets a matching
            // pair. For example, the replay call with 0 still delivers the stored distance and
            // time.
            BMapBridge.BikeNaviInfo info = BdNaviDataManager.get().getBikeNaviInfo();
            if (iGuidePanel != null) {
                iGuidePanel.onRemainInfoUpdate(info.getRemainDistance(), info.getRemainTime());
            }
        }

        @Override
        public void onRemainTimeUpdate(int remainTime) {
            BMapBridge.BikeNaviInfo info = BdNaviDataManager.get().getBikeNaviInfo();
            if (iGuidePanel != null) {
                iGuidePanel.onRemainInfoUpdate(info.getRemainDistance(), info.getRemainTime());
            }
        }

        @Override
        public void onSimpleMapInfoUpdate(BMapBridge.IBikeSimpleMapInfo info) {
            // The info argument is ignored. When the stored simple map info is null, nothing is
            // updated or pushed.
            BMapBridge.IBikeSimpleMapInfo bikeSimpleMapInfo = BdNaviDataManager.get().getBikeNaviInfo().getBikeSimpleMapInfo();
            if (bikeSimpleMapInfo != null) {
                // An empty next-route name keeps the previous road name instead of blanking it.
                if (!TextUtils.isEmpty(bikeSimpleMapInfo.getNextRouteName())) {
                    bNaviInfo.setRoadName(bikeSimpleMapInfo.getNextRouteName());
                }
                bNaviInfo.setDistance(bikeSimpleMapInfo.getDistToNextGP());
                if (iGuidePanel != null) {
                    iGuidePanel.onGuideInfoUpdate(bNaviInfo);
                }
            }
        }
    };

    public MirrorNaviGuideView(Context context) {
        // Defaults mType to 2, which reaches the BMapNaviPanelAdapter branch unless the
        // circular-screen case applies.
        this(context, 2);
    }

    public MirrorNaviGuideView(Context context, int type) {
        super(context, null);
        View.inflate(getContext(), R.layout.view_navi_guide, this);
        mType = type;
        L.d(TAG, "init isNavigation=" + SytarenBaiduMapSdk.get().isNavigation() + " ,mType=" + mType);
        // Circular screens without a panel factory use the circle panel in fl_guide_container.
        // Every other case uses fl_navi_guide_container and chooses by mType.
        if (EngineBaiduBridge.getImpl().isScreenCircle() && EngineBaiduBridge.getImpl().getBMapNaviPanelFactory() == null) {
            flGuiContainer = findViewById(R.id.fl_guide_container);
            iGuidePanel = new GuidePanelCircle();
        } else {
            flGuiContainer = findViewById(R.id.fl_navi_guide_container);
            if (mType == 16) {
                iGuidePanel = new GuidePanelSplit();
                // For mType 16 and 4, the safe-area handling of the container is turned off when
                // the container is a SafeAreaView.
                if (flGuiContainer instanceof SafeAreaView) {
                    ((SafeAreaView) flGuiContainer).setSafeAreaEnable(false);
                }
            } else if (mType == 4) {
                iGuidePanel = new GuidePanelCar();
                if (flGuiContainer instanceof SafeAreaView) {
                    ((SafeAreaView) flGuiContainer).setSafeAreaEnable(false);
                }
            } else if (mType == 128) {
                iGuidePanel = new GuidePanelMotoAdvance();
            } else {
                iGuidePanel = new BMapNaviPanelAdapter(getIbMapNaviPanel());
            }
        }
        // The root view is attached before the callbacks are registered and the state is replayed,
        // so the first pushed data already has views to update.
        flGuiContainer.addView(iGuidePanel.createRootView(context));
        initListener();
        callBackNaviInfo();
        // mType 16 registers a context-based theme listener and every other type a map theme
        // listener; onDestroy repeats this choice to remove the same one.
        if (mType == 16) {
            ThemeManager.get().addThemeChangeListener(getContext(), this);
        } else {
            ThemeManager.get().addMapThemeChangeListener(this);
        }
    }

    @Nullable
    private IBMapNaviPanel getIbMapNaviPanel() {
        BMapNaviPanelFactory bMapNaviPanelFactory;
        // Both methods read mOnGuidePanelUpdateListener when they are invoked, so they use
        // whatever setOnGuidePanelUpdateListener stored last.
        IBMapNaviController iBMapNaviController = new IBMapNaviController() {
            @Override
            public void offset(long screenOffsetWidth, long screenOffsetHeight) {
                // 地图需要进行偏移
                mOnGuidePanelUpdateListener.setTargetScreen(screenOffsetWidth, screenOffsetHeight);
            }

            @Override
            public void fullView(Rect rect, boolean fullView) {
                mOnGuidePanelUpdateListener.fullView(fullView);
            }
        };
        // A factory from the bridge takes precedence; without one, a BMapNaviPanelMoto is built
        // around the same controller.
        if ((bMapNaviPanelFactory = EngineBaiduBridge.getImpl().getBMapNaviPanelFactory()) != null) {
            return bMapNaviPanelFactory.createPanel(iBMapNaviController);
        }
        return new BMapNaviPanelMoto(iBMapNaviController);
    }

    private void initListener() {
        final MirrorNaviGuideView self = this;
        // Deferred until the container finishes layout. It then applies the guide view mode that
        // the navigation settings report for the configured vehicle type.
        ViewUtils.ensureViewLayoutComplete(flGuiContainer, () -> {
            if (self.iGuidePanel != null) {
                int vehicle = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
                self.iGuidePanel.onGuideViewModeChanged(BaiduNaviManagerFactory.getProfessionalNaviSettingManager()
                        .getGuideViewMode(vehicle));
            }
        });
        // Exactly one data interface is registered, depending on the vehicle type at construction,
        // while onDestroy unregisters both.
        if (isVehicleBike()) {
            BdLocationManager.get().addLocationCallback(locationCallback);
            mLocationCallbackAdded = true;
            BdNaviDataManager.get().registerBikeDataCallBack(bikeDataInterface);
        } else {
            BdNaviDataManager.get().registerNaviDataCallBack(dataOutputInterface);
        }
    }

    /**
     * Pushes the current stored state through the same callbacks that live updates use, so a newly
     * created view does not stay blank until the next event.
     */
    private void callBackNaviInfo() {
        if (isVehicleBike()) {
            // The null and zero arguments carry no data, because these handlers read everything
            // from BdNaviDataManager.
            bikeDataInterface.onRoadGuideTextUpdate(null, null);
            bikeDataInterface.onRouteGuideIconInfoUpdate(null);
            bikeDataInterface.onRemainDistanceUpdate(0);
            bikeDataInterface.onRemainTimeUpdate(0);
            bikeDataInterface.onSimpleMapInfoUpdate(null);
        } else {
            BMapBridge.NavigationInfo info = BdNaviDataManager.get().getNavigationInfo();
            // Skipped when both values are zero, which is the state before any remaining info has
            // been stored.
            if (info.getRemainDistance() != 0
                    || info.getRemainTime() != 0) {
                dataOutputInterface.onRemainInfoUpdate(info.getRemainDistance(), info.getRemainTime());
            }
            if (info.getNaviGuideInfo() != null) {
                dataOutputInterface.onGuideInfoUpdate(info.getNaviGuideInfo());
            }
            // A null current road falls back to a fixed label, so the road name field is always
            // set.
            String currentRoadName = info.getCurrentRoad() == null ? "当前道路" : info.getCurrentRoad();
            dataOutputInterface.onRoadNameUpdate(currentRoadName);
            // A speed of -1 skips the speed update entirely.
            if (info.getSpeed() != -1) {
                dataOutputInterface.onSpeedUpdate(info.getSpeed(), info.getSpeedLimit());
            }
            if (info.getNavLineAction() != null) {
                dataOutputInterface.onLaneInfoUpdate(info.getNavLineAction().value, info.getNavLineItems());
            }
            // An enlarge map is replayed only when it has an action as well as info.
            if (info.getEnlargeMapInfo() != null && info.getEnlargeMapInfo().getEnlargeAction() != null) {
                dataOutputInterface.onEnlargeMapUpdate(info.getEnlargeMapInfo());
            }
            // Always sent, with the value queried live from the route guide manager rather than
            // taken from the stored info.
            dataOutputInterface.onMainSideBridgeUpdate(BaiduNaviManagerFactory.getRouteGuideManager().getMainSideBridgeType());
            if (info.getHighwayPanelModel() != null && info.getHighwayAction() != null) {
                dataOutputInterface.onHighWayInfoUpdate(info.getHighwayAction().value, info.getHighwayPanelModel());
            }
            // Passed even when null; onLocationChange ignores a null location.
            dataOutputInterface.onLocationChange(info.getLocation());
        }
    }

    /**
     * Only GuidePanelCar reacts to full-view changes; other panels ignore the call.
     */
    public void onFullViewChange(boolean fullView) {
        if (iGuidePanel instanceof GuidePanelCar) {
            ((GuidePanelCar) iGuidePanel).setFullView(fullView);
        }
    }

    private OnGuidePanelUpdateListener mOnGuidePanelUpdateListener;

    /**
     * The field is stored for the panel controller in every case, but the listener is passed to
     * the panel only when it is non-null.
     */
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        this.mOnGuidePanelUpdateListener = listener;
        if (iGuidePanel != null && listener != null) {
            iGuidePanel.setOnGuidePanelUpdateListener(listener);
        }
    }

    @Nullable
    public Rect getFullViewMarginSize() {
        if (iGuidePanel != null) {
            return iGuidePanel.getFullViewMarginSize();
        }
        return null;
    }

    public void setSplitMirror(boolean isSplitMirror) {
        if (iGuidePanel instanceof GuidePanelCar) {
            final MirrorNaviGuideView self = this;
            // Runs only for GuidePanelCar, posted on this view with a 300 ms delay.
            postDelayed(() -> ((GuidePanelCar) self.iGuidePanel).setLlTimeGps(), 300);
        }
    }

    public void onDestroy() {
        // Both data callbacks are unregistered whichever one was registered; the location callback
        // is removed when it was registered at construction.
        if (mLocationCallbackAdded) {
            BdLocationManager.get().removeLocationCallback(locationCallback);
        }
        BdNaviDataManager.get().unregisterNaviDataCallBack(dataOutputInterface);
        BdNaviDataManager.get().unregisterBikeDataCallBack(bikeDataInterface);
        if (mType == 16) {
            ThemeManager.get().removeThemeChangeListener(getContext(), this);
        } else {
            ThemeManager.get().removeMapThemeChangeListener(this);
        }
        // The panel is released last, after all data and theme callbacks are removed, so no update
        // reaches a released panel.
        if (iGuidePanel != null) {
            iGuidePanel.release();
        }
    }

    public void onStart() {

    }

    public void onResume() {
    }

    public void onPause() {

    }

    public void onStop() {
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (iGuidePanel != null) {
            // The vehicle type is read at call time. Bike mode always gets the forced light theme,
            // whatever theme was delivered.
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
                iGuidePanel.onThemeChanged(ThemeManager.get().forceGetLightTheme());
            } else {
                iGuidePanel.onThemeChanged(theme);
            }
        }
    }

    public boolean isVehicleBike() {
        // Read live from the bridge on each call, so initListener and callBackNaviInfo each see
        // the vehicle type current at that moment.
        return BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE;
    }
}
