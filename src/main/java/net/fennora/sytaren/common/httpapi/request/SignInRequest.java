package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the sign-in API.
 */
public class SignInRequest extends BaseRequest {
    private String actions;

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }
}
