/*
 * Constraint layout that dims itself to 70% opacity while a touch is down and returns to full
 * opacity on release or cancel. Every event still goes to ConstraintLayout's own handling, so
 * click and long-press behavior are unchanged.
 */
package net.sytaren.baidumap.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 按下时半透明的效果
 */
public class PressEffectConstraintLayout extends ConstraintLayout {


    public PressEffectConstraintLayout(Context context) {
        super(context);
    }

    public PressEffectConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressEffectConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PressEffectConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Whether the gesture's later events arrive here depends on super consuming the DOWN, which
     * requires the view to be clickable. The UP or CANCEL that restores full opacity relies on
     * that.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setAlpha(0.7f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setAlpha(1f);
        }
        return super.onTouchEvent(event);
    }
}
