/*
 * Forwards application lifecycle callbacks by reflection to a singleton ApplicationAdapter class
 * that is looked up by name at run time. Each public wrapper passes a method name, one parameter
 * type and one value to invokeAdapterMethod, or null and null for callbacks without arguments.
 * invokeAdapterMethod gets the instance through getInstance, resolves the named method and invokes
 * it on that instance.
 */
package net.fennora.sytaren.speech.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Method;

class ApplicationAdapterReflect {

    /**
     * Any reflection failure is caught and only logged at debug level, so callers never see an
     * exception; this covers a missing class, a missing method and a failing callee.
     * parameterTypes decides which signature is looked up, while a null parameter decides that
     * invoke passes no argument.
     */
    public static void invokeAdapterMethod(final String methodName, Class parameterTypes, Object parameter) {
        try {
            Class adapterClass = Class.forName("com.txznet.voice.sdk.app.ApplicationAdapter");
            Method getInstance = adapterClass.getMethod("getInstance");
            if (getInstance == null) {
                return;
            }
            // The receiver is null because getInstance is invoked as a static method.
            Object instance = getInstance.invoke(null);
            if (instance == null) {
                return;
            }
            Method method;
            if (parameterTypes == null) {
                method = adapterClass.getMethod(methodName);
            } else {
                method = adapterClass.getMethod(methodName, parameterTypes);
            }
            if (method == null){
                return;
            }
            if (parameter == null) {
                method.invoke(instance);
            } else {
                method.invoke(instance, parameter);
            }
            Log.d("ApplicationAdapter", String.format("com.txznet.voice.sdk.app.ApplicationAdapter.getInstance().%s(%s)", methodName, parameter));
        } catch (Exception e) {
            Log.d("ApplicationAdapter", "not support TXZ methodName: " + methodName + " parameterTypes: " + parameterTypes + " parameter: " + parameter);
        }

    }

    public static void attachBaseContext(Context context) {
        ApplicationAdapterReflect.invokeAdapterMethod("attachBaseContext", Context.class, context);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        ApplicationAdapterReflect.invokeAdapterMethod("onConfigurationChanged", Configuration.class, newConfig);
    }

    public static void onCreate() {
        ApplicationAdapterReflect.invokeAdapterMethod("onCreate", null, null);
    }

    public static void onLowMemory() {

        ApplicationAdapterReflect.invokeAdapterMethod("onLowMemory", null, null);
    }


    public static void onTerminate() {
        ApplicationAdapterReflect.invokeAdapterMethod("onTerminate", null, null);
    }

    public static void onTrimMemory(int level) {
        // Integer.TYPE makes the lookup match an int parameter rather than Integer; Method.invoke
        // unboxes the autoboxed level back to int.
        ApplicationAdapterReflect.invokeAdapterMethod("onTrimMemory", Integer.TYPE, level);
    }

}
