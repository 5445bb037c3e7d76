// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.navisdk.ui.widget.loadmore.BNSwipeRefreshLayout), written from the callers; not the SDK.
package com.baidu.navisdk.ui.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A list container with a refresh header and a load-more footer. A downward drag at the top (when
 * refresh is enabled) reports its pull distance and, past the threshold, calls onRefresh; an upward
 * drag at the bottom (when load-more is enabled) does the same with onLoading. The header/footer
 * show until finishRefresh / finishLoadMore.
 */
public class BNSwipeRefreshLayout extends LinearLayout {
    public interface BNSwipeRefreshListener {
        void onRefresh();

        void onRefreshPulStateChange(float distance, int state);

        void onLoading();

        void onLoadMorePullStateChange(float distance, int state);
    }

    /** Pull states reported with the pull distance: still pulling, or far enough to fire. */
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;

    private final int touchSlop;
    private View headerView;
    private View footerView;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private BNSwipeRefreshListener listener;

    public BNSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BNSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, 0);
        }
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        if (view != null) {
            view.setVisibility(GONE);
            addView(view);
        }
    }

    public void setRefreshEnable(boolean enable) { refreshEnable = enable; }
    public void setLoadMoreEnable(boolean enable) { loadMoreEnable = enable; }
    public void setOnRefreshListener(BNSwipeRefreshListener listener) { this.listener = listener; }

    public void finishRefresh() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    public void finishLoadMore() {
        loadingMore = false;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                if (listener != null && refreshEnable && !refreshing && dy > 0
                        && (content == null || !content.canScrollVertically(-1))) {
                    listener.onRefreshPulStateChange(dy, dy > touchSlop ? STATE_RELEASE : STATE_PULL);
                }
                if (listener != null && loadMoreEnable && !loadingMore && dy < 0
                        && (content == null || !content.canScrollVertically(1))) {
                    listener.onLoadMorePullStateChange(-dy, -dy > touchSlop ? STATE_RELEASE : STATE_PULL);
                }
                if (dy > touchSlop && refreshEnable && !refreshing && listener != null
                        && (content == null || !content.canScrollVertically(-1))) {
                    refreshing = true;
                    if (headerView != null) {
                        headerView.setVisibility(VISIBLE);
                    }
                    listener.onRefresh();
                    return true;
                }
                if (dy < -touchSlop && loadMoreEnable && !loadingMore && listener != null
                        && (content == null || !content.canScrollVertically(1))) {
                    loadingMore = true;
                    if (footerView != null) {
                        footerView.setVisibility(VISIBLE);
                    }
                    listener.onLoading();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
