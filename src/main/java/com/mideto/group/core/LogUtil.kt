/*
 * Sends log messages either to Android's Log or to an installed LogCallback, and only when the
 * shared print flag is on. Each level method checks print first. It then forwards to the callback
 * if one is set, and otherwise calls the matching Log method. The message form of stack always
 * writes to Log at warning level and ignores the callback. The throwable form hands the throwable
 * itself to the callback when one exists.
 */
package com.mideto.group.core

import android.util.Log
import com.mideto.group.callback.LogCallback

internal class LogUtil {
    companion object {
        /**
         * Global switch for every method here; it starts false, so nothing is logged until a
         * caller turns it on.
         */
        var print: Boolean = false

        private var sLogCallback: LogCallback? = null

        /**
         * Passing null removes the callback, and the methods go back to writing through Log.
         */
        fun setLogCallback(callback: LogCallback?) {
            sLogCallback = callback
        }

        fun v(tag: String, msg: String) {
            if (print) {
                if (sLogCallback == null) {
                    Log.v(tag, msg)
                } else {
                    sLogCallback!!.log(Log.VERBOSE, tag, msg)
                }
            }
        }

        fun d(tag: String, msg: String) {
            if (print) {
                if (sLogCallback == null) {
                    Log.d(tag, msg)
                } else {
                    sLogCallback!!.log(Log.DEBUG, tag, msg)
                }
            }
        }

        fun w(tag: String, msg: String) {
            if (print) {
                if (sLogCallback == null) {
                    Log.w(tag, msg)
                } else {
                    sLogCallback!!.log(Log.WARN, tag, msg)
                }
            }
        }

        fun e(tag: String, msg: String) {
            if (print) {
                if (sLogCallback == null) {
                    Log.e(tag, msg)
                } else {
                    sLogCallback!!.log(Log.ERROR, tag, msg)
                }
            }
        }

        /**
         * The trace comes from an Error created on this line, so it shows the caller's current
         * stack, with this method as the first frame. Both writes go to Log.w even when a callback
         * is installed.
         */
        fun stack(tag: String, msg: String) {
            if (print) {
                Log.w(tag, msg)
                val stackStrings = Error().stackTrace
                val builder = StringBuilder()
                for (stack in stackStrings) {
                    builder.append(stack.toString()).append("\n")
                }
                Log.w(tag, builder.toString())
            }
        }

        /**
         * Without a callback, only the throwable's frames are written, one per line. Its message
         * and cause are not part of the output.
         */
        fun stack(tag: String, throwable: Throwable) {
            if (print) {
                if (sLogCallback == null) {
                    val stackStrings = throwable.stackTrace
                    val builder = StringBuilder()
                    for (stack in stackStrings) {
                        builder.append(stack.toString()).append("\n")
                    }
                    Log.w(tag, builder.toString())
                } else {
                    sLogCallback!!.log(tag, throwable)
                }
            }
        }
    }
}
