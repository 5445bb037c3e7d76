// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old.entity;

/** An item that tells its own view type. */
public interface MultiItemEntity {

    int getItemType();
}
