/*
 * Tracks whether the home screen and the split (layer) screen should show a status bar with a push
 * banner and a voice-wake indicator, and pushes that state to listeners. Each screen has one
 * optional content callback, which gets the two flags separately, and a list of display callbacks,
 * which get one boolean telling whether anything shows at all. Input comes through
 * onReceiveClientInfo, which stores the voice flags and then fetches a custom-made response that
 * applyClientInfo applies on the main thread. onMVWStatusChanged later flips mvwOpen alone. Every
 * change re-runs the notify and update methods for both screens.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.EngineBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * describe: 状态栏内容和头部提示 展示 管理类
 */
public class SplitScreenStatusBarManager {

    private static final String TAG = "SplitScreenStatusBarManager";

    public static SplitScreenStatusBarManager instance = null;
    /**
     * Creates the shared instance on first call; the second null check inside the lock stops two
     * racing threads from each building one.
     */
    public static SplitScreenStatusBarManager get() {
        if (instance == null) {
            synchronized (SplitScreenStatusBarManager.class) {
                if (instance == null) {
                    instance = new SplitScreenStatusBarManager();
                }
            }
        }
        return instance;
    }

    /**
     * 顶部横幅的开关，每次收到定制信息时更新为最新的状态值
     */
    public boolean showTopBanner = CustomMadeManager.get().getNonNullResponse().showTopBanner();

    /**
     * The new callback gets the current state at once; passing null clears it, and the update call
     * then does nothing.
     */
    public void setHomeStatusBarContentCallback(@Nullable StatusBarContentCallback callback) {
        homeStatusBarContentCallback = callback;
        updateHomeStatusBarContent();
    }
    @Nullable
    public StatusBarContentCallback homeStatusBarContentCallback;
    public void setLayerStatusBarContentCallback(@Nullable StatusBarContentCallback callback) {
        layerStatusBarContentCallback = callback;
        updateLayerStatusBarContent();
    }
    @Nullable
    public StatusBarContentCallback layerStatusBarContentCallback;

    /**
     * Re-notifies every registered home display callback, not only the new one; on an LHU build
     * the banner is forced on before that.
     */
    public void addHomeDisplayCallback(@NonNull StatusBarDisplayCallback callback) {
        homeDisplayCallbacks.add(callback);
        if (Config.isLHU()) {
            this.showTopBanner = true;
        }
        notifyHomeDisplay();
    }
    public void removeHomeDisplayCallback(@NonNull StatusBarDisplayCallback callback) {
        homeDisplayCallbacks.remove(callback);
    }
    /**
     * The notify methods iterate over a copy of this list, so a callback may add or remove
     * listeners while it is being notified.
     */
    public final ArrayList<StatusBarDisplayCallback> homeDisplayCallbacks = new ArrayList<>();
    /**
     * Same as the home variant, but for the layer screen and showSubTopBanner.
     */
    public void addLayerDisplayCallback(@NonNull StatusBarDisplayCallback callback) {
        layerDisplayCallbacks.add(callback);
        if (Config.isLHU()) {
            this.showSubTopBanner = true;
        }
        notifyLayerDisplay();
    }
    public void removeLayerDisplayCallback(@NonNull StatusBarDisplayCallback callback) {
        layerDisplayCallbacks.remove(callback);
    }
    public final ArrayList<StatusBarDisplayCallback> layerDisplayCallbacks = new ArrayList<>();

    /**
     * 副屏是否显示顶部横幅
     */
    public boolean showSubTopBanner;

    /**
     * 是否支持全局监听
     */
    public boolean supportMvw;
    /**
     * Whether voice wake is currently open; set by onReceiveClientInfo and onMVWStatusChanged, and
     * read together with supportMvw.
     */
    public boolean mvwOpen;
    /**
     * 是否支持文本盒子
     */
    public boolean supportVrText;

    /**
     * Taken from MainApplication at construction and used to reach PXCService.
     */
    public final Application application;

    public SplitScreenStatusBarManager() {
        application = MainApplication.getInstance();
    }


    /**
     * Replaces only the two banner flags from the response; the voice flags keep the values set
     * earlier by onReceiveClientInfo. For each screen the display lists are told first, then the
     * content callback.
     */
    public final void applyClientInfo(CustomMadeResponse response) {
        showTopBanner = response.showTopBanner();//更新顶部横幅的状态
        showSubTopBanner = response.showSubTopBanner();
        L.d(TAG, String.format("onReceiveClientInfo() onSuccess showTopBanner:%s showSubTopBanner:%s supportMVW:%s isOpenMVW:%s supportVRText:%s",
                showTopBanner, showSubTopBanner, supportMvw, mvwOpen, supportVrText));


        notifyHomeDisplay();
        updateHomeStatusBarContent();

        notifyLayerDisplay();
        updateLayerStatusBarContent();
    }

    public final void updateHomeStatusBarContent() {
        if (homeStatusBarContentCallback != null) {
            boolean showPush = showTopBanner;
            // The indicator needs global listening supported and open, no text box, and VR not
            // disabled; for example supportMvw=true, mvwOpen=true, supportVrText=false and
            // disableVr()=false give true, while supportVrText=true alone gives false.
            boolean showMvw = supportMvw && mvwOpen && !supportVrText && !EngineBridge.getImpl().disableVr();
            homeStatusBarContentCallback.onShowContent(showPush, showMvw);
        }
    }

