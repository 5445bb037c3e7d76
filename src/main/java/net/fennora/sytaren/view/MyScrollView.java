/*
 * A ScrollView that does not take touch gestures from its children when two fingers are down or
 * when a move is more horizontal than vertical. This leaves pinches and sideways swipes to the
 * child views, while vertical drags scroll as usual.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public float lastTouchX = 0;
    public float lastTouchY = 0;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // A two-pointer gesture is never intercepted, whatever its direction.
        if (event.getPointerCount() == 2){
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is only recorded here, so each move is compared with the total
                // travel since the finger went down.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                float nowTouchX = event.getX();
                float nowTouchY = event.getY();

                // leave mostly horizontal moves to the children
                if (Math.abs(nowTouchX - lastTouchX) > Math.abs(nowTouchY - lastTouchY)){
                    // For example, a move of 30 px across and 10 px down gives 30 > 10, so the
                    // child keeps the gesture; equal travel goes to super.
                    return false;
                }

                break;
        }
        return super.onInterceptTouchEvent(event);
    }

}
