/*
 * Configures an activity's system bars through ImmersionBar. Each helper starts a new chain with
 * ImmersionBar.with, sets status bar transparency, font darkness or navigation bar colour, and
 * applies them with init, so a call sets only the options named in its own chain. The file also
 * measures the bottom navigation bar height, first from the window insets and then from the system
 * dimen resource.
 */
package com.dalvero.custom.newversion.utils.common

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets
import com.gyf.immersionbar.ImmersionBar
import com.jiuchang.jcqxsdk.R

object StatusBarUtils {

    /**
     * The view passed to titleBar is the one ImmersionBar adjusts for the transparent status bar;
     * the overload below skips this step.
     */
    fun transparentStatusBarFontBlackNaviWhite(activity: Activity, statusBar: View?) {
        ImmersionBar.with(activity)
            .titleBar(statusBar)
            .transparentStatusBar()
            .navigationBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
    }

    fun transparentStatusBarFontBlackNaviWhite(act: Activity) {
        ImmersionBar.with(act)
            .transparentStatusBar()
            .navigationBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * 系统调用键盘
     */
    fun defaultStatus(act: Activity) {
        // keyboardEnable(true) has ImmersionBar adjust the layout when the soft keyboard opens.
        ImmersionBar.with(act)
            .transparentStatusBar()
            .keyboardEnable(true)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    /**
     * 自定义键盘
     */
    fun defaultStatus(act: Activity, toolbar: View) {
        ImmersionBar.with(act)
            .titleBar(toolbar)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    /**
     * 状态栏字体颜色
     */
    fun isDark(activity: Activity, isDark: Boolean) {
        ImmersionBar.with(activity)
            .statusBarDarkFont(isDark)
            .init()
    }

    fun getNavigationBarHeight(activity: Activity): Int {
        val decorView = activity.window.decorView
        val windowInsets = decorView.rootWindowInsets
        // rootWindowInsets is null until the decor view is attached, so the resource value is used
        // in that case.
        return if (windowInsets != null) {
            // Below API 30 the stable bottom inset is read. From API 30 the navigation-bar type
            // inset is read, and the resource value is the fallback if the insets have become
            // null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                windowInsets.stableInsetBottom
            } else {
                decorView.rootWindowInsets?.getInsets(WindowInsets.Type.navigationBars())?.bottom
                    ?: getNavigationBarHeightFromResources(activity)
            }
        } else {
            getNavigationBarHeightFromResources(activity)
        }
    }

    fun getNavigationBarHeightFromResources(activity: Activity): Int {
        val resources = activity.resources
        // getIdentifier returns 0 when the framework has no such dimen, and that makes the
        // returned height 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

}
