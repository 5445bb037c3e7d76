package com.dalvero.custom.newversion.commonBle

import android.os.CountDownTimer

/**
 * Reply timer of the commands that BtDevice sends. Every command calls start() just before its
 * bytes go out, which restarts the count from millisInFuture; a complete reply frame calls
 * cancel(). When no reply arrives in time, onFinish runs on the looper of the thread that created
 * the timer, and the subclass decides what a timeout does, for example resending the pending
 * command.
 *
 * @param millisInFuture    time from start() to onFinish, in milliseconds
 * @param countDownInterval time between two onTick calls, in milliseconds
 */
abstract class CountDown(
    val millisInFuture: Long,
    val countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval)
