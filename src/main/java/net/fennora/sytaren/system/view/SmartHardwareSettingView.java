/*
 * A settings section with one row that opens HUDMainFragment through ActivityBridge. onCreate sets
 * the section to VISIBLE only when Config.isNeutral() or KeyConfig supportHUD() is true; otherwise
 * it keeps the visibility it already has. onCreate also registers for phone theme changes, and
 * onDestroy removes that registration. onThemeChanged recolors the row and titles.
 */
package net.fennora.sytaren.system.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.personal.HUDMainFragment;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.view.IBaseSettingView;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class SmartHardwareSettingView extends FrameLayout implements IBaseSettingView, OnThemeChangedListener {

    public View vItemBleHud;
    public TextView tvSmartHardwareTitle, tvBleHudTitle, tvBleHudContent;

    public SmartHardwareSettingView(@NonNull Context context) {
        this(context, null);
    }

    public SmartHardwareSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Only inflates and binds views; theme registration waits for onCreate.
    public SmartHardwareSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_smart_hardware_settings, this);
        initView();
    }

    private void initView() {
        vItemBleHud = findViewById(R.id.v_ble_hud);
        vItemBleHud.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ActivityBridge.getImpl().addFragment(new HUDMainFragment());
            }
        });
        tvSmartHardwareTitle = findViewById(R.id.tv_smart_hardware_title);
        tvBleHudTitle = findViewById(R.id.tv_ble_hud_title);
        tvBleHudContent = findViewById(R.id.tv_ble_hud_content);
    }

    @Override
    public void onCreate() {
        // Never hides the view; when neither check passes, it keeps whatever visibility the layout
        // or caller gave it.
        if (Config.isNeutral() || KeyConfig.get().supportHUD()) setVisibility(VISIBLE);
        ThemeManager.get().addPhoneThemeChangeListener(this);
    }

    @Override
    public void onDestroy() {
        ThemeManager.get().removePhoneThemeChangeListener(this);
    }

    // These IBaseSettingView callbacks are not used by this section.
    @Override
    public void onRepeatedly(boolean status) {

    }

    @Override
    public void onEasyConnected(boolean connected) {

    }

    @Override
    public void onPXCConnectStateChange() {

    }

    @Override
    public void onWifiDirectChange(boolean isChange) {

    }


    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The row gets a themed drawable resource for its background, while the section title gets
        // a plain color.
        vItemBleHud.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        tvBleHudTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvBleHudContent.setTextColor(theme.color(R.color.C_Text_Scend));
        tvSmartHardwareTitle.setBackgroundColor(theme.color(R.color.C_List_Bg));
        tvSmartHardwareTitle.setTextColor(theme.color(R.color.C_Text_Scend));
    }
}
