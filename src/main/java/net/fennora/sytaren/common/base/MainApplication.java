/*
 * Static holder for the Application object; getInstance() returns null until setInstance() has
 * been called.
 */
package net.fennora.sytaren.common.base;

import android.app.Application;

public class MainApplication {
    public static Application ctx;

    public static void setInstance(Application application) {
        ctx = application;
    }

    public static Application getInstance() {
        return ctx;
    }
}
