/*
 * Renders a single-row card showing current weather as an icon and a temperature. Each bind stores
 * the view finder, registers a live-weather listener, and then gets a city code. If the presenter
 * already has a code, weather is requested at once. Otherwise, depending on the active map engine,
 * a one-shot location lookup or a Baidu city-code callback triggers the request, and neither route
 * runs if both checks fail. The one-off result and the live updates both draw into the most
 * recently bound finder. onDestroy unregisters the listener.
 */
package net.fennora.sytaren.mirror.staggered;

import androidx.annotation.NonNull;

import net.fennora.sytaren.baidumap.BMapLocationController;
import net.fennora.sytaren.bridge.BaiduCallBack;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.layer.WeatherLayer;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.WeatherPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.weather.OnWeatherResultListener;
import net.fennora.sytaren.weather.entity.WeatherInfo;
import net.fennora.custom.home.staggered_grid.StaggeredGridItem;
import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;

public class StaggeredGridWeather extends StaggeredGridItem {

    public static final String TAG = "StaggeredGridWeather";

    public StaggeredGridWeather(String key) {
        super(key);
    }

    @Override
    public int getItemType() {
        // View type for this card; the single-row card returns 1.
        return 4;
    }

    @Override
    public int getItemLayout() {
        return R.layout.staggered_grid_weather;
    }

    @Override
    public boolean isSingleLine() {
        return true;
    }

    /**
     * Holds the finder from the latest bind, and showWeather and weatherListener both draw into
     * it. A result that arrives after a rebind therefore updates the newest holder. It stays null
     * until the first bind.
     */
    public IViewFinder finder;
    @Override
    public void onBindViewHolder(@NonNull IViewFinder finder, int position) {
        this.finder = finder;

        // The same listener instance is registered on each bind and removed in onDestroy.
        WeatherPresenter.getPresenter().registerLiveWeatherLooper(weatherListener);

        // Only the first matching branch runs; if no city code exists and neither map check
        // passes, no weather request is made on this bind.
        if(WeatherPresenter.getPresenter().getCityCode() != null) {
            requestWeather();
        } else if (MapEngineController.get().isPreMapTypeGd()) {
            LocationProviderProxy.get().startLbsOnce(new LocationProviderProxy.ILocationListener(){
                @Override
                public void onLbsLocationProvider(@NonNull LocationInfo locationInfo) {
                    // The listener removes itself first, so later location reports on the proxy do
                    // not each start another weather request.
                    LocationProviderProxy.get().removeLbsLocationProviderListener(this);
                    requestWeather();
                }

                @Override
                public void onLocationError(int errorCode, String errorMsg) {
                    // On a location error no request is made, so the card keeps whatever it last
                    // showed.
                    super.onLocationError(errorCode, errorMsg);
                    L.d(TAG, "onLocationError() code: " + errorCode + ", message: " + errorMsg);
                }
            });
        } else if (NaviBridge.getImpl().enableBaidu()) {
            BMapLocationController.get().addCityCodeCallback(new BaiduCallBack() {
                @Override
                public boolean isSuccess() {
                    // Each success callback issues a fresh request; the city code is read again
                    // inside requestWeather.
                    requestWeather();
                    return false;
                }
                @Override
                public boolean isError() {
                    return false;
                }
            });
        }
    }

    private void requestWeather() {
        // The code is read at request time rather than at bind time, so the location routes use
        // whatever code the presenter holds once they fire.
        String cityCode = WeatherPresenter.getPresenter().getCityCode();
        WeatherPresenter.getPresenter().getWeatherInfo(true, cityCode, new OnWeatherResultListener() {
            @Override
            public void onWeatherResult(WeatherInfo weatherInfo) {
                showWeather(weatherInfo);
            }
        });
    }

    public final void showWeather(WeatherInfo weatherInfo) {
        L.d(TAG, "onBindViewHolder: " + weatherInfo);
        // A null result or null lives leaves the card as it was. Otherwise the temperature is
        // formatted with a degree sign; for example, "26" becomes "26℃".
        if (weatherInfo != null && weatherInfo.getLives() != null) {
            Theme theme = ThemeManager.get().getTheme(finder.getContext());
            // finder is used without a null check; this call is only reached through
            // requestWeather, which runs after onBindViewHolder has set it.
            finder.setImageResource(R.id.iv_weather_image, theme.drawable(finder.getContext(), WeatherLayer.getPhoneWeatherIcon(weatherInfo.getLives().getWeather())));
            finder.setText(R.id.tv_weather, String.format("%s℃", weatherInfo.getLives().getTemperature()));
            finder.setTextColor(R.id.tv_weather, theme.color(R.color.P_Text_main));
        }
    }

    /**
     * Receives periodic live results from the presenter and draws them the same way as
     * showWeather. It returns early when finder, the result or its lives is null.
     */
    public final WeatherPresenter.OnWeatherListener weatherListener = new WeatherPresenter.OnWeatherListener(){
        @Override
        public void onLocalWeatherLiveResult(WeatherInfo localWeatherLiveResult) {
            if (finder == null || localWeatherLiveResult == null || localWeatherLiveResult.getLives() ==null) return;
            Theme theme = ThemeManager.get().getTheme(finder.getContext());
            L.d(TAG, "onLocalWeatherLiveResult: " +localWeatherLiveResult);
            finder.setImageResource(R.id.iv_weather_image, theme.drawable(finder.getContext(), WeatherLayer.getPhoneWeatherIcon(localWeatherLiveResult.getLives().getWeather())));
            finder.setText(R.id.tv_weather, String.format("%s℃", localWeatherLiveResult.getLives().getTemperature()));
            finder.setTextColor(R.id.tv_weather, theme.color(R.color.P_Text_main));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy: " + weatherListener);
        // Unregistering stops the presenter from calling into this card's finder after the card is
        // destroyed.
        WeatherPresenter.getPresenter().unRegisterLiveWeatherLooper(weatherListener);
    }
}
