/*
 * Draws the view-type-0 header rows of the message list, whose title holds a date.
 */
package com.dalvero.custom.review.adapter.provider;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.old.entity.node.BaseNode;
import com.chad.library.adapter.old.provider.BaseNodeProvider;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.bean.NotificationListBean;

import java.text.SimpleDateFormat;

import net.sytaren.engine.map.R;

public class MessageProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return com.dalvero.custom.R.layout.item_message;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
        final NotificationListBean node = (NotificationListBean) baseNode;
        // The title is parsed with the pattern yyyy-MM-dd, and TimeUtils' Chinese weekday name for
        // that date follows it after two spaces. A title in any other form breaks the weekday
        // lookup.
        baseViewHolder.setText(R.id.tv_title, String.format("%s  %s", node.getTitle(), TimeUtils.getChineseWeek(node.getTitle(), new SimpleDateFormat("yyyy-MM-dd"))));
    }

}
