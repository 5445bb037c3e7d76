// Stands in for FreeReflection (me.weishu.reflection.Reflection), written from the app's callers:
// unseal lifts the hidden-API restriction for this process through the runtime's exemption list.
package me.weishu.reflection;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class Reflection {

    private Reflection() {
    }

    /** True when hidden APIs can be reached afterwards (always before Android 9). */
    public static boolean unseal(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }
        try {
            // Looked up through Class's own reflection methods, so the lookup is made as the system.
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime, "setHiddenApiExemptions",
                    new Object[]{new Class[]{String[].class}});
            Object runtime = getRuntime.invoke(null);
            setExemptions.invoke(runtime, new Object[]{new String[]{"L"}});
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
