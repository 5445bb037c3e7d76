package com.dalvero.custom.review.widget.common;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvero.custom.newversion.widget.common.DiscreteSeekBarNew;

/**
 * 带刻度的滑块拖动条（旧版页面使用的名字），滑块、刻度和回调都由 DiscreteSeekBarNew 实现
 */
public class DiscreteSeekBar extends DiscreteSeekBarNew {

    public DiscreteSeekBar(Context context) {
        super(context);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
