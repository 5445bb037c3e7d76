/*
 * Toolbar style for an activity that keeps every base style setting and only changes the title
 * color to the white color resource.
 */
package com.dalvero.custom.review.style;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvero.custom.R;
import com.dalvero.custom.review.base.style.BaseToolbarActivityStyle;

public class ActivityToolbarBikeStyle extends BaseToolbarActivityStyle {

    public ActivityToolbarBikeStyle(AppCompatActivity activity) {
        super(activity);
        titleColor.set(R.color.white);
    }
}
