package net.fennora.sytaren.common.httpapi.model;

/**
 * Installed version of one OTA software, sent to ask for updates.
 */
public class CheckUpdateOtaRequestData {
    private String softwareId;
    private int versionCode;
    private String language;
    private String uuid;

    public String getSoftwareId() {
        return softwareId;
    }

    public void setSoftwareId(String softwareId) {
        this.softwareId = softwareId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
