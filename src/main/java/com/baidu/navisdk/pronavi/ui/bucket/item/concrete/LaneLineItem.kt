/*
 * Wraps a LaneLineView in a bucket item for the standard navigation page. The item is visible only
 * while the guide panel mode is 1 and the lane-line component reports it is enabled. createView
 * builds the view, onBind starts observing the panel mode from GuidePanelViewModel, and onUnbind
 * stops that observation.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelViewModel
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.ui.routeguide.mapmode.subview.LaneLineView
import com.baidu.navisdk.util.common.NavLogger

/**
 * 普通导航页-车道线
 */
class LaneLineItem(uiContext: UiContext?, config: BucketItemConfig?, lifecycleOwner: LifecycleOwner?)
    : BucketItem(uiContext, config, lifecycleOwner) {

    /**
     * Set only in createView and null before that, so the safe calls that use it do nothing until
     * the view exists.
     */
    var laneLineView: LaneLineView? = null
        private set

    // 仅在面板模式为 1 时显示车道线
    private var guidePanelMode = 1

    private val modeObserver = Observer<Int> {
        updateGuidePanelMode(it)
    }

    /**
     * Every call also hides the secondary view. Mode 2 returns GONE without querying the
     * component. Mode 1 with the component returning true returns VISIBLE.
     */
    override fun getViewVisibility(orientation: Int): Int {
        laneLineView?.run {
            if (getSecondaryView() != null) {
                getSecondaryView()!!.visibility = View.GONE
            }
        }
        return if (guidePanelMode != 1) {
            View.GONE
        } else {
            if (isLaneLineEnabled()) View.VISIBLE else View.GONE
        }
    }

    private fun updateGuidePanelMode(mode: Int) {
        val logger = NavLogger.PRO_NAV
        if (logger.isLoggable()) {
            logger.e("LaneLineItem", "updateGuidePanelMode: $mode")
        }
        // Repeated values are ignored: emitting 1 while already in mode 1 triggers no refresh.
        if (guidePanelMode != mode) {
            guidePanelMode = mode
            refreshVisible()
        }
    }

    private fun isLaneLineEnabled(): Boolean {
        // A null at any step of this chain yields false, which hides the view.
        return businessContext?.apiCenter()?.setTarget("RGNormalLaneLineComponent")
            ?.setFunction(10001)?.call()
            ?.getBoolean("resultA") ?: false
    }

    override fun isUseMargin(): Boolean = true

    override fun createView(parentView: ViewGroup, orientation: Int, context: Context, isLandscape: Boolean): View {
        val rootView = RelativeLayout(context)
        val view = LaneLineView(businessContext.getContext(), null, businessContext.getSubViewListener(), 102)
        laneLineView = view
        // An Android view can have only one parent. The content view is therefore removed from its
        // old parent, which is also set to GONE, before rootView adds it below.
        if (view.getContentView().parent != null) {
            val parentView = view.getContentView().parent as View
            parentView.visibility = View.GONE
            (view.getContentView().parent as ViewGroup).removeView(view.getContentView())
        }
        view.initView()
        view.show()
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // -1 equals RelativeLayout.TRUE, which centres the lane line horizontally.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
        rootView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.addView(view.getContentView(), params)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        laneLineView?.destroy()
    }

    override fun onBind() {
        super.onBind()
        // Observation starts only when a lifecycle owner exists, but onUnbind removes the observer
        // in every case.
        lifecycleOwner?.let {
            businessContext.getViewModel(GuidePanelViewModel::class.java)?.getGuidePanelMode()?.observe(
                it,
                modeObserver
            )
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        businessContext.getViewModel(GuidePanelViewModel::class.java)?.getGuidePanelMode()?.removeObserver(
            modeObserver
        )
    }

    companion object
}
