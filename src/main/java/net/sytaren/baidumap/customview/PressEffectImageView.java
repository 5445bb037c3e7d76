/*
 * Image view drawn at 70% opacity from touch down until the touch lifts or is cancelled, leaving
 * click handling to AppCompatImageView.
 */
package net.sytaren.baidumap.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按钮点击时置灰的效果
 */
public class PressEffectImageView extends AppCompatImageView {

    public PressEffectImageView(Context context) {
        super(context);
    }

    public PressEffectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressEffectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * MOVE events leave the alpha unchanged, so dragging off the view keeps it dimmed until UP or
     * CANCEL arrives.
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
