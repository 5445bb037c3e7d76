package net.fennora.sytaren.common.httpapi.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Client constants and switches set on the server.
 */
public class ClientSettings {
    private ArrayList<ClientSettingsItem> constants;
    @SerializedName("switch")
    private ArrayList<ClientSettingsItem> switchList;

    public ArrayList<ClientSettingsItem> getConstants() {
        return constants;
    }

    public ArrayList<ClientSettingsItem> getSwitch() {
        return switchList;
    }


    /**
     * A named value.
     */
    public static class ClientSettingsItem {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
