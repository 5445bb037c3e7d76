package net.fennora.sytaren.common.httpapi.model;

/**
 * Route of a navigation: its key points and all points.
 */
public class RoutePath {
    private String key;
    private String all;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
