/*
 * Receives the success or failure result of a WifiP2pManager request through the ActionListener
 * callbacks.
 */
package net.fennora.sytaren.qr;

import android.net.wifi.p2p.WifiP2pManager;

class HWQrFragmentP2pActionListener implements WifiP2pManager.ActionListener {

    @Override
    public void onFailure(final int reason) {
        throw null;
    }

    @Override
    public void onSuccess() {
        throw null;
    }
}
