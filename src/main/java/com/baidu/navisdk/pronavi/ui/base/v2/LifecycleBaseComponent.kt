/*
 * Adds a LifecycleOwner to BaseViewComponent; anyone can read the owner but only this class can
 * set it, and the other arguments pass through unchanged.
 */
package com.baidu.navisdk.pronavi.ui.base.v2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubview

abstract class LifecycleBaseComponent<T : ViewModel>(lifecycleOwner: LifecycleOwner, uiContext: UiContext, index: Int,
    subview: RouteGuideSubview?
): BaseViewComponent<T>(uiContext, index, subview) {

    var lifecycleOwner: LifecycleOwner = lifecycleOwner
        private set
}
