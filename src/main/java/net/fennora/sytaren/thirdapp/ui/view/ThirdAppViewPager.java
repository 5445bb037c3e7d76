package net.fennora.sytaren.thirdapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import net.fennora.sytaren.mirror.ViewPager;

/**
 * The pager of the projected app manager pages: a drag turns the page once it covers the minimum
 * page offset (a fraction of the width).
 */
public class ThirdAppViewPager extends ViewPager {

    public ThirdAppViewPager(@NonNull Context context) {
        super(context);
    }

    public ThirdAppViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinPageOffset(float offset) {
        setHorizontalMinPageOffset(offset);
    }
}
