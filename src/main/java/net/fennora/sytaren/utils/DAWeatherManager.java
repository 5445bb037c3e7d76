package net.fennora.sytaren.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import net.fennora.sytaren.weather.entity.Forecasts;
import net.fennora.sytaren.weather.entity.Lives;
import net.fennora.sytaren.weather.entity.WeatherInfo;

/**
 * The weather sent to a DA car as JSON: place, live conditions and, when queried, the forecast days.
 */
public class DAWeatherManager {
    private static final String TAG = "DAWeatherManager";

    private DAWeatherManager() {
    }

    @NonNull
    public static JSONObject getWeatherJson(@NonNull WeatherInfo info) {
        return getWeatherJson(info, null);
    }

    @NonNull
    public static JSONObject getWeatherJson(@NonNull WeatherInfo info, @Nullable List forecasts) {
        JSONObject json = new JSONObject();
        try {
            json.put("province", info.getProvince());
            json.put("city", info.getCity());
            json.put("adcode", info.getAdCode());
            Lives lives = info.getLives();
            if (lives != null) {
                JSONObject live = new JSONObject();
                live.put("weather", lives.getWeather());
                live.put("temperature", lives.getTemperature());
                live.put("windDirection", lives.getWindDirection());
                live.put("windPower", lives.getWindPower());
                live.put("humidity", lives.getHumidity());
                live.put("reportTime", lives.getReportTime());
                json.put("lives", live);
            }
            if (forecasts != null) {
                JSONArray array = new JSONArray();
                for (Object item : forecasts) {
                    if (!(item instanceof Forecasts)) {
                        continue;
                    }
                    Forecasts day = (Forecasts) item;
                    JSONObject object = new JSONObject();
                    object.put("date", day.getDate());
                    object.put("week", day.getWeek());
                    object.put("dayWeather", day.getDayWeather());
                    object.put("dayTemp", day.getDayTemp());
                    object.put("dayWindDirection", day.getDayWindDirection());
                    object.put("dayWindPower", day.getDayWindPower());
                    object.put("nightWeather", day.getNightWeather());
                    object.put("nightTemp", day.getNightTemp());
                    object.put("nightWindDirection", day.getNightWindDirection());
                    object.put("nightWindPower", day.getNightWindPower());
                    array.put(object);
                }
                json.put("forecasts", array);
            }
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        return json;
    }
}
