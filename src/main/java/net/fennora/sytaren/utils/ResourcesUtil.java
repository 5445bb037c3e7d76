package net.fennora.sytaren.utils;

import android.content.res.Resources;

import net.fennora.sytaren.common.base.MainApplication;

/**
 * Resource names for messages.
 */
public class ResourcesUtil {

    private ResourcesUtil() {
    }

    /**
     * "package:type/name" of a resource id, or the id in hex when it names no resource.
     */
    public static String getIdName(int id) {
        try {
            return MainApplication.getInstance().getResources().getResourceName(id);
        } catch (Resources.NotFoundException | NullPointerException e) {
            return "0x" + Integer.toHexString(id);
        }
    }
}
