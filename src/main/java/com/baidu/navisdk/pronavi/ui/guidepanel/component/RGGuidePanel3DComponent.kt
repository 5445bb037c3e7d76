/*
 * Shows a 3D guide panel in its own container and switches the map's regular panels off or on
 * according to the guide type state. Registration fetches RouteGuideViewModel and observes the
 * current type and the lane-line state. A type of 2 subscribes guideObserver to the route guide
 * LiveData, makes the container visible, hides the normal, assist, lane-line and highway panels
 * through MapModeController, ensures a GuideSubview and marks the panel visible; any other type
 * reverses these steps. Configuration changes repeat a reduced show or hide using
 * GuidePanelViewModel's panel mode instead of the type state. Lane-line state is rendered as the
 * car point on the 3D view.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.subviews.guides.GuideSubview
import com.baidu.navisdk.pronavi.data.vm.LaneLineViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.RouteGuideViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuideShowModel3D
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.RGGuidePanel3DView
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.util.common.NavLogger

/**
 * 顶板3D组件
 */
class RGGuidePanel3DComponent(context: UiContext) : RGUiModuleGroup<UiContext>(context) {

    /**
     * Created lazily in onCreateView and reused afterwards, so model and car-point updates all go
     * to one instance.
     */
    private var guidePanelView: RGGuidePanel3DView? = null
    private var guideView: GuideSubview? = null
    private var routeGuideViewModel: RouteGuideViewModel? = null

    private var is3DMode = false

    companion object {

        private val onContainerClick = { view: View? ->

        }

        /**
         * A null state takes the hide branch, because only an exact 2 passes the check.
         */
        private val onGuideTypeChanged = { component: RGGuidePanel3DComponent, state: Int? ->
            if (NavLogger.PRO_NAV.isDebug) {
                NavLogger.PRO_NAV.e(component.tag + ":", "getCurrentTypeState: state = $state")
            }
            if (state != 2) {
                if (NavLogger.PRO_NAV.isDebug) {
                    NavLogger.PRO_NAV.e(component.tag + ":", "currentTypeState 2D: mContainerView = ${component.mContainerView?.toString()}, guidePanel3DView = ${component.guidePanelView}")
                }
                // Unsubscribing stops model updates while hidden. Under LiveData's rules, removing
                // an observer that was never added does nothing.
                component.routeGuideViewModel?.guideViewLiveData?.removeObserver(component.guideObserver)
                component.mContainerView?.visibility = View.GONE
                MapModeController.getInstance().showNormalGuidePanel()
                MapModeController.getInstance().showAssistPanel()
                MapModeController.getInstance().showLaneLine()
                MapModeController.getInstance().showHighwayPanel()
                component.updateRouteGuideState(false)
            } else {
                if (NavLogger.PRO_NAV.isDebug) {
                    NavLogger.PRO_NAV.e(component.tag + ":", "currentTypeState 3D: mContainerView = ${component.mContainerView?.toString()}, guidePanel3DView = ${component.guidePanelView}")
                }
                // LiveData ignores a repeat observe with the same observer and owner, so repeated
                // type-2 states add no duplicate subscription.
                component.routeGuideViewModel?.guideViewLiveData?.let { LiveData ->
                    LiveData.observe(component, component.guideObserver)
                }
                component.mContainerView?.visibility = View.VISIBLE
                MapModeController.getInstance().hideNormalGuidePanel()
                MapModeController.getInstance().hideAssistPanel()
                MapModeController.getInstance().hideLaneLine()
                MapModeController.getInstance().hideHighwayPanel()
                // Order matters here. The subview is shown first, then the view model is flagged
                // visible, and last the car point is re-applied from the current lane-line value.
                component.ensureGuideView()
                component.updateRouteGuideState(true)
                component.refreshPanelState()
            }
        }

        private val onLaneLineStateChanged = { component: RGGuidePanel3DComponent, state: Boolean ->
            if (NavLogger.PRO_NAV.isDebug) {
                NavLogger.PRO_NAV.e(component.tag + ":", "mLaneLineDisplayState: state = $state")
            }
            component.guidePanelView?.setCarPointShow3(state)
        }

        private val onGuideModelChanged = { component: RGGuidePanel3DComponent, model: GuideShowModel3D ->
            if (NavLogger.PRO_NAV.isDebug) {
                NavLogger.PRO_NAV.e(component.tag + ":", "getGuideViewLiveData: model = $model,mContainerView = ${component.mContainerView?.toString()}, guidePanel3DView = ${component.guidePanelView}")
            }

            val command = model.panelType
            component.is3DMode = command == 2
            component.guidePanelView?.updateData(model)
        }
    }

