package net.fennora.sytaren.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import net.fennora.sytaren.view.Rectangle;

/**
 * The pager of the projection home pages (the custom home, the card pages, the connect page). On
 * top of androidx's pager: user swiping can be switched off, a drag turns the page once it covers
 * the minimum page offset (a fraction of the width), and a drag that starts inside the no-paging
 * area (a list that scrolls sideways itself) never turns the page.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    private boolean userInputEnabled = true;
    private float horizontalMinPageOffset = 0f;
    @NonNull
    private Rectangle pagingOutRect = new Rectangle();
    private float downX;
    private boolean inNoPagingArea;

    public ViewPager(@NonNull Context context) {
        super(context);
    }

    public ViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserInputEnabled(boolean enabled) {
        this.userInputEnabled = enabled;
    }

    public boolean isUserInputEnabled() {
        return userInputEnabled;
    }

    /**
     * 0 leaves androidx's own rule (fling or past half the page).
     */
    public void setHorizontalMinPageOffset(float offset) {
        this.horizontalMinPageOffset = offset;
    }

    /**
     * The area in which a drag does not turn the page; an empty rectangle for none.
     */
    public void setHorizontalNoPagingORect(@NonNull Rectangle rect) {
        this.pagingOutRect = rect;
    }

    @NonNull
    public Rectangle getPagingOutRect() {
        return pagingOutRect;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!userInputEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            inNoPagingArea = pagingOutRect.contains(ev.getX(), ev.getY());
        }
        if (inNoPagingArea) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!userInputEnabled || inNoPagingArea) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (action == MotionEvent.ACTION_UP && horizontalMinPageOffset > 0 && getAdapter() != null && getWidth() > 0) {
            float moved = (downX - ev.getX()) / getWidth();
            int current = getCurrentItem();
            int target = current;
            if (moved > horizontalMinPageOffset && current < getAdapter().getCount() - 1) {
                target = current + 1;
            } else if (moved < -horizontalMinPageOffset && current > 0) {
                target = current - 1;
            }
            if (target != current) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                setCurrentItem(target, true);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
