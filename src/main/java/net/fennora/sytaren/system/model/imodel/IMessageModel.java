package net.fennora.sytaren.system.model.imodel;

import io.reactivex.rxjava3.core.Observable;

import net.fennora.sytaren.common.httpapi.response.MessageCenterNotReadResponse;
import net.fennora.sytaren.common.httpapi.response.MessageCenterResponse;

/**
 * 消息中心：分页取消息，按最后推送的消息 id 取未读数。
 */
public interface IMessageModel {

    Observable<MessageCenterResponse> getMessageCenterResponse(int currentPage);

    Observable<MessageCenterNotReadResponse> getMessageCenterNumResponse(long last_push_newsId);
}
