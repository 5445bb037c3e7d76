/*
 * Draws the view-type-1 notification rows from the notification bean: type, model, content, time
 * of day and an optional link label.
 */
package com.dalvero.custom.review.adapter.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.old.entity.node.BaseNode;
import com.chad.library.adapter.old.provider.BaseNodeProvider;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.bean.NotificationBean;

import net.sytaren.engine.map.R;

public class NotificationProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return com.dalvero.custom.R.layout.item_notification;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
        final NotificationBean node = (NotificationBean) baseNode;
        baseViewHolder.setText(R.id.tv_title,node.getNotifytype());
        baseViewHolder.setText(R.id.tv_model,node.getModel());
        baseViewHolder.setText(R.id.tv_message,node.getNotifycontent());
        // Only the text after the first space of createtime is shown, so the value must contain a
        // space. For a date, a space and a clock time, the row shows the clock time alone.
        baseViewHolder.setText(R.id.tv_time,node.getCreatetime().split(" ")[1]);
        // A null or empty forward value hides the link view, which MessageAdapter registers for
        // child clicks.
        if (TextUtils.isEmpty(node.getNotifyforward())){
            baseViewHolder.setVisible(R.id.tv_link,false);
        } else {
            // The label is the part of notifyforward before the first '#'. A value that starts
            // with '#' gives an empty label that is still shown.
            baseViewHolder.setText(R.id.tv_link,node.getNotifyforward().split("#")[0]);
            baseViewHolder.setVisible(R.id.tv_link,true);
        }
    }
}
