/*
 * Groups the parts of an update-check response into one object: client version details, client
 * settings, a list of user settings, a list of traffic info types, a car collections record and a
 * picture URL string. It is a plain holder with no validation or defaults, so each getter returns
 * null for any part that was never set, including both lists.
 */
package net.fennora.sytaren.common.httpapi.response;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class CheckUpdateResponse {

    private ClientVersion client_version;
    private ClientSettings client_settings;
    /**
     * The getter returns this list object itself, not a copy, so a caller that changes it changes
     * the stored response.
     */
    private ArrayList<UserSettingsItem> user_settings;
    private CarCollections car_collections;
    private String pic_url;
    private ArrayList<TrafficInfoTypeItem> traffic_info_type;

    @NonNull
    @Override
    public String toString() {
        // toString prints traffic_info_type before car_collections, unlike the field order. Nested
        // objects and lists contribute their own toString output, and absent parts print as null.
        return "CheckUpdateResponse{" +
                "client_version=" + client_version +
                ", client_settings=" + client_settings +
                ", user_settings=" + user_settings +
                ", traffic_info_type=" + traffic_info_type +
                ", car_collections=" + car_collections +
                ", pic_url='" + pic_url + '\'' +
                '}';
    }

    public CarCollections getCar_collections() {
        return car_collections;
    }

    public ClientSettings getClient_settings() {
        return client_settings;
    }

    public ClientVersion getClient_version() {
        return client_version;
    }

    public String getPic_url() {
        return pic_url;
    }

    public ArrayList<TrafficInfoTypeItem> getTraffic_info_type() {
        return traffic_info_type;
    }

    public ArrayList<UserSettingsItem> getUser_settings() {
        return user_settings;
    }

    public void setCar_collections(CarCollections car_collections) {
        this.car_collections = car_collections;
    }

    public void setClient_settings(ClientSettings client_settings) {
        this.client_settings = client_settings;
    }

    public void setClient_version(ClientVersion client_version) {
        this.client_version = client_version;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setTraffic_info_type(ArrayList<TrafficInfoTypeItem> traffic_info_type) {
        this.traffic_info_type = traffic_info_type;
    }

    public void setUser_settings(ArrayList<UserSettingsItem> user_settings) {
        this.user_settings = user_settings;
    }
}
