// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old.listener;

public interface OnLoadMoreListener {

    void onLoadMore();
}
