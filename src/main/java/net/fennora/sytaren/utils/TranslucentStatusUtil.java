/*
 * Switches an Activity window's status bar between a solid color and a transparent overlay,
 * toggles light or dark status-bar icons, and shifts views by the system bar insets. The color and
 * transparent setters first enable system-bar background drawing and clear the translucent flags,
 * because setStatusBarColor has no effect otherwise. Both setters replace the whole system UI
 * visibility value, so any icon choice must be made after them; setColor itself reapplies dark
 * icons at its end. The inset helpers register a callback through Material's ViewUtils, so padding
 * or margins are recomputed whenever insets are dispatched, not just once.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

public class TranslucentStatusUtil {

    /**
     * 设置状态栏颜色
     */
    public static void setColor(@NonNull Window window, @ColorInt int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Overwrites every visibility bit, clearing any light-status or fullscreen-layout flag set
        // earlier; the setTextDark call below must come after this line.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
        setTextDark(window, true);
    }

    public static void setColor(Context context, @ColorInt int color) {
        // Non-Activity contexts are ignored silently, and the other Context overloads do the same.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            setColor(activity.getWindow(), color);
        }
    }

    public static void setTextDark(Window window, boolean isTextDark) { // 设置状态栏文字是否为深色
        L.d("TranslucentStatusUtil"
                , "setTextDark() isDark:" + isTextDark);
        View decor = window.getDecorView();
        // Read-modify-write, so only the light-status bit changes and all other visibility flags
        // survive.
        int ui = decor.getSystemUiVisibility();
        if (isTextDark) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(ui);
    }

    public static void setTextDark(Context context, boolean isTextDark) { // 设置状态栏文字是否为深色
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            setTextDark(window, isTextDark);
        }
    }


    /**
     * 设置系统栏图标颜色：isBlack 为 true 时清除浅色状态栏标志，否则设置该标志
     */
    public static void setNavigationIconColor(Activity mActivity, boolean isBlack) {
        View decorView = mActivity.getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility();
        // The inverse of setTextDark: isBlack true matches setTextDark(false).
        if (isBlack) {
            option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(option);
    }

    /**
     * 设置状态栏透明
     */
    public static void setTransparent(@NonNull Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // LAYOUT_FULLSCREEN lets content draw beneath the status bar, so top views usually need
        // applyStatusBarPadding or applyStatusBarMargin afterwards.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTransparent(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            setTransparent(activity.getWindow());
        }
    }

    /**
     * 在视图顶部内边距上加上状态栏高度
     */
    @SuppressLint("RestrictedApi")
    public static void applyStatusBarPadding(@Nullable final View top) {

        if (top == null) return;

        // The suppression is needed because ViewUtils is restricted to the Material library.
        ViewUtils.doOnApplyWindowInsets(top, (v, insets, padding) -> {

            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            // Status-bar insets are usually top-only, so the difference is the bar height; top 72
            // and bottom 0 gives 72.
            int btmInset = Math.abs(statusBarInsets.bottom - statusBarInsets.top);
            padding.top += btmInset;
            padding.applyToView(top);
            return insets;
        });
    }

    /**
     * 设置底部补丁
     */
    @SuppressLint("RestrictedApi")
    public static void applyBottomPadding(@Nullable final View btm) {

        if (btm == null) return;
        ViewUtils.doOnApplyWindowInsets(btm, (v, insets, padding) -> {

            Insets navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // Same height calculation as for the status bar, but using navigation-bar insets.
            int btmInset = Math.abs(navigationInsets.bottom - navigationInsets.top);

            padding.bottom += btmInset;
            padding.applyToView(btm);
            return insets;

        });
    }

    /**
     * 去掉底部补丁
     */
    @SuppressLint("RestrictedApi")
    public static void cancelBottomPadding(@Nullable final View btm) {

        if (btm == null) return;
        ViewUtils.doOnApplyWindowInsets(btm, (v, insets, padding) -> {

            // Sets bottom padding to 0 rather than restoring the view's initial bottom padding.
            padding.bottom = 0;
            padding.applyToView(btm);
            return insets;

        });
    }

    /**
     * 去掉顶部补丁
     */
    @SuppressLint("RestrictedApi")
    public static void cancelApplyStatusBarPadding(@Nullable final View top) {

        if (top == null) return;

        ViewUtils.doOnApplyWindowInsets(top, (v, insets, padding) -> {
            padding.top = 0;
            padding.applyToView(top);
            return insets;
        });


    }


    /**
     * 设置顶部间距：状态栏高度加上 margin
     */
    @SuppressLint("RestrictedApi")
    public static void applyStatusBarMargin(@Nullable final View top, final int margin) {

        if (top == null) return;

        ViewUtils.doOnApplyWindowInsets(top, (v, insets, padding) -> {
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            int btmInset = Math.abs(statusBarInsets.bottom - statusBarInsets.top);
            // The cast requires the parent to supply MarginLayoutParams, otherwise a
            // ClassCastException is thrown. Padding is left untouched here.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) top.getLayoutParams();
            // Example: a 72 px status bar with margin 16 gives a top margin of 88.
            marginLayoutParams.topMargin = btmInset + margin;
            return insets;

        });


    }

    /**
     * 取消顶部间距
     */
    @SuppressLint("RestrictedApi")
    public static void cancelApplyStatusBarMargin(@Nullable final View top) {

        if (top == null) return;

        ViewUtils.doOnApplyWindowInsets(top, (v, insets, padding) -> {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) top.getLayoutParams();
            marginLayoutParams.topMargin = 0;
            // Reassigning the layout params makes the view lay out again with the new margin.
            top.setLayoutParams(marginLayoutParams);
            return insets;
        });


    }

}
