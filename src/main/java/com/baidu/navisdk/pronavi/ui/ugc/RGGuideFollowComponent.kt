/*
 * Wraps a follow-guide view in the route-guidance UI component lifecycle. createView builds the
 * view once, and the visibility, configuration and destroy callbacks are forwarded to it. Commands
 * arrive through handleApi as numeric ids that dismiss the guide, show or hide it, or push new
 * RouteGuideData into it. After onDestroy the view reference is null, so every later forward does
 * nothing.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.newguide.interfaces.FollowGuideInterface
import com.baidu.navisdk.module.newguide.subviews.guides.FollowGuideView
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.model.RouteGuideData
import com.baidu.navisdk.util.common.NavLogger

class RGGuideFollowComponent(context: UiContext) : RGUiComponent<UiContext>(context) {

    /**
     * Held as the interface type; it is null until the first createView and null again after
     * onDestroy.
     */
    private var guideView: FollowGuideInterface? = null
    override fun getComponentName(): String {
        return "RGGuideFollowComponent"
    }

    override fun needPreload(): Boolean {
        return false
    }

    override fun createView(id: Int, view: View?): View? {
        super.createView(id, view)
        // The view is built only once, so a repeated createView keeps the existing view. If view
        // is not a ViewGroup, the parent argument is null. The method returns null rather than the
        // created view.
        guideView ?: let {
            guideView = FollowGuideView(uiContext.getContext(), view as? ViewGroup?, uiContext.getPanelConfig())
        }
        return null
    }

    override fun bindView(id: Int, view: View?): ViewGroup? {
        super.bindView(id, view)
        return view as? ViewGroup?
    }

    /**
     * 当可见性发生变化时触发
     */
    override fun onVisibilityChanged(visibility: Boolean) {
        super.onVisibilityChanged(visibility)
        guideView?.onVisibilityChanged(visibility)
    }

    override fun onDestroy() {
        super.onDestroy()
        guideView?.destroy()
        guideView = null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        guideView?.onConfigurationChanged(rootView, orientation)
    }

    private fun applyGuideVisibility(visible: Boolean) {
        // Acts only when the guide already reports showing, so a show request cannot bring up a
        // guide that is not currently showing; it only re-applies show or hide to one that is.
        if (guideView?.isGuideShowing() == true) {
            val logger = NavLogger.PRO_NAV
            if (logger.isDebug()) {
                logger.e(TAG, "隐藏经典诱导面板随后信息")
            }
            if (visible) {
                guideView?.showGuide()
            } else {
                guideView?.hideGuide()
            }
        }
    }

    override fun handleApi(api: ApiRequest2): ApiResult? {
        // Handled ids return null, and any other id goes to the base class. 10002 reads a Boolean
        // from paramA, and 10003 reads a RouteGuideData from paramA.
        when (api.id) {
            10001 -> {
                dismissGuide()
            }

            10002 -> {
                applyGuideVisibility(api.getBoolean("paramA"))
            }

            10003 -> {
                updateFollowGuideData(api.getValue<RouteGuideData>("paramA"))
            }

            else -> return super.handleApi(api)
        }
        return null
    }


    private fun updateFollowGuideData(data: RouteGuideData?) {
        val logger = NavLogger.PRO_NAV
        if (logger.isDebug()) {
            logger.e(TAG, "updateFollowGuideData: $data")
        }
        guideView?.updateData(data)
    }

    private fun dismissGuide() {
        guideView?.dismiss(null)
    }
}
