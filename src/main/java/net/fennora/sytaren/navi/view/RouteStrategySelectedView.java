package net.fennora.sytaren.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * Route preference on the route page: a summary of the current preference that opens the option
 * panel, and the panel with its close button.
 */
public class RouteStrategySelectedView extends BaseStrategySelectedView {

    private final TextView currentStrategyText;
    private final View strategyPanel;
    private final View forbiddenText;
    @Nullable
    private Function1<Boolean, Unit> detailVisibilityListener;

    public RouteStrategySelectedView(Context context) {
        this(context, null);
    }

    public RouteStrategySelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, OrientationManager.get().isLand(context)
                ? R.layout.view_route_strategy_selected_land : R.layout.view_route_strategy_selected, this);
        bindOptions(R.id.cl_car, R.id.cl_moto,
                R.id.tv_car_avoid_congestion, R.id.tv_car_avoid_cost,
                R.id.tv_car_avoid_high_speed, R.id.tv_car_priority_high_speed,
                R.id.tv_moto_smart_recommend, R.id.tv_moto_avoid_cost,
                R.id.tv_moto_avoid_high_speed, R.id.tv_moto_priority_high_speed);
        currentStrategyText = findViewById(R.id.tv_current_strategy);
        strategyPanel = findViewById(R.id.cl_strategy);
        forbiddenText = findViewById(R.id.tv_forbidden);
        forbiddenText.setVisibility(GONE);
        strategyPanel.setVisibility(GONE);
        findViewById(R.id.v_current_strategy).setOnClickListener(v -> setDetailVisible(true));
        findViewById(R.id.iv_strategy_close).setOnClickListener(v -> setDetailVisible(false));
    }

    /**
     * Shows or hides the note that the route avoids restricted roads.
     */
    public void setForbiddenVisibility(int visibility) {
        forbiddenText.setVisibility(visibility);
    }

    public void setOnStrategyDetailVisibilityListener(@Nullable Function1<Boolean, Unit> listener) {
        this.detailVisibilityListener = listener;
    }

    private void setDetailVisible(boolean visible) {
        strategyPanel.setVisibility(visible ? VISIBLE : GONE);
        if (detailVisibilityListener != null) {
            detailVisibilityListener.invoke(visible);
        }
    }

    @Override
    protected void onStrategyShown(@NonNull String statusText) {
        currentStrategyText.setText(statusText.isEmpty()
                ? getContext().getString(R.string.route_strategy_default) : statusText);
    }
}
