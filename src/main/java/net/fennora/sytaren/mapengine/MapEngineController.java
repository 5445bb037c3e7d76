/*
 * Keeps a single process-wide controller that decides which of two navigation engines, BD or GD,
 * is active. It stores that choice in SpUtil under key_pre_map_type and tells registered listeners
 * whenever the type is set. The type is seeded from storage and the constructor checks. Later it
 * is set by applyCustomMade through admitCurrentMap, which only stores and notifies, or by
 * changeCurrentMapType, which may first stop the other engine's navigation; changeOtherMapType
 * asks the user through a dialog before switching. MapControlAction and MapControlSetting read the
 * type through get() on every call. The controller also holds the map view reference, the
 * map-switch-card flag and the state of the last TTS it started.
 */
package net.fennora.sytaren.mapengine;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.view.BaiduMapView;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 地图管理
 */
public class MapEngineController {
    /**
     * 使用高德地图
     */
    public static final int MAP_ENGINE_GD = 10;
    /**
     * 使用百度地图
     */
    public static final int MAP_ENGINE_BD = 11;

    /**
     * 默认的地图类型
     */
    public static final int MAP_ENGINE_DEFAULT = -1;

    /**
     * 上次使用的地图类型：高德
     */
    public static final int PRE_MAP_TYPE_GD = 10;
    /**
     * 上次使用的地图类型：百度
     */
    public static final int PRE_MAP_TYPE_BD = 11;

    /**
     * Restored from storage. When nothing is stored, the fallback is 10 (GD) if
     * Config.isNeutral(), 11 (BD) if Config.isStand(), and -1 (default) otherwise. The constructor
     * may still override it before first use.
     */
    public int preMapType = SpUtil.getInt(MainApplication.getInstance(), "key_pre_map_type", Config.isNeutral() ? 10 : Config.isStand() ? 11 : -1);
    @NonNull
    public final MapControlAction actions;
    @NonNull
    public final MapControlSetting settings;

    /**
     * Cached copy of the stored card flag; isMapSwitchCardEnable refreshes it from storage on each
     * call.
     */
    public boolean mapSwitchCardEnabled = false;
    /**
     * Null until setMapView is called; isMapOnMax and isMapOnMin return false while it is null.
     */
    public BaiduMapView mapView;
    /**
     * Set by the playTts callback: the speech text while its status is Start, and null after any
     * other status.
     */
    public String currentSpeech;
    /**
     * Last status reported by a playTts callback; getTtsStatus maps it to 1 or 0.
     */
    public TTSPresenter.TTSPlayStatus ttsPlayStatus;

    /**
     * Field initializers have already set preMapType, so the checks below see the stored value. It
     * is only overridden when exactly one engine is enabled: Gaode replaces any other stored type,
     * Baidu only a Baidu or default one.
     */
    public MapEngineController() {
        // bd engine when baidu is supported or is default mode.
        if (!NaviBridge.getImpl().enableNavi() && NaviBridge.getImpl().enableBaidu() && (isPreMapTypeBd() || isDefaultMapType())) {
            preMapType = MAP_ENGINE_BD;
            L.e("MapEngineStatusClashController", "init not support gd");
        } else if (!NaviBridge.getImpl().enableBaidu() && NaviBridge.getImpl().enableNavi() && !isPreMapTypeGd()) {
            preMapType = MAP_ENGINE_GD;
            L.e("MapEngineStatusClashController", "init not support bd");
        }

        mapSwitchCardEnabled = SpUtil.getBoolean(MainApplication.getInstance(), "key_map_switch_card_enabled", false);

        // Built after preMapType is settled. Their getCurrentAction lookups go through get() when
        // they are called, not during construction.
        settings = new MapControlSetting();
        actions = new MapControlAction();
    }

