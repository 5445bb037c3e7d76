package net.fennora.sytaren.vm;

import net.fennora.sytaren.bridge.VMBridge;

/**
 * What the virtual-machine (twin space) side does for the SDK: launch an app, pass a media command, and report
 * its music state.
 */
public interface VmManagerInterface {
    void launchApp(String packageName);

    void mediaDispatch(String json);

    void addMusicInfoStatusCallback(VMBridge.VmMusicInfoStatusCallback callback);

    void removeMusicInfoStatusCallback(VMBridge.VmMusicInfoStatusCallback callback);
}
