// Stands in for BaseRecyclerViewAdapterHelper 3.x (relocated to com.chad.library.adapter.old), written from the callers in this project.
package com.chad.library.adapter.old;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.old.entity.node.BaseNode;
import com.chad.library.adapter.old.provider.BaseNodeProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Shows a tree of nodes as a flat list: each node, then its children (recursively). */
public abstract class BaseNodeAdapter extends BaseProviderMultiAdapter<BaseNode> {

    public BaseNodeAdapter() {
        this(null);
    }

    public BaseNodeAdapter(@Nullable List<BaseNode> nodeList) {
        super(null);
        if (nodeList != null && !nodeList.isEmpty()) {
            getData().addAll(flatData(nodeList));
        }
    }

    public void addNodeProvider(@NonNull BaseNodeProvider provider) {
        addItemProvider(provider);
    }

    @Override
    public void setList(@Nullable Collection<? extends BaseNode> list) {
        super.setList(list == null ? null : flatData(list));
    }

    @Override
    public void setNewInstance(@Nullable List<BaseNode> list) {
        super.setNewInstance(list == null ? null : flatData(list));
    }

    private static List<BaseNode> flatData(@NonNull Collection<? extends BaseNode> list) {
        List<BaseNode> flat = new ArrayList<>();
        for (BaseNode node : list) {
            flat.add(node);
            List<BaseNode> children = node.getChildNode();
            if (children != null && !children.isEmpty()) {
                flat.addAll(flatData(children));
            }
        }
        return flat;
    }
}
