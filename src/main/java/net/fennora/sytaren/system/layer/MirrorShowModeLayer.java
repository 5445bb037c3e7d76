/*
 * Lets the user pick one of three theme modes (light, dark, auto) from three rows and marks the
 * chosen row. The current mode is read from ThemeSetting on create and again after each theme
 * change. A click writes the new mode to ThemeSetting and re-marks the rows at once. setChecked
 * activates one row and clears the other two, and setIsActivated styles a single row using the
 * theme that ThemeManager currently reports.
 */
package net.fennora.sytaren.system.layer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.L;

/**
 * 屏显模式
 */
public class MirrorShowModeLayer extends SettingBaseLayer {
    public LinearLayout ll_root;
    public TextView tv_info;
    public RelativeLayout rl_mode_1;
    public RelativeLayout rl_mode_2;

    public RelativeLayout rl_mode_3;
    public TextView tv_mode_1;
    public TextView tv_mode_2;
    public TextView tv_mode_3;

    @Override
    public String TAG() {
        return "MirrorShowModeLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_theme_mode;
    }

    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);
        initView(root);
        initData();
        registListener();
    }

    private void registListener() {
        rl_mode_1.setOnClickListener(clickListener);
        rl_mode_2.setOnClickListener(clickListener);
        rl_mode_3.setOnClickListener(clickListener);
    }

    private void initData() {
        setChecked(ThemeSetting.getThemeMode(getContext()));
    }


    private void initView(View root) {
        ll_root = root.findViewById(R.id.ll_root);
        tv_info = root.findViewById(R.id.tv_info);
        rl_mode_1 = root.findViewById(R.id.rl_mode_1);
        rl_mode_2 = root.findViewById(R.id.rl_mode_2);
        rl_mode_3 = root.findViewById(R.id.rl_mode_3);
        tv_mode_1 = root.findViewById(R.id.tv_mode_1);
        tv_mode_2 = root.findViewById(R.id.tv_mode_2);
        tv_mode_3 = root.findViewById(R.id.tv_mode_3);
    }


    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        tv_info.setTextColor(theme.color(R.color.c_t13));
        tv_mode_1.setTextColor(theme.color(R.color.c_t12));
        tv_mode_2.setTextColor(theme.color(R.color.c_t12));
        tv_mode_3.setTextColor(theme.color(R.color.c_t12));
        // Re-marks the rows so the selected background and check icon are redrawn with the new
        // theme's colors and drawables.
        setChecked(ThemeSetting.getThemeMode(getContext()));
    }

    /**
     * Maps each row id to its mode, and any other id falls back to AUTO, the same as the third
     * row. The mode is saved before setChecked, so the stored setting and the marked row agree.
     */
    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            final ThemeMode themeMode;
            if (v.getId() == R.id.rl_mode_1) {
                themeMode = ThemeMode.LIGHT;
            } else if (v.getId() == R.id.rl_mode_2) {
                themeMode = ThemeMode.DARK;
            } else if (v.getId() == R.id.rl_mode_3) {
                themeMode = ThemeMode.AUTO;
            } else {
                themeMode = ThemeMode.AUTO;
            }
            ThemeSetting.setThemeMode(getContext(), themeMode);
            setChecked(themeMode);
        }
    };

    public final void setChecked(ThemeMode themeMode) {
        // LIGHT and DARK have their own cases; every other value, AUTO included, lands in default
        // and marks the third row.
        switch (themeMode) {
            case LIGHT: {
                setIsActivated(rl_mode_1, true);
                setIsActivated(rl_mode_2, false);
                setIsActivated(rl_mode_3, false);
                break;
            }
            case DARK: {
                setIsActivated(rl_mode_1, false);
                setIsActivated(rl_mode_2, true);
                setIsActivated(rl_mode_3, false);
                break;
            }
            default: {
                setIsActivated(rl_mode_1, false);
                setIsActivated(rl_mode_2, false);
                setIsActivated(rl_mode_3, true);
                break;
            }

        }
    }


    /**
     * Treats the row's second child as its check-mark image. An active row gets the c_navy_bg
     * color and a visible mark; an inactive row goes transparent and its mark is removed from
     * layout with GONE. Colors come from ThemeManager's current theme, not from a theme passed in.
     */
    public final void setIsActivated(RelativeLayout rl, boolean isActivated) {
        Theme theme = ThemeManager.get().getTheme(getContext());
        ImageView iv = (ImageView) rl.getChildAt(1);
        // If the row has no second child, or the context has no ApplicationInfo, the row is left
        // unstyled and only a warning is logged.
        if (iv == null || getContext().getApplicationInfo() == null) {
            L.w(TAG(), "setIsActivated : 异常" + (iv == null) + " " + (getContext().getApplicationInfo() == null));
            return;
        }
        if (isActivated) {
            rl.setBackgroundColor(theme.color(R.color.c_navy_bg));
            iv.setVisibility(View.VISIBLE);
        } else {
            rl.setBackgroundResource(R.color.transparent);
            iv.setVisibility(View.GONE);
        }
        // Set in both branches so the check icon matches the current theme even while it is
        // hidden.
        iv.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_list_checked));

    }
}
