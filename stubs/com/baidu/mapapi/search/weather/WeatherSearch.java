// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.weather.WeatherSearch), written from the callers; not the SDK.
package com.baidu.mapapi.search.weather;

import com.baidu.mapapi.search.core.NoResultAnswer;

/** No weather service stands behind it: every request answers its listener with "result not found". */
public class WeatherSearch {
    private OnGetWeatherResultListener listener;

    private WeatherSearch() {
    }

    public static WeatherSearch newInstance() {
        return new WeatherSearch();
    }

    public void setWeatherSearchResultListener(OnGetWeatherResultListener listener) {
        this.listener = listener;
    }

    public boolean request(WeatherSearchOption option) {
        OnGetWeatherResultListener l = listener;
        NoResultAnswer.post(new WeatherResult(), l == null ? null : l::onGetWeatherResultListener);
        return l != null;
    }

    public void destroy() {
        listener = null;
    }
}
