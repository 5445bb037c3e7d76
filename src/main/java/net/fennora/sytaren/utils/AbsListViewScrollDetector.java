/*
 * Turns AbsListView scroll callbacks into direction events, a one-time end-of-list event and an
 * estimated vertical offset. onScroll compares the first visible position and the first child's
 * top with the previous call, then checks whether the last item is reached, and finally reports
 * scrollY. Direction and end-of-list detection share previousFirstItem, previousTop and
 * preLastItem across calls. They are skipped while the adapter reports no items.
 */
package net.fennora.sytaren.utils;

import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

/**
 * ListView滚动监听（上滚和下滚）
 */

public abstract class AbsListViewScrollDetector implements AbsListView.OnScrollListener {

    public final static String TAG = "AbsListViewScrollDetector";
    public AbsListView listView;
    public int previousFirstItem;
    /**
     * Item count at which onLastItemVisible last fired. resetPreLast restores -1 so the next
     * arrival at the end fires again.
     */
    public int preLastItem = -1;//上次加载完成后的最后一个item-初始值设置为-1
    public int previousTop;
    public int scrollThreshold;

    /**
     * @param scrollThreshold 定义滚动阈值，小于这个值不被视为上下滚动
     */
    public AbsListViewScrollDetector(int scrollThreshold, @NonNull AbsListView listView) {
        this.scrollThreshold = scrollThreshold;
        this.listView = listView;
    }

    public AbsListViewScrollDetector(@NonNull AbsListView listView) {
        this(0, listView);
    }

    /**
     * Leaves listView null and the threshold at 0. Until setListView is called, first-child tops
     * are read as 0.
     */
    public AbsListViewScrollDetector() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (totalItemCount != 0) {
            if (firstVisibleItem == previousFirstItem) {
                // Same first row: direction comes from its top. Example: previousTop 0, top -30,
                // threshold 10 gives a 30-pixel move, and since 0 > -30 the content moved up.
                int top = ((listView == null || listView.getChildAt(0) == null) ? 0 : listView.getChildAt(0).getTop());

                if (Math.abs(previousTop - top) > scrollThreshold) {
                    if (previousTop > top) {
                        onScrollUp();
                    } else {
                        onScrollDown();
                    }
                }
                // Updated even when the move is within the threshold. Several small steps below
                // the threshold therefore never add up to an event.
                previousTop = top;
            } else {
                // A different first row gives its direction from the index alone, and the
                // threshold is not applied.
                if (firstVisibleItem > previousFirstItem) {
                    onScrollUp();
                } else {
                    onScrollDown();
                }
                previousTop = (listView == null || listView.getChildAt(0) == null) ? 0 : listView.getChildAt(0).getTop();
                previousFirstItem = firstVisibleItem;
            }

            final int lastItem = firstVisibleItem + visibleItemCount;
            if (lastItem == totalItemCount) {
                // Fires once per end count. Example: with total 20 and rows 15 to 19 shown,
                // lastItem is 20 and preLast -1, so it fires. If the list then grows to 21,
                // preLast 20 equals lastItem-1 and it does not fire.
                if (preLastItem != lastItem && preLastItem != lastItem - 1) {
                    L.d(TAG, "onLastItemVisible-->preLast=" + preLastItem + ",lastItem=" + lastItem + "");
                    onLastItemVisible();
                    preLastItem = lastItem;
                }
            }
        }

        View firstChild = view.getChildAt(0);
        if (view.getVisibility() == View.VISIBLE && firstChild != null) {
            int firstPosition = view.getFirstVisiblePosition();
            int position = firstPosition;
            int top = -firstChild.getTop();
            int itemHeight = firstChild.getHeight();
            // Treats all rows as the first child's height. Example: position 3, height 100 and top
            // -40 give 40 + 300 = 340.
            int scrollY = top + (itemHeight * position);
            onScrollY(scrollY);
        }
    }

    /**
     * 重置preLastItem
     */
    public void resetPreLast() {
        this.preLastItem = -1;
    }

    /**
     * 滚动时估算的ScrollY
     */
    public abstract void onScrollY(int scrollY);

    /**
     * ListView上滚
     */
    public abstract void onScrollUp();

    /**
     * ListView下滚
     */
    public abstract void onScrollDown();

    /**
     * ListView滚到最后一个item
     */
    public abstract void onLastItemVisible();

    public void setListView(@NonNull AbsListView listView) {
        this.listView = listView;
    }

    public void setScrollThreshold(int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
    }

}
