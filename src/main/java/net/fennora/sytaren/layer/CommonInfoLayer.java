/*
 * Settings layer that shows a CommonLayerSettingView and passes the layer's create, destroy and
 * theme events on to it. onCreate initialises the view. When the arguments carry editInfo equal to
 * "navi" in any letter case, it also hides the phone part and turns editing off. onDestroy and
 * onThemeChanged call settingView without a null check, so they rely on onCreate having found the
 * view.
 */
package net.fennora.sytaren.layer;

import android.os.BaseBundle;
import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.system.layer.SettingBaseLayer;
import net.fennora.sytaren.system.view.CommonLayerSettingView;
import net.fennora.sytaren.theme.Theme;

public class CommonInfoLayer extends SettingBaseLayer {

    public CommonLayerSettingView settingView;

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        settingView = contentView.findViewById(R.id.common_setting);
        settingView.onCreate();
        settingView.onRepeatedly(true);
        // With no arguments bundle, or any other editInfo value, the view keeps its full, editable
        // form.
        BaseBundle bundle = getArguments();
        if (null != bundle && "navi".equalsIgnoreCase(bundle.getString("editInfo"))
                && null != settingView) {
            settingView.hidePhoneOnly();
            settingView.disableEdit();
        }
    }

    @NonNull
    @Override
    public String TAG() {
        return "CommonInfoLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_common_settings;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        settingView.onDestroy();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        settingView.onThemeChanged(theme);
    }
}
