package net.fennora.sytaren.im.model;

/**
 * A room notice to publish: the room, the text and the notice type.
 */
public class ImNoticeModel extends ImBaseModel {
    public String roomId;
    public String content;
    public int type;

    public ImNoticeModel(String roomId, String content, int type) {
        this.roomId = roomId;
        this.content = content;
        this.type = type;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
