/*
 * Toolbar style with a white bar, a gray title, and back, close and right-button background
 * drawables. The two color ids come from R classes of other modules, so they resolve to those
 * modules' resources, while the drawables use this module's own R.
 */
package com.dalvero.custom.review.style;

import androidx.appcompat.app.AppCompatActivity;

import com.jiuchang.jcqxsdk.R;
import com.dalvero.custom.review.base.style.BaseToolbarActivityStyle;

public class ActivityToolbarStyle extends BaseToolbarActivityStyle {

    public ActivityToolbarStyle(AppCompatActivity activity) {
        super(activity);
        toolbarColor.set(R.color.white);
        titleColor.set(net.sytaren.engine.map.R.color.color_666666);


        backNavigationResId.set(com.dalvero.custom.R.drawable.titlebar_icon_back);
        closeNavigationResId.set(com.dalvero.custom.R.drawable.titlebar_icon_close);
        rightBtnTextBgDrawableRes.set(com.dalvero.custom.R.drawable.btn_toolbar_right_white_bg);
    }
}
