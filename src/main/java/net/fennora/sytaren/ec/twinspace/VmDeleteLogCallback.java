/*
 * Logs the start and end of a VM deletion under the download view's tag; it is passed to
 * deleteVMOS when a forced ROM update begins.
 */
package net.fennora.sytaren.ec.twinspace;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.utils.L;

class VmDeleteLogCallback implements VMBridge.VmDeleteStatusCallback {
    public VmDeleteLogCallback() {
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
