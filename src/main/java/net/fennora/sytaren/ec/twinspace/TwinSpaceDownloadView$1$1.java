package net.fennora.sytaren.ec.twinspace;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.utils.L;

/**
 * Only logs; the forced-update download has already been started before the deletion.
 */
class TwinSpaceDownloadView$1$1 implements VMBridge.VmDeleteStatusCallback {
    public TwinSpaceDownloadView$1$1() {
    }

    @Override
    public void onDeleteStart() {
        L.d("TwinSpaceDownloadView", "onDeleteStart");
    }

    @Override
    public void onDeleteComplete() {
        L.d("TwinSpaceDownloadView", "onDeleteComplete");
    }
}
