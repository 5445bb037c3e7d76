/*
 * Decides whether the 2D/3D/split map switch button appears, toggles a detail panel when it is
 * clicked, and maps each map state to what it shows. shouldShow checks dragging or a locked car
 * first, then preview, then the split-style model, page state and config blocks. onClick ignores
 * fast repeats and otherwise flips the FixedButton component's panel visibility. The companion's
 * getStateDisplay builds each option's icon, label lines and text color, choosing selected or
 * unselected resources by comparing the option with the current state.
 */
package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic

import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.MultiMapStateModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MultiMapState
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.fixed.FixedButton
import com.baidu.navisdk.ui.routeguide.model.IconResolver
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.util.ClickUtils
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.config.NaviConfig

/**
 * 二三维度切换按钮
 */
class MultiMapSwitchBtnLogic : AbstractButtonLogic() {

    override fun shouldShow(uiContext: UiContext?): Boolean {
        // These checks come before the null check on uiContext, so dragging or a locked car hides
        // the button even without a context.
        if (IconResolver.getInstance().isDragging() || IconResolver.getInstance().isCarLocked()) return false

        if (uiContext?.isPreviewing() == true) return false

        // Stays false when the context is null, the model is missing or the model is not split
        // style, so the button shows only in split style.
        var shouldShow = false
        uiContext?.let {
            val multiMapStateModel = it.getModel(MultiMapStateModel::class.java)
            if (multiMapStateModel != null && multiMapStateModel.isSplitStyle()) {
                // Fullview 状态不展示
                if (it.pageState == "Fullview") return false
                // Either a config switch or a block from the route guide manager hides the button.
                if (NaviConfig.getInstance().isMultiMapDisabled() || RouteGuideManager.getInstance().isMultiMapBlocked()) {
                    return false
                }
                shouldShow = true
            }
        }
        return shouldShow
    }

    override fun onClick(uiContext: UiContext, view: View, trigger: Any?): Boolean {
        // A fast repeat click is reported as unhandled by returning false, and the panel is left
        // as it is.
        if (ClickUtils.isFastClick("rgOnClickMultiMapSwitchBtn")) {
            if (NavLogger.PRO_NAV.isLogEnable()) {
                NavLogger.PRO_NAV.printLog("RGMultiMapSwitchBtnLogic", "RGMultiMapSwitchBtnLogic.onClick() -> fast click, return!!!")
            }
            return false
        }

        val fixedButton = uiContext.getComponent(FixedButton::class.java)
        val openDetailLayer = fixedButton?.panelVisibility
        // VISIBLE becomes GONE, and any other value, such as GONE or INVISIBLE, becomes VISIBLE.
        // When the component or its panelVisibility is absent, nothing changes but the click still
        // returns true.
        openDetailLayer?.apply {
            if (this.value != View.VISIBLE) {
                this.value = View.VISIBLE
            } else {
                this.value = View.GONE
            }
        }
        return true
    }

    companion object {
        /**
         * Returns the drawable id, the label lines and the color id. Example: multiMapState D3
         * with curState D2 gives the unselected D3 drawable, two label lines and the unselected
         * color.
         */
        fun getStateDisplay(
            multiMapState: MultiMapState,
            curState: MultiMapState,
        ): Triple<Int, Array<CharSequence>, Int> {
            return when (multiMapState) {
                MultiMapState.D2 -> {
                    if (curState == multiMapState) {
                        Triple(R.drawable.nsdk_rg_multi_map_d2_selected, arrayOf<CharSequence>(ViewUtils2.getString(R.string.bnav_switch_multi_map_state_d2)), R.color.bnav_switch_btn_selected_color)
                    } else {
                        Triple(R.drawable.nsdk_rg_multi_map_d2_unselected, arrayOf<CharSequence>(ViewUtils2.getString(R.string.bnav_switch_multi_map_state_d2)), R.color.bnav_switch_btn_unselected_color)
                    }

                }

                MultiMapState.D3 -> {
                    if (curState == multiMapState) {
                        // Only the D3 option carries a second, fixed label line.
                        Triple(R.drawable.nsdk_rg_multi_map_d3_selected, arrayOf<CharSequence>(ViewUtils2.getString(R.string.bnav_switch_multi_map_state_d3),"模式切换"), R.color.bnav_switch_btn_selected_color)
                    } else {
                        Triple(R.drawable.nsdk_rg_multi_map_d3_unselected, arrayOf<CharSequence>(ViewUtils2.getString(R.string.bnav_switch_multi_map_state_d3),"模式切换"), R.color.bnav_switch_btn_unselected_color)
                    }
                }

                MultiMapState.SPLIT -> {
                    if (curState == multiMapState) {
                        Triple(R.drawable.nsdk_rg_multi_map_split_selected, arrayOf<CharSequence>(ViewUtils2.getString(R.string.bnav_switch_multi_map_state_split)), R.color.bnav_switch_btn_selected_color)
                    } else {
                        Triple(R.drawable.nsdk_rg_multi_map_split_unselected, arrayOf<CharSequence>(ViewUtils2.getString(R.string.bnav_switch_multi_map_state_split)), R.color.bnav_switch_btn_unselected_color)
                    }
                }

                else -> {
                    // 默认状态为二维
                    Triple(R.drawable.nsdk_rg_multi_map_d2_selected, arrayOf<CharSequence>(ViewUtils2.getString(R.string.bnav_switch_multi_map_state_d2)), R.color.bnav_switch_btn_selected_color)
                }
            }

        }
    }




}
