/*
 * Application that stores itself in the static instance field during attachBaseContext, before
 * onCreate runs. Other code can then reach the app context.
 */
package com.wang.mvvmcore.base.app;

import android.app.Application;
import android.content.Context;

public class BaseCoreApplication extends Application {
    //整个项目的application  引用，方便调用app中的context
    public static  Application instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }
}
