/*
 * Forwards each VmManagerInterface call to a delegate set through setVmManagerInterface, reached
 * through a shared instance from getInstance. Every forwarding method checks the delegate first.
 * While none is set, calls are logged as errors and dropped, so callbacks added before the
 * delegate exists are never registered.
 */
package net.fennora.sytaren.vm;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.utils.L;

public class VmManagerHelper implements VmManagerInterface {

    /**
     * Replaced on every setVmManagerInterface call. Setting null returns the helper to dropping
     * calls.
     */
    public VmManagerInterface delegate;

    public VmManagerHelper() {
    }

    public static VmManagerHelper getInstance() {
        return InstanceHolder.getHelper();
    }

    public void setVmManagerInterface(VmManagerInterface vmManagerInterface) {
        this.delegate = vmManagerInterface;
    }


    /**
     * The JVM creates INSTANCE when this holder class is first used, such as on the first
     * getInstance call. Class initialization is thread-safe.
     */
    public static class InstanceHolder {

        public static final VmManagerHelper INSTANCE = new VmManagerHelper();

        public static VmManagerHelper getHelper() {
            return INSTANCE;
        }

    }


    /**
     * 跳转到别的app
     */
    @Override
    public void launchApp(String packageName) {
        if (delegate == null) {
            L.e("VmManagerHelper", "isEmpty: vmManagerInterface = NULL");
            return;
        }
        delegate.launchApp(packageName);
    }

    @Override
    public void mediaDispatch(String json) {
        if (delegate == null) {
            L.e("VmManagerHelper", "isEmpty: vmManagerInterface = NULL");
            return;
        }
        delegate.mediaDispatch(json);
    }

    @Override
    public void addMusicInfoStatusCallback(VMBridge.VmMusicInfoStatusCallback callback) {
        if (delegate == null) {
            L.e("VmManagerHelper", "isEmpty: vmManagerInterface = NULL");
            return;
        }
        delegate.addMusicInfoStatusCallback(callback);
    }

    @Override
    public void removeMusicInfoStatusCallback(VMBridge.VmMusicInfoStatusCallback callback) {
        if (delegate == null) {
            L.e("VmManagerHelper", "isEmpty: vmManagerInterface = NULL");
            return;
        }
        delegate.removeMusicInfoStatusCallback(callback);
    }

}
