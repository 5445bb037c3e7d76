package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the feedback configuration query.
 */
public class FeedBackConfigRequest extends BaseRequest {
    private String action_name;

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }
}
