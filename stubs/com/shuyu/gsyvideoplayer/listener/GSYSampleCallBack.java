// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's callers: the
// player's event callback, with every event optional to override.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /** Playback ran to the end. */
    public void onAutoComplete(String url, Object... objects) {
        com.shuyu.gsyvideoplayer.utils.Debuger.printfLog("onAutoComplete " + url);
    }

    /** Playback failed. */
    public void onPlayError(String url, Object... objects) {
        com.shuyu.gsyvideoplayer.utils.Debuger.printfLog("onPlayError " + url);
    }
}
