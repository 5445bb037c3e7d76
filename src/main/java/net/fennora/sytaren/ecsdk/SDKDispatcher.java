/*
 * Keeps the project configuration for a given key and runs its download, reporting the outcome to
 * callbacks queued in a shared static list. preInit must run first: it stores the key and loads
 * the saved configuration into configCache, which the query methods at the end then read.
 * firstInit answers straight from saved data when there is any, and otherwise starts init or
 * queues for its result. init runs an InitConfigRunnable on the thread pool or, with no network,
 * waits for a reconnect through NetworkReceiver. Success or a final error empties the callback
 * list, and onDestroy detaches the reconnect listener.
 */
package net.fennora.sytaren.ecsdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.response.ProjectConfigResponse;
import net.fennora.sytaren.ecsdk.impl.FirstInitCallBack;
import net.fennora.sytaren.ecsdk.impl.InitConfigRunnable;
import net.fennora.sytaren.ecsdk.inter.EcInitCallback;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

@Deprecated
public class SDKDispatcher {
    /**
     * Volatile for the double-checked locking in getDispatcher.
     */
    public static volatile SDKDispatcher dispatcher;
    /**
     * Static raw list of pending callbacks; each loop over it runs under its own lock and casts
     * each non-null entry to EcInitCallback.
     */
    public static final List callbackList = new ArrayList();
    public String key;
    public final SDKResponseConfigCache configCache = new SDKResponseConfigCache();
    /**
     * Created on the first offline init and reused after that, so it keeps the runnable from that
     * first call until onDestroy clears it.
     */
    public NetworkReceiver.OnConnectStateChangedListener onConnectStateChangedListener;
    public static SDKDispatcher getDispatcher() {
        if (dispatcher == null) {
            synchronized (SDKDispatcher.class) {
                if (dispatcher == null) {
                    dispatcher = new SDKDispatcher();
                }
            }
        }
        return dispatcher;
    }


    /**
     * Reads the saved text for key from shared preferences, with an empty default, and parses it
     * into the cache; firstInit and init both rely on the key set here.
     */
    public void preInit(String key) {
        Application application = MainApplication.getInstance();
        this.key = key;
        configCache.setmCacheConfig(ProjectConfigResponse.convert2Object(SpUtil.getString(application, key, "")));
        L.d("SDKDispatcher", "mCacheConfig = " + configCache);
    }

    public void firstInit(FirstInitCallBack callback) {
        Application application = MainApplication.getInstance();
        // No saved configuration yet: the caller is shown loading and either starts a download now
        // or is queued to hear from a later run.
        if (TextUtils.isEmpty(SpUtil.getString(application, key, ""))) {
            boolean isFirstInit = InitConfigRunnable.isIsFirstInitHttpConfig();
            if (callback != null) {
                callback.onFirstShowLoading();
            }
            // Read again, so if the value was saved since the check above, the callback is neither
            // started nor queued.
            String cacheText = SpUtil.getString(application, key, "");
            L.d("SDKDispatcher", "firstInit sdkKey empty isIsFirstInitHttpConfig = " + isFirstInit + ", sdkKey = " + cacheText);
            if (isFirstInit) {
                init(callback);
            } else if (TextUtils.isEmpty(cacheText)) {
                synchronized (callbackList) {
                    callbackList.add(callback);
                }
            }
        } else {
            // Saved data exists, so the answer comes from the cache at once with no network call.
            if (isKeyValid()) {
                L.d("SDKDispatcher", "firstInit sdkKey valid");
                if (callback != null) {
                    callback.onInitSuccess();
                }
            } else {
                L.d("SDKDispatcher", "firstInit sdkKey invalid");
                if (callback != null) {
                    callback.onInitFail();
                }
            }
        }
    }

    /**
     * Queues the listener, then builds one InitConfigRunnable whose results go to every queued
     * callback, not only this one.
     */
    public void init(@Nullable EcInitCallback listener) {
        if (listener != null) {
            synchronized (callbackList) {
                callbackList.add(listener);
            }
        }
        Context context = MainApplication.getInstance();
        // The last constructor argument is whether the cached key has expired, taken once when the
        // runnable is built.
        InitConfigRunnable callback = new InitConfigRunnable(key, new EcInitCallback() {
            @Override
            public void onSuccess() {
                L.d("SDKDispatcher","onSuccess mCacheConfig = " + configCache.getmCacheConfig());
                // A cached map with two entries, for example, counts as incomplete and is replaced
                // by the saved copy before callbacks run.
                if (configCache.getmCacheConfig() == null ||
                        configCache.getmCacheConfig().size() <= 2){
                    //缓存配置为空或内容不足时，重新读取本地保存的配置
                    configCache.setmCacheConfig(ProjectConfigResponse.convert2Object(SpUtil.getString(context, key, "")));
                }
                callBackSuccess();
            }

            @Override
            public void onError(int type, String errorMsg) {
                L.d("SDKDispatcher", "onError message"+ errorMsg);
                //如果没有缓存配置且不是无网络错误(-100)，则加载本地保存的配置
                if (configCache.getmCacheConfig() == null && type != -100){
                    configCache.setmCacheConfig(ProjectConfigResponse.convert2Object(SpUtil.getString(MainApplication.getInstance(), key, "")));
                }
                // Clearing the list here means a later init must queue its callbacks again.
                callBackFailAndClear(type, errorMsg);
            }
        }, configCache.isKeyExpired());

        // Online, the runnable runs on the pool right away. Offline, an error is reported only
        // when the cache holds no valid key, and the callbacks stay queued for the retry after a
        // reconnect.
        if (NetUtils.isOpenNetWorkByTry(context)) {
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(callback);
        } else {
            if (!configCache.isKeyValid()) {
                callBackFail(-100, "no network");
            }
            //注册监听
            L.d("SDKDispatcher", "register");

            if (onConnectStateChangedListener == null) {
                onConnectStateChangedListener = new NetWorkReconnectListener(callback);
            }
            // Registering the same listener again has no effect, since NetworkReceiver skips
            // listeners already in its list.
            NetworkReceiver.get().registerConnectStateListener(onConnectStateChangedListener);
        }
    }

