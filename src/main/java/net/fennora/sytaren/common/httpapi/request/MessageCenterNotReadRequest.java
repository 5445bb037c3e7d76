package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the unread message count: the newest message seen and when messages were last pulled.
 */
public class MessageCenterNotReadRequest extends MessageCenterRequest {
    private long lastNewsId;
    private String lastCheckTime;

    public void setLastNewsId(long lastNewsId) {
        this.lastNewsId = lastNewsId;
    }

    public void setLastCheckTime(String lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }
}
