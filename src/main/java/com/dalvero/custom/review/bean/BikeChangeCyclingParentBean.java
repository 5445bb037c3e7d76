/*
 * Parent node for the BaseRecyclerViewAdapterHelper node tree: a title plus child nodes, exposed
 * through getChildNode so the adapter can expand it.
 */
package com.dalvero.custom.review.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.old.entity.node.BaseNode;

import java.util.List;

public class BikeChangeCyclingParentBean extends BaseNode {
    private String title;
    private List<BaseNode> list;

    public BikeChangeCyclingParentBean(String title, List<BaseNode> list) {
        this.title = title;
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setList(List<BaseNode> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<BaseNode> getList() {
        return list;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returns the same list reference as getList, so setList also replaces the children; null
        // is allowed.
        return list;
    }
}
