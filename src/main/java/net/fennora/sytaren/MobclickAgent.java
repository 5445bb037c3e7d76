/*
 * Static analytics facade: every static method forwards to the single instance held in mInstance
 * and does nothing while it is null. The NewMotion overloads unwrap the motion's value and, for
 * the two-argument form, its parameterName before forwarding. Each "Online" variant forwards only
 * when DebugManager reports the ONLINE environment, and the plain String variants log every event
 * first. destroy calls onDestroy on the instance and clears it, after which every call is a no-op
 * until an instance is assigned again.
 */
package net.fennora.sytaren;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.debug.EnvironmentType;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.utils.L;

public abstract class MobclickAgent {
    public abstract void onActionImpl(@NonNull String action, String val);

    public abstract void onActionImpl(@NonNull String action, String key, String val);

    public abstract void onActionImpl(@NonNull final String action, Map<String, String> map, int val);

    public abstract void onResumeImp(Activity activity);

    public abstract void onPauseImp(Activity activity);

    public abstract void onPageStartImp(String key);

    public abstract void onPageEndImp(String key);

    public abstract void onProfileSignInImp(String key, String val);

    public abstract void onProfileSignOffImp();

    public abstract void onDestroy();

    public abstract void onKillProcessImpl(final Context context);

    /**
     * Protected, so it can be assigned only from this package or a subclass; it is null until
     * then.
     */
    protected static MobclickAgent mInstance;

    public static void onAction(@NonNull final NewMotion action, String val) {
        // The motion's own parameterName becomes the key.
        onAction(action.value, action.parameterName, val);
    }

    public static void onAction(@NonNull final NewMotion action, final String key, String val) {
        onAction(action.value, key, val);
    }

    public static void onActionOnline(@NonNull final NewMotion action, final String key, String val) {
        // The environment is checked before delegating, so outside ONLINE nothing is forwarded or
        // logged.
        if (DebugManager.get().getEnvironmentType() == EnvironmentType.ONLINE) {
            onAction(action.value, key, val);
        }
    }

    public static void onAction(@NonNull final NewMotion action, Map<String, String> map) {
        onAction(action.value, map);
    }

    public static void onActionOnline(@NonNull final NewMotion action, Map<String, String> map) {
        if (DebugManager.get().getEnvironmentType() == EnvironmentType.ONLINE) {
            onAction(action.value, map);
        }
    }

    public static void onAction(@NonNull final String action, String val) {
        // Logging happens even with no instance, so events appear in logs without being reported.
        L.d("MobclickAgent", String.format("onAction() action:%s, val:%s", action, val));

        if (mInstance != null) {
            mInstance.onActionImpl(action, val);
        }
    }
    
    public static void onActionOnline(@NonNull final String action, String val) {
        if (DebugManager.get().getEnvironmentType() == EnvironmentType.ONLINE) {
            // Unlike onAction, this logs only inside the ONLINE branch.
            L.d("MobclickAgent", String.format("onAction() action:%s, val:%s", action, val));

            if (mInstance != null) {
                mInstance.onActionImpl(action, val);
            }
        }
    }

    public static void onAction(@NonNull final String action, final String key, String val) {
        L.d("MobclickAgent", String.format("onAction() action:%s, key:%s, val:%s", action, key, val));

        if (mInstance != null) {
            mInstance.onActionImpl(action, key, val);
        }
    }

    public static void onActionOnline(@NonNull final String action, final String key, String val) {
        if (DebugManager.get().getEnvironmentType() == EnvironmentType.ONLINE) {
            L.d("MobclickAgent", String.format("onAction() action:%s, key:%s, val:%s", action, key, val));

            if (mInstance != null) {
                mInstance.onActionImpl(action, key, val);
            }
        }
    }

    public static void onAction(@NonNull final String action, Map<String, String> map) {
        L.d("MobclickAgent", String.format("onAction() action:%s, map:%s", action, map));

        if (mInstance != null) {
            // Map events without an explicit count are reported with a value of 1.
            mInstance.onActionImpl(action, map, 1);
        }
    }

    public static void onActionOnline(@NonNull final String action, Map<String, String> map) {
        if (DebugManager.get().getEnvironmentType() == EnvironmentType.ONLINE) {
            L.d("MobclickAgent", String.format("onAction() action:%s, map:%s", action, map));

            if (mInstance != null) {
                mInstance.onActionImpl(action, map, 1);
            }
        }
    }

    /**
     * The int is passed through unchanged as the event value.
     */
    public static void onAction(@NonNull final String action, Map<String, String> map, int val) {
        L.d("MobclickAgent", String.format("onAction() action:%s, map:%s, value:%s", action, map, val));

        if (mInstance != null) {
            mInstance.onActionImpl(action, map, val);
        }
    }

    public static void onActionOnline(@NonNull final String action, Map<String, String> map, int val) {
        if (DebugManager.get().getEnvironmentType() == EnvironmentType.ONLINE) {
            L.d("MobclickAgent", String.format("onAction() action:%s, map:%s, value:%s", action, map, val));

            if (mInstance != null) {
                mInstance.onActionImpl(action, map, val);
            }
        }
    }

    /**
     * The lifecycle and page hooks below only forward, with no environment check or logging.
     */
    public static void onResume(Activity activity) {
        if (mInstance != null) {
            mInstance.onResumeImp(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (mInstance != null) {
            mInstance.onPauseImp(activity);
        }
    }

    public static void onPageStart(String key) {
        if (mInstance != null) {
            mInstance.onPageStartImp(key);
        }
    }

    public static void onPageEnd(String key) {
        if (mInstance != null) {
            mInstance.onPageEndImp(key);
        }
    }

    public static void onProfileSignIn(String key, String val) {
        if (mInstance != null) {
            mInstance.onProfileSignInImp(key, val);
        }
    }

    public static void onProfileSignOff() {
        if (mInstance != null) {
            mInstance.onProfileSignOffImp();
        }
    }

    /**
     * Passes the context straight to the instance's kill-process hook.
     */
    public static void onKillProcess(final Context context) {
        if (mInstance != null) {
            mInstance.onKillProcessImpl(context);
        }
    }

    public static void destroy() {
        if (mInstance != null) {
            mInstance.onDestroy();
            // Cleared after onDestroy, so a second destroy does nothing.
            mInstance = null;
        }
    }

}
