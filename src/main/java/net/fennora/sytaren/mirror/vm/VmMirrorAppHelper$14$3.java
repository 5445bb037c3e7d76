package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.bridge.VMBridge;

    /**
     * Forwards the install state captured at construction for one package to whichever
     * AppInstallCallback it is handed.
     */
    class VmMirrorAppHelper$14$3 implements VmMirrorAppHelper.Dispatcher<VMBridge.AppInstallCallback> {
        public final String val$packageName;
        public final int val$state;
    
        public VmMirrorAppHelper$14$3(String str, int i) {
            this.val$packageName = str;
            this.val$state = i;
        }
    
        @Override
        public void callback(VMBridge.AppInstallCallback callback) {
            callback.onInstallAppState(this.val$packageName, this.val$state);
        }
    }
