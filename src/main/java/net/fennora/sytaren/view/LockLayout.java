/*
 * Lock panel dragged upward to unlock. Finger moves feed a GestureDetector whose scroll callback
 * drives a Scroller at about half speed; on release the panel animates back to rest or all the way
 * up, depending on whether it passed one twelfth of its height. computeScroll steps the animation,
 * clamps it at zero, and calls onUnLock when a scroll ends away from rest with no finger down,
 * once per started scroll.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.L;

/**
 * 仅支持手势往上拉起解锁
 *
 */

public class LockLayout extends LinearLayout {

    public               OnLockListener  lockListener;
    public Scroller scroller; //滑动控制类
    /**
     * Limits onUnLock to one call per started scroll; beginScroll clears it.
     */
    private boolean unlockNotified = false;
    public GestureDetector gestureDetector;

    public float     downY         = 0; //记录按下的时候Y，相对于View本身
    public int       viewHeight    = 0;//View控件本身高度
    public int       dragThreshold = 400;//抬起的时候在这个值以下则松手答应往顶部滚动

    public LockLayout(Context context) {
        this(context, null);
    }

    public LockLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LockLayout);
        int layoutResId = typedArray.getResourceId(R.styleable.LockLayout_android_layout, 0);
        typedArray.recycle();
        if (layoutResId != 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(layoutResId, this, true);
        }
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListenerImpl());
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Y is clamped at 0, so the panel does not move below its resting position.
            scrollTo(scroller.getCurrX(), Math.max(scroller.getCurrY(), 0));
            this.postInvalidate();
        }

        if (scroller.isFinished()) {
            DebugLogInt.log("computeScroll() currY:", scroller.getCurrY(), "LockLayout");
            // Any finished position other than 0 counts as unlocked, not only viewHeight; while
            // lastDownEvent is set the finger is still down and the notice waits for a later pass.
            if (scroller.getCurrY() != 0) {
                if (lastDownEvent != null) {
                    L.w("LockLayout", "return because finger not up or cancel");
                    return;
                }
                if (lockListener != null && !unlockNotified) {
                    unlockNotified = true;
                    lockListener.onUnLock();
                }
            }
        }
        super.computeScroll();
    }

    public void beginScroll(int dx, int dy) {
        unlockNotified = false;
        // Starts from the scroller's final target, not its current position, so rapid calls add up
        // to one combined target.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Replaces the default 400; for a 1200 px tall view the threshold is 100 px of upward
        // scroll.
        this.dragThreshold = viewHeight / 12;
    }

    public MotionEvent lastDownEvent;//缓存按下时的MotionEvent
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Kept only as a marker that a finger is down; other code just checks it against
                // null.
                lastDownEvent = event;
                downY = event.getY();
                if (lockListener != null) lockListener.onDown();
                break;
            case MotionEvent.ACTION_UP:
                lastDownEvent = null;
                // The release goes to super rather than the gesture detector, so the detector
                // never sees it.
                if (getScrollY() < dragThreshold) {  // 未达到阈值，回到原位
                    prepareScroll(0, 0);
                } else {
                    prepareScroll(0, viewHeight);
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                lastDownEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                final float moveDistance = event.getY() - downY;
                // Upward moves, and any move once already scrolled, go to the gesture detector; a
                // downward drag from rest is consumed without moving: downY 500 and y 520 give 20
                // with scrollY 0.
                if (moveDistance < 0 || getScrollY() > 0) break;
                return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setLockListener(OnLockListener lockListener) {
        this.lockListener = lockListener;
    }

    public void prepareScroll(int toX, int toY) {
        int dx = toX - scroller.getFinalX();
        int dy = toY - scroller.getFinalY();
        beginScroll(dx, dy);
    }

    public void reset(){
        prepareScroll(0, 0);
    }

    public interface OnLockListener {
        void onDown();

        void onUnLock();

        void onLocked();
    }

    public class GestureListenerImpl implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event makes onTouchEvent return true, so the view keeps
            // receiving the rest of the gesture.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive when the finger moves up; (10 - 0.5) / 2 = 4.75 truncates to 4
            // px, so the panel follows at about half speed.
            beginScroll(0, (int) ((distanceY-0.5)/2));
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
