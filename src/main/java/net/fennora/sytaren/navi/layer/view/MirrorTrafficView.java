/*
 * A toggle icon for the live traffic layer. It remembers whether traffic is enabled and shows the
 * matching on or off icon from the current map theme, both when the state changes and when the
 * theme changes.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * 实时路况
 */
public class MirrorTrafficView extends ImageView implements OnThemeChangedListener {

    public boolean trafficEnabled;

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * The icon is resolved against the map theme held by ThemeManager, not the theme passed in, so
     * this call only serves to redraw the icon for the current state.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        Theme mapTheme = ThemeManager.get().getMapTheme();
        if (trafficEnabled) {
            setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lighton));
        } else {
            setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lightoff));
        }
    }

    /**
     * Stores the state first, so a later theme change redraws the same icon.
     */
    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
        Theme mapTheme = ThemeManager.get().getMapTheme();
        if (trafficEnabled) {
            setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lighton));
        } else {
            setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_ic_lightoff));
        }
    }

    public MirrorTrafficView(@NonNull Context context) {
        super(context);
    }

    public MirrorTrafficView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MirrorTrafficView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
