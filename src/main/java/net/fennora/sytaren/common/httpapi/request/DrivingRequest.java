package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the driving app list API.
 */
public class DrivingRequest {
    private String action_name;

    public String getAction_name() {
        return action_name;
    }

    public void setActionName(String actionName) {
        this.action_name = actionName;
    }
}
