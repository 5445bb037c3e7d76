/*
 * A ViewAnimator that calls its listener at the start of every touch gesture inside it, before any
 * child handles the touch. It never consumes or intercepts the event itself, so children keep
 * normal touch handling.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewAnimator;

public class HideInputViewAnimator extends ViewAnimator {

    private OnHideInputListener hideInputListener;

    public HideInputViewAnimator(Context context) {
        super(context);
    }

    public HideInputViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event of a gesture triggers the callback, so a drag or tap calls it once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            if (hideInputListener != null){
                hideInputListener.hidInput();
            }
        }
        // Returning the parent's result leaves interception unchanged, so the touch still reaches
        // the children.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnHideInputListener(OnHideInputListener listener){
        this.hideInputListener = listener;
    }

    public interface OnHideInputListener{
        void hidInput();
    }
}
