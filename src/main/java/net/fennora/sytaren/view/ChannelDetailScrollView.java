/*
 * A ScrollView that decides which vertical drags to intercept, so that scrolling is shared with an
 * inner H5WebScrollView placed below a top title view. setTopTitleViewAndContent must be called
 * before any touch arrives, because the intercept logic reads both views directly.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import net.fennora.sytaren.utils.L;

public class ChannelDetailScrollView extends ScrollView {

    public View topTitleView;
    /**
     * Y position of the last down event, or of the last upward move that reached the end of the
     * move branch; deltaY is measured from it.
     */
    public int lastTouchY;
    public H5WebScrollView webScroll;

    public ChannelDetailScrollView(Context context) {
        this(context, null);
    }

    public ChannelDetailScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) ev.getY();
            L.p("ChannelDetailScrollView", "down web = " + webScroll.getHeight() +
                    ",top = " + topTitleView.getHeight());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int deltaY = (int) (ev.getY() - lastTouchY);
            L.p("ChannelDetailScrollView", "deltaY = " + deltaY);
            // Finger moving up after the title has already scrolled away: the child keeps the
            // gesture and scrolls itself.
            if (deltaY < 0 && getScrollY() >= topTitleView.getHeight()) {
                return false;
            }
            // Finger moving down: the child keeps the gesture while its top margin is positive.
            // Otherwise this view intercepts only if it is scrolled, so the title is pulled back
            // first. For example, down at 500 and move to 520 gives deltaY 20.
            if (deltaY > 0) {
                if (webScroll.getMarginTop()>0){
                    return false;
                }else {
                    return getScrollY() > 0;
                }

            } else {
                // Reached only when deltaY is 0 or negative. Downward moves return before this
                // point, so the reference position for them stays at the last down event.
                lastTouchY = (int) ev.getY();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setTopTitleViewAndContent(View topTitleView, H5WebScrollView webScroll) {
        this.topTitleView = topTitleView;
        this.webScroll = webScroll;
    }

}
