package net.fennora.sytaren.system.dao;

/**
 * Values of the message center requests.
 */
public final class MessageCenterConstant {

    /**
     * The category of messages this app lists and counts, sent as the request's type.
     */
    public static final String MESSAGE_CENTER_TYPE = "1";

    private MessageCenterConstant() {
    }
}
