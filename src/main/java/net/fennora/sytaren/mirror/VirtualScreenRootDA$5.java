package net.fennora.sytaren.mirror;

import android.view.View;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.log.DebugLogBool;

class VirtualScreenRootDA$5 extends VMBridge.VmAppCallback {
    public final View val$view;

    public VirtualScreenRootDA$5(View view) {
        this.val$view = view;
    }

    @Override // net.fennora.sytaren.bridge.VMBridge.VmAppCallback
    public void onShowVmInnerPage(boolean z) {
        // Super runs before the view is changed.
        super.onShowVmInnerPage(z);
        // When the VM inner page shows, z is true and the view goes GONE (8). Otherwise it is
        // VISIBLE (0).
        this.val$view.setVisibility(z ? 8 : 0);
        DebugLogBool.log("onShowVmInnerPage: ", z, TAG());
    }

    @Override // net.fennora.sytaren.bridge.VMBridge.VmAppCallback
    public String TAG() {
        return "VirtualScreenRootDA";
    }
}
