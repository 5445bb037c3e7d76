package net.fennora.sytaren.common.httpapi.request;

import java.util.ArrayList;

/**
 * Body of a profile change: one field (action) and its new value (data), or a list of actions.
 */
public class EditUserInfoRequest extends BaseRequest {
    private String action;
    private String data;
    private ArrayList<ActionsEntity> actions;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ArrayList<ActionsEntity> getActions() {
        return actions;
    }

    public void setActions(ArrayList<ActionsEntity> actions) {
        this.actions = actions;
    }
}
