/*
 * Base MirrorDialog that sizes its content to a share of the screen width and follows theme
 * changes while shown. Each setContentView overload wraps a layout or view in FrameLayout params
 * built from getDialogWidth and getDialogHeight, centred unless a gravity is given. onShow
 * registers a ThemeManager listener when useDefaultTheme returns true, onDismiss removes it, and
 * updates reach subclasses through onThemeChanged.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.OrientationManager;

public class EcMirrorDialog extends MirrorDialog {
    /**
     * Kept in a final field so the same listener instance is passed to both add and remove.
     */
    protected final OnThemeChangedListener onThemeChangedListener = new OnThemeChangedListener() {
        @Override
        public void onThemeChanged(@NonNull Theme theme) {
            EcMirrorDialog.this.onThemeChanged(theme);
        }
    };

    public EcMirrorDialog(@NonNull DialogContainer dialogContainer) {
        super(dialogContainer);
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Example: a 1000 px wide screen gives 380 in landscape with screen type 1, 450 in other
     * landscape types, and 800 in portrait. A null Resources or any exception falls back to
     * MATCH_PARENT.
     */
    public int getDialogWidth() {
        try {
            Resources res = getResources();
            if (res != null) {
                int screenWidth = res.getDisplayMetrics().widthPixels;
                float percent;
                // Orientation comes from OrientationManager for the dialog's context, not from
                // comparing the display metrics.
                if (OrientationManager.get().isLand(getContext())) {
                    int type = OrientationManager.get().getMirrorScreenType();
                    if (type == 1) {
                        percent = 0.38f;
                    } else {
                        percent = 0.45f;
                    }
                } else {
                    percent = 0.8f;
                }

                return (int) (screenWidth * percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    @CallSuper
    public void onDismiss(int reason) {
        super.onDismiss(reason);
        // The removal is unconditional, paired with the add in onShow that depends on
        // useDefaultTheme.
        ThemeManager.get().removeThemeChangeListener(getContext(), onThemeChangedListener);
    }

    @Override
    @CallSuper
    public void onShow() {
        super.onShow();
        if (useDefaultTheme())
            ThemeManager.get().addThemeChangeListener(getContext(), onThemeChangedListener);
    }

    public void onThemeChanged(Theme theme) {
    }

    public void setContentView(@LayoutRes int layoutRes) {
        setContentView(layoutRes, Gravity.CENTER);
    }

    public void setContentView(@LayoutRes int layoutRes, int gravity) {
        // Width and height are read once, when this is called, so later changes in orientation do
        // not feed into these params.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                getDialogWidth(), getDialogHeight()
        );
        lp.gravity = gravity;
        setContentView(layoutRes, lp);
    }

    public void setContentView(View contentView) {
        setContentView(contentView, Gravity.CENTER);
    }

    public void setContentView(View contentView, int gravity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                getDialogWidth(), getDialogHeight()
        );
        lp.gravity = gravity;
        setContentView(contentView, lp);
    }

    /**
     * 是否使用默认Theme
     */
    public boolean useDefaultTheme() {
        return true;
    }
}
