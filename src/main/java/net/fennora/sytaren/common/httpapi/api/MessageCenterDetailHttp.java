package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.MessageCenterRequest;
import net.fennora.sytaren.common.httpapi.response.MessageCenterResponse;

/**
 * Fetches one page of the message center.
 */
public class MessageCenterDetailHttp extends HttpApiBase<MessageCenterRequest, MessageCenterResponse> {

    @Override
    public String getApiName() {
        return "message-center";
    }

    @Override
    public Class<MessageCenterResponse> getClazz() {
        return MessageCenterResponse.class;
    }
}
