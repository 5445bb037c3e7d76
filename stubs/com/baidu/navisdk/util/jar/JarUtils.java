// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.navisdk.util.jar.JarUtils), written from the callers; not the SDK.
package com.baidu.navisdk.util.jar;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.mapapi.SDKInitializer;

/** Gives the resources the navigation SDK draws its icons from: the application's own. */
public final class JarUtils {
    private JarUtils() {
    }

    public static Resources getResources() {
        Context context = SDKInitializer.getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }
}
