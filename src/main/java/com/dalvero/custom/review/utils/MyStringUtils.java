/*
 * Null-safe emptiness test: null and "" both count as empty, but whitespace does not.
 */
package com.dalvero.custom.review.utils;

public abstract class MyStringUtils {

    public static boolean isNullOrEmpty(String value){
        return value == null || value.isEmpty();
    }
}
