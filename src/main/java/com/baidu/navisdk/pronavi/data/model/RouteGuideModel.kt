/*
 * Keeps route-guidance panel state in one GuidePanelData and one GuideState, both changed in place
 * and republished as the same instances through setLiveValue. Bundle updates fill the normal,
 * highway and fuzzy sub-data, switch GuideMode entries on or off, and most of them end with one
 * notification of guideManagerLiveData. Each GuideState setter changes one flag and notifies
 * guideStateLiveData only when the flag changed and notify is true. Turn-icon names become
 * resource ids through turnIconResMap, which stays null until initTurnIconMap runs, so icon
 * lookups before that yield 0.
 */
package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.baidu.navisdk.comapi.routeguide.RouteGuideParams
import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.pageframe.store.data.BaseStore
import com.baidu.navisdk.pronavi.data.guide.GuideMode
import com.baidu.navisdk.pronavi.data.guide.GuidePanelData
import com.baidu.navisdk.pronavi.data.guide.GuideState
import com.baidu.navisdk.ui.routeguide.model.FastWayExitModel
import com.baidu.navisdk.util.common.NavLogger
import kotlin.LazyThreadSafetyMode

/**
 * path:com.baidu.navisdk.pronavi.data.model
 */
class RouteGuideModel : BaseStore() {

    // 导航管理器
    private val guideManager = GuidePanelData()
    /**
     * Republished from guideManager by notifyGuideManagerChanged after each batch of panel edits.
     */
    private val guideManagerLiveData = ObservableData<GuidePanelData>()

    // 退出主路播报
    private val exitMainRoadLiveData by lazy(LazyThreadSafetyMode.NONE) { ObservableData<Int>() }
    private val exitMainRoadState by lazy(LazyThreadSafetyMode.NONE) { getExitMainRoadLiveData() }
    /**
     * Holds the current exit-main-road broadcast type, and updateIsShowExitMainRoadGuide reads a
     * null value as 0. The backing lazy uses LazyThreadSafetyMode.NONE, so its first access does
     * no synchronization.
     */
    private fun getExitMainRoadLiveData(): ObservableData<Int> {
        return exitMainRoadLiveData
    }

    // 快速出口
    private val fastWayExitModel by lazy(LazyThreadSafetyMode.NONE) { FastWayExitModel() }
    /**
     * Published from fastWayExitModel by updateFastWayExitModel, and by resetFastWayExitModel when
     * it is asked to notify.
     */
    private val fastWayExitLiveData = ObservableData<FastWayExitModel>()
    private fun getFastWayExitModel(): FastWayExitModel {
        return fastWayExitModel
    }

    // 偏航、算路失败、高速等状态
    private val guideStateModel by lazy(LazyThreadSafetyMode.NONE) { GuideState() }
    /**
     * Published from guideStateModel by notifyGuideStateChanged, which runs only from the setIs
     * flag setters when notify is true.
     */
    private val guideStateLiveData = ObservableData<GuideState>()

    /**
     * Maps turn-icon names to resource ids. It is null until initTurnIconMap runs and is passed as
     * it is, possibly null, to updateRouteGuideModel.
     */
    private var turnIconResMap: HashMap<String, Int>? = null

    private fun notifyGuideManagerChanged() {
        setLiveValue(guideManagerLiveData, guideManager)
    }

    private fun notifyGuideStateChanged() {
        setLiveValue(guideStateLiveData, getGuideStateModel())
    }

    /**
     * Returns the mutable panel data itself. Edits made through it reach observers only after
     * refreshGuideManager or another update that notifies.
     */
    fun getGuideManager(): GuidePanelData {
        return guideManager
    }

    fun getGuideManagerLiveData(): LiveData<GuidePanelData> {
        return guideManagerLiveData
    }

    // 引导导航面板的模式切换
    private val guidePanelModeLiveData by lazy { ObservableData<Int>() }
    fun getGuidePanelModeLiveData(): ObservableData<Int> {
        return guidePanelModeLiveData
    }

