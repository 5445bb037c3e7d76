/*
 * Application that stores itself in the static instance during attachBaseContext, before onCreate
 * runs, so other code can reach it globally.
 */
package com.dalvero.custom.review.base.app;

import android.app.Application;
import android.content.Context;

public class BaseCoreApplication extends Application {
    public static Application instance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }
}
