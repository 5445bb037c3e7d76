package net.fennora.sytaren.mirror;

import android.view.View;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.log.DebugLogBool;

class VirtualScreenRootDAVmInnerPageCallback extends VMBridge.VmAppCallback {
    public final View view;

    public VirtualScreenRootDAVmInnerPageCallback(View view) {
        this.view = view;
    }

    @Override // net.fennora.sytaren.bridge.VMBridge.VmAppCallback
    public void onShowVmInnerPage(boolean show) {
        // Super runs before the view is changed.
        super.onShowVmInnerPage(show);
        // When the VM inner page shows, the view goes GONE. Otherwise it is VISIBLE.
        this.view.setVisibility(show ? View.GONE : View.VISIBLE);
        DebugLogBool.log("onShowVmInnerPage: ", show, TAG());
    }

    @Override // net.fennora.sytaren.bridge.VMBridge.VmAppCallback
    public String TAG() {
        return "VirtualScreenRootDA";
    }
}
