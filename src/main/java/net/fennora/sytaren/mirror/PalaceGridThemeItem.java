/*
 * Base for palace-grid items that take their icon, title colour and, in some cases, a title
 * background from the current theme. onCreate applies these once, and onReceiveMessage applies
 * them again when a message whose what equals MESSAGE_WHAT_THEME_CHANGED arrives, so a subclass
 * stays themed only if it calls super.onCreate and lets such messages reach this class.
 * clickEnable gives subclasses a shared tap debounce.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.palace_grid.PalaceGrid;
import net.fennora.custom.home.palace_grid.PalaceGridItem;

public abstract class PalaceGridThemeItem extends PalaceGridItem {
    /**
     * The message code that onReceiveMessage compares against msg.what to decide whether to apply
     * the theme again.
     */
    public static final int MESSAGE_WHAT_THEME_CHANGED = 0X2ad0;
    public long lastClickTime = 0;

    public PalaceGridThemeItem(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    // Debounce: only allows a click if more than 600 ms passed since the previous call
    public boolean clickEnable() {
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastClickTime;
        // The time is stored even when the click is refused, so taps that keep coming 500 ms apart
        // are all refused; the first call sees lastClickTime 0, so its diff is the whole epoch
        // time and it passes.
        lastClickTime = curTime;
        return diff > 600;
    }

    @Override
    @CallSuper
    public void onCreate() {
        super.onCreate();
        L.w("PalaceGridThemeItem", "onCreate() " + this + ", " + this.palaceGrid);
        Theme theme = ThemeManager.get().getTheme(getContext());
        // A resource id of zero or less leaves the current icon in place.
        if (palaceGrid.iconResId > 0) {
            setIcon(theme.drawable(getContext(), palaceGrid.iconResId));
        }
        setTitleColor(theme.color(R.color.c_t1));
        // The title background is set only when the item is not hosted directly by an Activity and
        // the grid asks for a shadow.
        if (!(getContext() instanceof Activity) && palaceGrid.isShowShadow()) {
            setTitleBackground(theme.color(R.color.c_s_t));
        }

    }

    @Override
    public void onReceiveMessage(@NonNull Message msg) {
        super.onReceiveMessage(msg);
        // Repeats the theming steps of onCreate, reading the theme anew so the current one is
        // used.
        if (msg.what == MESSAGE_WHAT_THEME_CHANGED) {
            Theme theme = ThemeManager.get().getTheme(getContext());
            if (palaceGrid.iconResId > 0) {
                setIcon(theme.drawable(getContext(), palaceGrid.iconResId));
            }
            setTitleColor(theme.color(R.color.c_t1));
            if (!(getContext() instanceof Activity) && palaceGrid.isShowShadow()) {
                setTitleBackground(theme.color(R.color.c_s_t));
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.w("PalaceGridThemeItem", "onDestroy() " + this + ", " + this.palaceGrid);
    }
}
