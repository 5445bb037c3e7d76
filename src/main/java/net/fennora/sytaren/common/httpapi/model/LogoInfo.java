/*
 * Holds five independent string values, each with a plain getter and setter and no validation.
 * Nothing is set at construction, so every field stays null until its setter runs.
 */
package net.fennora.sytaren.common.httpapi.model;

public class LogoInfo {
    private String logo_name;
    private String logo_url;
    private String logo_jump_to;
    private String desktop_icon;
    private String extra_desktop_icon;

    public String getDesktop_icon() {
        return desktop_icon;
    }

    public String getExtra_desktop_icon() {
        return extra_desktop_icon;
    }

    public String getLogo_jump_to() {
        return logo_jump_to;
    }

    public String getLogo_name() {
        return logo_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setDesktop_icon(String desktop_icon) {
        this.desktop_icon = desktop_icon;
    }

    public void setExtra_desktop_icon(String extra_desktop_icon) {
        this.extra_desktop_icon = extra_desktop_icon;
    }

    public void setLogo_jump_to(String logo_jump_to) {
        this.logo_jump_to = logo_jump_to;
    }

    public void setLogo_name(String logo_name) {
        this.logo_name = logo_name;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an empty string prints as '' and an unset field
        // prints as 'null'. A value that is literally the text null also prints as 'null', so
        // those two cases look the same here.
        return "LogoInfo{" +
                "logo_name='" + logo_name + '\'' +
                ", logo_url='" + logo_url + '\'' +
                ", logo_jump_to='" + logo_jump_to + '\'' +
                ", desktop_icon='" + desktop_icon + '\'' +
                ", extra_desktop_icon='" + extra_desktop_icon + '\'' +
                '}';
    }
}
