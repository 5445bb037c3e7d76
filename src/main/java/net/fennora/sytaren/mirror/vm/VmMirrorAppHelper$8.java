package net.fennora.sytaren.mirror.vm;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.utils.L;

     /**
      * Listener for the app record upload. Both outcomes are only logged, so a failed upload is
      * not retried here.
      */
     class VmMirrorAppHelper$8 implements HttpApiBase.JsonHttpResponseListener {
        public final String val$packageName;
    
        public VmMirrorAppHelper$8(String str) {
            this.val$packageName = str;
        }
    
        @Override
        public void onSuccess(Object response, String msg) {
            DebugLogString.log(new StringBuilder("uploadVmAppRecord: onSuccess: "), this.val$packageName, "VmMirrorAppHelper");
        }
    
        @Override
        public void onFailure(Throwable throwable, String msg) {
            L.d("VmMirrorAppHelper", "uploadVmAppRecord: onFailure: " + this.val$packageName + " ," + throwable + " ," + throwable);
        }
    }
