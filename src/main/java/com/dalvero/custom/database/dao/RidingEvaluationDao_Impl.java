/*
 * Abstract RidingEvaluationDao implementation whose only member returns an empty list of required
 * type converters.
 */
package com.dalvero.custom.database.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public abstract class RidingEvaluationDao_Impl implements RidingEvaluationDao {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
