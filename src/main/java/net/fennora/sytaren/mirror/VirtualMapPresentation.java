/*
 * Hosts a mirror presentation on a display and fills it with a single content view chosen by map
 * type. applyMapView tears down the current view and derives two flags from channel, SDK and
 * custom-made config. From those flags it picks a VirtualHomeView, a VirtualMapBaiduView or a
 * VirtualEmptyView and lays the view out in rootLayout using the projection's display rect.
 * onCreate builds the first view; later rebuilds come from map-change callbacks posted to the main
 * thread, or from a reload once the custom-made config arrives. A VirtualHomeView can be kept in
 * viewCache across switches, and voice-wakeup, follow-state, license and POI calls are forwarded
 * to the current view when it implements the matching type.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amap.api.reflect.AMapReflectUtil;

import java.util.List;
import java.util.Map;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MirrorLicenseHelper;
import net.fennora.sytaren.baidumap.BaiduMapEntryHelper;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.IVirtualHomeView;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.layer.driver.MirrorPoiSelectDriver;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.FrameClockUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PresentationMessageManager;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.view.VirtualEmptyView;
import net.fennora.sytaren.view.VirtualHomeView;
import net.fennora.sytaren.view.VirtualMapBaiduView;

public class VirtualMapPresentation extends MirrorBasePresentation implements MVWListener, MapEngineController.OnCurrentMapChangeListener {
    /**
     * Holds VirtualHomeView instances keyed by the map type they were built for, so a later switch
     * can reuse one instead of creating it again; the clean-up paths look only at key 10.
     */
    public final SparseArray viewCache = new SparseArray();
    public FrameLayout rootLayout;
    /**
     * The view currently attached to rootLayout; each forwarding method null-checks or type-checks
     * it first, and it is null after onDismiss.
     */
    public IVirtualHomeView virtualView;
    public PowerManager.WakeLock wakeLock;

    /**
     * Rebuilds the view after a map-type change unless it already matches: type 10 with a
     * VirtualHomeView, or type 11 with a VirtualMapBaiduView. The rebuild passes false for the
     * "onCreate" flag. The new view is then started and resumed here, because the presentation is
     * already showing and gets no onStart for it.
     */
    private void handleMapTypeChange(int currentMapType) {
        if (currentMapType == 10 && (virtualView instanceof VirtualHomeView)) {
            DebugLogInt.log("skip when gd  mapType = ", currentMapType, TAG());
        } else if (currentMapType == 11 && (virtualView instanceof VirtualMapBaiduView)) {
            DebugLogInt.log("skip when baidu mapType = ", currentMapType, TAG());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("onCreate", false);
            applyMapView(currentMapType, bundle);
            Context context = getContext();
            L.d(TAG(), "mVirtualView:" + virtualView);
            if (virtualView instanceof PresentationMessageManager.OnNotificationListener) {
                PresentationMessageManager.getManager().init(context, (PresentationMessageManager.OnNotificationListener) virtualView);
            }
            IVirtualHomeView iVirtualView = virtualView;
            if (iVirtualView != null) {
                iVirtualView.onStart();
                virtualView.onResume();
            }
        }
    }

    /**
     * Swaps the content view for the given map type. The old view is stopped and paused but
     * destroyed only if it is a VirtualMapBaiduView, since a VirtualHomeView may live on in
     * viewCache. The method picks and attaches a view, calls onCreate only on a new one, and drops
     * the cached type-10 view once it is no longer chosen. Callers must start and resume the
     * result themselves.
     */
    private void applyMapView(int currentMapType, Bundle bundle) {
        boolean supportBaiduNavi;
        boolean supportNaviMode;
        IVirtualHomeView cacheView = (IVirtualHomeView) viewCache.get(currentMapType);
        IVirtualHomeView iVirtualView = virtualView;
        if (iVirtualView != null) {
            iVirtualView.onStop();
            virtualView.onPause();
            if (virtualView instanceof VirtualMapBaiduView) {
                virtualView.onDestroy();
            }
        }
        rootLayout.removeAllViews();
        Protocol.ViewAreaConfig viewAreaConfig = MediaProjectService.getInstance().getViewAreaConfig();
        // Outside a linked SDK session these config values decide directly; the second flag also
        // needs a neutral or stand build.
        boolean appSupportNavi = CustomMadeManager.config().supportNavi();
        boolean appSupportBaiduNavi = (Config.isNeutral() || Config.isStand()) && CustomMadeManager.config().supportBaiduNavi();
        // In a linked SDK session both flags are recomputed from the bridge, the installed-app
        // check and SDK config, replacing the defaults above.
        if (ChannelUtil.isLinked(MainApplication.getInstance()) && Config.isSdk()) {
            boolean enableBaidu = NaviBridge.getImpl().enableBaidu();
            boolean hasBaiduApp = BaiduMapEntryHelper.getInstance().isSupportBaiduMap();
            boolean enableNavi = NaviBridge.getImpl().enableNavi();
            boolean supportNavi = KeyConfig.sdkConfig().supportNavi();
            supportBaiduNavi = CustomMadeManager.config().supportBaiduNavi();
            supportNaviMode = KeyConfig.get().supportNaviMode() != 0;
            // A map type of -1 is treated like 11 here.
            boolean isCurrentMapBd = currentMapType == 11 || currentMapType == -1;
            boolean isCurrentMapGd = currentMapType == 10;
            // Example: with enableBaidu and supportBaiduNavi true, no installed app and type 10,
            // this is true only if enableNavi or supportNavi is false.
            appSupportBaiduNavi = enableBaidu && (hasBaiduApp || isCurrentMapBd || !enableNavi || !supportNavi) && supportBaiduNavi;
            // Needs both enable and support flags, a nonzero navi mode and a current type of
            // exactly 10.
            appSupportNavi = enableNavi && supportNavi && supportNaviMode && isCurrentMapGd;
            L.d(TAG(), StringBuilderBoolPair.buildBoolPair("NI showBaidu=", appSupportBaiduNavi, ", enableBaidu=", enableBaidu, ", supportBaiduMap=")
                    .append(hasBaiduApp).append(", isCurrentMapBd=").append(isCurrentMapBd).append(", enableNavi=")
                    .append(enableNavi).append(", supportNavi=").append(supportNavi).append(", supportBaiduNavi=")
                    .append(supportBaiduNavi).toString());
            L.d(TAG(), StringBuilderBoolPair.buildBoolPair("NI showGaoDe=", appSupportNavi, ", enableNavi=", enableNavi, ", supportNavi=").append(supportNavi)
                    .append(", supportNaviModeValid=").append(supportNaviMode).append(", isCurrentMapGd=").append(isCurrentMapGd)
                    .append(", currentMapType=").append(currentMapType).toString());
        }
        boolean showBaidu = appSupportBaiduNavi;
        boolean showGaoDe = appSupportNavi;
        // A cached view is reused only while the flags still select it; otherwise it is dropped
        // when the cache is cleared below.
        if (cacheView != null && showGaoDe) {
            virtualView = cacheView;
        } else if (showGaoDe) {
            virtualView = new VirtualHomeView(getContext());
            viewCache.put(currentMapType, virtualView);
        } else if (showBaidu) {
            // In SDK builds the VirtualMapBaiduView is created only if the SDK config's mode is
            // nonzero; otherwise an empty placeholder is shown.
            boolean canLaunchBd = !Config.isSdk() || KeyConfig.sdkConfig().supportBaiDuNaviMode() != 0;
            if (canLaunchBd) {
                virtualView = new VirtualMapBaiduView(getContext());
            } else {
                virtualView = new VirtualEmptyView(getContext());
            }
        } else {
            virtualView = new VirtualEmptyView(getContext());
        }
        Rect rect;
        // Sizes the view from the display rect; for example left 100, top 50, right 900 and bottom
        // 530 give an 800 by 480 view with margins 100 and 50. Without a rect the view fills
        // rootLayout.
        if (viewAreaConfig != null && (rect = viewAreaConfig.getDisplayRect()) != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = rect.right - rect.left;
            layoutParams.height = rect.bottom - rect.top;
            layoutParams.leftMargin = rect.left;
            layoutParams.topMargin = rect.top;
            String tag = TAG();
            DebugLogBuilderInt.log(new StringBuilder("displayRect = ").append(rect).append("width = ").append(layoutParams.width)
                    .append(", height = ").append(layoutParams.height).append(", leftMargin = ").append(layoutParams.leftMargin)
                    .append(",topMargin = "), layoutParams.topMargin, tag);
            rootLayout.addView(virtualView, layoutParams);
        } else {
            rootLayout.addView(virtualView);
        }
        // A reused cached view already went through onCreate. Only a new view gets the caller's
        // bundle, whose "onCreate" flag tells it whether this is the presentation's first build.
        if (virtualView != cacheView) {
            virtualView.onCreate(bundle);
        }
        // Clearing the cache before destroying the view means the next type-10 selection builds a
        // fresh VirtualHomeView rather than reusing a destroyed one; the elapsed time is logged.
        IVirtualHomeView amapView = (IVirtualHomeView) viewCache.get(10);
        if (!showGaoDe && (amapView instanceof VirtualHomeView)) {
            long start = SystemClock.elapsedRealtime();
            viewCache.clear();
            amapView.onDestroy();
            L.e(TAG(), "destroy cache 耗时 = " + (SystemClock.elapsedRealtime() - start));
        }
        if (Config.isNeutral()) {
            // Once the custom-made config arrives, switch the view if the previous map type no longer fits it
            CustomMadeManager.get().getCustomMade(response -> {
                int mapType = MapEngineController.get().getCurrentMapType();
                boolean reloadMapView = true;
                // If the first view type is now supported, switch to 10 only when the previous
                // type was the other one. If only the second is supported, switch to 11 only when
                // the previous type was 10. In every other case the current view stays.
                if (CustomMadeManager.config().supportNavi()) {
                    if (MapEngineController.get().isPreMapTypeBd()) {
                        mapType = 10;
                    } else {
                        reloadMapView = false;
                    }
                } else if (!CustomMadeManager.config().supportBaiduNavi() || CustomMadeManager.config().supportNavi() || !MapEngineController.get().isPreMapTypeGd()) {
                    reloadMapView = false;
                } else {
                    mapType = 11;
                }
                if (reloadMapView) {
                    View currentView = virtualView;
                    if (currentView != null) {
                        int finalMapType = mapType;
                        // Posted through the current view so the reload runs on the UI thread
                        // after the current pass; with no view attached it is skipped.
                        currentView.post(() -> reloadMapView(finalMapType));
                    }
                }
            });
        }
        // Runs after every rebuild because removeAllViews above also removed the previous license
        // view.
        MirrorLicenseHelper.checkLicense(getContext(), MirrorLicenseHelper.addLicenseView(rootLayout));
    }

    /**
     * Prepares resources through a reflection helper and takes the wake lock before onCreate, so
     * the lock spans the presentation's life until onDismiss.
     */
    public VirtualMapPresentation(Context outerContext, Display display, int DsType, int screenType) {
        super(outerContext, display, DsType, screenType);
        AMapReflectUtil.generatePhoneResources();
        acquireWakeLock(outerContext);
    }

    /**
     * Acquired without a timeout; onDismiss releases it only if it is still held.
     */
    private void acquireWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyPresentation:wake_lock");
        wakeLock.acquire();
    }

    @Override
    public String TAG() {
        return "VirtualMapPresentation";
    }

    @Override
    public boolean shortCutStartSpecialFragment(int noticeType, int arrowCode) {
        // Notice type 3 opens the speech dialog and reports the shortcut as handled; other types
        // go to the base class.
        if (noticeType == 3) {
            VoiceBridge.getImpl().showSpeechDialog(-1, 2, null);
            return true;
        }
        return super.shortCutStartSpecialFragment(noticeType, arrowCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_virtual_main);
        rootLayout = (FrameLayout) findViewById(R.id.virtual_root);
        // A null state is replaced so the flag can be set; true marks the first build, whereas the
        // rebuild paths pass false.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putBoolean("onCreate", true);
        // Unlike the rebuild paths, this does not start or resume the view; the presentation's own
        // onStart does that next.
        applyMapView(MapEngineController.get().getCurrentMapType(), savedInstanceState);
        Context context = getContext();
        L.d(TAG(), "mVirtualView:" + virtualView);
        if (virtualView instanceof PresentationMessageManager.OnNotificationListener) {
            PresentationMessageManager.getManager().init(context, (PresentationMessageManager.OnNotificationListener) virtualView);
        }
        // Registered only after the first view exists, so a map change cannot arrive before
        // rootLayout and virtualView are set; onDismiss unregisters.
        MapEngineController.get().registerMapChangeListener(this);
        FrameClockUtil.addFrameClock(rootLayout);
    }

    public void setMCULicenseValid(boolean valid) {
        if (virtualView instanceof VirtualHomeView) {
            ((VirtualHomeView) virtualView).setMCULicenseValid(valid);
            DebugLogBool.log("setMCULicenseValid: ", valid, TAG());
        }
    }

    /**
     * Switches the navigation engine to 11 and then to 10 before rebuilding for the given type. It
     * then binds notifications and starts the view as handleMapTypeChange does, but without the
     * same-view skip.
     */
    private void reloadMapView(int reloadMapType) {
        MapEngineController.get().switchNaviEngine(11);
        MapEngineController.get().switchNaviEngine(10);
        Bundle bundle = new Bundle();
        bundle.putBoolean("onCreate", false);
        applyMapView(reloadMapType, bundle);
        Context context = getContext();
        L.d(TAG(), "mVirtualView:" + virtualView);
        if (virtualView instanceof PresentationMessageManager.OnNotificationListener) {
            PresentationMessageManager.getManager().init(context, (PresentationMessageManager.OnNotificationListener) virtualView);
        }
        IVirtualHomeView iVirtualView = virtualView;
        if (iVirtualView != null) {
            iVirtualView.onStart();
            virtualView.onResume();
        }
    }

    @Override
    public View getRootView() {
        // Returns the map view rather than rootLayout, so this is null after dismiss.
        return virtualView;
    }

    public void getTopFollowState(@NonNull Map<String, Boolean> state) {
        if (virtualView instanceof VirtualHomeView) {
            ((VirtualHomeView) virtualView).getTopFollowState(state);
        }
    }

    @Override
    public void invalidate() {
        if (virtualView != null) {
            virtualView.invalidate();
        }
    }

    @Override
    public List<String> getMvwWords() {
        if (virtualView instanceof MVWListener) {
            return ((MVWListener) virtualView).getMvwWords();
        }
        // Null when the current view does not handle voice wake words.
        return null;
    }

    @Override
    public boolean mvwSuccess(String mvwWord, IProcessInterceptor interceptor) {
        if (virtualView instanceof MVWListener) {
            return ((MVWListener) virtualView).mvwSuccess(mvwWord, interceptor);
        }
        return false;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        if (virtualView instanceof MVWListener) {
            return ((MVWListener) virtualView).getStatFriendlyName();
        }
        return "";
    }

    @Override
    public void onCurrentMapChanged(int currentMapType) {
        // The view swap touches layouts, so it is always run on the main thread whatever thread
        // reports the change.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            VirtualMapPresentation.this.handleMapTypeChange(currentMapType);
        });
    }

    @Override
    public void onDismiss() {
        // Tears down in order: detach views and the frame clock, destroy the current view, release
        // the wake lock, then clear and destroy the cached type-10 view.
        super.onDismiss();
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            FrameClockUtil.removeFrameClock(rootLayout);
        }
        if (virtualView != null) {
            // The cached type-10 view is skipped here because it is destroyed below together with
            // the cache, so it is destroyed only once.
            if (virtualView != viewCache.get(10)) {
                virtualView.onDestroy();
            }
            virtualView = null;
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        IVirtualHomeView virtualHomeView = (IVirtualHomeView) viewCache.get(10);
        if (virtualHomeView instanceof VirtualHomeView) {
            viewCache.clear();
            virtualHomeView.onDestroy();
            L.e(TAG(), "destroy cache");
        }
        MapEngineController.get().unRegisterMapChangeListener(this);
        PresentationMessageManager.getManager().destroy();
    }

    public void onNavigationMapFragmentCreate() {
        if (virtualView != null) {
            virtualView.onNavigationMapFragmentCreate();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (virtualView != null) {
            virtualView.onStart();
            virtualView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (virtualView != null) {
            // Pauses before stopping, the reverse of onStart's start-then-resume order.
            virtualView.onPause();
            virtualView.onStop();
        }
    }

    public void setPoiSelectResult(MirrorPoiSelectDriver.SpeechPoiSearchListener speechPoiSearchListener) {
        if (virtualView instanceof VirtualHomeView) {
            ((VirtualHomeView) virtualView).setPoiSelectResult(speechPoiSearchListener);
        }
    }
}
