/*
 * Deletes the local APK file recorded in an install info and logs whether the delete returned
 * true. A null or empty path, or a file that does not exist, makes the run do nothing.
 */
package net.fennora.sytaren.mirror.vm;

import android.text.TextUtils;

import java.io.File;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.utils.L;

 class VmMirrorAppHelperDeleteInstalledApkRunnable implements Runnable {
        public final VMBridge.InstallAppInfo info;
    
        public VmMirrorAppHelperDeleteInstalledApkRunnable(VMBridge.InstallAppInfo info) {
            this.info = info;
        }
    
        @Override
        public void run() {
            // TextUtils.isEmpty is true for both null and empty strings, so no File is built for
            // either.
            if (!TextUtils.isEmpty(this.info.localApkPath)) {
                File apkFile = new File(this.info.localApkPath);
                if (apkFile.exists()) {
                    boolean deleteSuccess = apkFile.delete();
                    L.d("VmMirrorAppHelper", "onInstallAppState: " + this.info.localApkPath + " install success, delete-> " + deleteSuccess);
                }
            }
        }
    }
