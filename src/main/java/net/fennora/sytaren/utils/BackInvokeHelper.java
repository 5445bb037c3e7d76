/*
 * Routes the system back gesture to an activity's onBackPressed on API 33 and later, and does
 * nothing on older versions. registerBackInvoke creates a callback at default priority and
 * remembers it per activity, so that unregisterBackInvoke can remove exactly that callback.
 */
package net.fennora.sytaren.utils;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.common.base.BaseActivity;

public class BackInvokeHelper {
    /**
     * The callback registered for each activity, so unregister removes that activity's own.
     */
    private static final Map<BaseActivity, SafeBackInvokeCallBack> callbacks = new HashMap<>();

    /**
     * The map keeps a strong reference to each activity until unregisterBackInvoke is called for
     * it, so each registration should be paired with an unregister.
     */
    public static void registerBackInvoke(BaseActivity activity){
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SafeBackInvokeCallBack callback = new SafeBackInvokeCallBack(activity);
            callbacks.put(activity, callback);
            activity.getOnBackInvokedDispatcher()
                    .registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        }
    }

    /**
     * Activities that were never registered, or were already unregistered, find nothing in the map
     * and are left alone.
     */
    public static void unregisterBackInvoke(BaseActivity activity){
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SafeBackInvokeCallBack registered = callbacks.remove(activity);
            if (registered != null) {
                activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(registered);
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static class SafeBackInvokeCallBack implements OnBackInvokedCallback{

        public final BaseActivity activity;

        public SafeBackInvokeCallBack(BaseActivity activity) {
            this.activity = activity;
        }

        /**
         * Holds its activity for the callback's lifetime and forwards each back invocation to
         * onBackPressed.
         */
        @Override
        public void onBackInvoked() {
            L.d("BackInvokeHelper", "onBackInvoked");
            if (activity != null){
                activity.onBackPressed();
            }
        }
    }
}
