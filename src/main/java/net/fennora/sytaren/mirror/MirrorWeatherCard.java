/*
 * Weather card for the home screen that shows live conditions and opens a weather layer when
 * tapped. Views are inflated and bound in the constructor, so the final fields are set before its
 * onThemeChanged call. While the card is attached to a window it is registered with the shared
 * WeatherPresenter, whose results reach onLocalWeatherLiveResult. That callback fills in
 * condition, temperature and icon, or falls back to the title, then reapplies the theme, whose
 * text colors depend on hasLiveWeather. The static performTopClick methods open the weather layer
 * on the phone-side or car-side layer stack and do nothing when it is already on top.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.navi.layer.WeatherLayer;
import net.fennora.sytaren.navi.utils.WeatherPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.weather.entity.Lives;
import net.fennora.sytaren.weather.entity.WeatherInfo;

public class MirrorWeatherCard extends IMirrorCard implements WeatherPresenter.OnWeatherListener {

    public final View blockView;
    public ImageView weatherIcon;
    public final TextView weatherText;
    public final TextView temperatureView;
    /**
     * True only after a result that carried live data; onThemeChanged uses it to choose which text
     * views get which color.
     */
    public boolean hasLiveWeather = false;

    public MirrorWeatherCard(@NonNull Context context) {
        this(context, null);
    }

    public MirrorWeatherCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorWeatherCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, OrientationManager.get().isLand(getContext()) ? R.layout.mirror_weather_card_land : R.layout.mirror_weather_card_port, this);
        weatherIcon = findViewById(R.id.iv_weather);
        blockView = findViewById(R.id.v_block);
        weatherText = findViewById(R.id.tv_weather);
        blockView.setId(R.id.v_weather);
        temperatureView = findViewById(R.id.tv_temperature);
        blockView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // fromHomeLayer is true when the card's context is an Activity, which sends the
                // layer to the phone-side path; any other context uses the car-side path.
                performTopClick(getContext() instanceof Activity);
            }
        });
        // Before any data arrives the title sits in temperatureView in landscape and in
        // weatherText in portrait, matching the fallback in onLocalWeatherLiveResult.
        if (OrientationManager.get().isLand(getContext())) {
            temperatureView.setText(R.string.weather_titel);
        } else {
            weatherText.setText(R.string.weather_titel);
        }
        Theme theme = ThemeManager.get().getTheme(getContext());
        weatherIcon.setImageDrawable(theme.drawable(getContext(),
                R.drawable.theme_ivi_cardhome_ic_weather));
        onThemeChanged(theme);
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.WEATHER;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unRegisterLiveWeatherLooper in onDetachedFromWindow, so
        // a detached card stops receiving results.
        WeatherPresenter.getPresenter().registerLiveWeatherLooper(this);
        WeatherPresenter.getPresenter().startWeatherLooper();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WeatherPresenter.getPresenter().unRegisterLiveWeatherLooper(this);
    }

    @Override
    public void onLocalWeatherLiveResult(WeatherInfo info) {
        Theme theme = ThemeManager.get().getTheme(getContext());
        // A null info leaves every view and the previous hasLiveWeather value unchanged.
        if (null != info) {
            Lives lives = info.getLives();
            if (lives != null) {
                weatherText.setText(lives.getWeather());
                // Both text views are made visible again because the no-lives branch may have
                // hidden one of them earlier.
                weatherText.setVisibility(View.VISIBLE);
                temperatureView.setVisibility(View.VISIBLE);
                // The temperature is formatted as text with a Celsius sign, so a value of 26 shows
                // as 26℃.
                temperatureView.setText(String.format("%s℃", lives.getTemperature()));
                weatherIcon.setImageDrawable(theme.drawable(getContext(), WeatherLayer.getWeatherIcon(lives.getWeather())));
                hasLiveWeather = true;
            } else {
                // Without lives data the card returns to its title-only look for the current
                // orientation and hides the other text view.
                if (OrientationManager.get().isLand(getContext())) {
                    temperatureView.setText(R.string.weather_titel);
                    weatherText.setVisibility(View.GONE);
                } else {
                    weatherText.setText(R.string.weather_titel);
                    temperatureView.setVisibility(View.GONE);
                }
                weatherIcon.setImageDrawable(theme.drawable(getContext(),
                        R.drawable.theme_ivi_cardhome_ic_weather));
                hasLiveWeather = false;
            }
            // Reapplied because the text colors depend on hasLiveWeather, which was just updated.
            onThemeChanged(ThemeManager.get().getTheme(getContext()));
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // With live data the temperature takes c_t1 and the condition takes c_t5; without it, only
        // the view that holds the title is colored.
        if (hasLiveWeather) {
            if (null != temperatureView) temperatureView.setTextColor(theme.color(R.color.c_t1));
            if (null != weatherText) weatherText.setTextColor(theme.color(R.color.c_t5));
        } else {
            if (OrientationManager.get().isLand(getContext())) {
                if (null != temperatureView) temperatureView.setTextColor(theme.color(R.color.c_t1));
            } else {
                if (null != weatherText) weatherText.setTextColor(theme.color(R.color.c_t1));
            }
        }

        blockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
    }

    /**
     * 天气
     */
    public static void performTopClick() {
        performTopClick(false);
    }

    /**
     * 天气
     *
     * @param fromHomeLayer 为 true 时在手机端图层打开，否则在车机端图层打开
     */
    public static void performTopClick(boolean fromHomeLayer) {
        // Phone side: nothing happens if there is no phone layer manager or a weather layer is
        // already on top. With supportMotoHome the layer is added above the current ones;
        // otherwise it replaces them all.
        if (fromHomeLayer) {
            LayerManagerImpl layerManagerImpl = LayerManager.get().getPhoneImpl();
            if (null == layerManagerImpl || layerManagerImpl.getTop() instanceof WeatherLayer) {
                return;
            }
            if (KeyConfig.get().supportMotoHome()) {
                LayerManager.get().add(new WeatherLayer());
            } else {
                LayerManager.get().replaceAll(new WeatherLayer());
            }
        } else {
            // Car side: nothing happens without a car layer manager; otherwise every layer is
            // replaced with a weather layer unless one is already on top.
            LayerManagerImpl layerManagerImpl = LayerManager.get().getCarImpl();
            if (null == layerManagerImpl)
                return;
            Layer topLayer = layerManagerImpl.getTop();
            if (!(topLayer instanceof WeatherLayer)) {
                LayerManager.get().replaceAll(new WeatherLayer());
            }
        }
    }
}
