/*
 * Owns a StateMachine that runs on the main looper and indexes registered states by tag and by
 * class. onCreate starts the machine and exposes it through the "StateMachineApi" handler, which
 * UiStateController calls with commands 1, 2 or 3. onDestroy removes that handler, quits the
 * machine and clears both indexes. State changes and switches go first through this frame's hook
 * and then to the UiStateModuleGroup. Animations from the frame and from the modules are merged
 * into one list.
 */
package com.baidu.navisdk.uiframe.state

import android.animation.Animator
import android.os.Looper
import android.view.View

import androidx.collection.ArrayMap

import com.baidu.navisdk.apicenter.ApiHandler
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.statemachine.Message2
import com.baidu.navisdk.framework.statemachine.State
import com.baidu.navisdk.framework.statemachine.StateAction
import com.baidu.navisdk.framework.statemachine.StateMachine
import com.baidu.navisdk.uiframe.ModularUiFrame

/**
 * ui state frame.
 */
open class UiStateFrame<C : UiStateController>(name: String, context: C,
                containerView: View?) : ModularUiFrame<C>(name, context, containerView) {

    /**
     * Filled by registerState and registerStateWithParent. A later state with the same tag
     * replaces the earlier one.
     */
    protected val stateByTag = ArrayMap<String, State>()
    /**
     * Holds one state per concrete class, so registering a second instance of the same class
     * replaces the first here.
     */
    protected val stateByClass = ArrayMap<Class<out State>, State>()
    protected val stateMachine = StateMachine(name,
            Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()
        // The machine is started before the API is registered, so a request arriving through the
        // API center finds it running.
        stateMachine.start()
        (frameContext as UiStateController).registerApi(STATE_MACHINE_API_NAME,
                stateApiHandler)
    }

    override fun onDestroy() {
        super.onDestroy()
        (frameContext as UiStateController).unregisterApi(STATE_MACHINE_API_NAME)
        stateMachine.quit()
        stateByTag.clear()
        stateByClass.clear()
    }

    fun runState(state: State?) {
        // The state must also implement StateAction; any other State fails this cast with a
        // ClassCastException.
        stateMachine.performAction(state as StateAction?)
    }

    fun changeStateTo(state: State?) {
        stateMachine.transitionTo(state)
    }

    open fun changeState(oldState: State?, dest: State,
                         cur: State, extra: Message2?) {
        // The frame's prepareSwitch hook always runs before the module group handles the change.
        prepareSwitch(oldState, dest, cur, extra)
        (getModuleGroup() as UiStateModuleGroup<C>).changeState(oldState,
                dest, cur, extra)
    }

    open fun switchState(oldState: State?, dest: State,
                         cur: State, extra: Message2?) {
        prepareSwitch(oldState, dest, cur, extra)
        (getModuleGroup() as UiStateModuleGroup<C>).switchState(oldState,
                dest, cur, extra)
    }

    open fun createChangeAnimations(oldState: State?, dest: State, cur: State,
                               duration: Long, extra: Message2?): MutableList<Animator>? {
        // Merges the frame's own animations with the modules' animations. For example, if the
        // frame returns null and the modules return 2, a new list holding those 2 is returned. The
        // result is null only when both sides return null.
        var animations = buildChangeAnimations(oldState, dest, cur,
                duration, extra)
        val moduleAnimations = (getModuleGroup() as UiStateModuleGroup<C>).createChangeAnimations(oldState,
                dest, cur, duration, extra)
        if (moduleAnimations != null) {
            if (animations == null) {
                animations = ArrayList()
            }
            animations.addAll(moduleAnimations)
        }
        return animations
    }

    open fun createSwitchAnimations(oldState: State?, dest: State, cur: State,
                               duration: Long, extra: Message2?): MutableList<Animator>? {
        var animations = buildSwitchAnimations(oldState, dest, cur,
                duration, extra)
        // Same merge rule as createChangeAnimations, applied to switch animations.
        val moduleAnimations = (getModuleGroup() as UiStateModuleGroup<C>).createSwitchAnimations(oldState,
                dest, cur, duration, extra)
        if (moduleAnimations != null) {
            if (animations == null) {
                animations = ArrayList()
            }
            animations.addAll(moduleAnimations)
        }
        return animations
    }

    fun registerState(state: State) {
        stateByTag.put(state.getTag(), state)
        stateByClass.put(state.javaClass, state)
        stateMachine.addState(state)
    }

    /**
     * The parent is indexed too, so it can be found by tag or class even if it was never
     * registered on its own.
     */
    fun registerStateWithParent(state: State, parent: State) {
        stateByTag.put(state.getTag(), state)
        stateByClass.put(state.javaClass, state)
        stateByTag.put(parent.getTag(), parent)
        stateByClass.put(parent.javaClass, parent)
        stateMachine.addState(state, parent)
    }

    fun prepareSwitch(oldState: State?, dest: State,
                                     cur: State, extra: Message2?) {

    }

    /**
     * Returns null, so the merged list holds only the modules' animations.
     */
    fun buildChangeAnimations(oldState: State?, dest: State, cur: State,
                                             duration: Long, extra: Message2?): MutableList<Animator>? {
        return null
    }

    fun buildSwitchAnimations(oldState: State?, dest: State, cur: State,
                                             duration: Long, extra: Message2?): MutableList<Animator>? {
        return null
    }

    fun <S : State> getState(stateTag: String): S? {
        // Returns null for an unknown tag. The cast to S is unchecked.
        return stateByTag[stateTag] as S?
    }

    companion object {
        private const val STATE_MACHINE_API_NAME = "StateMachineApi"

        // 1: 当前状态, 2: 查询状态, 3: 发送命令
        private fun handleStateApi(frame: UiStateFrame<*>, request: ApiRequest2): ApiResult? {
            // For commands 1 and 2, the state is returned in resultA. Command 3 and any unknown
            // command return null. For command 3, missing ints default to -1 and a missing
            // callback defaults to null.
            val stateMachine = frame.stateMachine
            when (request.getCommand()) {
                1 -> return ApiResult.create()
                        .setResultA(stateMachine.getCurrentState())
                2 -> return ApiResult.create()
                        .setResultA(stateMachine.queryState(request.get("paramA") as State?))
                3 ->
                    stateMachine.sendCommand(request.get("paramA", -1),
                            request.get("paramB", -1),
                            request.get("paramC", -1),
                            request.get("paramD", null))
            }
            return null
        }
    }

    /**
     * Bound to this frame, so each frame answers the API calls with its own state machine.
     */
    private val stateApiHandler = ApiHandler { request ->
        handleStateApi(this@UiStateFrame,
                request)
    }
}
