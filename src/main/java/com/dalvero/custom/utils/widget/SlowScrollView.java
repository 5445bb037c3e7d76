/*
 * A scroll view whose flings start at a quarter of the requested velocity, so content coasts
 * shorter distances.
 */
package com.dalvero.custom.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SlowScrollView  extends ScrollView {

    public SlowScrollView(@NonNull Context context) {
        super(context);
    }

    public SlowScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

/**
 * Integer division truncates toward zero, so 4001 px/s becomes 1000, and any velocity between -3
 * and 3 becomes 0.
 */
@Override
    public void fling(int velocityY) {
        //滑动速度缩小到原来的四分之一
        super.fling(velocityY/4);
    }
}