    /**
     * Source-retained constraint checked on int parameters and returns. The PRE_MAP_TYPE constants
     * share the values 10 and 11, so either set of constants passes.
     */
    @IntDef({MAP_ENGINE_GD, MAP_ENGINE_BD, MAP_ENGINE_DEFAULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapType {

    }

    /**
     * Volatile so that a thread seeing a non-null reference in get's unlocked first check also
     * sees a fully constructed object.
     */
    public volatile static MapEngineController instance;

    /**
     * 获取单例
     *
     * @return {@link MapEngineController}
     */
    public static MapEngineController get() {
        // Double-checked locking: the second check inside the lock stops two threads that both saw
        // null from building two controllers.
        if (instance == null) {
            synchronized (MapEngineController.class) {
                if (instance == null) {
                    instance = new MapEngineController();
                }
            }
        }
        return instance;
    }

    /**
     * 记录当前的地图引擎(不产生提示弹窗)
     *
     * @param type 地图引擎类型
     */
    public void admitCurrentMap(@MapType int type) {
        Application application = MainApplication.getInstance();
        // Same type: nothing is written, but listeners are still notified, so every call produces
        // exactly one notification.
        if (preMapType == type) {
            L.d("MapEngineStatusClashController", "naviEngine is same");
            notifyMapChanged(type);
            return;
        }
        // Unlike changeCurrentMapType, no engine's navigation is stopped and no per-call callback
        // is involved; only the field, storage and the static listeners are affected.
        preMapType = type;
        SpUtil.put(application, "key_pre_map_type", preMapType);
        L.ps("MapEngineStatusClashController", "admitCurrentMap type = " + type);
        notifyMapChanged(type);
    }

    /**
     * 切换地图
     *
     * @param type     地图类型
     * @param listener 切换结果监听器
     */
    public void changeCurrentMapType(@MapType int type, final OnCurrentMapChangeListener listener) {
        L.ps("MapEngineStatusClashController", "changeCurrentMapType type = " + type);
        // Same type: listeners are notified, then the caller's listener runs, and nothing is
        // stored.
        if (preMapType == type) {
            L.d("MapEngineStatusClashController", "naviEngine is same");
            notifyMapChanged(type);
            if (listener != null) {
                listener.onCurrentMapChanged(type);
            }
            return;
        }
        Application application = MainApplication.getInstance();
        // These three branches skip switchNaviEngine and fall through to the plain
        // store-and-notify path after the chain. That happens when switching away from the default
        // type, or when leaving an engine that is not both enabled and supported.
        if (preMapType == MAP_ENGINE_DEFAULT) {
            L.d("MapEngineStatusClashController", "default state don't show dialog");
        } else if (preMapType == MAP_ENGINE_BD && type == MAP_ENGINE_GD && (!NaviBridge.getImpl().enableBaidu() || !NaviBridge.getImpl().isSupportBaidu())) {
            L.d("MapEngineStatusClashController", "not support baidu don't show dialog");
        } else if (preMapType == MAP_ENGINE_GD && type == MAP_ENGINE_BD && (!NaviBridge.getImpl().enableNavi() || !KeyConfig.sdkConfig().supportNavi())) {
            L.d("MapEngineStatusClashController", "not support gaoDe don't show dialog");
        } else {
            // Example: a stored 11, a requested 10, and BD both enabled and supported reach this
            // branch; switchNaviEngine(10) stops an ongoing BD navigation before the type changes.
            // Here the caller's listener runs before notifyMapChanged, and the write to storage
            // comes last.
            switchNaviEngine(type);
            preMapType = type;
            if (listener != null) {
                listener.onCurrentMapChanged(type);
            }
            notifyMapChanged(type);
            SpUtil.put(MainApplication.getInstance(), "key_pre_map_type", preMapType);
            return;
        }
        // On this path storage is written before either callback runs.
        preMapType = type;
        SpUtil.put(application, "key_pre_map_type", type);
        if (listener != null) {
            listener.onCurrentMapChanged(type);
        }
        notifyMapChanged(type);
    }

    /**
     * 切换其他地图
     *
     * @param listener 切换结果监听器
     */
    public void changeOtherMapType(final OnCurrentMapChangeListener listener) {
        // If the factory returns null, no dialog shows and the listener is never called.
        MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
        if (dialog != null) {
            dialog.setTitle("");
            String mapType;
            // The label names the engine being switched to, the opposite of the stored one. It is
            // empty for the default type, whose confirm still switches to GD.
            switch (preMapType) {
                case MAP_ENGINE_BD:
                    mapType = "高德";
                    break;
                case MAP_ENGINE_GD:
                    mapType = "百度";
                    break;
                default:
                    mapType = "";
            }
            dialog.setContent(String.format(MainApplication.getInstance().getString(R.string.change_to_map), mapType));
            dialog.setCancelText(MainApplication.getInstance().getString(R.string.ec_no));
            dialog.setEnterText(MainApplication.getInstance().getString(R.string.ec_yes));
            dialog.setActionListener(new StandardOnActionListener() {
                @Override
                public void onEnterClick() {
                    // Both result callbacks ignore the reported type and pass this controller's
                    // preMapType. On every path, changeCurrentMapType has already set that field
                    // to the requested type before calling back.
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        MapEngineController.get().changeCurrentMapType(MAP_ENGINE_BD, result -> notifyBdSwitched(listener, result));
                    } else {
                        MapEngineController.get().changeCurrentMapType(MAP_ENGINE_GD, result -> notifyGdSwitched(listener, result));
                    }
                }

                @Override
                public void onCancelClick() {
                    // Cancel reports the unchanged type, so the caller hears back on either
                    // button.
                    if (listener != null) {
                        listener.onCurrentMapChanged(preMapType);
                    }
                }

                public final void notifyBdSwitched(final OnCurrentMapChangeListener listener, int result) {
                    if (listener != null) {
                        listener.onCurrentMapChanged(preMapType);
                    }
                }

                public final void notifyGdSwitched(final OnCurrentMapChangeListener listener, int result) {
                    if (listener != null) {
                        listener.onCurrentMapChanged(preMapType);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 获取{@link #actions}实例
     *
     * @return {@link #actions}实例
     */
    @NonNull
    public MapControlAction getActions() {
        return actions;
    }

    /**
     * 获取当前的地图类型
     *
     * @return 地图类型
     */
    @MapType
    public int getCurrentMapType() {
        L.d("MapEngineStatusClashController", "getCurrentMapType preMapType = " + preMapType);
        // Returns -1 for the default type, even though isPreMapTypeBd treats that value as BD.
        return preMapType;
    }

    /**
     * 获取地图控件
     *
     * @return 地图控件
     */
    public BaiduMapView getMapView() {
        return mapView;
    }

    /**
     * 获取导航信息
     *
     * @return 导航信息
     */
    @NonNull
    public String getPreviewTTS() {
        // Both values stay 0 when the bridge returns no info, which makes the method return an
        // empty string.
        int time = 0;
        int distance = 0;
        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
            BMapBridge.BikeNaviInfo naviInfo = BMapBridge.get().getBikeNaviInfo();
            if (naviInfo != null) {
                time = naviInfo.getRemainTime();
                distance = naviInfo.getRemainDistance();
            }
        } else {
            BMapBridge.NavigationInfo naviInfo = BMapBridge.get().getNavigationInfo();
            if (naviInfo != null) {
                time = naviInfo.getRemainTime();
                distance = naviInfo.getRemainDistance();
            }
        }
        // Both values must be positive, and a time under 60 drops the time part. Example: distance
        // 1500 with time 45 gives the no-time text with the formatted distance, while time 300
        // adds the formatted time as a second argument.
        if (distance > 0 && time > 0) {
            String remainDis = MapUtil.getNaviFormatDistance(MainApplication.getInstance(), distance);
            if (time < 60) {
                return String.format(MainApplication.getInstance().getResources().getString(R.string.retain_distance_no_time), remainDis);
            } else {
                return String.format(MainApplication.getInstance().getResources().getString(R.string.retain_distance_and_time), remainDis, MapUtil.getPhoneNaviFormatTime(MainApplication.getInstance(), time));
            }
        }
        return "";
    }

    /**
     * 获取{@link #settings}实例
     *
     * @return {@link #settings}实例
     */
    @NonNull
    public MapControlSetting getSettings() {
        return settings;
    }

    /**
     * 查询tts播报控制状态
     */
    public int getTtsStatus() {
        // Only Start counts as playing; null (nothing played yet) and every other status give 0.
        if (ttsPlayStatus == TTSPresenter.TTSPlayStatus.Start) {
            return 1;
        }
        return 0;
    }

    /**
     * 是否是默认地图引擎
     */
    public boolean isDefaultMapType() {
        return preMapType == MAP_ENGINE_DEFAULT;
    }

    /**
     * 地图是否最大化
     */
    public boolean isMapOnMax() {
        if (mapView != null) {
            L.d("MapEngineStatusClashController", "isMapOnMax");
            return mapView.isMapOnMax();
        }
        return false;
    }

    /**
     * 地图是否最小化
     */
    public boolean isMapOnMin() {
        if (mapView != null) {
            return mapView.isMapOnMin();
        }
        return false;
    }

    /**
     * 判断是否展示地图切换卡片
     */
    public boolean isMapSwitchCardEnable() {
        // Re-reads storage on every call. It then forces the flag off, and stores that, when
        // config().supportNavi() or isSupportBaidu() is false.
        mapSwitchCardEnabled = SpUtil.getBoolean(MainApplication.getInstance(), "key_map_switch_card_enabled", false);
        if (!CustomMadeManager.config().supportNavi() || !NaviBridge.getImpl().isSupportBaidu()) {
            setMapSwitchCardEnable(false);
        }
        return mapSwitchCardEnabled;
    }

    /**
     * 百度地图是否正在导航
     */
    public boolean isOnBdNavi() {
        return BMapBridge.get().isNavigation();
    }

    /**
     * 判断当前地图引擎是否是百度地图引擎(包括未初始化的情况就是显示百度)
     */
    public boolean isPreMapTypeBd() {
        // The default type -1 also counts as BD, so this method and isPreMapTypeGd are never both
        // true, and isDefaultMapType overlaps with this one.
        return preMapType == MAP_ENGINE_BD || preMapType == MAP_ENGINE_DEFAULT;
    }

    /**
     * 判断当前地图引擎是否是高德地图引擎
     */
    public boolean isPreMapTypeGd() {
        return preMapType == MAP_ENGINE_GD;
    }

    /**
     * 接收客户端信息结束后，按定制化信息确定地图引擎
     */
    public void onReceiveClientInfoEnd() {
        // The type is applied in applyCustomMade when getCustomMade delivers its response.
        CustomMadeManager.get().getCustomMade(this::applyCustomMade);
    }

    /**
     * 播放tts
     *
     * @param speech   播报内容
     * @param priority 优先级
     */
    public void playTts(String speech, int priority) {
        Application application = MainApplication.getInstance();
        // Guards run in order: navigation reported by NaviDataManager, a phone call in or out, an
        // empty text, or live voice. Each one returns without touching currentSpeech.
        if (NaviDataManager.isOnNavigation()) {
            return;
        }
        if (PhoneListenerUtils.getInstance(application).isIncoming() || PhoneListenerUtils.getInstance(application).isOutcoming()) {
            L.e("MapEngineStatusClashController", "skip when is in phone state speech = " + speech);
            return;
        }
        if (TextUtils.isEmpty(speech)) {
            L.e("MapEngineStatusClashController", "skip empty speech");
            return;
        }
        if (VoicePresenter.getPresenter().isAlive()) {
            L.e("MapEngineStatusClashController", "skip when voice is alive");
            return;
        }
        // Priority 1 cuts off whatever is speaking, unless the speech currently playing contains
        // the ready_go text. A speech containing the arrived-destination text also cuts in.
        if (priority == 1 && (TextUtils.isEmpty(currentSpeech) || !currentSpeech.contains(MainApplication.getInstance().getString(R.string.ready_go)))) {
            TTSPresenter.getPresenter(MainApplication.getInstance()).naviEndSpeak("");
            TTSPresenter.getPresenter(MainApplication.getInstance()).stopSpeak();
        } else if (!TextUtils.isEmpty(speech) && speech.contains(MainApplication.getInstance().getString(R.string.navi_arrived_destination))) {
            TTSPresenter.getPresenter(MainApplication.getInstance()).naviEndSpeak("");
            TTSPresenter.getPresenter(MainApplication.getInstance()).stopSpeak();
        }
        TTSPlayEntry ttsPlayEntry = new TTSPlayEntry() {
            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
                L.d("MapEngineStatusClashController", "OnPlayStatusChange status = " + status);
                // Shared with getTtsStatus and the priority check above. Any status other than
                // Start clears currentSpeech, so it holds text only while an entry is playing.
                currentSpeech = status == TTSPresenter.TTSPlayStatus.Start ? speech : null;
                ttsPlayStatus = status;
                return super.OnPlayStatusChange(status);
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.REAL_TIME;
            }

            @Nullable
            @Override
            public String ttsContentHead() {
                return speech;
            }
        };
        VoiceController.getController().startPlay(MainApplication.getInstance(), ttsPlayEntry);
    }

    /**
     * 注册监听者
     *
     * @param listener 监听者
     */
    public void registerMapChangeListener(OnCurrentMapChangeListener listener) {
        // Null and duplicate listeners are ignored. The list is static, so registrations are
        // shared by every instance.
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 设置是否支持切换地图卡片
     *
     * @param enable 启用或禁用
     */
    public void setMapSwitchCardEnable(boolean enable) {
        // Only a real change is stored, so repeated calls with the same value do not write
        // storage.
        if (mapSwitchCardEnabled != enable) {
            L.d("MapEngineStatusClashController", "Map switch card enabled: " + enable);
            mapSwitchCardEnabled = enable;
            SpUtil.put(MainApplication.getInstance(), "key_map_switch_card_enabled", enable);
        }
    }

    /**
     * 设置地图视图
     *
     * @param mapView {@link BaiduMapView}
     */
    public void setMapView(BaiduMapView mapView) {
        L.d("MapEngineStatusClashController", "mapView:" + mapView);
        this.mapView = mapView;
    }

    /**
     * 根据传入的类型停止另一个地图正在进行的导航
     *
     * @param naviEngine 地图类型
     */
    public void switchNaviEngine(@MapType int naviEngine) {
        L.d("MapEngineStatusClashController", "switchNaviEngine naviEngine = " + naviEngine);
        // 10 is GD and 11 is BD. Moving to GD stops BD navigation at once; moving to BD posts the
        // GD stop to the main thread with a delay of 50; -1 stops nothing.
        if (naviEngine == 10 && NaviBridge.getImpl().enableBaidu() && BMapBridge.get().isNavigation()) {
            BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);
        }
        if (naviEngine == 11 && NaviBridge.getImpl().enableNavi() && NaviDataManager.isOnNavigation()) {
            CBThreadPoolExecutor.runOnMainThread(() -> NaviDataManager.get().stopNavigation(null, NavigationStopType.CLICK), 50L);
        }
    }

    /**
     * 取消注册监听者
     */
    public void unRegisterMapChangeListener(OnCurrentMapChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 应用定制化
     *
     * @param customMadeResponse 设备的定制化信息
     */
    public final void applyCustomMade(CustomMadeResponse customMadeResponse) {
        // Exactly one supported engine selects that engine, and neither supported selects the
        // default (-1). Both supported leaves the current type unchanged. admitCurrentMap is used,
        // so no navigation is stopped.
        if (customMadeResponse.supportBaiduNavi() && !customMadeResponse.supportNavi()) {
            admitCurrentMap(MapEngineController.MAP_ENGINE_BD);
        } else if (customMadeResponse.supportNavi() && !customMadeResponse.supportBaiduNavi()) {
            admitCurrentMap(MapEngineController.MAP_ENGINE_GD);
        } else if (!customMadeResponse.supportNavi() && !customMadeResponse.supportBaiduNavi()) {
            admitCurrentMap(-1);
        }
    }

    /**
     * Static, and guarded by its own monitor in register, unregister and notifyMapChanged.
     */
    public static final ArrayList<OnCurrentMapChangeListener> listeners = new ArrayList<>();

    public interface OnCurrentMapChangeListener {
        void onCurrentMapChanged(@MapType int type);
    }

    /**
     * Callbacks run on the caller's thread while the listeners lock is held.
     */
    public static void notifyMapChanged(@MapType int type) {
        synchronized (listeners) {
            for (OnCurrentMapChangeListener listener : listeners) {
                if (listener != null) {
                    listener.onCurrentMapChanged(type);
                }
            }
        }
    }
}
