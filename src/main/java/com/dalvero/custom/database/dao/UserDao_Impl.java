/*
 * Abstract UserDao implementation whose only member, getRequiredConverters, returns an empty list.
 */
package com.dalvero.custom.database.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public abstract class UserDao_Impl implements UserDao {
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
