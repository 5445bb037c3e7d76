// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old.module;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.listener.OnLoadMoreListener;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;

/**
 * The load-more footer of an adapter: shown after the last item once a load-more listener is set
 * (and the list is not empty). Reaching it asks the listener for the next page; the caller then
 * reports loadMoreComplete (more may follow), loadMoreEnd (no more) or loadMoreFail (tap to retry).
 */
public class BaseLoadMoreModule {

    private enum Status {
        Complete, Loading, Fail, End
    }

    private static final String TAG_PROGRESS = "brvah_load_more_progress";
    private static final String TAG_TEXT = "brvah_load_more_text";

    private final BaseQuickAdapter<?, ?> adapter;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mNextLoadEnable = true;
    private Status loadMoreStatus = Status.Complete;
    private boolean isLoadEndMoreGone = false;
    private boolean isAutoLoadMore = true;
    private boolean isEnableLoadMoreIfNotFullPage = true;
    private final int preLoadNumber = 1;
    private boolean isEnableLoadMore = false;

    public BaseLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        adapter = baseQuickAdapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        setEnableLoadMore(true);
    }

    public void setEnableLoadMore(boolean enable) {
        boolean oldHasLoadMore = hasLoadMoreView();
        isEnableLoadMore = enable;
        boolean newHasLoadMore = hasLoadMoreView();
        if (oldHasLoadMore && !newHasLoadMore) {
            adapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else if (!oldHasLoadMore && newHasLoadMore) {
            loadMoreStatus = Status.Complete;
            adapter.notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        isAutoLoadMore = autoLoadMore;
    }

    /** With false, a first page that does not fill the list does not ask for the next one. */
    public void setEnableLoadMoreIfNotFullPage(boolean enable) {
        isEnableLoadMoreIfNotFullPage = enable;
    }

    public boolean isLoading() {
        return loadMoreStatus == Status.Loading;
    }

    public boolean hasLoadMoreView() {
        if (mLoadMoreListener == null || !isEnableLoadMore) {
            return false;
        }
        if (loadMoreStatus == Status.End && isLoadEndMoreGone) {
            return false;
        }
        return !adapter.getData().isEmpty();
    }

    private int getLoadMoreViewPosition() {
        return adapter.getData().size();
    }

    /** Called as each row is bound: near the end of the list the next page is asked for. */
    public void autoLoadMore(int position) {
        if (!isAutoLoadMore || !hasLoadMoreView()) return;
        if (position < adapter.getItemCount() - preLoadNumber) return;
        if (loadMoreStatus != Status.Complete || !mNextLoadEnable) return;
        invokeLoadMoreListener();
    }

    private void invokeLoadMoreListener() {
        loadMoreStatus = Status.Loading;
        RecyclerView recyclerView = adapter.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.post(() -> {
                if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
            });
        } else if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    /** The page came in and more may follow. */
    public void loadMoreComplete() {
        if (!hasLoadMoreView()) return;
        loadMoreStatus = Status.Complete;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
        checkDisableLoadMoreIfNotFullPage();
    }

    /** No more pages: the footer says so. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: the footer says so, or goes away when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (!hasLoadMoreView()) return;
        mNextLoadEnable = false;
        isLoadEndMoreGone = gone;
        loadMoreStatus = Status.End;
        if (gone) {
            adapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            adapter.notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /** The page failed: the footer offers a retry by tap. */
    public void loadMoreFail() {
        if (!hasLoadMoreView()) return;
        loadMoreStatus = Status.Fail;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreToLoading() {
        if (loadMoreStatus == Status.Loading) return;
        loadMoreStatus = Status.Loading;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
        invokeLoadMoreListener();
    }

    /** New data: loading may start again. */
    public void reset() {
        mNextLoadEnable = true;
        loadMoreStatus = Status.Complete;
    }

    /**
     * When loading is not wanted for a first page that does not fill the list, it stays off until
     * the items overflow the list.
     */
    public void checkDisableLoadMoreIfNotFullPage() {
        if (isEnableLoadMoreIfNotFullPage) return;
        mNextLoadEnable = false;
        RecyclerView recyclerView = adapter.getRecyclerView();
        if (recyclerView == null) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) manager;
            recyclerView.postDelayed(() -> {
                if (linear.findLastCompletelyVisibleItemPosition() + 1 != adapter.getItemCount()
                        || linear.findFirstCompletelyVisibleItemPosition() != 0) {
                    mNextLoadEnable = true;
                }
            }, 50);
        }
    }

    /** The footer: a spinner while loading and a line of text for the other states. */
    public View createView(@NonNull ViewGroup parent) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        ProgressBar progress = new ProgressBar(parent.getContext());
        progress.setTag(TAG_PROGRESS);
        int size = (int) (20 * density);
        layout.addView(progress, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(parent.getContext());
        text.setTag(TAG_TEXT);
        text.setPadding((int) (8 * density), 0, 0, 0);
        layout.addView(text);
        return layout;
    }

    /** A tap on the footer retries after a failure, or loads when loading is not automatic. */
    public void setupViewHolder(@NonNull BaseViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(v -> {
            if (loadMoreStatus == Status.Fail) {
                loadMoreToLoading();
            } else if (loadMoreStatus == Status.Complete && !isAutoLoadMore) {
                loadMoreToLoading();
            }
        });
    }

    public void convert(@NonNull BaseViewHolder holder) {
        View progress = holder.itemView.findViewWithTag(TAG_PROGRESS);
        TextView text = holder.itemView.findViewWithTag(TAG_TEXT);
        progress.setVisibility(loadMoreStatus == Status.Loading ? View.VISIBLE : View.GONE);
        switch (loadMoreStatus) {
            case Loading:
                text.setText("正在加载...");
                break;
            case Fail:
                text.setText("加载失败，点击重试");
                break;
            case End:
                text.setText("没有更多数据了");
                break;
            default:
                text.setText(isAutoLoadMore ? "" : "点击加载更多");
        }
    }
}
