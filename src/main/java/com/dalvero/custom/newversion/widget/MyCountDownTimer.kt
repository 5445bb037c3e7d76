/*
 * Wraps CountDownTimer with an isRunning flag so that repeated startTimer or cancelTimer calls are
 * ignored; the flag clears on cancel or in onFinish, so a subclass overriding onFinish must call
 * super.
 */
package com.dalvero.custom.newversion.widget

import android.os.CountDownTimer

abstract class MyCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    @JvmField
    var isRunning = false

    override fun onFinish() {
        isRunning = false
    }

    fun startTimer() {
        if (isRunning) return
        
        isRunning = true
        start()
    }
    
    fun cancelTimer() {
        if (!isRunning) return
        
        isRunning = false
        cancel()
    }
    
    fun isRunning(): Boolean {
        return isRunning
    }
}
