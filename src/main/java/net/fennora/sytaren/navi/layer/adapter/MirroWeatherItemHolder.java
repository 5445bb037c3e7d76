/*
 * Renders one forecast day: a day label, the month and day, a weather icon, a night-to-day
 * temperature range and the weather text, and recolours them when the theme changes.
 * setModelAndPosition stores the forecast that onThemeChanged later reads to pick a themed icon,
 * so the adapter binds the model before applying the theme. The day label is the "today" or
 * "tomorrow" string when the forecast date matches, and otherwise the forecast's own week text.
 */
package net.fennora.sytaren.navi.layer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.layer.WeatherLayer;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.weather.entity.Forecasts;

public class MirroWeatherItemHolder extends RecyclerView.ViewHolder implements OnThemeChangedListener {

    /**
     * Shared pattern of year, month and day with no time part, used both to truncate today and to
     * parse forecast dates.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public TextView weekView, dateView, temperatureView,weatherView;
    public ImageView iconView;
    public View itemBgView;
    public Forecasts forecast;

    public MirroWeatherItemHolder(View itemView) {
        super(itemView);
        this.weekView = itemView.findViewById(R.id.week);
        this.dateView = itemView.findViewById(R.id.date);
        this.iconView = itemView.findViewById(R.id.icon_weather);
        this.temperatureView = itemView.findViewById(R.id.temperature);
        this.weatherView = itemView.findViewById(R.id.tv_weather);
        this.itemBgView = itemView.findViewById(R.id.item_bg);
    }

    @NonNull
    public static MirroWeatherItemHolder createHolder(ViewGroup parent, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        MirroWeatherItemHolder holder = new MirroWeatherItemHolder(view);

        return holder;
    }

    /**
     * Formatting today and parsing it back drops the time of day, so today's Calendar sits at
     * midnight like the parsed forecast date and equals can match. The position argument is not
     * read. A missing or unparsable forecast date throws, is logged, and falls through to the week
     * text.
     */
    public String getFormatDayForPublic(int position, Forecasts forecast) {
        Context application = MainApplication.getInstance();
        String todayStr = DATE_FORMAT.format(new Date());
        Calendar today = Calendar.getInstance();
        try {
            Date todayDate = DATE_FORMAT.parse(todayStr);
            if (todayDate != null) {
                today.setTime(todayDate);
            }

            String dateStr = forecast.getDate();
            Calendar date = Calendar.getInstance();
            Date target = DATE_FORMAT.parse(dateStr);
            if (target != null) {
                date.setTime(target);
            }

            // 判断是否是今天
            if (today.equals(date)) {
                return application.getString(R.string.today);
            }

            // Calendar carries the day over month and year ends, so the same equals test then
            // recognises the following day.
            today.add(Calendar.DATE, 1);
            // 判断是否是明天
            if (today.equals(date)) {
                return application.getString(R.string.easy_conn_tomorrow);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return forecast.getShowWeek();
    }

    private static final String TAG = "MirroWeatherItemHolder";

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        L.d(TAG,"onThemeChanged-vWeek.isDark "+theme.isDark());
        if (weekView != null) {
            weekView.setTextColor(theme.color(R.color.c_t1));
        }
        if (dateView != null) {
            dateView.setTextColor(theme.color(R.color.c_t1));
        }
        // The icon depends on the bound forecast's day weather, so it is reloaded from the theme
        // only once a forecast has been set.
        if(weekView!= null && forecast != null){
            iconView.setImageDrawable(theme.drawable(itemView.getContext(), WeatherLayer.getWeatherIcon(forecast.getDayWeather())));
        }
        if (temperatureView != null) {
            temperatureView.setTextColor(theme.color(R.color.c_t1));
        }if (weatherView != null) {
            weatherView.setTextColor(theme.color(R.color.c_t2));
        }
    }

    public void setModelAndPosition(Forecasts forecast, int position) {
        this.forecast = forecast;

        // With no forecast or no date view, the previous texts stay on screen, although the stored
        // forecast is still replaced.
        if (forecast == null || dateView == null)
            return;

        weekView.setText(getFormatDayForPublic(position, forecast));
        String date = this.forecast.getDate();
        String dateText = "N/A";
        if (!TextUtils.isEmpty(date)) {
            // "yyyy-MM-dd" is shown as "MM/dd"
            String[] parts = date.split("-");
            // A "yyyy-MM-dd" value splits into three parts and shows as month/day; a value with
            // fewer than three dash-separated parts keeps "N/A".
            if (parts.length >= 3) {
                dateText = parts[1] + "/" + parts[2];
            }
        }
        dateView.setText(dateText);
        iconView.setImageResource(WeatherLayer.getWeatherIcon(this.forecast.getDayWeather()));
        // The night temperature comes first: a night value of 12 and a day value of 20 show as
        // "12-20℃".
        temperatureView.setText(String.format("%s-%s℃", this.forecast.getNightTemp(), this.forecast.getDayTemp()));
        // The text shrinks from 16 dp down to 10 dp in 1 dp steps so the range fits the narrow
        // item width set by the adapter; the bounds are converted from dp to pixels first.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(temperatureView, DimenUtil.dp2PixelSize(itemView.getContext(), 10), DimenUtil.dp2PixelSize(itemView.getContext(), 16), DimenUtil.dp2PixelSize(itemView.getContext(), 1), TypedValue.TYPE_NULL);
        weatherView.setText(this.forecast.getDayWeather());
    }
}
