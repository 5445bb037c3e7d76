package net.fennora.sytaren.system.inter;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.common.httpapi.response.MessageCenterItem;

/**
 * 消息中心分页加载的回调：一页数据到达，或全部加载完。
 */
public interface MessageCenterLoadListener {

    void finishLoadData(@NonNull List<MessageCenterItem> itemList);

    void onLoadComplete();
}
