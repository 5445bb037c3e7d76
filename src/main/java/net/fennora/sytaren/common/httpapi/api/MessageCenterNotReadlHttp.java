package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.MessageCenterRequest;
import net.fennora.sytaren.common.httpapi.response.MessageCenterNotReadResponse;
import net.fennora.sytaren.common.httpapi.response.MessageCenterResponse;

/**
 * Counts the unread messages; the reply is a MessageCenterNotReadResponse.
 */
public class MessageCenterNotReadlHttp extends HttpApiBase<MessageCenterRequest, MessageCenterResponse> {

    @Override
    public String getApiName() {
        return "message-center-not-read";
    }

    /**
     * The reply is read as a MessageCenterNotReadResponse, handed to the listener as it is.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Class getClazz() {
        return MessageCenterNotReadResponse.class;
    }
}
