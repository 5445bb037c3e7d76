/*
 * Connect callback for the QQ music service. Once the service connects, it calls
 * requestQqMusicAuth with the stored mirror and autoPlay. The connecting, disconnect and failure
 * callbacks do nothing, so a failed connection ends the chain silently.
 */
package net.fennora.sytaren.mirror;

import net.fennora.sytaren.music.qq.QQMusicApi;

class VirtualScreenRootSplitMirrorQqConnectListener implements QQMusicApi.OnConnectListener {

    public final VirtualScreenRootSplitMirror mirror;
    public final boolean autoPlay;

    public VirtualScreenRootSplitMirrorQqConnectListener(VirtualScreenRootSplitMirror mirror, boolean autoPlay) {
        this.mirror = mirror;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnect() {
        VirtualScreenRootSplitMirror.requestQqMusicAuth(mirror, autoPlay);
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onConnectFailed() {
    }
}
