/*
 * Persists per-head-unit strings in SpUtil under "customMade_" and "userPayFunction_" keys
 * followed by the huid. Saves skip null or empty values and log exceptions rather than throwing;
 * getters return an empty string when nothing is stored. Because String.format renders a null huid
 * as "null", such calls share one key.
 */
package net.fennora.sytaren.common;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * <p>按 huid 缓存界面定制数据与付费功能</p>
 */
public class CustomMadeCache {

    public static void saveCustomMade(String huid, String jsonString) {
        try {
            if (jsonString == null || jsonString.length() <= 0) return;
            SpUtil.put(MainApplication.getInstance(), String.format("customMade_%s", huid), jsonString);
        } catch (Exception e) {
            L.e("CustomMadeCache", e);
        }
    }

    public static void savePayFunction(String huid, String payFunction) {
        try {
            if (payFunction == null || payFunction.length() <= 0) return;
            SpUtil.put(MainApplication.getInstance(), String.format("userPayFunction_%s", huid), payFunction);
        } catch (Exception e) {
            L.e("CustomMadeCache", e);
        }
    }

    public static String getCustomMade(String huid) {
        return SpUtil.getString(MainApplication.getInstance(), String.format("customMade_%s", huid), "");
    }

    public static String getPayFunction(String huid) {
        return SpUtil.getString(MainApplication.getInstance(), String.format("userPayFunction_%s", huid), "");
    }


}
