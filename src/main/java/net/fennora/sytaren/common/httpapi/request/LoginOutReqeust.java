package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the logout API.
 */
public class LoginOutReqeust extends BaseRequest {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
