// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old.entity.node;

import androidx.annotation.Nullable;

import java.util.List;

/** A tree item: BaseNodeAdapter lists each node followed by its children. */
public abstract class BaseNode {

    @Nullable
    public abstract List<BaseNode> getChildNode();
}
