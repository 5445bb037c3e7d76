package net.fennora.sytaren.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.navi.R;

/**
 * Route preference in the navigation settings: the options shown side by side under a title that
 * names the current preference.
 */
public class NaviSimpleStrategySelectedView extends BaseStrategySelectedView {

    private final TextView titleText;

    public NaviSimpleStrategySelectedView(Context context) {
        this(context, null);
    }

    public NaviSimpleStrategySelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_navi_simple_strategy_selected, this);
        bindOptions(R.id.cl_car, R.id.cl_moto,
                R.id.iv_car_avoid_congestion, R.id.iv_car_avoid_cost,
                R.id.iv_car_avoid_high_speed, R.id.iv_car_priority_high_speed,
                R.id.iv_moto_smart_recommend, R.id.iv_moto_avoid_cost,
                R.id.iv_moto_avoid_high_speed, R.id.iv_moto_priority_high_speed);
        titleText = findViewById(R.id.tv_strategy_title);
    }

    @Override
    protected void onStrategyShown(@NonNull String statusText) {
        titleText.setText(statusText.isEmpty()
                ? getContext().getString(R.string.route_strategy_default) : statusText);
    }
}
