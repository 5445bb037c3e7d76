/*
 * Keeps a single process-wide copy of the server's per-channel customisation response and spreads
 * it into shared preferences, wallpaper and registered listeners. The first get() builds the
 * instance, which restores the last response from CustomMadeCache and the driving whitelist from
 * preferences. onReceiveChannel starts a network request through requestCustomMade2. A 3000 ms
 * timeout on the main handler races the HTTP callbacks, and the first to arrive clears the
 * requestingCustomMade flag. On success the manager stores the JSON, writes preferences, caches
 * the response and applies the wallpaper, in that order. Callers of getCustomMade who arrive while
 * a request is in flight are queued in pendingListeners and answered once it ends.
 */
package net.fennora.sytaren.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.logging.LogString;
import net.fennora.sytaren.common.base.DpiConfigPresenter;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.CustomMadeHttp;
import net.fennora.sytaren.common.httpapi.model.BackgroundImage;
import net.fennora.sytaren.common.httpapi.model.HomeWidget;
import net.fennora.sytaren.common.httpapi.request.CustomMadeRequest;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.common.utils.EasySimpleTarget;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.WallpaperManager;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.CustomChannelHelper;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the cached response and request state. Instances are normally reached through get() so
 * that all callers share one cache, one in-flight flag and one listener list.
 */
public class CustomMadeManager {

    private static final String TAG = "CustomMadeManager";

    /**
     * Channel that mCacheResponse belongs to. It is set from the link channel at construction and
     * replaced by the request's channel on each successful response.
     */
    public String mCacheChannel;
    public CustomMadeResponse mCacheResponse;
    /**
     * A synchronized list makes single add and remove calls atomic, but iterating it still
     * requires holding the list's own lock, as the notify loops below do.
     */
    public final List<OnCustomMadeListener> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * In-memory copy of the whitelist stored under "driving_mode_app_white_list". It is restored
     * at construction and replaced in saveCustomMadeData when a non-null response arrives.
     */
    public CustomMadeResponse.DrivingModeAppWhiteList mDrivingModeAppWhiteList;
    /**
     * Volatile so that the double-checked locking in get() never hands out a reference to a
     * half-built instance.
     */
    public static volatile CustomMadeManager instance;
    /**
     * In this class the handler only carries the request timeout, so clearing all of its callbacks
     * and messages cancels just that timeout.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment requestCustomMade2 sends a request until handleSuccess or handleFailure
     * runs. While it is set, new requests are skipped and getCustomMade queues its callers.
     */
    public final AtomicBoolean requestingCustomMade = new AtomicBoolean(false);
    public final CustomMadeCache cache = new CustomMadeCache();
    /**
     * Callers waiting for the in-flight request. This is a plain ArrayList, unlike listeners.
     */
    public final ArrayList<OnGetCustomMadeListener> pendingListeners = new ArrayList<>();

