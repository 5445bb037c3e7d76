package net.fennora.custom.home

import android.util.Log

/**
 * 自定义首页模块的日志：设置了 LogCallback 时交给宿主输出，否则按级别写到 Android 日志。
 */
object LogUtil {

    /**
     * 宿主的日志输出；info 级别按 debug 输出
     */
    interface LogCallback {
        fun e(tag: String, content: String)

        fun d(tag: String, content: String)

        fun printStackTrace(throwable: Throwable)
    }

    @Volatile
    private var logCallback: LogCallback? = null

    @JvmStatic
    fun setLogCallback(callback: LogCallback?) {
        logCallback = callback
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        val callback = logCallback
        if (callback != null) {
            callback.d(tag, msg)
        } else {
            Log.d(tag, msg)
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        val callback = logCallback
        if (callback != null) {
            callback.d(tag, msg)
        } else {
            Log.i(tag, msg)
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        val callback = logCallback
        if (callback != null) {
            callback.e(tag, msg)
        } else {
            Log.e(tag, msg)
        }
    }

    @JvmStatic
    fun e(tag: String, throwable: Throwable) {
        val callback = logCallback
        if (callback != null) {
            callback.printStackTrace(throwable)
        } else {
            Log.e(tag, throwable.toString(), throwable)
        }
    }
}
