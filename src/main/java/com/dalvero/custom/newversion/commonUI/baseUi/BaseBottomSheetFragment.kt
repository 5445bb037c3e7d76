/*
 * Base bottom-sheet dialog fragment that inflates getLayoutRes once and passes the root view to
 * initView. Later onCreateView calls return that same view until onDestroy clears it. It also
 * holds the loading popup used by the showLoading and closeLoading extensions, and dismisses it
 * and unregisters from EventBus when destroyed.
 */
package com.dalvero.custom.newversion.commonUI.baseUi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.lxj.xpopup.impl.LoadingPopupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * baseFragment
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    val TAG = javaClass.simpleName

    /**
     * Cached root view; non-null means initView has already run.
     */
    var initView: View? = null

    /**
     * 获取资源layout
     */
    abstract fun getLayoutRes(): Int

    abstract fun initView(savedInstanceState: Bundle?, rootView: View)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and initView run only on the first call, and later calls reuse the cached
        // view.
        if (initView == null) {
            initView = inflater.inflate(getLayoutRes(), container, false)
            initView(savedInstanceState, initView!!)
        }
        return initView
    }

    //loading弹窗
    var loadingPopupView: LoadingPopupView? = null



    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(eventBusMsg: EventBusMsg?) {}

    /**
     * Clears the cached view so that a recreated view is inflated again. The popup is dismissed
     * right away here rather than through the delayed closeLoading.
     */
    override fun onDestroy() {
        super.onDestroy()
        initView = null
        loadingPopupView?.dismiss()
        loadingPopupView = null
        unregisterEventBus()
    }
}
