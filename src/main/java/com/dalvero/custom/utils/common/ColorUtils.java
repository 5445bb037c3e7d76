/*
 * Resolves color resource ids to ARGB values via the application's resources.
 */
package com.dalvero.custom.utils.common;

import com.dalvero.custom.BaseApplication;

public abstract class ColorUtils {
    public static int getColor(int id){
        return BaseApplication.Companion.getInstance().getResources().getColor(id);
    }
}
