/*
 * Configures an activity's status and navigation bars through the ImmersionBar builder. Every
 * method makes the status bar transparent and sets the navigation bar to the colorWhite resource.
 * The methods differ in two ways: whether status bar icons are dark (true) or light (false), and
 * whether a toolbar view is passed to titleBar. Each chain ends with init(), which applies the
 * settings.
 */
package com.dalvero.custom.review.utils;

import android.app.Activity;
import android.view.View;

import com.dalvero.custom.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * description: 状态栏操作
 */
public abstract class StatusBarUtils {
    
    //透明状态栏字体黑色（状态栏颜色透明且字体颜色为黑色，导航手机带虚拟按键和硬件按键均为白色）
    public static void transparentStatusBarFontBlackNaviWhite(Activity aty, View toolbar) {
        // init() must stay last in the chain, because the calls before it only configure the
        // builder.
        ImmersionBar.with(aty)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }
    
    //透明状态栏字体黑色（状态栏颜色透明且字体颜色为黑色，导航手机带虚拟按键和硬件按键均为白色）
    public static void transparentStatusBarFontBlackNaviWhite(Activity aty) {
        ImmersionBar.with(aty)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }
    
    //透明状态栏字体白色（状态栏颜色透明且字体颜色为白色，导航手机带虚拟按键和硬件按键均为白色）
    public static void transparentStatusBarFontWhiteNaviWhite(Activity aty, View toolbar) {
        ImmersionBar.with(aty)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorWhite)
                .statusBarDarkFont(false)
                .init();
    }
    
    //透明状态栏字体白色（状态栏颜色透明且字体颜色为白色，导航手机带虚拟按键和硬件按键均为白色）
    public static void transparentStatusBarFontWhiteNaviWhite(Activity aty) {
        ImmersionBar.with(aty)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorWhite)
                .statusBarDarkFont(false)
                .init();
    }
}
