package com.dalvero.custom.utils.common;

import android.app.Activity;

public abstract class MyActivityUtils {

    /**
     *
     * @param context
     * @return true if the activity is null, finishing or destroyed
     */
    public static boolean isDestroy(Activity context){
        // Null is checked first, so the later calls never run on a null activity.
        return context==null||context.isFinishing()||context.isDestroyed();
    }
}
