/*
 * A settings panel with three day/night map mode buttons and a route preference group of six
 * entries. The constructor inflates the layout and builds the RadioGroupUtil over the six
 * preference ids. When the bridge reports that the mirror is not landscape, it stretches the
 * settings card to full width. It wires one single-click listener to the mode buttons and the
 * card, then marks the stored map mode as chosen. The chosen mode button is shown by disabling it
 * while the other two stay enabled. Callers select a preference by its display text and register
 * callbacks for selection and for back.
 */
package net.sytaren.baidumap.view.mirror.car;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.view.OnSingleClickListener;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.CommonBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.RadioGroupUtil;

public class GuideSettingView extends FrameLayout implements OnThemeChangedListener {
    private final LinearLayout auto_mode_layout;
    private TextView _day_night_mode;
    private final View cslBaiduSetting;
    private final TextView preferenceTittleText;
    private final View _line_b;
    private final TextView tvDark;
    private final TextView tvDay;
    private final TextView tvAuto;
    public RadioGroupUtil preferenceGroup;
    private final TextView tvTitle;
    private final ImageView ivClose;

    public GuideSettingView(@NonNull Context context) {
        this(context, null);
    }

    public GuideSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.navi_guide_setting, this);
        ivClose = findViewById(R.id.preference_back);
        tvTitle = findViewById(R.id.preference_text);
        _day_night_mode = findViewById(R.id._day_night_mode);
        auto_mode_layout = findViewById(R.id.auto_mode_layout);
        cslBaiduSetting = this.findViewById(R.id.csl_baidu_setting);
        preferenceTittleText = this.findViewById(R.id.preference_tittle_text);
        _line_b = this.findViewById(R.id._line_b);
        tvDark = this.findViewById(R.id.tv_dark);
        tvDay = this.findViewById(R.id.tv_day);
        tvAuto = this.findViewById(R.id.tv_auto);
        _day_night_mode = this.findViewById(R.id._day_night_mode);
        // The group covers preference_0 to preference_5; its getViews() array is what
        // setSelectedView and onThemeChanged walk.
        preferenceGroup = new RadioGroupUtil(this, new int[]{R.id.preference_0, R.id.preference_1, R.id.preference_2, R.id.preference_3, R.id.preference_4, R.id.preference_5});
        // Only the non-landscape case resizes the card, to match-parent width and wrap-content
        // height. In landscape the size set in the layout stays.
        if (!EngineBaiduBridge.getImpl().isMirrorLand()) {
            final ViewGroup.LayoutParams layoutParams = cslBaiduSetting.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            cslBaiduSetting.setLayoutParams(layoutParams);
        }
        // One listener serves all three mode buttons and the card, dispatching on the clicked id.
        // A click on the card matches no branch and changes nothing. The bridge wraps the listener
        // before it is set.
        final OnClickListener clickListener = CommonBridge.getImpl().wrapSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (v.getId() == R.id.tv_auto) {
                    // auto 模式
                    ThemeSetting.setMapMode(getContext(), ThemeMode.AUTO);
                    setDayNightModeEnable(tvAuto);
                } else if (v.getId() == R.id.tv_dark) {
                    // dark 模式
                    ThemeSetting.setMapMode(getContext(), ThemeMode.DARK);
                    setDayNightModeEnable(tvDark);
                } else if (v.getId() == R.id.tv_day) {
                    // light 模式
                    ThemeSetting.setMapMode(getContext(), ThemeMode.LIGHT);
                    setDayNightModeEnable(tvDay);
                }

            }
        });
        tvAuto.setOnClickListener(clickListener);
        tvDay.setOnClickListener(clickListener);
        tvDark.setOnClickListener(clickListener);
        cslBaiduSetting.setOnClickListener(clickListener);

        // Any stored mode other than LIGHT or DARK, including AUTO or a null result, leaves tvAuto
        // as the chosen button.
        final ThemeMode mapMode = ThemeSetting.getMapMode(getContext());
        View selectedView = tvAuto; // 默认
        if (mapMode == ThemeMode.LIGHT) {
            selectedView = tvDay;
        } else if (mapMode == ThemeMode.DARK) {
            selectedView = tvDark;
        }
        setDayNightModeEnable(selectedView);

    }

    /**
     * All three buttons are enabled first and then the chosen one is disabled, so exactly one mode
     * button is disabled after each call.
     */
    private void setDayNightModeEnable(View selectedView) {
        tvAuto.setEnabled(true);
        tvDay.setEnabled(true);
        tvDark.setEnabled(true);
        selectedView.setEnabled(false);
    }

    public void setSelectedView(String preference) {
        // The first view is the fallback, so a text that matches no entry, including null, selects
        // the first preference.
        View viewTemp = preferenceGroup.getViews()[0];
        for (View view : preferenceGroup.getViews()) {
            if (view instanceof TextView) {
                // Each entry's displayed text is compared with the argument; the first match wins,
                // and entries that are not TextViews are skipped.
                if (TextUtils.equals(((TextView) view).getText().toString(), preference)) {
                    viewTemp = view;
                    break;
                }
            }
        }
        preferenceGroup.selectedView(viewTemp);
    }

    public void setOnViewSelected(RadioGroupUtil.OnViewSelected onViewSelected) {
        preferenceGroup.setOnViewSelected(onViewSelected);
    }

    /**
     * The same listener is set on both preference_back and view_click, so either of them triggers
     * the back action.
     */
    public void setOnViewBack(OnClickListener onViewSelected) {
        findViewById(R.id.preference_back).setOnClickListener(onViewSelected);
        findViewById(R.id.view_click).setOnClickListener(onViewSelected);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        ivClose.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_close));
        preferenceTittleText.setTextColor(theme.color(R.color.b_c_t1));
        tvTitle.setTextColor(theme.color(R.color.b_c_t1));
        // Only TextView entries get the item color state list and background; any other view in
        // the group keeps the styling from its layout.
        for (int cursor = 0; cursor < preferenceGroup.getViews().length; cursor++) {
            View item = preferenceGroup.getViews()[cursor];
            if (item instanceof TextView) {
                ((TextView) item).setTextColor(theme.colorStateList(R.color.route_preference_item_color));
                item.setBackground(theme.drawable(getContext(), R.drawable.route_preference_item_bg));
            }
        }
        _line_b.setBackgroundColor(theme.color(R.color.b_c_l));
        auto_mode_layout.setBackground(theme.drawable(getContext(), R.drawable.day_night_mode_bg));
        cslBaiduSetting.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        _day_night_mode.setTextColor(theme.color(R.color.b_c_t1));
        tvAuto.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        tvDay.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        tvDark.setTextColor(theme.colorStateList(R.color.day_night_mode_col));

    }

}
