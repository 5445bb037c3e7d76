/*
 * A toggle button for the map's traffic layer. A tap flips trafficEnabled, swaps between the open
 * and closed drawables and then reports the new state to the listener. The drawable always follows
 * the flag: setTrafficEnabled resolves it from the current map theme, and onThemeChanged resolves
 * it from the theme passed in.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class MapTrafficView extends AppCompatImageView implements OnThemeChangedListener {
    public OnActionListener actionListener;
    public boolean trafficEnabled;

    public MapTrafficView(Context context) {
        this(context, null);
    }

    public MapTrafficView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapTrafficView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The flip happens before the listener is told, so it receives the state now shown.
        setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View view) {
                setTrafficEnabled(!trafficEnabled);
                if (actionListener != null) {
                    actionListener.onTrafficClick(trafficEnabled);
                }
            }
        });
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Keeps the open or closed icon matched to the flag when the theme changes.
        if (trafficEnabled) {
            setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_map_traffic_open));
        } else {
            setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_map_traffic_close));
        }
    }

    /**
     * A call from code updates the state and icon but does not notify the listener, so it can sync
     * the button with the map without echoing a click.
     */
    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
        Theme mapTheme = ThemeManager.get().getMapTheme();
        if (trafficEnabled) {
            setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ic_map_traffic_open));
        } else {
            setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ic_map_traffic_close));
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onTrafficClick(boolean enabled);
    }
}
