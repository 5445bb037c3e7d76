package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.bridge.VMBridge;

    /**
     * Forwards the install state captured at construction for one package to whichever
     * AppInstallCallback it is handed.
     */
    class VmMirrorAppHelperInstallStateDispatcher implements VmMirrorAppHelper.Dispatcher<VMBridge.AppInstallCallback> {
        public final String packageName;
        public final int state;
    
        public VmMirrorAppHelperInstallStateDispatcher(String packageName, int state) {
            this.packageName = packageName;
            this.state = state;
        }
    
        @Override
        public void callback(VMBridge.AppInstallCallback callback) {
            callback.onInstallAppState(this.packageName, this.state);
        }
    }
