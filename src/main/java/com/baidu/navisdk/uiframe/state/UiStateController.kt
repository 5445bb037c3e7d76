/*
 * Talks to the state machine only through API-center requests named "StateMachineApi", which
 * UiStateFrame answers once it has registered its handler. Commands are numbers: 1 reads the
 * current state, 2 looks up a given state, and 3 sends a command with up to two int arguments and
 * a callback. Results come back in the "resultA" key of the response.
 */
package com.baidu.navisdk.uiframe.state

import android.app.Activity

import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.framework.statemachine.Message2
import com.baidu.navisdk.framework.statemachine.State
import com.baidu.navisdk.uiframe.framework.UiFrameContext

/**
 * ui state controller.
 */
abstract class UiStateController(activity: Activity,
                                 uiFactoryName: String?,
                                 dataCenter: DataCenter)
    : UiFrameContext(activity, uiFactoryName, dataCenter) {

    /**
     * Returns null when the request produces no result. The cast to T is unchecked, so a wrong T
     * fails only where the caller uses the value.
     */
    open fun <T : State> getCurrentState(): T? {
        return getApiCenter().newRequest(STATE_MACHINE_API_NAME)
                .setCommand(1)
                .execute()
                ?.get("resultA", null) as T?
    }

    open fun<T : State> queryState(state: State): T? {
        return getApiCenter().newRequest(STATE_MACHINE_API_NAME)
                .setCommand(2)
                .setParamA(state)
                .execute()
                ?.get("resultA", null) as T?
    }

    fun sendCommand(command: Int) {
        sendCommandAndCallback(command, null)
    }

    fun sendCommandAndCallback(command: Int, callback: Message2?) {
        // Sends -1 for both int arguments when the caller has none.
        sendCommandWithArgs(command, -1, -1, callback)
    }

    /**
     * Parameter slots map in order: A holds the command, B holds arg1, C holds arg2 and D holds
     * the callback, matching how the frame's handler reads them.
     */
    fun sendCommandWithArgs(command: Int, arg1: Int, arg2: Int, callback: Message2?) {
        getApiCenter().newRequest(STATE_MACHINE_API_NAME)
                .setCommand(3)
                .setParamA(command)
                .setParamB(arg1)
                .setParamC(arg2)
                .setParamD(callback)
                .execute()
    }

    companion object {
        private const val STATE_MACHINE_API_NAME = "StateMachineApi"
    }
}
