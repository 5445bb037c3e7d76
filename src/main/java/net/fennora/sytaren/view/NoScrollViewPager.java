/*
 * A ViewPager whose swipe paging is gated by scrollEnabled, which defaults to false. Its
 * setCurrentItem also tells each PChannelTabView in viewList whether it is the selected page.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public boolean scrollEnabled;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        return !scrollEnabled || super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item){
        super.setCurrentItem(item);
        for(int i=0; i<viewList.size(); i++) {
            PChannelTabView tabView = viewList.get(i);
            if (tabView != null) {
                if (item == i) {
                    tabView.load();
                    tabView.setVisible(true);
                } else {
                    tabView.onViewInvisible();
                    tabView.setVisible(false);
                }
            }
        }
    }

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public List<PChannelTabView> viewList;

    public void setViewList(List<PChannelTabView> viewList) {
        this.viewList = viewList;
    }
}
