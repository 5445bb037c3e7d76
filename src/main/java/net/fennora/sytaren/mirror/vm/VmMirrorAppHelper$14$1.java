package net.fennora.sytaren.mirror.vm;

import android.text.TextUtils;

import java.io.File;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.utils.L;

 class VmMirrorAppHelper$14$1 implements Runnable {
        public final VMBridge.InstallAppInfo val$info;
    
        public VmMirrorAppHelper$14$1(VMBridge.InstallAppInfo installAppInfo) {
            this.val$info = installAppInfo;
        }
    
        /**
         * This deletes the local APK file. An empty path or a missing file does nothing. The
         * delete result is only logged and is not retried.
         */
        @Override
        public void run() {
            if (!TextUtils.isEmpty(this.val$info.localApkPath)) {
                File apkFile = new File(this.val$info.localApkPath);
                if (apkFile.exists()) {
                    boolean deleteSuccess = apkFile.delete();
                    L.d("VmMirrorAppHelper", "onInstallAppState: " + this.val$info.localApkPath + " install success, delete-> " + deleteSuccess);
                }
            }
        }
    }
