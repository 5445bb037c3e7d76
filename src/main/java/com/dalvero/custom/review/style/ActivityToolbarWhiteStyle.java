/*
 * White toolbar style like the one built from AppCompatActivity, but it takes a BaseActivity and
 * reads every color and drawable from this module's R class.
 */
package com.dalvero.custom.review.style;

import com.dalvero.custom.R;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.style.BaseToolbarActivityStyle;

public class ActivityToolbarWhiteStyle extends BaseToolbarActivityStyle {

    public ActivityToolbarWhiteStyle(BaseActivity activity) {
        super(activity);
        // These values are set after super(activity) returns, so they win over any defaults the
        // base constructor assigned.
        toolbarColor.set(R.color.white);
        titleColor.set(R.color.color_666666);

        backNavigationResId.set(R.drawable.titlebar_icon_back);
        closeNavigationResId.set(R.drawable.titlebar_icon_close);
        rightBtnTextBgDrawableRes.set(R.drawable.btn_toolbar_right_white_bg);
    }
}
