/*
 * Connect callback for the PXC link: each run unmutes the virtual machine and then enables it, and
 * since it stays registered after running it fires again on every later connect.
 */
package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;
import net.fennora.sytaren.utils.L;

class PxcConnectRunnable extends RemoveableRunnable {
    public PxcConnectRunnable() {
    }

    //执行后不移除
    @Override
    public boolean removeWhenExecute() {
        return false;
    }

    @Override
    public void run() {
        L.d("VmFlowManager", "mPxcConnectRunnable: ");
        VMBridge.getImpl().setVmMute(false, "mPxcConnectRunnable");
        VMBridge.getImpl().enableVM();
    }
}
