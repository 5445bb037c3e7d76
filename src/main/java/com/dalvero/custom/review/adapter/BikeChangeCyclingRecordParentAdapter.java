/*
 * Renders cycling records as a two-level tree: the constructor registers a provider for day-group
 * parents and one for trip children, and getItemType tells the adapter which kind each row is.
 */
package com.dalvero.custom.review.adapter;

import com.chad.library.adapter.old.BaseNodeAdapter;
import com.chad.library.adapter.old.entity.node.BaseNode;
import com.dalvero.custom.review.bean.BikeChangeCyclingChildBean;
import com.dalvero.custom.review.bean.BikeChangeCyclingParentBean;

import java.util.List;

import provider.ChildNodeProvider;
import provider.ParentNodeProvider;

/**
 * 骑行记录适配器
 *
 */
public class BikeChangeCyclingRecordParentAdapter extends BaseNodeAdapter {
    public BikeChangeCyclingRecordParentAdapter() {
        addNodeProvider(new ParentNodeProvider());
        addNodeProvider(new ChildNodeProvider());
    }

    /**
     * Returns 0 for a parent bean, 1 for a child bean and -1 for any other node.
     */
    @Override
    public int getItemType(List data, int position) {
        BaseNode item = (BaseNode) data.get(position);
        if (item instanceof BikeChangeCyclingParentBean) {
            return 0;
        } else if (item instanceof BikeChangeCyclingChildBean) {
            return 1;
        }
        return -1;
    }
}
