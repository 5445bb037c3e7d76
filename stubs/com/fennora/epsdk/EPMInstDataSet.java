// Stand-in for the EP SDK (com.fennora.epsdk), not served here: the latest instrument values.
// No head unit is connected to the stand-in, so none has arrived and every value reads as unset.
package com.fennora.epsdk;

import java.util.EnumMap;
import java.util.Map;

public class EPMInstDataSet {

    private static final Map<EPMInstDataEnum, Object> VALUES = new EnumMap<>(EPMInstDataEnum.class);

    public static synchronized int getInt(EPMInstDataEnum key) {
        Object v = VALUES.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public static synchronized long getLong(EPMInstDataEnum key) {
        Object v = VALUES.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public static synchronized double getDouble(EPMInstDataEnum key) {
        Object v = VALUES.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0d;
    }

    public static synchronized String getString(EPMInstDataEnum key) {
        Object v = VALUES.get(key);
        return v != null ? v.toString() : "";
    }
}
