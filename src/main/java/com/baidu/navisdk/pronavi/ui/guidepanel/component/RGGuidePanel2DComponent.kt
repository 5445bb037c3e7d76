/*
 * Binds a 2D guide panel container to lane-line and guide-model updates, and keeps a flag saying
 * whether the latest model asked for panel type 2. Creation finds the container in the parent
 * view, attaching builds a GuideSubview over it, and registration observes the lane-line display
 * state. guideObserver is public, so subclasses can subscribe it to their own guide LiveData.
 * Lane-line changes reach the panel controller only while is3DMode is false, so the flag set by
 * model updates gates them.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.subviews.guides.GuideSubview
import com.baidu.navisdk.pronavi.data.vm.LaneLineViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuideModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.GuidePanelController
import com.baidu.navisdk.util.common.NavLogger

/**
 * 顶板2D组件
 */
open class RGGuidePanel2DComponent(context: UiContext) : RGUiModuleGroup<UiContext>(context) {
    /**
     * Panel controller that receives model data, progress and lane-line visibility. Nothing in
     * this class assigns it, so every call on it goes through a safe call.
     */
    var guidePanel: GuidePanelController? = null
    var guideView: GuideSubview? = null

    /**
     * True when the latest guide model had panelType 2. While it is true, lane-line state changes
     * are ignored.
     */
    var is3DMode = false

    companion object {

        private val onContainerClick = { view: View? ->

        }

        private val onGuidePanelClick = { view: View? ->

        }

        private val onLaneLineStateChanged = { component: RGGuidePanel2DComponent, state: Boolean ->
            if (NavLogger.PRO_NAV.isDebug) {
                NavLogger.PRO_NAV.e(component.tag + ":", "mLaneLineDisplayState: state = $state")
            }
            if (!component.is3DMode) {
                component.guidePanel?.setLaneLineShow(state)
            }
        }


        /**
         * The flag is recorded before the model is forwarded, so any later lane-line change is
         * filtered by the new panel type.
         */
        private val onGuideModelChanged = { component: RGGuidePanel2DComponent, model: GuideModel ->
            if (NavLogger.PRO_NAV.isDebug) {
                NavLogger.PRO_NAV.e(component.tag + ":", "getGuideViewLiveData: model = $model")
            }
            val command = model.panelType
            component.is3DMode = command == 2
            component.guidePanel?.updateData(model)
        }
    }

    /**
     * Held as a single property rather than created per call, so the same instance can later be
     * passed to removeObserver.
     */
    val guideObserver: Observer<GuideModel> = Observer { model -> onGuideModelChanged(this, model) }

    override fun onAttachViewsToContainer() {
        super.onAttachViewsToContainer()
        initGuideView()
    }

    override fun onRegisterViewModels() {

        // If the view model lookup returns null, nothing is observed and lane-line state never
        // reaches the panel.
        context.getViewModel(LaneLineViewModel::class.java)?.laneLineDisplayState?.observe(this, { state ->
            onLaneLineStateChanged(this, state)
        })
    }

    open fun initGuideView() {
        guidePanel?.setProgress(0f)
        guideView = GuideSubview(context.applicationContext, mContainerView, context.viewConfig)
        // Replaces the listener set in onCreateContainer, so after attach only onGuidePanelClick
        // receives container taps.
        mContainerView?.setOnClickListener {
            onGuidePanelClick(it)
        }
    }

    override fun onCreateContainer(componentInstId: Int, parentContainer: View?): ViewGroup? {
        // The result is null when the parent is null or lacks this id. Later container calls then
        // do nothing through their safe calls.
        mContainerView = parentContainer?.findViewById(R.id.bnav_rg_2d_panel)
        mContainerView?.setOnClickListener {
            onContainerClick(it)
                }

        return mContainerView
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        return
    }

    override fun getName(): String {
        return "GuidePanelCarLife"
    }
}