    fun getGuideStateModel(): GuideState {
        return guideStateModel
    }

    fun getGuideStateLiveData(): LiveData<GuideState> {
        return guideStateLiveData
    }

    /**
     * Same as resetAll, so no guide or state live data is notified.
     */
    fun reset() {
        resetAll()
    }

    /**
     * Republishes guideManager for callers that edited it directly through getGuideManager.
     */
    fun refreshGuideManager() {
        notifyGuideManagerChanged()
    }

    /**
     * Updates the highway entry data in place without notifying guideManagerLiveData.
     */
    fun updateHighwayEntryData(data: Bundle?) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "updateHighwayEntryData: $data")
        }
        guideManager.getHighwayGuideData().updateEntry(data)
    }

    fun updateFirstGuideData(data: Bundle) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "updateFirstGuideData: $data")
        }
        // resid and match_mode default to 0 when absent. match_mode is stored before the check, so
        // it changes even when the update is skipped. The first guide is updated only when resid
        // is positive or the panel then reports first-guide match mode. Example: resid 0 with
        // isFirstGuideMatchMode false returns early, while resid 12 goes on. No notification is
        // sent here.
        val resId = data.getInt("resid", 0)
        guideManager.firstGuideMatchMode = data.getInt("match_mode", 0)
        if (resId <= 0 && !guideManager.isFirstGuideMatchMode) return
        guideManager.getNormalGuideData().updateFirstGuide(data) { getTurnIconRes2(it) }
    }

    /**
     * Passes getTurnIconRes2 so icon names in the Bundle resolve to resource ids, or 0 when
     * unknown. No notification is sent.
     */
    fun updateGuideIconData(data: Bundle) {
        guideManager.getNormalGuideData().updateGuideIcon(data) { getTurnIconRes2(it) }
    }

    fun updateHighwayGuideData(updateLiveData: Int, data: Bundle?) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "updateHighwayGuideData: $data, $updateLiveData")
        }
        // Clears the isHighway flag without notifying guideStateLiveData, before every highway
        // update.
        setIsHighway(false, false)
        when (updateLiveData) {
            // Only codes 4146 and 4147 load highway data. Any other code clears it and leaves
            // HIGHWAY mode.
            4146, 4147 -> {
                guideManager.getHighwayGuideData().updateHighwayData(data)
                // Entering HIGHWAY mode also forces the exit-main-road type to 0, which removes
                // EXIT_MAIN_ROAD mode if it was present.
                if (guideManager.getHighwayGuideData().isHighwayActive) {
                    // 高速公路引导
                    guideManager.enterGuideModel(GuideMode.HIGHWAY)
                    updateIsShowExitMainRoadGuide(0)
                } else {
                    guideManager.exitGuideModel(GuideMode.HIGHWAY)
                }
            }
            else -> {
                guideManager.getHighwayGuideData().clearHighway()
                guideManager.exitGuideModel(GuideMode.HIGHWAY)
            }
        }
        // A single notification covers every branch above.
        notifyGuideManagerChanged()
    }

    fun updateIsShowExitMainRoadGuide(broadType: Int) {
        // A null value counts as 0, and work happens only on change. Going from 0 to 2 stores 2
        // and enters EXIT_MAIN_ROAD. Going from 2 to 3 stores 3 and leaves the modes as they are,
        // since the mode is already present. Going from 3 to 0 stores 0 and exits the mode. The
        // panel change reaches observers only when the caller later notifies, as
        // updateNormalGuideData does.
        val currentStyle = getExitMainRoadLiveData().value ?: 0
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "updateIsShowExitMainRoadGuide:$currentStyle -> $broadType, ")
        }
        if (broadType != currentStyle) {
            getExitMainRoadLiveData().value = broadType
            if (broadType == 0) {
                if (guideManager.containsGuideModel(GuideMode.EXIT_MAIN_ROAD)) {
                    guideManager.exitGuideModel(GuideMode.EXIT_MAIN_ROAD)
                }
            } else {
                if (!guideManager.containsGuideModel(GuideMode.EXIT_MAIN_ROAD)) {
                    guideManager.enterGuideModel(GuideMode.EXIT_MAIN_ROAD)
                }
            }
        }
    }

    fun updateNormalGuideData(data: Bundle?) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "updateNormalGuideData: $data")
        }
        // A null Bundle returns before any state changes, including the isHighway reset below.
        data ?: return

        setIsHighway(false, false)
        // turnIconResMap may still be null here if initTurnIconMap has not run.
        guideManager.updateRouteGuideModel(data, turnIconResMap)
        guideManager.getNormalGuideData().updateNormalGuide(data) { getTurnIconRes2(it) }

        // 更新退主路状态
        updateIsShowExitMainRoadGuide(data.getInt("broad_type", 0))

        // Without cur_road_name the highway road name is cleared, so it never keeps a name from an
        // older update.
        if (data.containsKey("cur_road_name")) {
            guideManager.getHighwayGuideData().setRoadName(data.getString("cur_road_name"))
        } else {
            guideManager.getHighwayGuideData().setRoadName(null)
        }
        notifyGuideManagerChanged()
    }

    fun updateRoadName(data: Bundle?) {
        // With road_name present, both normal and highway data get it. Otherwise only the highway
        // name is cleared and the normal name stays. Nothing is notified.
        if (data != null && data.containsKey("road_name")) {
            val roadName = data.getString("road_name")
            guideManager.getNormalGuideData().setRoadName(roadName)
            guideManager.getHighwayGuideData().setRoadName(roadName)
        } else {
            guideManager.getHighwayGuideData().setRoadName(null)
        }
    }

    /**
     * Writes and notifies only when the flag actually changes, and notify false changes the flag
     * silently. The other flag setters below follow the same pattern.
     */
    fun setIsYawing(value: Boolean, notify: Boolean = true) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "setIsYawing = $value")
        }
        if (getGuideStateModel().isYawing != value) {
            getGuideStateModel().isYawing = value
            if (notify) notifyGuideStateChanged()
        }
    }

    fun setIsPreYawing(value: Boolean, notify: Boolean = true) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "setIsPreYawing = $value, $notify")
        }
        if (getGuideStateModel().isPreYawing != value) {
            getGuideStateModel().isPreYawing = value
            if (notify) {
                notifyGuideStateChanged()
            }
        }
    }

    fun setIsFakeYawing(value: Boolean, notify: Boolean = true) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "setIsFakeYawing = $value, $notify")
        }
        if (getGuideStateModel().isFakeYawing != value) {
            getGuideStateModel().isFakeYawing = value
            if (notify) {
                notifyGuideStateChanged()
            }
        }
    }

    fun setIsCalcRouteFail(value: Boolean, notify: Boolean = true) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "setIsCalcRouteFail = $value")
        }
        if (getGuideStateModel().isCalcRouteFail != value) {
            getGuideStateModel().isCalcRouteFail = value
            if (notify) {
                notifyGuideStateChanged()
            }
        }
    }

    /**
     * notify has no default here, unlike the other flag setters, and the calls inside this class
     * pass false.
     */
    fun setIsHighway(value: Boolean, notify: Boolean) {
        if (getGuideStateModel().isHighway != value) {
            getGuideStateModel().isHighway = value
            if (notify) {
                notifyGuideStateChanged()
            }
        }
    }

    fun updateFastWayExitModel(data: Bundle?) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "updateFastWayExitModel: $data")
        }
        // Always publishes after updating, even for a null Bundle.
        getFastWayExitModel().updateFromBundle(data)
        setLiveValue(fastWayExitLiveData, getFastWayExitModel())
    }

    fun resetFastWayExitModel(notify: Boolean) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "resetFastWayExitModel: ")
        }
        getFastWayExitModel().reset()
        if (notify) {
            setLiveValue(fastWayExitLiveData, getFastWayExitModel())
        }
    }

    /**
     * Does the same clearing as the non-highway branch of updateHighwayGuideData, but leaves
     * isHighway untouched and notifies only on request.
     */
    fun resetHighwayGuide(notify: Boolean) {
        guideManager.getHighwayGuideData().clearHighway()
        guideManager.exitGuideModel(GuideMode.HIGHWAY)
        if (notify) {
            notifyGuideManagerChanged()
        }
    }

    /**
     * 更新引导导航面板模式
     */
    fun updateGuidePanelMode(mode: Int) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "updateGuidePanelMode: $mode")
        }
        // An unset mode counts as 1, so a first call with 1 leaves the value unset. Any other mode
        // is stored only when it changes.
        if ((getGuidePanelModeLiveData().value ?: 1) != mode) {
            getGuidePanelModeLiveData().value = mode
        }
    }

    /**
     * VDR 状态变化
     */
    fun handleVdrStateChange(mode: Int, roadName: String?) {
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "handleVdrStateChange: $mode, $roadName")
        }
        // Mode 4 returns before anything changes. Every other mode marks VDR active, even values
        // not listed below, and ends with one notification.
        if (mode == 4) return
        guideManager.getNormalGuideData().setVdrActive(true)
        // Modes -1 to 2 leave both VDR modes and clear the road text. Mode 3 switches to low
        // precision. Mode 5 sets the road text, empty when roadName is null, and switches to
        // fuzzy.
        when (mode) {
            -1, 0, 1, 2 -> {
                guideManager.exitGuideModel(GuideMode.VDR_FUZZY)
                guideManager.exitGuideModel(GuideMode.VDR_LOW_PRECISION)
                guideManager.getFuzzyGuideData().setRoadText("")
            }

            3 -> {
                guideManager.exitGuideModel(GuideMode.VDR_FUZZY)
                guideManager.enterGuideModel(GuideMode.VDR_LOW_PRECISION)
            }

            5 -> {
                guideManager.getFuzzyGuideData().setRoadText(roadName ?: "")
                guideManager.exitGuideModel(GuideMode.VDR_LOW_PRECISION)
                guideManager.enterGuideModel(GuideMode.VDR_FUZZY)
            }
        }
        notifyGuideManagerChanged()
    }

    // 隐藏界面通知
    fun updateHideGuideState(guideState: Int) {
        // State 1 resets everything and then enters HIDE_GUIDE without notifying. Any other state
        // leaves HIDE_GUIDE and notifies.
        if (guideState == 1) {
            resetAll()
            guideManager.enterGuideModel(GuideMode.HIDE_GUIDE)
        } else {
            guideManager.exitGuideModel(GuideMode.HIDE_GUIDE)
            notifyGuideManagerChanged()
        }
    }

    /**
     * Resets panel data, the exit-main-road type and GuideState, and notifies neither
     * guideManagerLiveData nor guideStateLiveData.
     */
    fun resetAll() {
        guideManager.reset()
        updateIsShowExitMainRoadGuide(0)
        getGuideStateModel().reset()
    }

    fun isGuideStyleEnabled(style: GuideMode): Boolean {
        return guideManager.exitGuideModel(style)
    }

    fun initTurnIconMap(resId: IntArray) {
        // resId is matched to gTurnIconName by index and must hold at least as many entries, or
        // the loop throws. Capacity equals the icon count with load factor 1, and each call
        // replaces the whole map.
        val iconCount = RouteGuideParams.gTurnIconName.size
        turnIconResMap = HashMap(iconCount, 1f)
        for (i in 0 until iconCount) {
            turnIconResMap!![RouteGuideParams.gTurnIconName[i]] = resId[i]
        }
    }

    private fun getTurnIconRes2(iconName: String?): Int {
        // Returns 0 when the map is unset, the name is null or the name has no entry.
        val turnIconRes = if (turnIconResMap != null && iconName != null && turnIconResMap!!.containsKey(iconName)) {
            turnIconResMap!![iconName]!!
        } else 0
        if (NavLogger.PRO_NAV.isDebug()) {
            NavLogger.PRO_NAV.e("RGRouteGuideM", "getTurnIconRes() in=$iconName, id=$turnIconRes")
        }
        return turnIconRes
    }
}
