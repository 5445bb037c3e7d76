/*
 * Hosts the guide panel view inside a UI module group. The first onCreateView builds the panel and
 * binds it to the guide and device-state view models; every call then asks the panel to inflate
 * its layout into root. onDestroy releases the panel.
 */
package com.baidu.navisdk.pronavi.jmode.ui.guidepanel

import android.view.View
import android.view.ViewGroup

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.jmode.vm.RGJDeviceStateViewModel
import com.baidu.navisdk.pronavi.jmode.vm.RGJGuideViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.UiContext

/**
 * 地图中间的导航面板 [RGJGuidePanelView] 的宿主Component
 */
class RGJGuidePanelComponent protected constructor() :
    RGUiModuleGroup<UiContext>(null) {

    /**
     * Created lazily on the first onCreateView and kept for the component's lifetime, so the view
     * models are bound only once.
     */
    private var guidePanelView: RGJGuidePanelView? = null

    override fun isPreload(): Boolean {
        return false
    }

    override fun onCreateView(parentViewId: Int, root: View?): View {
        // The construction and both bindings sit inside this null check, so later onCreateView
        // calls reuse the same panel and do not register its observers again.
        if (guidePanelView == null) {
            guidePanelView = RGJGuidePanelView(this, context, context.orientation)
            // 绑定导航数据
            guidePanelView!!.bindGuideViewModel(context.getViewModel(RGJGuideViewModel::class.java))
            // 绑定设备状态数据
            guidePanelView!!.bindDeviceStateViewModel(context.getViewModel(RGJDeviceStateViewModel::class.java))
        }
        // root must be a ViewGroup, and the inflated view is asserted non-null.
        return guidePanelView?.createView(root as ViewGroup, parentViewId)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        guidePanelView?.release()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun getContainerViewId(): Int {
        return R.id.bn_rg_top_guide_parent_layout
    }

    override fun getComponentName(): String {
        return "RGGuidePanelComponent"
    }

}
