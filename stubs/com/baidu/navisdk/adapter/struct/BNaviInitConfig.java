// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNaviInitConfig), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

import com.baidu.navisdk.adapter.IBaiduNaviManager;

public class BNaviInitConfig {
    final String sdcardRootPath;
    final IBaiduNaviManager.INaviInitListener naviInitListener;

    BNaviInitConfig(Builder b) {
        sdcardRootPath = b.sdcardRootPath;
        naviInitListener = b.naviInitListener;
    }

    public String getSdcardRootPath() { return sdcardRootPath; }
    public IBaiduNaviManager.INaviInitListener getNaviInitListener() { return naviInitListener; }

    public static class Builder {
        private String sdcardRootPath;
        private IBaiduNaviManager.INaviInitListener naviInitListener;

        public Builder sdcardRootPath(String path) { this.sdcardRootPath = path; return this; }
        public Builder naviInitListener(IBaiduNaviManager.INaviInitListener listener) { this.naviInitListener = listener; return this; }

        public BNaviInitConfig build() {
            return new BNaviInitConfig(this);
        }
    }
}
