/*
 * Deletion callback that ignores the start event and, once a deletion completes, has the bridge
 * create the virtual machine again.
 */
package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.bridge.VMBridge;

/**
 * 删除虚拟机完成后重新创建虚拟机
 */
class CreateVmAfterDeleteCallback implements VMBridge.VmDeleteStatusCallback {
    public CreateVmAfterDeleteCallback() {
    }

    @Override
    public void onDeleteStart() {
    }

    @Override
    public void onDeleteComplete() {
        VMBridge.getImpl().createVMInner();
    }
}
