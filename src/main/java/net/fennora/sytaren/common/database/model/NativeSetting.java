/*
 * Models one named per-user setting: an integer value, a sync-state integer, a uuid and a long
 * time. The underscore-named getters and setters read and write the camel-case fields directly,
 * and getBooleanValue reads the integer value as a flag.
 */
package net.fennora.sytaren.common.database.model;

import androidx.annotation.NonNull;

public class NativeSetting {
    
    public int id;
    public String userId;
    public String settingName;
    public int settingValue;
    public int syncService;
    public String uuid;
    public long time;


    /**
     * Only exactly 1 reads as true; 0, 2 or -1 all read as false.
     */
    public boolean getBooleanValue() {
        return settingValue == 1;
    }

    public int getId() {
        return id;
    }

    public String getSetting_name() {
        return settingName;
    }

    public int getSetting_value() {
        return settingValue;
    }

    public int getSync_service() {
        return syncService;
    }

    public long getTime() {
        return time;
    }

    public String getUser_id() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSetting_name(String setting_name) {
        this.settingName = setting_name;
    }

    public void setSetting_value(int setting_value) {
        this.settingValue = setting_value;
    }

    public void setSync_service(int sync_service) {
        this.syncService = sync_service;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUser_id(String user_id) {
        this.userId = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public @NonNull
    String toString() {
        // Only the setting value is printed; the name, user and sync fields are left out.
        return " setting_value=" + settingValue + '}';
    }
}