    /**
     * Kept as one instance so the hide branch removes exactly the observer that the show branch
     * added.
     */
    private val guideObserver: Observer<GuideShowModel3D> = Observer { model ->
        onGuideModelChanged(this, model)
    }


    /**
     * A missing view model falls back to 1, so the result is false and configuration changes take
     * the hide path. Only a mode of 2 counts as 3D.
     */
    private fun isGuide3DMode() :Boolean {
        return (context.getViewModel(GuidePanelViewModel::class.java)?.guidePanelMode ?: 1) == 2
    }

    override fun onAttachViewsToContainer() {
        super.onAttachViewsToContainer()
        initGuideView()
    }


    /**
     * setProgress reaches the view only if onCreateView has already created it. Otherwise the safe
     * call skips it.
     */
    private fun initGuideView() {
        guidePanelView?.setProgress(0f)
        guideView = GuideSubview(context.applicationContext, mContainerView, context.viewConfig)
        mContainerView?.setOnClickListener {
            onContainerClick(it)
        }
    }

    /**
     * Builds the subview only once but calls show on every type-2 transition. By contrast,
     * initGuideView always builds a new one.
     */
    private fun ensureGuideView() {
        if (guideView == null) {
            guideView = GuideSubview(context.applicationContext, mContainerView, context.viewConfig)
        }
        guideView?.show()
    }

    private fun refreshPanelState() {
        // Without a LaneLineViewModel, the car point keeps its previous state. A null current
        // value counts as hidden, since only true passes the comparison.
        val laneLineViewModel = context.getViewModel(LaneLineViewModel::class.java) ?: return
        val isCarPointShow = laneLineViewModel.laneLineDisplayState.value == true
        guidePanelView?.setCarPointShow3(isCarPointShow)
    }

    private fun updateRouteGuideState(enabled: Boolean) {
        // Does nothing when onRegisterViewModels found no RouteGuideViewModel.
        routeGuideViewModel?.setPanelVisible(enabled)
    }

    override fun onRegisterViewModels() {
        super.onRegisterViewModels()
        routeGuideViewModel = context.getViewModel(RouteGuideViewModel::class.java)
        // Both observers use this component as lifecycle owner. LiveData delivers an already-held
        // value to them once the owner is started, so the initial type and lane-line state are
        // applied without a new post.
        context.getViewModel(GuidePanelViewModel::class.java)?.currentTypeState?.observe(this, { state ->
            onGuideTypeChanged(this, state)
        })
        context.getViewModel(LaneLineViewModel::class.java)?.laneLineDisplayState?.observe(this, { state ->
            onLaneLineStateChanged(this, state)
        })
    }


    override fun onCreateView(componentInstId: Int, parentContainer: View?): View {
        if (guidePanelView == null) {
            guidePanelView = RGGuidePanel3DView(context.applicationContext)
        }
        // The field was assigned just above if it was null, so the cast always receives a non-null
        // value.
        return guidePanelView as RGGuidePanel3DView
    }

    override fun onCreateContainer(componentInstId: Int, parentContainer: View?): ViewGroup ?{
        // No click listener is set here; initGuideView attaches it after the views are attached.
        mContainerView = parentContainer?.findViewById(R.id.bnav_rg_guide_panel_3d_container)
        return mContainerView
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val is3DGuidePanelMode = isGuide3DMode()
        if (NavLogger.PRO_NAV.isDebug) {
            NavLogger.PRO_NAV.e(tag + ":", "onConfigurationChanged: is3DGuidePanelMode = $is3DGuidePanelMode, mContainerView = ${mContainerView?.toString()}, guidePanel3DView = $guidePanelView")
        }
        // This branch neither subscribes guideObserver nor ensures the GuideSubview. The else
        // branch leaves the MapModeController panels and the observer as they are, hiding only the
        // container and the view model flag.
        if(is3DGuidePanelMode) {
            mContainerView?.visibility = View.VISIBLE
            updateRouteGuideState(true)
            MapModeController.getInstance().hideNormalGuidePanel()
            MapModeController.getInstance().hideAssistPanel()
            MapModeController.getInstance().hideLaneLine()
            MapModeController.getInstance().hideHighwayPanel()
            refreshPanelState()
        } else {
            mContainerView?.visibility = View.GONE
            updateRouteGuideState(false)
        }
    }

    override fun getName(): String {
        return "RGGuidePanel3DComponent"
    }
}
