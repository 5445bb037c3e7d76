/*
 * ConstraintLayout that asks an outside listener first whether to intercept each touch event bound
 * for its children.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class GlobalEventConstrainLayout extends ConstraintLayout {

    public GlobalEventConstrainLayout(@NonNull Context context) {
        super(context);
    }
    public GlobalEventConstrainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public GlobalEventConstrainLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A listener returning true intercepts at once and super is skipped. When the listener
        // returns false or none is set, the default ConstraintLayout decision applies.
        return eventListener != null && eventListener.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    public GlobalEventListener eventListener;

    public void setEventListener(GlobalEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface GlobalEventListener{
        boolean onInterceptTouchEvent(MotionEvent ev);
    }
}
