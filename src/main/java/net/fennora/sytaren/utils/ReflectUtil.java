/*
 * Calls declared methods of EcManager, its EcSettings and its TwinSpaceManager through reflection,
 * so non-public members can be reached from this package. Each method looks up a target by exact
 * name and parameter types, makes it accessible and invokes it on the instance returned by the
 * matching EcManager getter. Every failure is only logged: a missing method, a changed signature
 * or an exception thrown by the target itself. Boolean results then fall back to false. Because
 * the bindings are strings, renaming or re-typing a target still compiles and fails only at run
 * time.
 */
package net.fennora.sytaren.utils;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;

import net.fennora.sytaren.config.EcConfig;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.settings.EcSettings;
import net.fennora.sytaren.ec.twinspace.TwinSpaceManager;

public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    public static boolean onReceiveAuthConnect(String hu_v_sdk, String statusInfo) {
        boolean isValidEdog = false;
        try {
            // Several targets share the name "a", with (String, String), (FragmentActivity,
            // boolean), (Application, String, String, String, EcConfig) and (int). Only the
            // parameter class list picks the overload, so it must match exactly, primitive
            // boolean.class and int.class included.
            Method onReceiveAuthConnect = EcManager.class.getDeclaredMethod("a", String.class, String.class);
            if (onReceiveAuthConnect != null) {
                onReceiveAuthConnect.setAccessible(true);
                Object result = onReceiveAuthConnect.invoke(EcManager.getManager(), hu_v_sdk, statusInfo);
                // Any result that is not a Boolean, including null, leaves the answer false.
                if (result instanceof Boolean) {
                    isValidEdog = (boolean) result;
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return isValidEdog;
    }

    public static boolean isRequestMirrorProjection() {
        boolean ret = false;
        try {
            // "c" is looked up here with no parameters and in onReceiveHuid with one String, so
            // these are two different members.
            Method requestMirrorProjection = EcManager.class.getDeclaredMethod("c");
            requestMirrorProjection.setAccessible(true);
            Object object = requestMirrorProjection.invoke(EcManager.getManager());
            if (object instanceof Boolean) {
                ret = (boolean) object;
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return ret;
    }

    public static void onReceiveHuName(String huName) {
        try {
            Method method = EcManager.class.getDeclaredMethod("b", String.class);
            method.setAccessible(true);
            // The target's return value, if any, is ignored here, as in every other void bridge
            // below.
            method.invoke(EcManager.getManager(), huName);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void onReceiveHuid(String huid) {
        try {
            Method method = EcManager.class.getDeclaredMethod("c", String.class);
            method.setAccessible(true);
            method.invoke(EcManager.getManager(), huid);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void onUpdateLockTimerWhenScreenOff() {
        try {
            Method method = EcManager.class.getDeclaredMethod("p");
            if (null != method) {
                method.setAccessible(true);
                method.invoke(EcManager.getManager());
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void requestMirrorProjection(FragmentActivity context, boolean isHud) {
        try {
            Method method = EcManager.class.getDeclaredMethod("a", FragmentActivity.class, boolean.class);
            method.setAccessible(true);
            method.invoke(EcManager.getManager(), context, isHud);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void ecMirrorProjectionSuccess() {
        try {
            Method method = EcManager.class.getDeclaredMethod("k");
            if (method != null) {
                method.setAccessible(true);
                method.invoke(EcManager.getManager());
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void ecPXCConnected() {
        try {
            Method method = EcManager.class.getDeclaredMethod("onPXCConnected");
            if (method != null) {
                method.setAccessible(true);
                method.invoke(EcManager.getManager());
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void ecPXCDisconnected() {
        try {
            Method method = EcManager.class.getDeclaredMethod("onPXCDisconnected");
            if (method != null) {
                method.setAccessible(true);
                method.invoke(EcManager.getManager());
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void ecPreInit(Application application, String appId, String commonKey) {
        // Passes an empty car icon and a null EcConfig to the five-argument overload.
        ecPreInit(application, appId, commonKey, "", null);
    }

    public static void ecPreInit(Application application, String appId, String commonKey, String carIcon, EcConfig ecConfig) {
        try {
            Method method = EcManager.class.getDeclaredMethod("a", Application.class, String.class, String.class, String.class, EcConfig.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(EcManager.getManager(), application, appId, commonKey, carIcon, ecConfig);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void ecStartPXCByAccessory() {
        try {
            Method method = EcManager.class.getDeclaredMethod("n");
            if (method != null) {
                method.setAccessible(true);
                method.invoke(EcManager.getManager());
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void ecUploadNetLinkInfo(boolean isConnected, int status) {
        try {
            // Unlike most bridges, this one targets EcSettings and invokes on
            // EcManager.getEcSettings(). invoke boxes isConnected and status and unboxes them for
            // the primitive parameters named by boolean.class and int.class.
            Method method = EcSettings.class.getDeclaredMethod("callbackNetLinkInfoStatus", boolean.class, int.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(EcManager.getEcSettings(), isConnected, status);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void ecVirtualProjectionSuccess() {
        try {
            Method method = EcManager.class.getDeclaredMethod("m");
            if (method != null) {
                method.setAccessible(true);
                method.invoke(EcManager.getManager());
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void onReceiveCarDownloadInstallRom() {
        try {
            // The receiver is EcManager.getTwinSpaceManager(), as in onReceiveCarUninstallRom.
            Method method = TwinSpaceManager.class.getDeclaredMethod("callbackDownloadInstallRom");
            if (method != null) {
                method.setAccessible(true);
                method.invoke(EcManager.getTwinSpaceManager());
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void onReceiveCarUninstallRom() {
        try {
            Method method = TwinSpaceManager.class.getDeclaredMethod("callbackUninstallRom");
            if (method != null) {
                method.setAccessible(true);
                method.invoke(EcManager.getTwinSpaceManager());
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void onReceiveTransportType(int transportType) {
        try {
            Method method = EcManager.class.getDeclaredMethod("a", int.class);
            method.setAccessible(true);
            method.invoke(EcManager.getManager(), transportType);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
