package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the footmark API: the action, e.g. "show_list".
 */
public class FootMarkRequest extends BaseRequest {
    private String actions;

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }
}
