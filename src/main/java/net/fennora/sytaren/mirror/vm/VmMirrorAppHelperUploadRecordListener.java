/*
 * Logs the outcome of a VM app record upload under the VmMirrorAppHelper tag, labelled with the
 * package name captured at creation. Neither callback retries the upload or changes any state.
 */
package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.utils.L;

     class VmMirrorAppHelperUploadRecordListener implements HttpApiBase.JsonHttpResponseListener {
        /**
         * Package name fixed at creation and used only to label both log lines.
         */
        public final String packageName;
    
        public VmMirrorAppHelperUploadRecordListener(String packageName) {
            this.packageName = packageName;
        }
    
        @Override
        public void onSuccess(Object response, String msg) {
            DebugLogString.log(new StringBuilder("uploadVmAppRecord: onSuccess: "), this.packageName, "VmMirrorAppHelper");
        }
    
        @Override
        public void onFailure(Throwable throwable, String msg) {
            L.d("VmMirrorAppHelper", "uploadVmAppRecord: onFailure: " + this.packageName + " ," + throwable + " ," + throwable);
        }
    }
