/*
 * A FrameLayout that rewrites each touch event's coordinates by subtracting its first child's
 * on-screen position, then dispatches the shifted copy through the normal FrameLayout path. When
 * there is no child, events are dropped.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

public class ScaleFrameLayout extends FrameLayout {
    private static final String TAG = "ScaleFrameLayout";

    public ScaleFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ScaleFrameLayout(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleFrameLayout(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        // Only the first child's position is used, even if more children exist.
        View childView = getChildAt(0);
        if(childView == null){
            L.e(TAG , "dispatchTouchEvent: [event childView = null]");
            // Returning false declines the event; for a down event, the rest of that gesture is
            // not sent here.
            return false;
        }
        int[]location = new int[2];
        childView.getLocationOnScreen(location);
        // For example, a touch at x=300 with the child's screen left edge at 100 is dispatched at
        // x=200.
        float newX = x - location[0];
        float newY = y - location[1];
        // The shifted copy leaves the caller's event untouched and is recycled once the
        // synchronous dispatch returns.
        MotionEvent newEvent = MotionEvent.obtain(ev);
        newEvent.setLocation(newX,newY);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(newEvent);
        newEvent.recycle();
        L.d(TAG , "dispatchTouchEvent  handled =" + dispatchTouchEvent);
        return dispatchTouchEvent;
    }
}
