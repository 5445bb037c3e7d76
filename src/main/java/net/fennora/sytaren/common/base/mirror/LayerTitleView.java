/*
 * An abstract ConstraintLayout base for title bars that hooks each instance into theme and
 * status-bar events for as long as it is attached to a window. The constructor reads themeType
 * from XML. onAttachedToWindow registers the view with SplitScreenStatusBarManager and with
 * ThemeManager, and onDetachedFromWindow removes exactly the same registrations. Subclasses
 * implement onThemeChanged to restyle their children, and onStatusBarDisplay resizes the bar's
 * height.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public abstract class LayerTitleView extends ConstraintLayout
        implements OnThemeChangedListener, StatusBarDisplayCallback {

    private static final String TAG = "LayerTitleView";
    /**
     * 1 registers for map theme changes and 0 for the ordinary, context-based theme changes; any
     * other value registers no theme listener, although the status-bar callback is still added.
     */
    public int themeType = 0;

    public LayerTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LayerTitleView);
        themeType = ta.getInt(R.styleable.LayerTitleView_themeType, 0);
        ta.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow() ->>");
        // Registering on attach and removing on detach keeps the managers from holding views that
        // are no longer on screen.
        SplitScreenStatusBarManager.get().addLayerDisplayCallback(this);
        if (themeType == 1) {
            ThemeManager.get().addMapThemeChangeListener(this);
        } else if (themeType == 0) {
            // The context passed here must match the one used in removeThemeChangeListener on
            // detach.
            ThemeManager.get().addThemeChangeListener(getContext(), this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow() ->>");
        SplitScreenStatusBarManager.get().removeLayerDisplayCallback(this);
        if (themeType == 1) {
            ThemeManager.get().removeMapThemeChangeListener(this);
        } else if (themeType == 0) {
            ThemeManager.get().removeThemeChangeListener(getContext(), this);
        }
    }

    @Override
    public void onStatusBarDisplay(boolean isDisplay) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Params are null while the view has no parent, in which case the call does nothing.
        if (params != null) {
            // Uses L_t_min when the status bar is shown and L_t when it is hidden; the field is
            // changed in place, so the new height shows up on the next layout pass.
            params.height = getResources().getDimensionPixelSize(isDisplay ? R.dimen.L_t_min : R.dimen.L_t);
        }
    }

}
