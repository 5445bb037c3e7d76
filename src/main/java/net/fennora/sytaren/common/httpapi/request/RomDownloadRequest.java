package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the virtual machine ROM update query.
 */
public class RomDownloadRequest extends BaseRequest {
    private String action_name;
    private Data data;

    public String getAction_name() {
        return action_name;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setActionName(String actionName) {
        this.action_name = actionName;
    }

    /**
     * Installed ROM and SDK versions.
     */
    public static class Data {
        private String versionCode;
        private String sdkVersion;

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }
    }
}
