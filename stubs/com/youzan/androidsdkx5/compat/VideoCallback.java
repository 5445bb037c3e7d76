// Stand-in for the Youzan shop SDK, X5 build (com.youzan.androidsdkx5), not served here: the callback that
// CompatWebChromeClient calls when a page's video enters (true) or leaves (false) fullscreen.
package com.youzan.androidsdkx5.compat;

public interface VideoCallback {
    void onVideoCallback(boolean fullscreen);
}
