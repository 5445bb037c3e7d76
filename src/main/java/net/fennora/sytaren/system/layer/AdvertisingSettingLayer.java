/*
 * Shows one switch that turns a stored flag under "SP_SHWO_ADVERTISING" on or off; the flag
 * defaults to true when nothing is saved. The keep_screen_light views are the row and label for
 * that switch. onThemeChanged recolors the root, row and label bound in onCreate.
 */
package net.fennora.sytaren.system.layer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.SpUtil;

public class AdvertisingSettingLayer extends SettingBaseLayer {
    public CheckBox vSwitch_keep_screen_light;
    public LayerStandardTitleView layerStandardTitleView;
    public View item_keep_screen_light;
    public TextView keep_screen_light;
    public View rootView;

    @Override
    public String TAG() {
        return "AdvertisingSettingLayer";
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        rootView.setBackgroundColor(theme.color(R.color.P_Scend_bg));
        item_keep_screen_light.setBackground(theme.drawable(getContext(), R.drawable.theme_advertising_bg));
        keep_screen_light.setTextColor(theme.color(R.color.P_Text_main));
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        layerStandardTitleView = view.findViewById(R.id.title_view);
        item_keep_screen_light = view.findViewById(R.id.item_keep_screen_light);
        rootView = view.findViewById(R.id.root);
        keep_screen_light = view.findViewById(R.id.keep_screen_light);
        vSwitch_keep_screen_light = view.findViewById(R.id.switch_keep_screen_light);
        // The listener is attached before the stored value is restored, so a restore that changes
        // the switch writes that same value back.
        vSwitch_keep_screen_light.setOnCheckedChangeListener(changeListener);
        vSwitch_keep_screen_light.setChecked(SpUtil.getBoolean(getContext(), "SP_SHWO_ADVERTISING", true));
    }

    public CompoundButton.OnCheckedChangeListener changeListener = (buttonView, isChecked) -> {

        if (buttonView.getId() == R.id.switch_keep_screen_light) {
            // Both branches store isChecked as it stands, so the saved flag always mirrors the
            // switch.
            if (isChecked) {
                SpUtil.put(getContext(), "SP_SHWO_ADVERTISING", true);
            } else {
                SpUtil.put(getContext(), "SP_SHWO_ADVERTISING", false);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layer_advertising_settings;
    }
}
