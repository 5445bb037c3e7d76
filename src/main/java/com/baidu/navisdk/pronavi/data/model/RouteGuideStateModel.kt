/*
 * Groups observable route guide data: the RouteGuideState object, interval index and speed lists,
 * a full-view flag and an enabled flag, each created lazily on first access.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.pageframe.store.data.BaseStore
import com.baidu.navisdk.ui.routeguide.model.RouteGuideState

class RouteGuideStateModel: BaseStore() {

    private val routeGuideStateLiveData by lazy { ObservableData<RouteGuideState>() }
    private val intervalIndexesLiveData by lazy { ObservableData<ArrayList<Int>>() }
    private val speedListLiveData by lazy { ObservableData<ArrayList<Int>>() }
    private val fullViewLiveData by lazy { ObservableData<Boolean>() }
    private val enabledLiveData by lazy { ObservableData<Boolean>() }

    fun applyFullView(incoming: Boolean) {
        // Changes the held state object in place and does nothing when no state is set; neither
        // routeGuideStateLiveData nor fullViewLiveData receives a new value here.
        val originState = routeGuideStateLiveData.value ?: return
        originState.setFullView(incoming)
    }

    fun getIntervalIndexesLiveData(): ObservableData<ArrayList<Int>> {
        return intervalIndexesLiveData
    }

    fun getSpeedListLiveData(): ObservableData<ArrayList<Int>> {
        return speedListLiveData
    }

    fun getRouteGuideMode(): Int {
        // Returns 0 when no state has been set.
        return routeGuideStateLiveData.value?.getMode() ?: 0
    }

    fun setEnabled(enabled: Boolean) {
        enabledLiveData.value = enabled
    }

    fun getEnabledLiveData(): ObservableData<Boolean> {
        return enabledLiveData
    }

    fun getStateLiveData(): ObservableData<RouteGuideState> {
        return routeGuideStateLiveData
    }

    fun getFullViewLiveData(): ObservableData<Boolean> {
        return fullViewLiveData
    }

    fun isFullViewReady(): Boolean {
        val state = routeGuideStateLiveData.value ?: return false
        // False when no state is held; otherwise both the validity check and the full-view check
        // must pass.
        return state.isValid() && state.isFullView()
    }

}
