/*
 * Shows an app-orientation settings view, built in code from the layer's arguments and the
 * listener supplied at construction. The view is sized to fill a constraint-layout container. The
 * listener is final, so each instance keeps the one it was constructed with. Destroy and theme
 * changes are forwarded to the view only once it exists.
 */
package net.fennora.sytaren.layer;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.inter.ThirdAppOrientationChangeListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.view.ThirdAppNewSettingOrientationView;

/**
 * 设置应用方向
 */
public class SettingAppOrientationLayer extends BaseLayer {
    public ThirdAppNewSettingOrientationView orientationView;
    public final ThirdAppOrientationChangeListener orientationChangeListener;
    /**
     * The listener is stored as given and passed unchanged to the orientation view in onCreate.
     */
    public SettingAppOrientationLayer(ThirdAppOrientationChangeListener orientationChangeListener) {
        this.orientationChangeListener = orientationChangeListener;
    }

    @Override
    public String TAG() {
        return "SettingAppOrientationLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_setting_app_orientation;
    }

    @Override
    public void onCreate(@NonNull View v) {
        super.onCreate(v);
        ConstraintLayout container = v.findViewById(R.id.container);
        orientationView = new ThirdAppNewSettingOrientationView(getContext(),getArguments(),orientationChangeListener);
        // MATCH_PARENT in both directions makes the settings view fill the container.
        container.addView(orientationView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // orientationView is null if onCreate never ran, so the null check keeps destroy from
        // throwing.
        if (orientationView != null) {
            orientationView.onDestroy();
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (orientationView != null) {
            orientationView.onThemeChanged(theme);
        }
    }
}
