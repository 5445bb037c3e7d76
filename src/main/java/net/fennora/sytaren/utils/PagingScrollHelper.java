package net.fennora.sytaren.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a vertical list page by page (a page is the rows visible at once), for "previous page" / "next page"
 * spoken commands.
 */
public class PagingScrollHelper {
    public static final int PRE_PAGE = 0;
    public static final int NEXT_PAGE = 1;

    @Nullable
    private RecyclerView recyclerView;

    public void setUpRecycleView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Scrolls one page back ({@link #PRE_PAGE}) or forward ({@link #NEXT_PAGE}). */
    public void turnPage(int type) {
        RecyclerView view = recyclerView;
        if (view == null || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }
        int pageSize = Math.max(1, last - first);
        int count = view.getAdapter() != null ? view.getAdapter().getItemCount() : 0;
        int target = type == PRE_PAGE ? Math.max(0, first - pageSize) : Math.min(Math.max(0, count - 1), first + pageSize);
        manager.scrollToPositionWithOffset(target, 0);
    }
}
