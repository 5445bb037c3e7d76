/*
 * Settings panel for an active navigation session. It inflates its layout once and binds the
 * views. It then turns clicks on preview, replan, map mode and traffic into callbacks on an
 * OnActionListener, and keeps a PathStrategy in step with four route-preference toggles. The
 * traffic flag and the PathStrategy are state held here, changed both by user input and from
 * outside through setTrafficEnabled, onUpdateNaviSetting and onUpdatePathStrategy. The map theme
 * is read from ThemeManager and only reported, never applied here. Each click and broadcast
 * callback checks for a missing listener, so a layer without one still updates its own state and
 * icons.
 */
package net.fennora.sytaren.navi.fragment.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.view.common.MapLayerActionItemView;
import net.fennora.sytaren.navi.driver.view.common.MapPathStrategyItemView;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;

public class NavigationSettingLayer extends LinearLayout implements OnThemeChangedListener {
    public MapLayerActionItemView previewItem;
    public MapLayerActionItemView replanItem;
    public MapLayerActionItemView mapModeItem;
    public MapLayerActionItemView trafficItem;
    public MapPathStrategyItemView avoidCongestionItem;
    public MapPathStrategyItemView avoidHighSpeedItem;
    public MapPathStrategyItemView avoidCostItem;
    public MapPathStrategyItemView priorityHighSpeedItem;
    public TextView broadcastTitle;
    public RadioGroup broadcastGroup;
    public RadioButton broadcastDetailButton;
    public RadioButton broadcastConciseButton;
    public RadioButton broadcastMuteButton;
    public View divider1;
    public View divider2;
    public View divider3;

    /**
     * Current traffic overlay state as this layer sees it; it starts false, flips on each traffic
     * click or is set by setTrafficEnabled, and the traffic icon is chosen from it.
     */
    public boolean trafficEnabled;
    /**
     * One instance for the layer's lifetime: toggles mutate it in place, outside updates are
     * loaded into it, and getChangedPathStrategy hands out this same object.
     */
    public final PathStrategy pathStrategy = new PathStrategy();

    /**
     * May be null; each action callback below checks it before calling.
     */
    public OnActionListener actionListener;

    public NavigationSettingLayer(Context context) {
        this(context, null);
    }

