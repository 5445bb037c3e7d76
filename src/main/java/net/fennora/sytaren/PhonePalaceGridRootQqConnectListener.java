/*
 * Connection callback for QQ Music. Once connected, it starts authorization through
 * PhonePalaceGridRoot.requestQqAuth with the stored play flag; failure, connecting and disconnect
 * events do nothing.
 */
package net.fennora.sytaren;

import net.fennora.sytaren.music.qq.QQMusicApi;

class PhonePalaceGridRootQqConnectListener implements QQMusicApi.OnConnectListener {
    public final boolean playRequested;
    public final PhonePalaceGridRoot gridRoot;

    public PhonePalaceGridRootQqConnectListener(PhonePalaceGridRoot gridRoot, boolean playRequested) {
        this.gridRoot = gridRoot;
        this.playRequested = playRequested;
    }

    @Override
    public void onConnect() {
        PhonePalaceGridRoot.requestQqAuth(gridRoot, playRequested);
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onDisconnect() {
    }
}
