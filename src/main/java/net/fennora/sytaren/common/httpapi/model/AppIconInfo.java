package net.fennora.sytaren.common.httpapi.model;

/**
 * Body of the "custom-app-static-resource" API: an action and its data.
 */
public class AppIconInfo {
    public String action;
    public Object data;
}
