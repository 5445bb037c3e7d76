/*
 * Abstract implementation of BatteryManagerDao with no database operations, exposing only the
 * static converter list.
 */
package com.dalvero.custom.database.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public abstract class BatteryManagerDao_Impl implements BatteryManagerDao {
    public static List<Class<?>> getRequiredConverters() {
        // An empty list means this DAO needs no type converters.
        return Collections.emptyList();
    }
}
