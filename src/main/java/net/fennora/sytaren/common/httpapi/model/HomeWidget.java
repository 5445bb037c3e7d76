package net.fennora.sytaren.common.httpapi.model;

/**
 * A home screen component chosen by the server, by its code.
 */
public class HomeWidget {
    private String component_code;

    public String getComponent_code() {
        return component_code;
    }
}
