/*
 * Abstract class for BleServiceDao whose only member reports that no type converters are required.
 */
package com.dalvero.custom.database.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public abstract class BleServiceDao_Impl implements BleServiceDao {
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
