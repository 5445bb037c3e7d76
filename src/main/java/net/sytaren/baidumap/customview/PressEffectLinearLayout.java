/*
 * Linear layout with the same press dimming as the other PressEffect views: alpha 0.7 on touch
 * down, and 1 again on release or cancel.
 */
package net.sytaren.baidumap.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PressEffectLinearLayout extends LinearLayout {


    public PressEffectLinearLayout(Context context) {
        super(context);
    }

    public PressEffectLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressEffectLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PressEffectLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setAlpha(0.7f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setAlpha(1f);
        }
        // Returning super's result keeps LinearLayout's click and long-press handling. Later
        // events of the gesture, including the UP that undims, reach this view only if super
        // consumed the DOWN.
        return super.onTouchEvent(event);
    }
}
