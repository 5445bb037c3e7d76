/*
 * Data binding adapters that drive a SmartRefreshLayout from layout attributes. They start a
 * refresh, finish a refresh, switch pull-to-refresh on or off and attach the refresh and load-more
 * listeners.
 */
package com.dalvero.custom.newversion.commonUI.bindingAdapter

import androidx.databinding.BindingAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

object RefreshBindingAdapter {
    /**
     * Only true starts a refresh; false does nothing and does not stop a refresh already running.
     */
    @JvmStatic
    @BindingAdapter("autoRefresh")
    fun autoRefresh(refreshLayout: SmartRefreshLayout, boolean: Boolean) {
        if (boolean)
            refreshLayout.autoRefresh()
    }

    /**
     * Only true calls finishRefresh; false leaves the current refresh state as it is.
     */
    @JvmStatic
    @BindingAdapter("refresh_state")
    fun isRefresh(refreshLayout: SmartRefreshLayout, isFinish: Boolean) {
        if (isFinish) {
            refreshLayout.finishRefresh()
        }
    }

    /**
     * The layout parameter is nullable, so a null layout is skipped.
     */
    @JvmStatic
    @BindingAdapter("refresh_enable")
    fun enableRefresh(refreshLayout: SmartRefreshLayout?, isEnable: Boolean) {
        refreshLayout?.setEnableRefresh(isEnable)
    }


    /**
     * Both attributes must be set. A null listener is passed straight to the layout.
     */
    @JvmStatic
    @BindingAdapter("refresh_monitor","load_more_monitor", requireAll = true)
    fun setRefreshAndLoadMoreListener(
        refreshLayout: SmartRefreshLayout,
         refreshMonitor:OnRefreshListener?,
        loadMoreMonitor: OnLoadMoreListener?,
    ) {
        refreshLayout.setOnRefreshListener(refreshMonitor)
        refreshLayout.setOnLoadMoreListener(loadMoreMonitor)
    }

}