    public NavigationSettingLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationSettingLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before bindViews, because its lookups search the children added
        // here, and bindListeners in turn needs the fields that bindViews fills.
        inflate(context, R.layout.setting_layer_navigation, this);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        previewItem = findViewById(R.id.ll_preview);
        replanItem = findViewById(R.id.ll_replan);
        mapModeItem = findViewById(R.id.ll_map_mode);
        trafficItem = findViewById(R.id.ll_traffic);
        avoidCongestionItem = findViewById(R.id.item_avoid_congestion);
        avoidHighSpeedItem = findViewById(R.id.item_avoid_high_speed);
        avoidCostItem = findViewById(R.id.item_avoid_cost);
        priorityHighSpeedItem = findViewById(R.id.item_priority_high_speed);
        broadcastTitle = findViewById(R.id.tv_broadcast_title);
        broadcastGroup = findViewById(R.id.rg_broadcast);
        broadcastDetailButton = findViewById(R.id.rb_broadcast_detail);
        broadcastConciseButton = findViewById(R.id.rb_broadcast_concise);
        broadcastMuteButton = findViewById(R.id.rb_broadcast_mute);
        divider1 = findViewById(R.id.v_divider1);
        divider2 = findViewById(R.id.v_divider2);
        divider3 = findViewById(R.id.v_divider3);
    }

    private void bindListeners() {
        previewItem.setOnClickListener(previewClickListener);
        replanItem.setOnClickListener(replanClickListener);
        mapModeItem.setOnClickListener(mapModeClickListener);
        trafficItem.setOnClickListener(trafficClickListener);
        avoidCongestionItem.setOnCheckedChangeListener(avoidCongestionListener);
        avoidHighSpeedItem.setOnCheckedChangeListener(avoidHighSpeedListener);
        avoidCostItem.setOnCheckedChangeListener(avoidCostListener);
        priorityHighSpeedItem.setOnCheckedChangeListener(priorityHighSpeedListener);
        broadcastGroup.setOnCheckedChangeListener(broadcastListener);
    }

    public final OnSingleClickListener previewClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onPreviewClick();
            }
        }
    };

    public final OnSingleClickListener replanClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onRePlanClick();
            }
        }
    };

    /**
     * Asks for the opposite of the current map theme: a night map yields LIGHT, otherwise DARK.
     * The theme itself is not changed here, and the icon only follows when onThemeChanged is later
     * called.
     */
    public final OnSingleClickListener mapModeClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            final Theme theme = ThemeManager.get().getMapTheme();
            final ThemeMode mode = theme.isMapNight() ? ThemeMode.LIGHT : ThemeMode.DARK;
            if (actionListener != null) {
                actionListener.onMapModeClick(mode);
            }
        }
    };

    public final OnSingleClickListener trafficClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The flag flips before the callback so the listener receives the new value, and it
            // flips even with no listener attached; the icon is refreshed last from the same flag.
            trafficEnabled = !trafficEnabled;
            if (actionListener != null) {
                actionListener.onTrafficClick(trafficEnabled);
            }
            refreshTrafficIcon();
        }
    };

    /**
     * Avoiding congestion combines with every other option, so unlike the other toggles it clears
     * nothing.
     */
    public final MapPathStrategyItemView.OnCheckedChangeListener avoidCongestionListener = checked -> {
        pathStrategy.setAvoidCongestion(checked);
        onUpdatePathStrategy();
    };

    public final MapPathStrategyItemView.OnCheckedChangeListener avoidHighSpeedListener = checked -> {
        pathStrategy.setAvoidHighSpeed(checked);
        // Avoiding highways and preferring highways exclude each other, so checking this clears
        // the priority flag; unchecking leaves it alone.
        if (checked) {
            pathStrategy.setPriorityHighSpeed(false);
        }
        onUpdatePathStrategy();
    };

    public final MapPathStrategyItemView.OnCheckedChangeListener avoidCostListener = checked -> {
        pathStrategy.setAvoidCost(checked);
        // Avoiding tolls also clears highway priority, but only when checked.
        if (checked) {
            pathStrategy.setPriorityHighSpeed(false);
        }
        onUpdatePathStrategy();
    };

    public final MapPathStrategyItemView.OnCheckedChangeListener priorityHighSpeedListener = checked -> {
        pathStrategy.setPriorityHighSpeed(checked);
        // Preferring highways clears both avoid-highway and avoid-toll. For example, with avoid
        // highways and avoid tolls on, checking this leaves priority on, plus avoid congestion if
        // it was set.
        if (checked) {
            pathStrategy.setAvoidHighSpeed(false);
            pathStrategy.setAvoidCost(false);
        }
        // Re-syncs all four toggles from the model so options cleared above also appear unchecked.
        onUpdatePathStrategy();
    };

    // Broadcast modes: 1 = detail, 2 = concise, 0 = mute
    public final RadioGroup.OnCheckedChangeListener broadcastListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Nothing is reported without a listener. A checked id other than the three buttons,
            // such as the -1 a RadioGroup sends when cleared, sends nothing.
            if (actionListener != null) {
                if (checkedId == R.id.rb_broadcast_detail) {
                    actionListener.onBroadcastClick(1);
                } else if (checkedId == R.id.rb_broadcast_concise) {
                    actionListener.onBroadcastClick(2);
                } else if (checkedId == R.id.rb_broadcast_mute) {
                    actionListener.onBroadcastClick(0);
                }
            }
        }
    };

    /**
     * Sets the flag without notifying the listener, for syncing the panel with state held
     * elsewhere; the icon is updated at once.
     */
    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
        if (trafficEnabled) {
            trafficItem.onUpdateDrawable(R.drawable.general_icon_navigation_setting_traffic_on);
        } else {
            trafficItem.onUpdateDrawable(R.drawable.general_icon_navigation_setting_traffic_off);
        }
    }

    private void refreshTrafficIcon() {
        if (trafficEnabled) {
            trafficItem.onUpdateDrawable(R.drawable.general_icon_navigation_setting_traffic_on);
        } else {
            trafficItem.onUpdateDrawable(R.drawable.general_icon_navigation_setting_traffic_off);
        }
    }

    public void onUpdateNaviSetting(@NonNull NavigationSetting setting) {
        // The listener is detached while the matching button is checked, so restoring stored
        // settings does not echo back through onBroadcastClick. A mode other than 0, 1 or 2 leaves
        // the current selection as it is.
        broadcastGroup.setOnCheckedChangeListener(null);
        switch (setting.broadcastMode()) {
            case 0:
                broadcastMuteButton.setChecked(true);
                break;
            case 2:
                broadcastConciseButton.setChecked(true);
                break;
            case 1:
                broadcastDetailButton.setChecked(true);
                break;
        }
        broadcastGroup.setOnCheckedChangeListener(broadcastListener);
        onUpdatePathStrategy(setting.pathStrategy());
    }

    /**
     * Loads the given strategy into the layer's own instance through set, then redraws the toggles
     * from it.
     */
    public void onUpdatePathStrategy(PathStrategy pathStrategy) {
        this.pathStrategy.set(pathStrategy);
        onUpdatePathStrategy();
    }

    /**
     * Pushes the model into the four views; it only writes view state and never reads it back.
     */
    public void onUpdatePathStrategy() {
        avoidCongestionItem.setChecked(pathStrategy.isAvoidCongestion());
        avoidHighSpeedItem.setChecked(pathStrategy.isAvoidHighSpeed());
        avoidCostItem.setChecked(pathStrategy.isAvoidCost());
        priorityHighSpeedItem.setChecked(pathStrategy.isPriorityHighSpeed());
    }

    @NonNull
    public PathStrategy getChangedPathStrategy() {
        return pathStrategy;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Three theme colors serve the whole layer: main for all text, main and focus passed to
        // each path strategy item, and line for the dividers.
        final int color_main = theme.color(R.color.C_SysmodeText_Main);
        final int color_focus = theme.color(R.color.C_Text_Focus);
        final int color_line = theme.color(R.color.C_Sysmode_Line);

        previewItem.onUpdateTextColor(color_main);
        replanItem.onUpdateTextColor(color_main);
        mapModeItem.onUpdateTextColor(color_main);
        trafficItem.onUpdateTextColor(color_main);

        avoidCongestionItem.onUpdateColor(color_main, color_focus);
        avoidHighSpeedItem.onUpdateColor(color_main, color_focus);
        avoidCostItem.onUpdateColor(color_main, color_focus);
        priorityHighSpeedItem.onUpdateColor(color_main, color_focus);

        divider1.setBackgroundColor(color_line);
        divider2.setBackgroundColor(color_line);
        divider3.setBackgroundColor(color_line);

        broadcastTitle.setTextColor(color_main);
        broadcastDetailButton.setTextColor(color_main);
        broadcastConciseButton.setTextColor(color_main);
        broadcastMuteButton.setTextColor(color_main);

        // The map mode icon shows the mode a click would switch to: a night map shows the light
        // icon, matching the LIGHT request sent by mapModeClickListener.
        if (theme.isMapNight()) {
            mapModeItem.onUpdateDrawable(R.drawable.general_icon_navigation_setting_light);
        } else {
            mapModeItem.onUpdateDrawable(R.drawable.general_icon_navigation_setting_night);
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Implemented by the owner of the panel; onDismiss is called by NavigationSettingNewView when
     * its panel finishes hiding, with this layer's PathStrategy.
     */
    public interface OnActionListener {
        void onPreviewClick();

        void onRePlanClick();

        void onMapModeClick(ThemeMode mode);

        void onTrafficClick(boolean enabled);

        void onBroadcastClick(int mode);

        void onContinueClick();

        void onDismiss(PathStrategy pathStrategy);
    }
}
