/*
 * Builds one route option row: the layout chosen by a subclass is inflated into this
 * ConstraintLayout, its text and icon children are filled once from a RouteData in the
 * constructor, and colors then come from the current map theme. The Checkable side only reports
 * whether the route is the recommended one. onThemeChanged reads that state to pick highlight or
 * normal colors, and it can be called again on a theme switch to recolor the same row without
 * rebuilding it.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * Subclasses only choose the layout resource, which must hold the ids looked up in the
 * constructor, because most of the found views are used without a null check.
 */
public abstract class MirrorRouteItem extends ConstraintLayout implements Checkable, OnThemeChangedListener {
    public final RouteData routeData;
    public final TextView timeView;
    public final TextView distanceView;
    public final TextView strategyView;
    public final ImageView lightCountIcon;
    public final TextView lightCountView;
    public final TextView tollCostView;

    /**
     * The layout is inflated with this view as its parent, so the ids are looked up inside it.
     * Focusable and clickable are set so the row itself takes focus and taps.
     */
    public MirrorRouteItem(@NonNull Context context, @NonNull RouteData routeData, int layoutResId) {
        super(context);
        this.routeData = routeData;
        setFocusable(true);
        setClickable(true);
        View.inflate(context, layoutResId, this);
        timeView = findViewById(R.id.tv_time);
        distanceView = findViewById(R.id.tv_distance);
        strategyView = findViewById(R.id.tv_strategy);
        lightCountIcon = findViewById(R.id.iv_light_count);
        lightCountView = findViewById(R.id.tv_light_count);
        tollCostView = findViewById(R.id.tv_toll_cost);

        // In landscape the formatted time and distance share timeView, joined by one space, so a
        // time T and a distance D read "T D"; distanceView gets no text in that case.
        if (OrientationManager.get().isLand(context)) {
            timeView.setText(String.format("%s %s", routeData.getFormatTime(), routeData.getFormatDistance()));
        } else {
            timeView.setText(routeData.getFormatTime());
            distanceView.setText(routeData.getFormatDistance());
        }
        strategyView.setText(routeData.getStrategyText());
        // The traffic light icon and its count are shown or hidden together, so the icon never
        // appears without a number.
        if (routeData.isShowTrafficLightCount()) {
            lightCountIcon.setVisibility(View.VISIBLE);
            lightCountView.setVisibility(View.VISIBLE);
            lightCountView.setText(String.valueOf(routeData.getTrafficLightCount()));
        } else {
            lightCountIcon.setVisibility(View.GONE);
            lightCountView.setVisibility(View.GONE);
        }
        if (routeData.isShowTollCost()) {
            tollCostView.setVisibility(View.VISIBLE);
            int tollCostInt = routeData.getTollCost();
            // A toll of zero or less shows the free string. Otherwise the integer is turned into a
            // string and passed to toll_cost_format, so a toll of 15 becomes that format filled
            // with "15".
            if (tollCostInt <= 0) {
                tollCostView.setText(R.string.free);
            } else {
                String tollCost = tollCostInt + "";
                String tollCostStr = getResources().getString(R.string.toll_cost_format, tollCost);
                tollCostView.setText(tollCostStr);
            }
        } else {
            tollCostView.setVisibility(View.GONE);
        }
        // This runs last because onThemeChanged writes to the views found above.
        Theme theme = ThemeManager.get().getMapTheme();
        onThemeChanged(theme);
    }

    @NonNull

    public RouteData getRouteData() {
        return routeData;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public boolean isChecked() {
        // The checked state is not stored in the view. It is read from the route's recommend flag
        // on each call.
        return routeData.isRecommend();
    }

    @Override
    public void toggle() {

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        lightCountIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_list_ic_lighton));
        // A recommended route gets the one selection color on all its text and a selected light
        // icon. Other routes use c_t1 for time and distance and c_t2 for the rest.
        if (isChecked()) {
            ColorStateList selectColor = theme.colorStateList(R.color.theme_color_voice_map_search);
            timeView.setTextColor(selectColor);
            if (distanceView != null) {
                distanceView.setTextColor(selectColor);
            }
            strategyView.setTextColor(selectColor);
            lightCountView.setTextColor(selectColor);
            tollCostView.setTextColor(selectColor);
            lightCountIcon.setSelected(true);
        } else {
            final int c_t2 = theme.color(R.color.c_t2);
            timeView.setTextColor(theme.color(R.color.c_t1));
            if (distanceView != null) {
                distanceView.setTextColor(theme.color(R.color.c_t1));
            }
            strategyView.setTextColor(c_t2);
            lightCountView.setTextColor(c_t2);
            tollCostView.setTextColor(c_t2);
            lightCountIcon.setSelected(false);
        }
    }
}
