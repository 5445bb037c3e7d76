/*
 * Derives the speed style from navigation state. From onInit, styleLiveData follows
 * NavStateModel's state LiveData, mapping ENTER to I_HIGH_SPEED and every other state to COMMON.
 * Callers either read getSpeedStyle, which returns COMMON before any state arrives, or observe
 * getSpeedStyleLiveData.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.lifecycle.MutableLiveData2
import com.baidu.navisdk.pronavi.base.BaseViewModel2
import com.baidu.navisdk.pronavi.data.model.NavStateModel
import com.baidu.navisdk.pronavi.data.model.NavStateModel.NavState
import com.baidu.navisdk.pronavi.ui.base.UiContext

/**
 * 速度样式VM，用于管理速度样式（常规，高速）
 *
 */
class SpeedStyleViewModel : BaseViewModel2() {

    /**
     * 速度样式
     */
    enum class SpeedStyle {
        COMMON,
        I_HIGH_SPEED,
    }

    private val styleLiveData: MutableLiveData2<SpeedStyle> by lazy {
        MutableLiveData2()
    }

    /**
     * Without a UiContext or NavStateModel, no source is added and the style stays unset.
     */
    override fun onInit() {
        super.onInit()
        (uiContext as UiContext?)?.getModel(NavStateModel::class.java)?.let { navStateModel ->
            styleLiveData.addSource<NavState>(navStateModel.getNavStateLiveData()) { state ->
                // 只要导航状态发生变化，则刷新速度样式
                updateSpeedStyle(state)
            }
        }
    }

    /**
     * 获取当前速度样式
     */
    fun getSpeedStyle(): SpeedStyle {
        return styleLiveData.value ?: SpeedStyle.COMMON
    }

    fun getSpeedStyleLiveData(): LiveData<SpeedStyle> {
        return styleLiveData
    }

    private fun updateSpeedStyle(state: NavState) {
        val style = if (state == NavState.ENTER) {
            SpeedStyle.I_HIGH_SPEED
        } else SpeedStyle.COMMON
        // Writes only when the style differs, so repeated states that map to the same style do not
        // notify observers again.
        if (styleLiveData.value == null || styleLiveData.value != style) {
            styleLiveData.value = style
        }
    }
}
