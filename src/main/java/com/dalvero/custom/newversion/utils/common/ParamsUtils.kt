/*
 * Builds string maps of request parameters from parallel key and value arrays, and getParam wraps
 * a single pair into arrays so it can reuse getParams.
 */
package com.dalvero.custom.newversion.utils.common

object ParamsUtils {
    fun getParams(keys: Array<String>, values: Array<out String?>): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (keys.size != values.size) return params
        for (i in keys.indices) {
            // Null or empty values are skipped, so getParam("a", "") returns an empty map, and a
            // repeated key keeps its last non-empty value.
            if (!values[i].isNullOrEmpty()) {
                params[keys[i]] = values[i]!!
            }
        }
        return params
    }

    fun getParam(key: String, value: String?): HashMap<String, String> {
        val keys = arrayOf<String>(key)
        val values = arrayOf<String?>(value)
        return getParams(keys, values)
    }
}
