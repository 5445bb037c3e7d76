/*
 * Base ConstraintLayout for a virtual-screen page, offering hooks that do nothing or return fixed
 * defaults until a subclass overrides them. onShow subscribes to global theme changes unless
 * useSelfTheme returns true, and onDismiss always unsubscribes. The defaults are: back not
 * handled, no dialog, and page size and index of -100.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * describe: 虚拟屏 根 View。
 */

public abstract class VirtualScreenRootView extends ConstraintLayout implements OnThemeChangedListener {

    public void onCreate() {
    }

    public void onDestroy() {
    }

    @CallSuper
    public void onShow() {
        // Pages that keep their own theme are not registered, so global theme changes do not reach
        // them.
        if (!useSelfTheme()) {
            ThemeManager.get().addThemeChangeListener(getContext(), this);
        }
    }

    @CallSuper
    public void onDismiss() {
        // Unsubscribes even when onShow skipped registering because useSelfTheme returned true.
        ThemeManager.get().removeThemeChangeListener(getContext(), this);
    }

    /**
     * Returns false by default.
     */
    public boolean onCarBackPressed() {
        return false;
    }

    /**
     * 首页
     */
    public void onCarHomePressed() {
    }

    public void scheduleTimer() {
    }

    public int getPageSize() {
        // Both page size and page index default to -100 until a subclass overrides them.
        return -100;
    }

    public int getPageIndex() {
        return -100;
    }

    public void onExecuteSlaverPage(int slaverPage) {
    }

    public void onExecuteAppPage(int appId, int option) {
    }

    public @Nullable MirrorDialog getCurrentDialog() {
        return null;
    }

    /**
     * @return true：使用自身主题；false：监听全局主题变化。
     */
    public boolean useSelfTheme() {
        return false;
    }

    public void clearStack() {
    }


    public VirtualScreenRootView(@NonNull Context context) {
        this(context, null);
    }

    public VirtualScreenRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualScreenRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
