/*
 * A ViewPager whose paging can be switched off: while scanScroll is false it neither takes touches
 * from its children nor moves its scroll offset.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ThroughViewPager extends ViewPager {

    public boolean scanScroll = true;

    public ThroughViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    private void configure() {
        // Keeps up to five pages on each side of the current one attached rather than destroyed.
        setOffscreenPageLimit(5);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scanScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // This also ignores the scrollTo calls ViewPager makes itself, so the shown page stays put
        // while scrolling is off.
        if (!scanScroll) {
            return;
        }
        super.scrollTo(x, y);
    }


    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item,smoothScroll);
    }
}
