/*
 * Base for view components that register themselves with ComponentRegistrar as soon as they are
 * constructed and expose views through ContentViewProvider. createView only remembers the
 * container and returns no view, and getContentViews returns null, so subclasses override both to
 * supply views.
 */
package com.baidu.navisdk.pronavi.ui.base.v2

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.baidu.navisdk.framework.interfaces.ContentViewProvider
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubview
import com.baidu.navisdk.util.common.ComponentRegistrar

abstract class BaseViewComponent<T : ViewModel>(
    uiContext: UiContext,
    index: Int,
    subview: RouteGuideSubview?
) : ContentViewProvider {

    private var container: ViewGroup? = null
    var uiContext: UiContext? = uiContext
        private set

    init {
        ComponentRegistrar.register(this)
    }

    open fun createView(container: ViewGroup?, index: Int): View? {
        this.container = container
        return null
    }

    /**
     * After release, uiContext reads as null, so any later caller must handle the null.
     */
    open fun release() {
        uiContext = null
    }

    override fun getContentViews(): Array<View>? {
        return null
    }
}
