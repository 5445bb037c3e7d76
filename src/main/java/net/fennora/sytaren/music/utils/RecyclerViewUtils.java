package net.fennora.sytaren.music.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging helper for lists: onLoadMore runs when a scroll comes to rest with the last item shown.
 */
public class RecyclerViewUtils {
    public static void onScrollState(@NonNull RecyclerView recyclerView, @NonNull Runnable onLoadMore) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)) {
                    onLoadMore.run();
                }
            }
        });
    }
}