    public final void updateLayerStatusBarContent() {
        if (layerStatusBarContentCallback != null) {
            boolean showPush = showSubTopBanner;
            boolean showMvw = supportMvw && mvwOpen && !supportVrText && !EngineBridge.getImpl().disableVr();
            layerStatusBarContentCallback.onShowContent(showPush, showMvw);
        }
    }

    public final void notifyHomeDisplay() {
        boolean showPush = showTopBanner;
        boolean showMvw = supportMvw && mvwOpen && !supportVrText && !EngineBridge.getImpl().disableVr();
        ArrayList<StatusBarDisplayCallback> callbacks = new ArrayList<>(homeDisplayCallbacks);
        for (StatusBarDisplayCallback callback : callbacks) {
            // true when either the banner or the voice indicator is shown, false only when both
            // are off.
            callback.onStatusBarDisplay(showPush || showMvw);
        }
    }

    public final void notifyLayerDisplay() {
        boolean showPush = showSubTopBanner;
        boolean showMvw = supportMvw && mvwOpen && !supportVrText && !EngineBridge.getImpl().disableVr();
        ArrayList<StatusBarDisplayCallback> callbacks = new ArrayList<>(layerDisplayCallbacks);
        for (StatusBarDisplayCallback callback : callbacks) {
            callback.onStatusBarDisplay(showPush || showMvw);
        }
    }

    /**
     * 副屏状态栏横幅或者MVW开启的高度。
     */
    public int getLayerStatusBarHeightResId() {
        // Returns 0 when neither the sub banner nor (supportMvw && mvwOpen) holds. Unlike the
        // pixel variant below, it does not look at supportVrText or disableVr, so with
        // supportVrText=true and the banner off it still returns a dimension id.
        if (!showSubTopBanner && !(supportMvw && mvwOpen)) {
            return 0;
        }
        // Mirror screen type 4 picks the height_split_screen_status_bar_square dimension; every
        // other type uses h_status.
        if (OrientationManager.get().getMirrorScreenType() == 4) {
            return R.dimen.height_split_screen_status_bar_square;
        } else {
            return R.dimen.h_status;
        }
    }

    /**
     * Applies the same test as notifyLayerDisplay and returns a pixel size read from resources
     * rather than a resource id.
     */
    public int getLayerStatusBarHeightResIdAccordingToDisplay() {
        boolean showPush = showSubTopBanner;
        boolean showMvw = supportMvw && mvwOpen && !supportVrText && !EngineBridge.getImpl().disableVr();
        Context applicationContext = MainApplication.getInstance();
        if (!showPush && !showMvw) {
            return 0;
        }
        if (OrientationManager.get().getMirrorScreenType() == 4) {
            return applicationContext.getResources().getDimensionPixelSize(R.dimen.height_split_screen_status_bar_square);
        } else {
            return applicationContext.getResources().getDimensionPixelSize(R.dimen.h_status);
        }
    }

    /**
     * Only the layer display callbacks are told; the content callbacks and the home screen are
     * left alone.
     */
    public void onSplitMirrorStart() {
        notifyLayerDisplay();
    }

    /**
     * Three branches. LHU forces both banners on and notifies without touching the voice flags. A
     * DA product clears every flag and returns without notifying anyone. Any other build stores
     * the voice flags and fetches the custom-made response asynchronously.
     */
    public void onReceiveClientInfo(boolean openedVoiceWake, boolean supportedVoiceCommand) {
        if (Config.isLHU()) {
            showTopBanner = true;
            showSubTopBanner = true;

            notifyHomeDisplay();
            updateHomeStatusBarContent();

            notifyLayerDisplay();
            updateLayerStatusBarContent();
            return;
        }
        if (PXCService.getInstance(application).getPXCForCar().isDAProduct()) {
            showTopBanner = false;
            showSubTopBanner = false;
            supportMvw = false;
            mvwOpen = false;
            supportVrText = false;
            return;
        }
        this.supportMvw = EngineBridge.getImpl().supportGlobalMVW();
        this.mvwOpen = openedVoiceWake;
        this.supportVrText = supportedVoiceCommand;

        // The response callback may run off the main thread, so it goes through
        // postApplyClientInfo before any listener is touched.
        CustomMadeManager.get().getCustomMade(response -> postApplyClientInfo(response));
    }

    public final void postApplyClientInfo(CustomMadeResponse response) {
        CBThreadPoolExecutor.runOnMainThread(() -> applyClientInfo(response));
    }

    public void onMVWStatusChanged(boolean isOpenMVW) {
        // LHU and DA builds keep the fixed state set in onReceiveClientInfo, so changes to voice
        // wake are ignored there.
        if (Config.isLHU() || PXCService.getInstance(application).getPXCForCar().isDAProduct()) {
            return;
        }
        this.mvwOpen = isOpenMVW;
        L.d(TAG, String.format("onMVWStatusChanged() showTopBanner:%s showSubTopBanner:%s supportMVW:%s isOpenMVW:%s supportVRText:%s",
                showTopBanner, showSubTopBanner, supportMvw, mvwOpen, supportVrText));

        notifyHomeDisplay();
        updateHomeStatusBarContent();

        notifyLayerDisplay();
        updateLayerStatusBarContent();
    }

    /**
     * Does nothing; disconnecting leaves all flags and listeners as they are.
     */
    public void onPxcDisconnect() {
    }
}
