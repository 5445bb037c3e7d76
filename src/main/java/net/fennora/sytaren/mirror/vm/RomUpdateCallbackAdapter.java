/*
 * Bridges a RomDownLoadManager callback to a VMBridge.UpdateRomCallback: each ROM info result,
 * which may be null, is passed to the wrapped callback on the main thread, and is dropped when the
 * adapter was built with a null callback, as getToUpdateRomInfo(null) does.
 */
package net.fennora.sytaren.mirror.vm;

import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;

class RomUpdateCallbackAdapter extends RomDownLoadManager.Callback {

    private final VMBridge.UpdateRomCallback callback;

    public RomUpdateCallbackAdapter(VMBridge.UpdateRomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void toVmRomInfo(@Nullable VMBridge.VmRomInfoBean vmRomInfoBean) {
        VMBridge.UpdateRomCallback callback = this.callback;
        if (callback != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> callback.toUpdateRomInfo(vmRomInfoBean));
        }
    }
}
