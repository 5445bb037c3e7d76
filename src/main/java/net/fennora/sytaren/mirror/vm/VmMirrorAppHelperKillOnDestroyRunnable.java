/*
 * Runnable for the destroy-time kill policy; it logs its start under the shared VmMirrorAppHelper
 * tag before touching the VM app list.
 */
package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.utils.L;

     class VmMirrorAppHelperKillOnDestroyRunnable implements Runnable {
    
        @Override
        public void run() {
            L.e("VmMirrorAppHelper", "killAppPolicyOnDestroy ===start check process=== toLaunchPackageName=null");
            VmMirrorAppHelper.getVmAppListOf((VmMirrorAppHelper) null);
            throw null;
        }
    }
