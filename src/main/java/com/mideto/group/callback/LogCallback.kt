/*
 * Log sink with two overloads: a leveled message or a throwable.
 */
package com.mideto.group.callback

interface LogCallback {

    fun log(level: Int, tag: String?, message: String?)

    fun log(tag: String?, throwable: Throwable?)
}
