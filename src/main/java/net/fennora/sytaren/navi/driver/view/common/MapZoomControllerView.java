/*
 * A vertical pair of zoom-in and zoom-out buttons, inflated from a layout into this LinearLayout.
 * Each button forwards its tap to the matching OnActionListener method and does nothing while no
 * listener is set. onThemeChanged swaps both icons for the given theme.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

/**
 * 地图缩放控制器
 */
public class MapZoomControllerView extends LinearLayout implements OnThemeChangedListener {
    public ImageView zoomInButton;
    public ImageView zoomOutButton;

    public OnActionListener actionListener;

    public MapZoomControllerView(@NonNull Context context) {
        this(context, null);
    }

    public MapZoomControllerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapZoomControllerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stacks the inflated children vertically.
        setOrientation(VERTICAL);
        inflate(context, R.layout.driver_common_zoom_controller_view, this);
        // Both ids must exist in the inflated layout, because the buttons are used below without
        // null checks.
        zoomInButton = findViewById(R.id.iv_zoom_in);
        zoomOutButton = findViewById(R.id.iv_zoom_out);
        zoomInButton.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onZoomInClick();
                }
            }
        });

        zoomOutButton.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onZoomOutClick();
                }
            }
        });
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Both icons come from the same theme, so they change together.
        zoomInButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_map_zoom_in));
        zoomOutButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_map_zoom_out));
    }

    /**
     * Both methods must be implemented; the view keeps no zoom state and leaves the zooming itself
     * to the listener.
     */
    public interface OnActionListener {
        void onZoomInClick();

        void onZoomOutClick();
    }
}
