/*
 * Small-screen form of the ace speed bucket item: a SmallSpeedView serves as the speed view and a
 * SmallSpeedDigitView as the subview, and every size is read from the small-screen dimension
 * config under the "speed" or "ace_speed" key, with a dimen resource passed alongside. At
 * construction it subscribes to the SpeedViewModel speed info, so each posted update calls
 * refreshSpeedView while owner's lifecycle allows delivery.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket.item

import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.smallscreen.speed.SmallSpeedDigitView
import com.baidu.navisdk.pronavi.smallscreen.speed.SmallSpeedView
import com.baidu.navisdk.pronavi.smallscreen.utils.SmallScreenUtils
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview

class AceSpeedBucketItem(
    uiContext: UiContext,
    data: BucketItemConfig,
    owner: LifecycleOwner
) : com.baidu.navisdk.pronavi.ui.bucket.item.concrete.ace.AceSpeedBucketItem(uiContext, data, owner) {

    /**
     * Created lazily on first access and cast to the type the overridden property declares.
     */
    override val speedView: RG2DSpeedView
            by lazy {
                SmallSpeedView(uiContext) as RG2DSpeedView
            }

    private val subView: MapModeSubview
            by lazy {
                SmallSpeedDigitView(uiContext)
            }

    override fun getSubview(): MapModeSubview = subView

    /**
     * The view model argument is ignored, so the text size is the same whatever the speed state.
     */
    override fun getSpeedTextSize(viewModel: SpeedViewModel?): Int {
        return uiContext.getDimensionConfig().getDimension("speed", R.dimen.nsdk_rg_ss_green_speed_speed_text_size)
    }

    /**
     * 获取 2D 限速光标、降级态光标的宽高
     */
    override fun getIconSize(): Int {
        return uiContext.getDimensionConfig().getDimension("speed", R.dimen.nsdk_rg_ss_2d_speed_view_size)
    }

    /**
     * 获取速度视图 Left
     */
    override fun getMarginLeft(curCameraItemWidth: Int, speedViewWidth: Int): Int {
        // Both arguments are ignored, so the left margin is a fixed resource read through
        // SmallScreenUtils, not through the dimension config.
        return SmallScreenUtils.getDimension(uiContext, R.dimen.nsdk_rg_ss_navi_dimens_5dp)
    }

    /**
     * 获取速度视图高度
     */
    override fun getBgHeight(): Int {
        return uiContext.getDimensionConfig().getDimension("ace_speed", R.dimen.nsdk_rg_ss_green_speed_height)
    }

    /**
     * 获取速度视图宽度
     */
    override fun getBgWidth(): Int {
        return uiContext.getDimensionConfig().getDimension("ace_speed", R.dimen.nsdk_rg_ss_green_speed_width)
    }

    /**
     * If the view model or its LiveData is null, no observer is attached and this class never
     * triggers refreshSpeedView on its own.
     */
    init {
        uiContext.getViewModel(SpeedViewModel::class.java)?.getSpeedInfoLiveData()?.observe(owner) {
            refreshSpeedView()
        }
    }
}
