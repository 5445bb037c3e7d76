package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.bridge.VMBridge;

    /**
     * Forwards the uninstall state captured at construction for one package to whichever
     * AppInstallCallback it is handed.
     */
    class VmMirrorAppHelperUninstallStateDispatcher implements VmMirrorAppHelper.Dispatcher<VMBridge.AppInstallCallback> {
        public final String packageName;
        public final int state;
    
        public VmMirrorAppHelperUninstallStateDispatcher(String packageName, int state) {
            this.packageName = packageName;
            this.state = state;
        }
    
        @Override
        public void callback(VMBridge.AppInstallCallback callback) {
            callback.onUnInstallAppState(this.packageName, this.state);
        }
    }
