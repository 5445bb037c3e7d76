package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * Page dots on an always-dark page (the twin-space download introduction): the dots take the dark
 * theme's colours whatever theme is in use.
 */
public class DarkIndicatorView extends PagerIndicatorView {

    public DarkIndicatorView(@NonNull Context context) {
        super(context);
    }

    public DarkIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DarkIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(ThemeManager.get().forceGetDarkTheme(), false);
    }
}
