// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.old.BaseQuickAdapter;

/** A click on one of the child views named by addChildClickViewIds. */
public interface OnItemChildClickListener {

    void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
