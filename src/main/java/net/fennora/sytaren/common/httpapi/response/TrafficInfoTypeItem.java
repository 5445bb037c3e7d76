/*
 * Holds one traffic-information type as an id, a type name and an icon URL, with plain getters and
 * setters and no logic of its own.
 */
package net.fennora.sytaren.common.httpapi.response;

import androidx.annotation.NonNull;

public class TrafficInfoTypeItem {
    private String icon_url;
    private int id;
    private String type_name;

    public String getIcon_url() {
        return icon_url;
    }

    public int getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists all three fields, with the two strings in quotes, so a null string prints as
        // 'null'.
        return "TrafficInfoTypeItem{" +
                "id=" + id +
                ", icon_url='" + icon_url + '\'' +
                ", type_name='" + type_name + '\'' +
                '}';
    }
}
