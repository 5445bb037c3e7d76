/*
 * Shows the phone-mirroring app-manager view under a title bar with both of its buttons hidden.
 * The title depends on the context and on split-mirror support. The title view is handed to the
 * manager view once both are found in the layout. Destroy and theme events are forwarded to the
 * manager view, and when split mirroring stops the layer asks the layer manager to remove its
 * background.
 */
package net.fennora.sytaren.layer;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerButtonTitleView;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.view.ThirdAppNewManagerView;

public class PhoneMirrorAppManagerLayer extends BaseLayer {
    public ThirdAppNewManagerView appManagerView;

    @Override
    public String TAG() {
        return "PhoneMirrorAppManagerLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_phone_mirror_app_manager;
    }

    @Override
    public void onCreate(@NonNull View v) {
        super.onCreate(v);
        // An Activity context always gets the app-manager title. Otherwise split-mirror support
        // decides: supported gives split_mirror_setting, unsupported gives
        // phone_mirror_app_manager.
        int title = getContext() instanceof Activity ? R.string.phone_mirror_app_manager :
                SplitMirrorManager.getInstance().supportSplitMirror() ? R.string.split_mirror_setting : R.string.phone_mirror_app_manager;
        LayerButtonTitleView titleView = v.findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setButtonVisibility(View.GONE);
        titleView.setButton2Visibility(View.GONE);
        appManagerView = v.findViewById(R.id.third_app_manager);
        // Both views come from the layout, so a missing id makes findViewById return null and this
        // chain throw a NullPointerException.
        appManagerView.setTittleView(titleView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is null until onCreate has run.
        if (appManagerView != null) {
            appManagerView.onDestroy();
        }
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        LayerManager.get().removeBackground(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (appManagerView != null) {
            // The background colour is applied before the theme is forwarded, so the manager view
            // receives the theme with its background already set.
            appManagerView.setBackgroundColor(theme.color(R.color.c_bg));
            appManagerView.onThemeChanged(theme);
        }
    }
}
