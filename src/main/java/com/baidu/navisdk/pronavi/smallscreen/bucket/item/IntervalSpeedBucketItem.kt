/*
 * Small-screen interval speed item. createView keeps one IntervalSpeedView in the inherited
 * intervalSpeedView field, passes it uiContext.getIcar() and builds it with the current speed
 * style. hide hides that view and then sends function 1017 with parameter 52 to
 * RGSSBucketGroupComponent.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.smallscreen.intervalSpeed.IntervalSpeedView
import com.baidu.navisdk.pronavi.smallscreen.utils.SmallScreenUtils
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.intervalspeed.IntervalSpeedBucketItemBase
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed.SpeedStyleViewModel

public class IntervalSpeedBucketItem(
    uiContext: UiContext,
    itemData: BucketItemConfig,
    owner: LifecycleOwner
) : IntervalSpeedBucketItemBase(uiContext, itemData, owner) {

    override fun createView(
        parentView: ViewGroup,
        index: Int,
        context: Context,
        follow: Boolean
    ): View {
        // Repeated createView calls reuse the same view instance; only setIcar and the build step
        // run again.
        if (intervalSpeedView == null) {
            intervalSpeedView = IntervalSpeedView(uiContext)
        }
        intervalSpeedView?.setIcar(uiContext.getIcar())
        // Falls back to COMMON when the style view model is absent or returns null.
        val speedStyle = uiContext.getViewModel(SpeedStyleViewModel::class.java)?.getSpeedStyle() ?: SpeedStyleViewModel.SpeedStyle.COMMON
        return intervalSpeedView!!.createView(uiContext, parentView, 1, speedStyle)
    }

    /**
     * Both arguments are ignored, so the left margin is a fixed resource.
     */
    override fun getMarginLeft(curCameraItemWidth: Int, speedViewWidth: Int): Int {
        return SmallScreenUtils.getDimension(uiContext, R.dimen.nsdk_rg_ss_navi_dimens_5dp)
    }

    /**
     * If intervalSpeedView is null, only the component notification is sent.
     */
    override fun hide() {
        intervalSpeedView?.hide()
        uiContext.getComponentManager().newApi("RGSSBucketGroupComponent")
            .setFunction(1017)
            .addParam(52)
            .send()
    }
}
