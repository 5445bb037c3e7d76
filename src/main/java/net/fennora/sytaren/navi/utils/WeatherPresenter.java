/*
 * Keeps the weather for the device location and refreshes it on a main-thread timer.
 * startWeatherLooper schedules looperTask, which optionally takes one location fix and then
 * queries WeatherSDK by district code. Each non-null result is stored in weatherInfo and sent to
 * every registered OnWeatherListener on the main thread, and each query's outcome decides whether
 * and when the next run is scheduled. District code and coordinates come from
 * LocationProviderProxy when navi is enabled, otherwise from BMapLocationController. stop ends the
 * cycle.
 */
package net.fennora.sytaren.navi.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.baidumap.BMapLocationController;
import net.fennora.sytaren.baidumap.StringBuilderBoolLogger;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.weather.OnWeatherResultListener;
import net.fennora.sytaren.weather.WeatherSDK;
import net.fennora.sytaren.weather.entity.WeatherInfo;

public class WeatherPresenter {

    private static final String TAG = "WeatherPresenter";

    /**
     * The last non-null result; it stays null until the first successful query, and whether it is
     * set decides the looper's delay.
     */
    public WeatherInfo weatherInfo;

    /**
     * Holds the pending looperTask; every schedule first clears this handler, so at most one run
     * is queued.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by startWeatherLooper and cleared by stop; query callbacks reschedule only while it is
     * true.
     */
    public boolean running;

    /**
     * Guarded by its own monitor in register, unregister and notify.
     */
    public final ArrayList<OnWeatherListener> listeners = new ArrayList<>();

    public static WeatherPresenter instance;

    public interface OnWeatherListener {
        void onLocalWeatherLiveResult(WeatherInfo localWeatherLive);
    }

    /**
     * Its Boolean parameter says whether to take a location fix before querying;
     * startWeatherLooper sets it on every schedule.
     */
    public final RunnableWithParameter<Boolean> looperTask = new RunnableWithParameter<Boolean>() {
        boolean enabled = false;
        @Override
        public Boolean getParameter() {
            return enabled;
        }

        @Override
        public void setParameter(Boolean p) {
            enabled = p;
        }

        @Override
        public void run() {
            // A fix is taken only when the parameter and supportNavi() are both true; otherwise
            // the last known district code is queried directly.
            if (getParameter() && CustomMadeManager.config().supportNavi()) {
                LocationProviderProxy.get().startLbsOnce(new LocationProviderProxy.ILocationListener() {

                    // Ensures repeated error reports from one fix request trigger at most one
                    // query.
                    private volatile boolean error = false;

                    @Override
                    public void onLbsLocationProvider(@NonNull LocationInfo info) {
                        queryWeather();
                    }

                    @Override
                    public void onLocationError(int errorCode, String errorMsg) {
                        if (error) {
                            return;
                        }
                        error = true;
                        L.e(TAG, "onLocationError: " + errorCode + ", " + errorMsg);
                        queryWeather();
                    }
                });
            } else {
                queryWeather();
            }
        }

        private void queryWeather() {
            String districtCode = getCityCode();
            StringBuilderBoolLogger.logBoolean(new StringBuilder("onReceiveQueryWeather() districtCode: ").append(districtCode).append(", start = "), running, TAG);
            if (districtCode != null && districtCode.length() > 0) {
                getWeatherInfo(true, districtCode, result -> {
                    // Baidu results without a city name get the current district instead.
                    if (NaviBridge.getImpl().enableBaidu() && result != null && TextUtils.isEmpty(result.getCity())) {
                        result.setCity(BMapLocationController.get().getDistrict());
                    }
                    // A failed query reschedules only once weather is cached (the 2 h refresh);
                    // with none yet, startWeatherLooper would retry every 200 ms.
                    if (running && (result != null || weatherInfo != null)) {
                        startWeatherLooper();
                    }
                    if (result != null) {
                        StringBuilderBoolLogger.logBoolean(new StringBuilder("onWeatherLiveSearched ").append(result).append(", start = "), running, TAG);
                    }
                });
            } else {
                // With no district code the loop still continues, and startWeatherLooper reads the
                // code again to choose the delay.
                if (running) {
                    startWeatherLooper();
                }
            }
        }
    };

