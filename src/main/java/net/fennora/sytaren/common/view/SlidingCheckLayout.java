package net.fennora.sytaren.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A bar of items (e.g. index letters) picked by touching and sliding over them: each item the finger reaches is
 * reported, and on release the range from the first to the last item touched.
 */
public class SlidingCheckLayout extends LinearLayout {

    public interface OnSlidingPositionListener {
        void onSlidingRangePosition(int startPosition, int endPosition);

        void onSlidingPosition(int position);
    }

    @Nullable
    private OnSlidingPositionListener listener;
    private final Rect childRect = new Rect();
    private int startPosition = -1;
    private int lastPosition = -1;

    public SlidingCheckLayout(@NonNull Context context) {
        super(context);
    }

    public SlidingCheckLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingCheckLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSlidingPositionListener(@Nullable OnSlidingPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The bar takes the whole gesture, so its items don't handle the taps themselves.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = positionAt((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPosition = position;
                lastPosition = -1;
                report(position);
                return true;
            case MotionEvent.ACTION_MOVE:
                report(position);
                return true;
            case MotionEvent.ACTION_UP:
                report(position);
                if (listener != null && startPosition != -1 && lastPosition != -1) {
                    listener.onSlidingRangePosition(Math.min(startPosition, lastPosition), Math.max(startPosition, lastPosition));
                }
                startPosition = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                startPosition = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void report(int position) {
        if (position != -1 && position != lastPosition) {
            lastPosition = position;
            if (listener != null) {
                listener.onSlidingPosition(position);
            }
        }
    }

    /** The visible child under the point; along the bar, the nearest one when the finger is beside it. */
    private int positionAt(int x, int y) {
        int count = getChildCount();
        int nearest = -1;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getHitRect(childRect);
            if (childRect.contains(x, y)) {
                return i;
            }
            int distance = getOrientation() == VERTICAL ? Math.abs(childRect.centerY() - y) : Math.abs(childRect.centerX() - x);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }
}
