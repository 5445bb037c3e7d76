/*
 * Recomputes whether only a navigation app is running in the VM and, unless that is so, tells the
 * car side to switch the audio source. The run reads the running-app order from VMBridge and
 * matches a single running package against the helper's VM app list. That match sets the only-navi
 * flag stored on the helper. When the flag ends up false, it queues a parallel-world audio source
 * notification with argument 2 through the PXC car channel's addSendCmdIfConnected.
 */
package net.fennora.sytaren.mirror.vm;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.StringBuilderInt;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_PARALLEL_WORLD_AUDIO_SOURCE;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

 class VmMirrorAppHelperChangeAudioSourceRunnable implements Runnable {
        /**
         * Helper whose VM app list it reads and whose only-navi flag it writes and reads back.
         */
        public final VmMirrorAppHelper helper;
    
        public VmMirrorAppHelperChangeAudioSourceRunnable(VmMirrorAppHelper helper) {
            this.helper = helper;
        }
    
        @Override
        public void run() {
            List<String> runningApps = VMBridge.getImpl().getRunningAppOrderList();
            int size = runningApps.size();
            L.d("VmMirrorAppHelper", StringBuilderInt.appendInt("changeAudioSource runningApps size=", size, " ").append(Arrays.toString(runningApps.toArray())).toString());
            // With one running app that is not in the VM app list, the flag keeps its
            // previous value.
            if (size == 1) {
                // The first VM app list entry whose package name equals the sole running package
                // decides the flag through isNaviApp, and the loop stops at that match.
                Iterator it = VmMirrorAppHelper.getVmAppListOf(this.helper).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    VMBridge.InstallAppInfo appInfo = (VMBridge.InstallAppInfo) it.next();
                    if (TextUtils.equals(appInfo.packageName, runningApps.get(0))) {
                        VmMirrorAppHelper.setOnlyNaviRunning(this.helper, VmMirrorAppHelper.isNaviApp(this.helper, appInfo));
                        break;
                    }
                }
            } else {
                // Any other count, including zero running apps, clears the flag, so two running
                // apps never count as only-navi.
                VmMirrorAppHelper.setOnlyNaviRunning(this.helper, false);
            }
            DebugLogBuilderBool.log(new StringBuilder("changeAudioSource: isOnlyNaviRunning="), VmMirrorAppHelper.isOnlyNaviRunning(this.helper), "VmMirrorAppHelper");
            // The flag is re-read from the helper rather than kept in a local, and only a true
            // value suppresses the notification.
            if (!VmMirrorAppHelper.isOnlyNaviRunning(this.helper)) {
                PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(new ECP_P2C_NOTIFY_PARALLEL_WORLD_AUDIO_SOURCE(MainApplication.getInstance(), 2));
            }
        }
    }
