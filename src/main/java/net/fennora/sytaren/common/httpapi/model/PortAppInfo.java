package net.fennora.sytaren.common.httpapi.model;

/**
 * An app shown in portrait on the head unit.
 */
public class PortAppInfo {
    private String app_package_name;

    public String getApp_package_name() {
        return app_package_name;
    }
}
