/*
 * Map-side settings layer that shows the common setting view under a standard title and handles
 * its own theme updates. useThemeListenerBySelf returns true. The layer registers itself with
 * ThemeManager as a map theme listener in onCreate and removes itself in onDestroy, so the add and
 * remove calls must stay paired. The "navi" editInfo argument hides the phone part, turns editing
 * off and sets the title to the home-and-address string.
 */
package net.fennora.sytaren.layer;

import android.os.BaseBundle;
import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MapBaseLayer;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.system.view.CommonLayerSettingView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class CommonNavInfoLayer extends MapBaseLayer {
    public CommonLayerSettingView settingView;
    public LayerStandardTitleView titleView;

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        this.settingView = (CommonLayerSettingView) contentView.findViewById(R.id.common_setting);
        this.titleView = (LayerStandardTitleView) contentView.findViewById(R.id.title_view);
        this.settingView.onCreate();
        this.settingView.onRepeatedly(true);
        BaseBundle bundle = getArguments();
        // Only the "navi" case calls setTitle; otherwise the title view keeps whatever it already
        // shows.
        if (bundle != null && "navi".equalsIgnoreCase(bundle.getString("editInfo")) && this.settingView != null) {
            this.settingView.hidePhoneOnly();
            this.settingView.disableEdit();
            this.titleView.setTitle(R.string.setting_home_and_address);
        }
        // Pairs with removeMapThemeChangeListener in onDestroy.
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    @Override
    public boolean useThemeListenerBySelf() {
        return true;
    }

    @Override
    @NonNull
    public String TAG() {
        return "CommonNavInfoLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_common_navi_info_settings;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.settingView.onDestroy();
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // The root background is swapped for the theme's default phone drawable before the setting
        // and title views are recoloured.
        getView().setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default_phone));
        this.settingView.onThemeChanged(theme);
        this.titleView.onThemeChanged(theme);
    }
}
