/*
 * Error-log entry points on one lazily built, synchronized singleton; the single key/value form
 * wraps both into one-element arrays and forwards them.
 */
package com.dalvero.custom.newversion.commonLog

class LogUtils {

    fun logE(tag: String, function: String, key: String, value: String) {
        logE(tag, function, arrayOf(key), arrayOf<Any>(value))
    }

    fun logE(tag: String, function: String, keys: Array<String>, values: Array<Any>) {
    }

    companion object {
        val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LogUtils()
        }
    }
}
