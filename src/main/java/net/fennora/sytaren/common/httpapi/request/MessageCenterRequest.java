package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the message list: page, page size and message type.
 */
public class MessageCenterRequest extends BaseRequest {
    private int page;
    private int size;
    private String type;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }
}
