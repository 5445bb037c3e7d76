/*
 * Keeps the multi-map display state of the navigation page as observable data, along with a plain
 * map style number and an auto-switch flag. updateTypeState creates a single MultiMapTypeState
 * holder. After that, the holder is changed in place and assigned back to typeStateLiveData, so
 * observers receive the same instance each time. updateState only changes the state of an existing
 * holder, so it has no effect until updateTypeState has run once. Every query reads the current
 * holder and treats a missing one as MultiMapState.INVALID.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.pageframe.store.data.BaseStore
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapStateSource
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MultiMapState
import com.baidu.navisdk.util.common.NavLogger

class MultiMapStateModel: BaseStore() {

    /**
     * Holds the one MultiMapTypeState instance; its fields are changed before each reassignment,
     * so an observer keeping an earlier reference also sees the new values.
     */
    private val typeStateLiveData by lazy { ObservableData<MultiMapTypeState>() }
    private val autoSwitchLiveData by lazy { ObservableData<Boolean>() }
    /**
     * Not observable; only isSplitStyle reads it.
     */
    private var mapStyle = 0

    companion object {
        private const val TAG = "RGMultiMapStateM"
    }

    fun setMapStyle(style: Int) {
        mapStyle = style
    }

    fun isSplitStyle(): Boolean {
        // True only for style values 2 and 3; the initial 0 gives false until setMapStyle is
        // called.
        return mapStyle == 2 || mapStyle == 3
    }

    fun isD3Only(): Boolean {
        val type = typeStateLiveData.value?.getState() ?: MultiMapState.INVALID
        return type == MultiMapState.D3
    }

    fun isSplitState(): Boolean {
        val type = typeStateLiveData.value?.getState() ?: MultiMapState.INVALID
        return type == MultiMapState.SPLIT
    }

    fun getCurrentMapState(): MultiMapState {
        return typeStateLiveData.value?.getState() ?: MultiMapState.INVALID
    }

    fun getTypeStateLiveData(): ObservableData<MultiMapTypeState> {
        return typeStateLiveData
    }

    fun isCurrentType(destType: MapStateSource): Boolean {
        // With no holder this compares null to destType, so every source gives false until
        // updateTypeState has run.
        return typeStateLiveData.value?.getType() == destType
    }

    fun getAutoSwitchLiveData(): ObservableData<Boolean> {
        return autoSwitchLiveData
    }

    fun setAutoSwitch(enabled: Boolean) {
        // A null value counts as false, so a first call with false emits nothing while a first
        // call with true does.
        val originState = autoSwitchLiveData.value ?: false
        if (enabled == originState) {
            return
        }
        autoSwitchLiveData.value = enabled
    }

    fun updateState(state: MultiMapState, enabled: Boolean = true) {
        val originTypeState = typeStateLiveData.value
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "updateCurrentState: $originTypeState, $state")
        }
        if (originTypeState?.getState() == state) {
            return
        }
        // With no holder yet the call is dropped; otherwise the previous state moves to lastState,
        // e.g. D2 then SPLIT leaves lastState D2 and state SPLIT.
        originTypeState?.let {
            it.setLastState(it.getState())
            it.setState(state)
            // This flag lives on the holder and is separate from autoSwitchLiveData, which only
            // setAutoSwitch on the model changes.
            it.setAutoSwitch(enabled)
            typeStateLiveData.value = it
        }
    }

    fun isD3Mode() : Boolean {
        val destType = typeStateLiveData.value?.getState() ?: MultiMapState.INVALID
        return destType == MultiMapState.D3 || destType == MultiMapState.SPLIT
    }

    fun isD2Mode() : Boolean {
        val destType = typeStateLiveData.value?.getState() ?: MultiMapState.INVALID
        // INVALID counts as 2D, so this is true before any state is set, while isD3Mode is false
        // then.
        return destType == MultiMapState.D2 || destType == MultiMapState.INVALID
    }

    fun updateTypeState(type: MapStateSource, state: MultiMapState) {
        var originTypeState = typeStateLiveData.value
        if (originTypeState == null) {
            originTypeState = MultiMapTypeState()
        }
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "updateCurrentTypeState: $originTypeState, $type && $state")
        }
        if (type == originTypeState.getType() && state == originTypeState.getState()) {
            return
        }
        // Switching source drops the history, so lastState becomes INVALID rather than the other
        // source's state; the same source with a new state keeps the previous state as lastState.
        if (type != originTypeState.getType()) {
            originTypeState.setLastState(MultiMapState.INVALID)
        } else {
            originTypeState.setLastState(originTypeState.getState())
        }
        originTypeState.setType(type)
        originTypeState.setState(state)
        typeStateLiveData.value = originTypeState
    }

    class MultiMapTypeState {
        private var type: MapStateSource = MapStateSource.INVALID
        private var state: MultiMapState = MultiMapState.INVALID
        private var lastState: MultiMapState = MultiMapState.INVALID
        /**
         * Only updateState changes this; updateTypeState leaves it as it was.
         */
        private var autoSwitch: Boolean = true

        fun getState(): MultiMapState {
            return state
        }

        fun getType(): MapStateSource {
            return type
        }

        fun setType(destType: MapStateSource) {
            type = destType
        }

        fun setState(destState: MultiMapState) {
            state = destState
        }

        fun setLastState(destState: MultiMapState) {
            lastState = destState
        }

        fun getLastState(): MultiMapState {
            return lastState
        }

        fun isAutoSwitch(): Boolean {
            return autoSwitch
        }

        fun setAutoSwitch(enabled: Boolean) {
            this.autoSwitch = enabled
        }

        override fun toString(): String {
            // autoSwitch is not included in this text.
            return "MultiMapTypeState(type=$type, state=$state, lastState=$lastState)"
        }

    }

}
