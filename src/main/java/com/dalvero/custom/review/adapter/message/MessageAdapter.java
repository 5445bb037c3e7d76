/*
 * Drives the message list as a node tree with load-more support. Date header nodes and
 * notification nodes map to view types 0 and 1. The two registered providers draw those types, and
 * taps on the link view arrive as child clicks.
 */
package com.dalvero.custom.review.adapter.message;

import androidx.annotation.NonNull;

import com.chad.library.adapter.old.BaseNodeAdapter;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.entity.node.BaseNode;
import com.chad.library.adapter.old.module.BaseLoadMoreModule;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.dalvero.custom.review.adapter.provider.MessageProvider;
import com.dalvero.custom.review.adapter.provider.NotificationProvider;
import com.dalvero.custom.review.bean.NotificationBean;
import com.dalvero.custom.review.bean.NotificationListBean;

import java.util.List;

import net.sytaren.engine.map.R;

public class MessageAdapter extends BaseNodeAdapter implements LoadMoreModule {

    public MessageAdapter() {
        addChildClickViewIds(R.id.tv_link);
        //添加对应布局
        addNodeProvider(new MessageProvider());
        addNodeProvider(new NotificationProvider());
    }
    /**
     * return this node's item type
     * 必须实现
     */
    @Override
    public int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        // MessageProvider reports type 0 and NotificationProvider reports type 1. A new node class
        // needs both a branch here and a provider returning the same number.
        if (node instanceof NotificationListBean) {
            //注意返回值需要在provider中，BaseNodeProvider#getItemViewType() 也要返回相同数据
            return 0;
        } else if (node instanceof NotificationBean) {
            return 1;
        }
        // Any other node class yields -1, which none of the registered providers handles.
        return -1;
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }


}
