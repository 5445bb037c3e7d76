package com.mideto.group.core

import android.os.Handler
import android.os.Looper

/**
 * 把回调投递到主线程执行；总是 post，调用方不会同步等到回调
 */
object UiHandler {
    private val handler = Handler(Looper.getMainLooper())

    fun runOnUiThread(runnable: Runnable) {
        handler.post(runnable)
    }
}
