/*
 * Shows the map's location-mode button, with an icon for car mode off, car mode locked heading-up,
 * or car mode north-up, and forwards a single-click to the registered OnActionListener. Icons are
 * read from the current map theme each time an update method runs, so a theme change shows only
 * after the next update call.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class CarModeImageView extends AppCompatImageView {

    public OnActionListener actionListener;

    public CarModeImageView(Context context) {
        this(context, null);
    }

    public CarModeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarModeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The listener field is read when the click happens, so it may be set or replaced after
        // construction; with no listener set, the click does nothing.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onCarModeClick();
                }
            }
        });
    }

    /**
     * Car mode off always shows the location icon and ignores isCarLock; car mode on picks head-up
     * when locked and north-up otherwise.
     */
    public void onUpdateCarMode(boolean isOnCarMode, boolean isCarLock) {
        if (isOnCarMode) {
            onCarLock(isCarLock);
        } else {
            onCarUnLock();
        }
    }

    public void onCarUnLock() {
        Theme theme = ThemeManager.get().getMapTheme();
        setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_map_location));
    }

    public void onCarLock(boolean isCarLock) {
        Theme theme = ThemeManager.get().getMapTheme();
        if (isCarLock) {
            setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_map_head_up));
        } else {
            setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_map_north_up));
        }

    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onCarModeClick();
    }
}