    /**
     * A lazily created shared instance, so all callers share one listener list, timer and cached
     * weather.
     */
    public static WeatherPresenter getPresenter() {
        if (instance == null) {
            synchronized (WeatherPresenter.class) {
                if (instance == null) {
                    instance = new WeatherPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the listener once; if weather is already cached, it delivers that weather at once on
     * the caller's thread, outside the lock.
     */
    public void registerLiveWeatherLooper(final OnWeatherListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        if (weatherInfo != null && listener != null) {
            listener.onLocalWeatherLiveResult(weatherInfo);
        }
    }

    public void unRegisterLiveWeatherLooper(final OnWeatherListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void getWeatherInfo(final boolean live,
                               @Nullable final String districtCode,
                               @Nullable final OnWeatherResultListener listener) {
        getWeatherInfo(live, districtCode, false, listener);
    }

    /**
     * Returns without calling listener when districtCode is empty or neither navi nor Baidu is
     * enabled. When the weather classes cannot be loaded, listener receives null.
     */
    public void getWeatherInfo(final boolean live, final String districtCode,
                               boolean fromCache, @Nullable final OnWeatherResultListener listener) {
        if (TextUtils.isEmpty(districtCode)) {
            L.e(TAG, "getWeatherInfo() districtCode is empty");
            return;
        }
        if (!NaviBridge.getImpl().enableNavi() && !NaviBridge.getImpl().enableBaidu()) {
            L.d(TAG, "cannot get weather because not support amap and bmap");
            return;
        }
        try {
            WeatherSDK.INSTANCE.getWeatherInfo(live, districtCode, fromCache, result -> {
                if (NaviBridge.getImpl().enableBaidu() && result != null && !TextUtils.isEmpty(BMapLocationController.get().getDistrict()) && TextUtils.isEmpty(result.getCity())) {
                    result.setCity(BMapLocationController.get().getDistrict());
                }
                // The caller's listener runs before weatherInfo is assigned, so code inside it,
                // such as the reschedule in queryWeather, still sees the previous cached value.
                if (listener != null) {
                    listener.onWeatherResult(result);
                }
                // Null results reach listener but are never cached or broadcast.
                if (result != null) {
                    weatherInfo = result;
                    dispatchOnMainThread(result);
                }
            });
        } catch (NoClassDefFoundError e) {
            L.e(TAG, "weather classes not ready e:" + e);
            if (listener != null) {
                listener.onWeatherResult(null);
            }
        }
    }

    public final void dispatchOnMainThread(WeatherInfo weatherInfo) {
        CBThreadPoolExecutor.runOnMainThread(() -> notifyListeners(weatherInfo));
    }

    /**
     * Does nothing when weather is disabled, or in SDK builds without weather support; otherwise
     * it replaces any pending task with exactly one new one.
     */
    public void startWeatherLooper() {

        L.d(TAG, "startWeatherLooper");
        if (!NaviBridge.getImpl().enableWeather() || (Config.isSdk() && !KeyConfig.get().supportWeather())) {
            return;
        }
        //clear tasks
        handler.removeCallbacksAndMessages(null);
        //start task
        running = true;
        // There are three cases. With a code and cached weather, the next run comes after 1000 *
        // 3600 * 2 = 7,200,000 ms (2 h) and may take a fix. With a code but no weather, a query
        // runs after 200 ms without a fix. With no code, a retry runs after 2 s, and Baidu
        // location is started when enabled.
        if (!TextUtils.isEmpty(getCityCode())) {
            if (weatherInfo != null) {
                looperTask.setParameter(CustomMadeManager.config().supportNavi());
                handler.postDelayed(looperTask, 1000 * 3600 * 2);
            } else {
                looperTask.setParameter(false);
                handler.postDelayed(looperTask, 200);
            }
        } else {
            looperTask.setParameter(CustomMadeManager.config().supportNavi());
            handler.postDelayed(looperTask, 2000);//retry
            if (NaviBridge.getImpl().enableBaidu()) {
                BMapLocationController.get().startLocation(MainApplication.getInstance());
            }
        }
    }

    public final void notifyListeners(WeatherInfo weatherInfo) {
        // Callbacks run on the calling thread while the lock is held and the list is being
        // iterated.
        synchronized (listeners) {
            for (OnWeatherListener listener : listeners) {
                if (listener != null) {
                    listener.onLocalWeatherLiveResult(weatherInfo);
                }
            }
        }
    }

    @Nullable
    public String getCityCode() {
        if (NaviBridge.getImpl().enableNavi()) {
            return LocationProviderProxy.get().getDistrictCode();
        } else if (NaviBridge.getImpl().enableBaidu()) {
            return BMapLocationController.get().getCityCode();
        } else {
            L.e(TAG, "cannot get location because not support amap and bmap");
            return null;
        }
    }

    /**
     * Uses the same precedence as getCityCode and returns 0.0 when neither provider is enabled.
     */
    public double getLongitude() {
        if (NaviBridge.getImpl().enableNavi()) {
            return LocationProviderProxy.get().getLongitude();
        } else if (NaviBridge.getImpl().enableBaidu()) {
            return BMapLocationController.get().getLongitude();
        } else {
            L.e(TAG, "cannot get getLongitude because not support amap and bmap");
            return 0.0;
        }
    }

    /**
     * The navi side reports the nearest known altitude.
     */
    public double getAltitude() {
        if (NaviBridge.getImpl().enableNavi()) {
            return LocationProviderProxy.get().getNearestAltitude();
        } else if (NaviBridge.getImpl().enableBaidu()) {
            return BMapLocationController.get().getAltitude();
        } else {
            L.e(TAG, "cannot get getAltitude because not support amap and bmap");
            return 0.0;
        }
    }

    public double getLatitude() {
        if (NaviBridge.getImpl().enableNavi()) {
            return LocationProviderProxy.get().getLatitude();
        } else if (NaviBridge.getImpl().enableBaidu()) {
            return BMapLocationController.get().getLatitude();
        } else {
            L.e(TAG, "cannot get getLatitude because not support amap and bmap");
            return 0.0;
        }
    }

    /**
     * Queries already in flight still finish and notify listeners, but their callbacks see running
     * as false and do not reschedule.
     */
    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

}
