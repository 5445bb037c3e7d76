/*
 * An image button that reports taps to an OnActionListener and takes its drawable from a theme.
 * The constructor sets no image, so the image comes from the layout or from a call to
 * onThemeChanged.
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

/**
 * 地图定位按钮
 */
public class MapSingleLocationView extends AppCompatImageView implements OnThemeChangedListener {
    public OnActionListener actionListener;

    public MapSingleLocationView(Context context) {
        this(context, null);
    }

    public MapSingleLocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapSingleLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taps made before a listener is set are ignored.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onLocationClick();
                }
            }
        });
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The drawable is resolved through the given theme, so each theme can supply its own
        // location icon.
        setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_map_location));
    }

    public interface OnActionListener {
        void onLocationClick();
    }
}
