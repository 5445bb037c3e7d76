/*
 * Abstract IntegralDao implementation whose only member returns an empty list of required
 * converters.
 */
package com.dalvero.custom.database.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public abstract class IntegralDao_Impl implements IntegralDao {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
