/*
 * Fetches weather for the current city and sends it to the connected car, with all work posted on
 * one main-thread handler. queryWeather, when weather is enabled, clears pending tasks and posts
 * queryRunnable, which polls every 2000 ms until a city code exists and then requests live
 * weather. A non-DA product gets that result sent at once; a DA product gets a ForCastRunnable
 * that requests forecasts, merges in the live data and sends both. Failed lookups restart at
 * queryRunnable after 2000 ms unless releaseQuery has set released.
 */
package net.fennora.sytaren.ecsdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.navi.utils.WeatherPresenter;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_WEATHER_RESULT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.DAWeatherManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.weather.OnWeatherResultListener;
import net.fennora.sytaren.weather.entity.Lives;
import net.fennora.sytaren.weather.entity.WeatherInfo;

public class AMapWeatherQuery {
    public final Context context;

    /**
     * Bound to the main looper, so every runnable and retry runs on the main thread, and
     * removeCallbacksAndMessages(null) cancels all of this instance's pending tasks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because it is written by queryWeather and releaseQuery but read inside result
     * callbacks.
     */
    private volatile boolean released;

    public final Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            final String districtCode = WeatherPresenter.getPresenter().getCityCode();
            if (districtCode != null && districtCode.length() > 0) {
                WeatherPresenter.getPresenter().getWeatherInfo(true,districtCode, new OnWeatherResultListener() {
                    @Override
                    public void onWeatherResult(@Nullable WeatherInfo weatherInfo) {
                        if (weatherInfo != null){
                            // Drops any pending retry so a success is not followed by a stale
                            // query.
                            handler.removeCallbacksAndMessages(null);
                            final Lives lives = weatherInfo.getLives();
                            L.d(AMapWeatherQuery.class.getSimpleName(), "onWeatherLiveSearched " + lives);
                            if (lives != null) {
                                PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
                                // For DA products the live data is not sent alone; it is carried
                                // into ForCastRunnable and sent together with the forecasts.
                                if (pxcForCar.isDAProduct()){
                                    handler.post(new ForCastRunnable(lives));
                                }else {
                                    pxcForCar.addSendCmdIfConnected(new ECP_P2C_WEATHER_RESULT(context, DAWeatherManager.getWeatherJson(weatherInfo).toString()));
                                }
                            }
                        }else {
                            L.d(AMapWeatherQuery.class.getSimpleName(), "onReceiveQueryWeather() onWeatherLiveSearched() failed");
                            // Guards the retry because a result may arrive after releaseQuery has
                            // already cleared the handler.
                            if (!released) {
                                handler.postDelayed(queryRunnable, 2000);
                            }
                        }
                    }
                });
            } else {
                DebugLogStrings.log("onReceiveQueryWeather() districtCode: ", districtCode, AMapWeatherQuery.class.getSimpleName());
                // Reposts this same runnable, so it keeps polling every 2000 ms until a city code
                // appears or the handler is cleared.
                handler.postDelayed(this, 2000);
            }
        }
    };


    public AMapWeatherQuery(Application application) {
        this.context = application.getApplicationContext();
    }

    public final void queryWeather() {
        // When weather is disabled nothing is cleared or posted, so any earlier chain keeps its
        // pending tasks.
        boolean allow = NaviBridge.getImpl().enableWeather();
        L.ps(AMapWeatherQuery.class.getSimpleName(), "queryWeather() enableWeather: " + allow + ", mQueryWeatherHandler:" + handler);
        if (allow) {
            // Resetting the flag lets failure retries work again after an earlier releaseQuery.
            released = false;
            // Cancels any outstanding retry or forecast task so only one query chain is pending.
            handler.removeCallbacksAndMessages(null);
            handler.post(queryRunnable);
        }
    }


    public final void releaseQuery() {
        L.d(AMapWeatherQuery.class.getSimpleName(), "releaseQuery()");
        // The flag is set so callbacks already in flight do not repost once the handler is
        // cleared.
        released = true;
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Second stage for DA products: carries the live data from the first request into the forecast
     * request.
     */
    public final class ForCastRunnable implements Runnable {
        public final Lives lives;

        public ForCastRunnable(@NonNull Lives lives) {
            this.lives = lives;
        }

        @Override
        public void run() {
            final String districtCode = WeatherPresenter.getPresenter().getCityCode();
            if (districtCode != null && districtCode.length() > 0) {
                WeatherPresenter.getPresenter().getWeatherInfo(false,districtCode, new OnWeatherResultListener() {
                    @Override
                    public void onWeatherResult(@Nullable WeatherInfo weatherInfo) {
                        if (weatherInfo != null) {
                            handler.removeCallbacksAndMessages(null);
                            // Replaces this result's live part with the one from the first stage,
                            // so the JSON combines the earlier live data with these forecasts.
                            weatherInfo.setLives(lives);
                            final List forecastsList = weatherInfo.getForecasts();
                            L.d(AMapWeatherQuery.class.getSimpleName(), "onWeatherLiveSearched " + forecastsList);
                            // With a null forecast list nothing is sent and no retry is scheduled.
                            if (forecastsList != null) {
                                PXCService.getInstance(context).getPXCForCar().addSendCmdIfConnected(new ECP_P2C_WEATHER_RESULT(context, DAWeatherManager.getWeatherJson(weatherInfo, forecastsList).toString()));
                            }
                        }else {
                            L.d(AMapWeatherQuery.class.getSimpleName(), "onReceiveQueryWeather() onWeatherLiveSearched() failed");
                            if (!released) {
                                // A failure here restarts the whole two-stage chain from
                                // queryRunnable, not just the forecast step.
                                handler.postDelayed(queryRunnable, 2000);
                            }
                        }
                    }
                });
            } else {
                DebugLogStrings.log("onReceiveQueryWeather() districtCode: ", districtCode, AMapWeatherQuery.class.getSimpleName());
                // Reposts this same instance, so the carried live data is kept across the 2000 ms
                // retries.
                handler.postDelayed(this, 2000);
            }
        }
    }
}