    /**
     * Notifies and then empties the list, so each queued callback hears success once.
     */
    public final void callBackSuccess() {
        synchronized (callbackList) {
            for (Object callBack : callbackList) {
                L.d("SDKDispatcher", "callBackSuccess callBack = " + callBack);
                if (callBack != null) {
                    ((EcInitCallback) callBack).onSuccess();
                }
            }
            callbackList.clear();
        }
    }

    /**
     * Unlike callBackFailAndClear, this keeps the callbacks queued, so the offline error -100 can
     * be followed by a later success or error for the same callbacks.
     */
    public final void callBackFail(int type, String errorMsg) {
        synchronized (callbackList) {
            for (Object callBack : callbackList) {
                L.d("SDKDispatcher", "callBackFail callBack = " + callBack);
                if (callBack != null) {
                    ((EcInitCallback) callBack).onError(type, errorMsg);
                }
            }
        }
    }

    public final void callBackFailAndClear(int type, String errorMsg) {
        synchronized (callbackList) {
            for (Object callBack : callbackList) {
                L.d("SDKDispatcher", "callBackFailAndClear callBack = " + callBack);
                if (callBack != null) {
                    ((EcInitCallback) callBack).onError(type, errorMsg);
                }
            }
            callbackList.clear();
        }
    }

    /**
     * Drops a waiting callback so it gets no later result.
     */
    public void remove(FirstInitCallBack callBack) {
        synchronized (callbackList) {
            callbackList.remove(callBack);
        }
    }

    /**
     * Detaches the reconnect listener and clears the field so the next offline init builds a new
     * one with a fresh runnable.
     */
    public void onDestroy() {
        if(onConnectStateChangedListener != null) {
            NetworkReceiver.get().unRegisterConnectStateListener(onConnectStateChangedListener);
            onConnectStateChangedListener = null;
        }
    }

    /**
     * Reconnect hook holding the runnable to retry once the network comes back.
     */
    public static class NetWorkReconnectListener implements NetworkReceiver.OnConnectStateChangedListener{
        public final InitConfigRunnable runnable;

        public NetWorkReconnectListener(@NonNull InitConfigRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public boolean onConnect() {
            L.e("SDKDispatcher", "onConnect isIsFirstInitHttpConfig  = " + InitConfigRunnable.isIsFirstInitHttpConfig());
            if(InitConfigRunnable.isIsFirstInitHttpConfig()) {
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(runnable, 1000);
            }
            return true;
        }

    }


    public boolean hasKey(String key) {
        return configCache.hasKey(key);
    }

    public boolean isKeyValid() {
        return configCache.isKeyValid();
    }

    public boolean isKeyExpired() {
        return configCache.isKeyExpired();
    }

    public String getUserKey(){
        return key;
    }

    public boolean isChannelValid(String channel) {
        return configCache.isChannelValid(channel);
    }

    public boolean isFlavorValid(Integer flavor) {
        return configCache.isFlavorValid(flavor);
    }

    public boolean supportHUD() {
        return configCache.supportBleHud();
    }

    public boolean supportPhoneSpeech() {
        return configCache.supportPhoneSpeech();
    }

    public boolean supportSpeechFunction() {
        return configCache.supportSpeechFunction();
    }

    public boolean supportVerifyFlavor() {
        return configCache.supportVerifyFlavor();
    }

    public int supportConnect(int connectType) {
        return configCache.getResponseConnectType();
    }

    public int getNavMode() {
        return configCache.getNavMode();
    }

    public boolean isFullConnect(){
        return configCache.isFullConnect();
    }

    public int getResponseFunction() {
        return configCache.getResponseFunction();
    }

    public int getSingleConnectType() {
        return configCache.getSingleConnectType();
    }

    public boolean getBooleanValue(String key,boolean defaultValue){
        return configCache.getBooleanValue(key, defaultValue);
    }

    public boolean isSupportYoutube() {
        return configCache.isSupportYoutube();
    }

    public boolean isSupportVoice() {
        return configCache.isSupportVoice();
    }

    public boolean isSupportSpotify() {
        return configCache.isSupportSpotify();
    }

    public boolean isSupportMapBox() {
        return configCache.isSupportMapBox();
    }

    public boolean isSupportTrackGroup() {
        return configCache.isSupportTrackGroup();
    }

    public boolean isSupportCheckMapboxPSN(){
        return configCache.isSupportCheckMapboxPSN();
    }

    @Nullable
    public String getTalkieProject() {
        return configCache.getTalkieProject();
    }

    /**
     * True when the cache has the antiDisconnection key at all, whatever its value.
     */
    public boolean supportAntiDisconnection() {
        return hasKey("antiDisconnection");
    }

    @Nullable
    public String getAntiDisconnection() {
        return configCache.getAntiDisconnection();
    }
}
