/*
 * Holds one observable full-view flag, starting at false; updateFullViewState logs and then writes
 * the given value without comparing it to the current one.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.pageframe.store.data.BaseStore
import com.baidu.navisdk.util.common.NavLogger

class NaviStateModel: BaseStore() {

    private val fullViewLiveData by lazy { ObservableData<Boolean>(false) }

    companion object {
        private const val TAG = "RGNaviStateM"
    }

    fun updateFullViewState(enabled: Boolean) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(TAG, "updateFullViewState: $enabled")
        }
        getFullViewLiveData().value = enabled
    }

    fun getFullViewLiveData(): ObservableData<Boolean> {
        return fullViewLiveData
    }

}
