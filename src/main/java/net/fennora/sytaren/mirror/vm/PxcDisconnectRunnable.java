/*
 * Disconnect counterpart of the PXC connect callback: each run mutes the virtual machine and then
 * disables it, and since it stays registered after running it fires again on every later
 * disconnect.
 */
package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;
import net.fennora.sytaren.utils.L;

class PxcDisconnectRunnable extends RemoveableRunnable {
    public PxcDisconnectRunnable() {
    }

    //执行后不移除
    @Override
    public boolean removeWhenExecute() {
        return false;
    }

    @Override
    public void run() {
        L.d("VmFlowManager", "mPxcDisConnectRunnable: ");
        VMBridge.getImpl().setVmMute(true, "mPxcDisConnectRunnable");
        VMBridge.getImpl().disableVM();
    }
}
