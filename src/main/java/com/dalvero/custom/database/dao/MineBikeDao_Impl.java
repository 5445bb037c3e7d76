/*
 * Abstract MineBikeDao implementation whose only member returns an empty list of required
 * converters.
 */
package com.dalvero.custom.database.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public abstract class MineBikeDao_Impl implements MineBikeDao {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
