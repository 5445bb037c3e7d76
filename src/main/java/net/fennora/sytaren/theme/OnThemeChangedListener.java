package net.fennora.sytaren.theme;

import androidx.annotation.NonNull;

/**
 * 主题改变监听, 注册后立即回调一次当前主题
 */
public interface OnThemeChangedListener {

    void onThemeChanged(@NonNull Theme theme);

    /**
     * 主题模式(日间/夜间/自动)设置改变; 只关心主题本身的监听不必实现
     */
    default void onThemeModeChanged(@NonNull ThemeMode themeMode) {
        ThemeLog.v("OnThemeChangedListener", "onThemeModeChanged() " + themeMode + " listener: " + this);
    }
}
