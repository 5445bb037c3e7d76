/*
 * A LinearLayout that follows a vertical finger drag by laying itself out again at an offset,
 * limited to 100 pixels either way. On release or cancel it snaps back to the position saved at
 * touch-down. If the drag went more than 30 pixels in either direction, it then notifies the
 * listener. ACTION_DOWN must arrive first, because it saves the start point and original edges
 * that the later cases use.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 可以上下拖动的页面布局
 */
public class DraggableLockerLayout extends LinearLayout {

    /**
     * 视图可被拖动最大距离
     */
    private final float maxDragDistance = 100.f;
    /**
     * Raw screen Y is used because this view moves while it is dragged, and a view-local Y would
     * shift along with it.
     */
    public float touchStartY;
    public float dragOffset;
    /**
     * The original edges are saved on each ACTION_DOWN and restored on release.
     */
    public int originTop;
    public int originBottom;
    public int originLeft;
    public int originRight;
    /**
     * 拖动超过这个距离才回调
     */
    private final float unlockDistance = 30.f;
    public OnScrollUpListener scrollUpListener;


    public DraggableLockerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableLockerLayout(Context context) {
        this(context, null);
    }

    public DraggableLockerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                dragOffset = 0;
                originLeft = getLeft();
                originRight = getRight();
                originTop = getTop();
                originBottom = getBottom();
                super.onTouchEvent(event);
                // Returning true claims the gesture, so the later MOVE and UP events are delivered
                // here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The view is restored before the listener runs, so the listener always sees the
                // view at its original position.
                layout(originLeft, originTop, originRight, originBottom);
                postInvalidate();
                // Works on the clamped offset, so the 30-pixel threshold counts in both
                // directions. For example, a finger moved 50 pixels down gives 50 > 30 and fires
                // the listener just as an upward drag would.
                if (Math.abs(dragOffset) > unlockDistance) {
                    if (scrollUpListener != null)
                        scrollUpListener.onScrollUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getRawY() - touchStartY;
                // For example, a finger moved 180 pixels down clamps to 100, so the view never
                // moves more than 100 pixels from its origin.
                if (dragOffset > maxDragDistance) dragOffset = maxDragDistance;
                if (dragOffset < -maxDragDistance) dragOffset = -maxDragDistance;
                // Offsets of 1 pixel or less are ignored, so tiny jitter does not trigger a
                // layout.
                if (Math.abs(dragOffset) > 1) {
                    // The int casts truncate toward zero, so -2.7 moves the view by -2.
                    layout(originLeft, (int) (originTop + dragOffset), originRight, (int) (originBottom + dragOffset));
                    postInvalidate();
                }
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only one listener is kept; passing null stops the callback.
     */
    public void setScrollUpListener(OnScrollUpListener listener) {
        this.scrollUpListener = listener;
    }

    public interface OnScrollUpListener {
        void onScrollUp();
    }
}
