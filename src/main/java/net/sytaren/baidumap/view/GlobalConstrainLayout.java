/*
 * Constraint layout that lets one outside listener decide whether to take over touch gestures
 * before its children get them. With no listener set, it behaves as a plain ConstraintLayout.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class GlobalConstrainLayout extends ConstraintLayout {
    private GlobalEventListener eventListener;

    public GlobalConstrainLayout(@NonNull Context context) {
        super(context);
    }

    public GlobalConstrainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalConstrainLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEventListener(GlobalEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void removeEventListener() {
        eventListener = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (eventListener != null) {
            // Returning true here takes the gesture away from the children, so the rest of the
            // gesture goes to this layout's own onTouchEvent.
            if (eventListener.onInterceptTouchEvent(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface GlobalEventListener {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }
}
