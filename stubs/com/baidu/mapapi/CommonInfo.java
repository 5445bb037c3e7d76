// Stands in for the Baidu Map SDK (com.baidu.mapapi.CommonInfo), written from the callers; not the SDK.
package com.baidu.mapapi;

public final class CommonInfo {
    private final String shareDeviceId;

    private CommonInfo(String shareDeviceId) {
        this.shareDeviceId = shareDeviceId;
    }

    public String getShareDeviceId() {
        return shareDeviceId;
    }

    public static final class Builder {
        private String shareDeviceId;

        public Builder shareDeviceId(String shareDeviceId) {
            this.shareDeviceId = shareDeviceId;
            return this;
        }

        public CommonInfo build() {
            return new CommonInfo(shareDeviceId);
        }
    }
}
