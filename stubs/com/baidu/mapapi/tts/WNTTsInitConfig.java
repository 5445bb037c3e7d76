// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.tts.WNTTsInitConfig), written from the callers; not the SDK.
package com.baidu.mapapi.tts;

import android.content.Context;

public class WNTTsInitConfig {
    public final Context context;
    public final String appKey;
    public final String secretKey;
    public final String authSn;

    WNTTsInitConfig(Builder b) {
        context = b.context;
        appKey = b.appKey;
        secretKey = b.secretKey;
        authSn = b.authSn;
    }

    public static class Builder {
        private Context context;
        private String appKey;
        private String secretKey;
        private String authSn;

        public Builder context(Context context) { this.context = context; return this; }
        public Builder appKey(String appKey) { this.appKey = appKey; return this; }
        public Builder secretKey(String secretKey) { this.secretKey = secretKey; return this; }
        public Builder authSn(String authSn) { this.authSn = authSn; return this; }

        public WNTTsInitConfig build() {
            return new WNTTsInitConfig(this);
        }
    }
}