    public CustomMadeManager() {
        // Loads the cached JSON for the current link channel. If parsing fails, the error is
        // logged and mCacheResponse stays null, so getNonNullResponse falls back to an empty
        // response.
        long timeStart = System.currentTimeMillis();
        mCacheChannel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        String json = CustomMadeCache.getCustomMade(mCacheChannel);
        if (json != null && json.length() > 0) {
            try {
                mCacheResponse = GsonUtils.fromJson(json, new TypeToken<CustomMadeResponse>() {
                }.getType());
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }

        // Restores the whitelist that saveCustomMadeData persisted, so the static whitelist
        // getters work before any network reply arrives.
        String drivingWhiteListJson = SpUtil.getString(MainApplication.getInstance(), "driving_mode_app_white_list", null);
        if (!TextUtils.isEmpty(drivingWhiteListJson)){
            try {
                mDrivingModeAppWhiteList = GsonUtils.fromJson(drivingWhiteListJson, new TypeToken<CustomMadeResponse.DrivingModeAppWhiteList>() {}.getType());
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }

        L.d(TAG, String.format("newInstance mCacheChannel:%s, local cache:%s cost:%s ",
                mCacheChannel, json, System.currentTimeMillis() - timeStart));
    }

    /**
     * Static accessors like this one are how the anonymous response listener in requestCustomMade2
     * reaches this instance's handler and cached fields.
     */
    public static Handler getMainHandler(CustomMadeManager customMadeManager) {
        return customMadeManager.mainHandler;
    }

    public static AtomicBoolean getRequestingCustomMade(CustomMadeManager customMadeManager) {
        return customMadeManager.requestingCustomMade;
    }

    public static void setCacheChannel(CustomMadeManager customMadeManager, String channel) {
        customMadeManager.mCacheChannel = channel;
    }

    public static void setCacheResponse(CustomMadeManager customMadeManager, CustomMadeResponse response) {
        customMadeManager.mCacheResponse = response;
    }

    public static CustomMadeCache getCache(CustomMadeManager customMadeManager) {
        return customMadeManager.cache;
    }

    public void onReceiveChannel(String channel, String huid) {
        onReceiveChannel(channel, huid, false);
    }

    /**
     * Synchronized so that two channel notifications cannot interleave their flag check and
     * request start. An empty or null channel does nothing, and neither does the SDK
     * configuration. The pay-function request is made only when the flag is true, using the given
     * huid unchecked.
     */
    public synchronized void onReceiveChannel(String channel, String huid, boolean requestUserPayFuncForceWhenStand) {
        L.ps(TAG, "onReceiveChannel() channel: " + channel + ", checkTrueMirrorPay:" + requestUserPayFuncForceWhenStand);
        if (channel == null || channel.length() == 0) { // 渠道信息不存在，停止获取信息.
            return;
        }
        if (Config.isSdk()) { // 测试SDK 不请求
            L.d(TAG, "onReceiveChannel() requestCustomMade with sdk return");
            return;
        }
        requestCustomMade2(channel);
        if (requestUserPayFuncForceWhenStand) {
            TrueMirrorPayManager.get().requestUserPayFunction2(channel, huid);
        }
    }

    /**
     * Refreshes the pay functions after a login change only in the stand configuration, and only
     * when both the stored huid and the link channel are non-empty.
     */
    public void onUserUserLoginChanged() {
        Application context = MainApplication.getInstance();
        String huid = SpUtil.getCarHuid(context);
        String channel = ChannelUtil.getLinkChannel(context);
        if (Config.isStand() && !TextUtils.isEmpty(channel) && !TextUtils.isEmpty(huid)) {
            L.d(TAG, "onUserUserLoginChanged() requestUserPayFunction with channel:" + channel + ", huid:" + huid);
            TrueMirrorPayManager.get().requestUserPayFunction2(channel, huid);
        }
    }

    public final void requestCustomMade2(String channel) {
        // A second call while a request is in flight returns at once and does not restart the
        // timeout. Its caller still receives the result later if it used getCustomMade.
        if (requestingCustomMade.get()) {
            L.e(TAG, "requestCustomMade() isRequestingCustomMade true");
            return;
        }
        L.d(TAG, String.format("requestCustomMade() channel:%s, mCacheChannel:%s, mCacheResponse:%s", channel, mCacheChannel, mCacheResponse));
        requestingCustomMade.set(true);
        final HttpApiBase.JsonHttpResponseListener<CustomMadeResponse> listener = new HttpApiBase.JsonHttpResponseListener<CustomMadeResponse>() {

            // Runs for both HTTP errors and the timeout. It clears the error-dependent preferences
            // first, then drops the flag, so that queued listeners answered afterwards see a
            // finished state and get the previous cached response or an empty one.
            public final void handleFailure(String content) {
                onErrorResponse(CustomMadeManager.this, content);
                requestingCustomMade.set(false);
                callbackResponse2(CustomMadeManager.this, getNonNullResponse());
            }

            // Order matters here. saveCustomMadeData notifies OnCustomMadeListeners before
            // setCacheResponse, so those listeners still see the old response through config().
            // applyBackgroundWallpaper reads mCacheResponse and must therefore follow
            // setCacheResponse.
            public final void handleSuccess(String channel, String content, CustomMadeResponse response) {
                setCacheChannel(CustomMadeManager.this, channel);
                LogString.log("requestCustomMade() success: ", content, TAG);
                CustomMadeCache.saveCustomMade(channel, content);
                saveCustomMadeData(CustomMadeManager.this, response, channel);
                setCacheResponse(CustomMadeManager.this, response);
                applyBackgroundWallpaper(CustomMadeManager.this);
                requestingCustomMade.set(false);
                callbackResponse2(CustomMadeManager.this, getNonNullResponse());
            }

            @Override
            public void onFailure(Throwable throwable, final String content) {
                LogString.log(" onFailure requestCustomMade() success: ", content, TAG);
                // 请求onFailure时移除消息
                getMainHandler(CustomMadeManager.this).removeCallbacksAndMessages(null);
                CBThreadPoolExecutor.runOnMainThread(() -> handleFailure(content));
            }

            @Override
            public void onSuccess(final CustomMadeResponse customMadeResponse, final String content) {
                // Cancels the timeout for the same reason as onFailure, then hands the response to
                // handleSuccess with the channel passed to requestCustomMade2.
                getMainHandler(CustomMadeManager.this).removeCallbacksAndMessages(null);
                L.d(TAG, " onSuccess requestCustomMade() success: " + content);
                CBThreadPoolExecutor.runOnMainThread(() -> handleSuccess(channel, content, customMadeResponse));
            }
        };

        CustomMadeHttp customMadeHttp = new CustomMadeHttp();
        CustomMadeRequest request = new CustomMadeRequest();
        customMadeHttp.setBody(request);
        customMadeHttp.setOnJsonHttpResponseListener(listener);
        customMadeHttp.post();

        // Clears any earlier timeout before posting a new one, so only the latest request can time
        // out.
        mainHandler.removeCallbacksAndMessages(null);
        long requestTimeout = 3000;
        // If no callback cancels it within 3000 ms, this runnable detaches the listener from the
        // request and reports a failure with null content. onErrorResponse then skips its body
        // parsing and keyword clearing but still checks the device level and notifies listeners.
        mainHandler.postDelayed(() -> {
            L.d(TAG, " timeout: ");
            // 设置空,避免回调两次
            customMadeHttp.setOnJsonHttpResponseListener(null);
            listener.onFailure(new SocketTimeoutException("custom wait timeout"), null);
        }, requestTimeout);
        L.d(TAG, "wait request timeout: " + requestTimeout);
    }

    /**
     * 网络请求返回错误时使用的数据
     *
     * @param errorBody 网络没有拦截到的数据
     */
    public static void onErrorResponse(CustomMadeManager customMadeManager, String errorBody) {
        // For example, the body {"code":9012,"message":"x"} removes the stored forceLandscape and
        // whitelist preferences and, because it contains both "code" and "message", also clears
        // both wake-up keyword keys. The in-memory mDrivingModeAppWhiteList keeps its value. A
        // body that is not JSON is only logged by the parse step, though the substring test below
        // can still match it.
        L.d(TAG, "saveErrorCustomData = " + errorBody);
        if (errorBody != null) {
            try {
                JSONObject jsonObject = new JSONObject(errorBody);
                if (jsonObject.has("code")) {
                    int code = jsonObject.getInt("code");
                    if (code == 9012) {
                        SpUtil.remove(MainApplication.getInstance(), "forceLandscape");
                        SpUtil.remove(MainApplication.getInstance(), "driving_mode_app_white_list");
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "error = " + e.getMessage());
            }
        }
        if (errorBody != null && errorBody.contains("code") && errorBody.contains("message")) {
            saveWakeUpKeywords(MainApplication.getInstance(), "");
        }
        VMBridge.getImpl().checkDeviceLevel("saveErrorCustomData");
        // The lock is held while iterating because the synchronized list does not guard iteration
        // by itself.
        synchronized (customMadeManager.listeners) {
            for (OnCustomMadeListener listener : customMadeManager.listeners) {
                if (listener != null) {
                    listener.onCustomMadeResult();
                }
            }
        }
    }

    /**
     * 将配置文件数据保存到SP中
     */
    public static void saveCustomMadeData(CustomMadeManager customMadeManager, CustomMadeResponse response, String channel) {
        // Writes every switch of a non-null response to preferences, ends by writing
        // forceLandscape and notifies listeners. With a null response it clears the keywords and
        // the stored whitelist, stores forceLandscape as false, and leaves the in-memory whitelist
        // unchanged.
        Application context = MainApplication.getInstance();
        if (response != null) {
            int dpi = response.getDpi();
            L.d(TAG, "response config dpi is: " + dpi);
            DpiConfigPresenter.getInstance().setDpi(channel, dpi);
            // 无障碍
            SpUtil.put(context, "sp_accessibility_control", response.isWifiControllerSwitchOpen());
            SpUtil.put(context, "sp_quit_mirror", response.isQuitMirrorOpen());
            // This key is stored inverted: an open speech feature is saved as false.
            SpUtil.put(context, "key_disable_vr", !response.isSpeechFeatureOpen());
            // 自动拉起
            SpUtil.put(context, "is_open_auto_launch", response.isAutoStartOpen());
            // 分屏
            SpUtil.put(context, "sp_show_twin_space", response.isTwinSpaceOpen());
            VMBridge.getImpl().checkDeviceLevel("saveCustomData");
            // Turning auto start off on the server also forces the launch setting off. When it is
            // on, the setting keeps whatever value it already had.
            if (!response.isAutoStartOpen()) {
                SpUtil.put(context, "is_open_auto_launch_setting", false);
            }
            EventBus.getDefault().post(new EventCenter<>(1501));
            // The key is prefixed with the channel, for example "abc." for channel "abc". When the
            // channel is empty, the cached link channel is used as the prefix instead.
            SpUtil.put(context, (TextUtils.isEmpty(channel) ? ChannelUtil.getCachedLinkChannel() : channel) + ".sp_is_show_jovi_card", response.isJoviCardOpen());
            SpUtil.setSupportGame(context, response.supportFishingGame());
            SpUtil.put(context, "onlineMusic", response.supportQQMusic());
            // In the stand configuration, or when the system virtual display is usable, the first
            // flag is forced false and the voice flag is not written at all.
            if (Config.isStand() || MediaProjectService.getInstance().canUseSystemVirtualDisplay()) {
                // 互联微信
                customMadeManager.setWechatEnable(false);
            } else {
                // 互联微信
                customMadeManager.setWechatEnable(response.isWeChatSwitchOpen());
                customMadeManager.setWechatVoiceFuncEnable(response.isWeChatVoiceOpen());
            }
            // Missing wakeUpWord defaults to "", which removes both keyword keys through
            // saveWakeUpKeywords.
            saveWakeUpKeywords(context, response.getSwitchValue("wakeUpWord", ""));
            List<HomeWidget> components = response.getComponents();
            // Stores only the component codes as a JSON array. For example, two widgets with codes
            // "a" and "b" give ["a","b"]. A null or empty list removes the key.
            if (components != null && components.size() > 0) {
                JSONArray array = new JSONArray();
                for (HomeWidget component : components) {
                    array.put(component.getComponent_code());
                }
                SpUtil.put(context, "home_widget_sp_key", array.toString());
            } else {
                SpUtil.remove(context, "home_widget_sp_key");
            }
            // 司机安全模式应用白名单
            customMadeManager.mDrivingModeAppWhiteList = response.getDrivingModeAppWhiteList();
            if (customMadeManager.mDrivingModeAppWhiteList != null){
                SpUtil.put(context, "driving_mode_app_white_list", GsonUtils.toJson(customMadeManager.mDrivingModeAppWhiteList));
            } else {
                SpUtil.remove(context, "driving_mode_app_white_list");
            }
        } else {
            saveWakeUpKeywords(context, "");
            SpUtil.remove(context, "driving_mode_app_white_list");
        }
        SpUtil.put(MainApplication.getInstance(), "forceLandscape",
                response != null && response.isForceLandscapeSwitchOpen());
        synchronized (customMadeManager.listeners) {
            for (OnCustomMadeListener listener : customMadeManager.listeners) {
                if (listener != null) {
                    listener.onCustomMadeResult();
                }
            }
        }
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is notified at most once
     * per result.
     */
    public void registerCustomMadeListener(OnCustomMadeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterCustomMadeListener(final OnCustomMadeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Nullable
    public List<BackgroundImage> getBackgroundImages() {
        // Returns null, not an empty list, while no response is cached.
        if (mCacheResponse != null) {
            return mCacheResponse.getBackground_pic();
        }
        return null;
    }

    /**
     * @param channel 当前使用频道编码
     * @return true 存在，false不存在
     */
    public boolean hasCacheResponse(String channel) {
        // A null channel, a different channel, or a missing response all give false, so a response
        // cached for one channel is never reported for another.
        return channel != null && channel.equals(mCacheChannel) && mCacheResponse != null;
    }

    /**
     * 保存唤醒词，针对不同行车助手软件，唤醒词进行区分
     * 1：只配置车机mwv唤醒词，不带'#'
     * 2：配置车机mwv唤醒词#普通唤醒词
     *
     * @param keywords 保存的唤醒词
     */
    public static void saveWakeUpKeywords(Application context, String keywords) {
        // keywords must be non-null. For "a#b", "a" becomes the car keyword and "b" the default. A
        // plain "a" sets the car keyword and removes the default. Parts after the second are
        // ignored, so "a#b#c" behaves like "a#b". The string "#" splits into no parts and changes
        // neither key.
        if (keywords.length() > 0) {
            String[] arr = keywords.split("#");
            if (arr.length == 1) {
                SpUtil.put(context, "key_car_mwv_keywords", arr[0]);
                SpUtil.remove(context, "key_default_mwv_keywords");
            } else if (arr.length >= 2) {
                SpUtil.put(context, "key_car_mwv_keywords", arr[0]);
                SpUtil.put(context, "key_default_mwv_keywords", arr[1]);
            }
        } else {
            SpUtil.remove(context, "key_car_mwv_keywords");
            SpUtil.remove(context, "key_default_mwv_keywords");
        }
    }

    public static void applyBackgroundWallpaper(CustomMadeManager customMadeManager) {
        // Does nothing in the stand configuration or while no response is cached.
        if (!Config.isStand()) {
            CustomMadeResponse customMadeResponse = customMadeManager.mCacheResponse;
            if (customMadeResponse == null) {
                return;
            }
            List<BackgroundImage> images = customMadeResponse.getBackground_pic();
            if (images == null || images.isEmpty()) {
                // 没配置任何自定义壁纸功能
                if (WallpaperManager.get().getWallpaperMode() == 2) {
                    L.d(TAG, "reset wallpaper");
                    WallpaperManager.get().resetWallpaper();
                }
                return;
            }
            // 预加载壁纸
            for (BackgroundImage image : images) {
                Glide.with(MainApplication.getInstance())
                        .load(image.getThumbUrl())
                        .preload();
                Glide.with(MainApplication.getInstance())
                        .load(image.getPicUrl())
                        .preload();
            }
            // 壁纸列表中的默认项再设置
            BackgroundImage image = images.get(0);
            String path = image.getPicUrl();
            if (TextUtils.isEmpty(path)) {
                L.e(TAG, "server wallpaper config invalid");
                return;
            }
            // 已设置壁纸时，只在当前服务器壁纸不在列表中时更新
            boolean shouldSet = true;
            String temp = "auto set wallpaper from server config: ";
            // With no wallpaper set yet, the default is applied. When one is set in another mode
            // it is kept. In mode 2 it is replaced only when its path matches none of the listed
            // picture URLs, so a server image chosen earlier survives a refresh that still lists
            // it.
            if (WallpaperManager.get().isWallpaperHasSet()) {
                int mode = WallpaperManager.get().getWallpaperMode();
                String originMode = WallpaperManager.get().getWallpaperPath();
                shouldSet = false;
                if (mode == 2) {
                    shouldSet = true;
                    for (BackgroundImage item : images) {
                        if (TextUtils.equals(item.getPicUrl(), originMode)) {
                            shouldSet = false;
                            break;
                        }
                    }
                    temp = "auto update wallpaper from server config: ";
                }
            }
            if (shouldSet) {
                L.d(TAG, temp + path);
                WallpaperManager.get().setCurrentWallpaper(2, path, true);
            }
            // For channels where isFt() is true, the default's thumbnail and picture are also
            // downloaded into Glide's disk cache with DiskCacheStrategy.ALL, whether or not the
            // wallpaper was changed above.
            if (CustomChannelHelper.isFt()) {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(MainApplication.getInstance())
                        .downloadOnly()
                        .load(image.getThumbUrl())
                        .apply(options)
                        .into(new EasySimpleTarget());
                Glide.with(MainApplication.getInstance()).downloadOnly().load(path).apply(options).into(new EasySimpleTarget());
            }
        }
    }

    /**
     * 开启或关闭微信互联
     *
     * @param enable true 为开启， false为关闭
     */
    public void setWechatEnable(boolean enable) {
        SpUtil.put(MainApplication.getInstance(), "wechat_enable_status", enable);
    }

    public void setWechatVoiceFuncEnable(boolean enable) {
        SpUtil.put(MainApplication.getInstance(), "wechat_voice_func_enable_status", enable);
    }

    /**
     * Double-checked locking builds the instance once. The first caller's thread therefore pays
     * for reading the cache and preferences in the constructor.
     */
    public static CustomMadeManager get() {
        if (instance == null) {
            synchronized (CustomMadeManager.class) {
                if (instance == null) {
                    instance = new CustomMadeManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    public CustomMadeResponse getNonNullResponse() {
        // When nothing is cached, this returns a fresh empty response each call without storing
        // it.
        return mCacheResponse != null ? mCacheResponse : new CustomMadeResponse();
    }

    /**
     * Answers at once from the cache even while a request is in flight, unlike getCustomMade.
     */
    public void getCustomMadeFromCache(OnGetCustomMadeListener listener) {
        if (listener == null) {
            L.ps(TAG, "getCustomMadeFromCache() listener = null");
            return;
        }
        L.d(TAG, String.format("getCustomMadeFromCache() listener:%s, isRequestingCustomMade:%s, isConnecting:%s",
                listener, requestingCustomMade.get(), PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()
                        || MediaProjectService.getInstance().isProjectionConnected()));
        listener.onResponse(getNonNullResponse());
    }

    public void getCustomMade(OnGetCustomMadeListener listener) {
        if (listener == null) {
            L.ps(TAG, "getCustomMade() listener = null");
            return;
        }
        // The flag is read once, so the logged value and the queue decision agree.
        final boolean isRequestingCustomMade = requestingCustomMade.get();
        L.d(TAG, String.format("getCustomMade() listener:%s, isRequestingCustomMade:%s, isConnecting:%s",
                listener, isRequestingCustomMade, PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()
                        || MediaProjectService.getInstance().isProjectionConnected()));
        // A queued listener is answered by callbackResponse2 from handleSuccess or handleFailure.
        // Otherwise it is answered synchronously with the current cached or empty response.
        if (isRequestingCustomMade) {
            pendingListeners.add(listener);
        } else {
            listener.onResponse(getNonNullResponse());
        }
    }

    /**
     * onCustomMadeResult is called after successful data is saved and after errors. onPortSuccess
     * does nothing by default, so implementers need not override it.
     */
    public interface OnCustomMadeListener {
        void onCustomMadeResult();
        default void onPortSuccess() {}
    }

    public interface OnGetCustomMadeListener {
        void onResponse(@NonNull CustomMadeResponse customMadeResponse);
    }

    /**
     * 网络请求结束后，回调等待中的监听
     *
     * @param response 回调结果
     */
    public static void callbackResponse2(CustomMadeManager customMadeManager, CustomMadeResponse response) {
        // Iterates over a copy so that listener callbacks never iterate the live list, then clears
        // it so each queued listener is answered once.
        if (customMadeManager.pendingListeners.size() > 0) {
            ArrayList<OnGetCustomMadeListener> temp = new ArrayList<>(customMadeManager.pendingListeners);
            for (OnGetCustomMadeListener listener : temp) {
                L.d(TAG, "callbackResponse() listener: " + listener);
                listener.onResponse(response);
            }
            customMadeManager.pendingListeners.clear();
        }
    }

    /**
     * Shorthand that never returns null, even before the first response arrives.
     */
    public static @NonNull CustomMadeResponse config() {
       return get().getNonNullResponse();
    }

    public static @NonNull List<String> getBrowserDrivingWhiteList(Context context){
        // Falls back to an empty list while no whitelist has been stored or received. The context
        // argument is not read.
        return get().mDrivingModeAppWhiteList != null ? get().mDrivingModeAppWhiteList.getBrowser() : Collections.emptyList();
    }
    public static @NonNull List<String> getMirrorDrivingWhiteList(Context context){
        // Same fallback as the browser list, applied to the mirror whitelist.
        return get().mDrivingModeAppWhiteList != null ? get().mDrivingModeAppWhiteList.getMirror() : Collections.emptyList();
    }
}
