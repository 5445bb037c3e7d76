// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNGuideConfig), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

import android.os.Bundle;

public class BNGuideConfig {
    private final Bundle params;

    BNGuideConfig(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }

    public static class Builder {
        private Bundle params;

        public Builder params(Bundle params) { this.params = params; return this; }

        public BNGuideConfig build() {
            return new BNGuideConfig(params);
        }
    }
}
