/*
 * Builds the lane display state that is published through RouteGuideStateModel's LiveData. Real
 * data comes from the route guider's laneInfo, which reloadLaneLineData fills with turn type and
 * drive habit. Debug data comes from generateMockLanes. Both paths end in handleLaneLineShow,
 * which caps the count at 14, maps each item to an icon id and an alpha, and publishes them. A
 * private list mirrors the last published positions, and the service clears it whenever the lanes
 * are hidden.
 */
package com.baidu.navisdk.pronavi.logic.service.lane

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.pronavi.data.model.RouteGuideStateModel
import com.baidu.navisdk.ui.routeguide.model.LaneIconMapper
import com.baidu.navisdk.ui.routeguide.model.RGLineItem
import com.baidu.navisdk.ui.routeguide.model.RouteGuideState
import com.baidu.navisdk.ui.routeguide.repository.BaseRepository
import com.baidu.navisdk.util.common.NavLogger
import java.util.Random

class LaneLineRepository(private val mModel: RouteGuideStateModel) : BaseRepository() {
    /**
     * A null laneInfo skips decoration but still reaches handleLaneLineShow, which returns at
     * once, so nothing is published.
     */
    private fun loadLaneLineData() {
        val laneInfo = BNRouteGuider.getInstance().laneInfo
        laneInfo?.apply {
            if (NavLogger.PRO_NAV.d()) NavLogger.PRO_NAV.e(
                "RGLaneLineRepository", "getLaneLineData - size = ${laneItems.size}"
            )
            if (NavLogger.PRO_NAV.d()) NavLogger.PRO_NAV.e(
                "RGLaneLineRepository", "getLaneLineData ：" + laneItems.contentToString()
            )

            // 将转向类型和驾车习惯写入每条车道线
            laneItems.forEach {
                // Every non-null item gets the info's turnType in mAceUpdate and its driveHabit;
                // null entries are skipped.
                it?.mAceUpdate = turnType
                it?.mDriveHabit = driveHabit
            }
        }
        handleLaneLineShow(laneInfo)
    }

    fun clearDisplayPositions() {
        displayPositions.clear()
    }

    // 标记生成道路点数是累增还是累减
    private var countingUp = true
    /**
     * Unseeded, so mock lane shapes differ between runs.
     */
    private var random = Random()
    /**
     * Kept in 0..14 by generateMockLanes.
     */
    private var mockLaneCount = 0

    /**
     * for debug
     *
     * @return 车道线数量
     */
    fun generateMockLanes(): Int {
        // The count moves like a triangle wave. It goes 1, 2, ... 14, and at 14 countingUp flips,
        // so the next call gives 13. It then falls to 0, flips again and climbs.
        if (countingUp) {
            mockLaneCount++
            if (mockLaneCount >= 14) {
                mockLaneCount = 14
                countingUp = false
            }
        } else {
            mockLaneCount--
            if (mockLaneCount <= 0) {
                mockLaneCount = 0
                countingUp = true
            }
        }
        // A count of 0 builds and publishes nothing, and returning 0 makes the service hide the
        // lanes.
        if (mockLaneCount > 0) {
            val out = RouteGuideState()
            out.isLaneEnabled = false
            out.isLaneShow = true
            out.turnType = 101
            out.laneCount = mockLaneCount
            out.laneStyle = 11
            out.laneFlag = 101
            out.offsetX = 0.0
            out.offsetY = 0.0
            // Indices 0, 4, 8 and 12 get a fixed shape marked isORNLane; 2, 6 and 10 are partly
            // random; odd indices are fully random. For example, a count of 5 gives fixed 0 and 4,
            // partly random 2, and random 1 and 3.
            val mockLaneItems = Array<RGLineItem?>(mockLaneCount) {
                when {
                    it % 4 == 0 -> RGLineItem(random.nextBoolean(), false, true, true, true,
                        false, false, false, false, false,
                        false, false, false, true, false,
                        false, false, false, false, false,
                        false, false).apply { isORNLane = true }
                    it % 2 == 0 -> RGLineItem(random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                        random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                        random.nextBoolean(), random.nextBoolean(), false, false, true,
                        false, false, false, false, false,
                        false, false, false,)
                    else -> RGLineItem(
                        random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                        random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                        random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                        random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                        random.nextBoolean(), random.nextBoolean(), random.nextBoolean(), random.nextBoolean(),
                        random.nextBoolean(), random.nextBoolean())
                }
            }
            // The same array serves as both drive lanes and lane items.
            out.setDriveLaneItems(mockLaneItems)
            out.setLaneItems(mockLaneItems)
            handleLaneLineShow(out)
        }
        return mockLaneCount
    }

    fun reloadLaneLineData() {
        loadLaneLineData()
    }

    /**
     * 更新车道线图标和透明度
     */
    private fun handleLaneLineShow(state: RouteGuideState?) {
        if (NavLogger.PRO_NAV.d()) NavLogger.PRO_NAV.e("RGLaneLineRepository", "handleLaneLineShowMessage")
        // isLaneEnabled is set even when the state is not shown; then only enabledLiveData false
        // is published, leaving the state and lists unchanged.
        if (state == null) return
        state.isLaneEnabled = true
        if (!state.isLaneShow) {
            if (NavLogger.PRO_NAV.d()) NavLogger.PRO_NAV.e("RGLaneLineRepository", "handleLaneLineShowMessage isLaneShow ${state.isLaneShow}")
            notifyDataChange(mModel.enabledLiveData, false)
            // 隐藏车道线
            return
        }
        // 车道线数量上限为 14
        if (state.laneCount > 14) {
            // A count of 16 becomes 14, so only items 0..13 are read; laneItems must hold at least
            // laneCount entries.
            state.laneCount = 14
        }
        state.displayPositions.clear()
        state.displayAlphas.clear()
        val laneCount: Int = state.laneCount
        for (i in 0 until laneCount) {
            // 根据车道线数据、转向类型、驾车习惯获取车道线图标
            val laneIconId = LaneIconMapper.getLaneIconId(state.laneItems[i], state.turnType, state.driveHabit, false)
            state.displayPositions.add(laneIconId)
            // 获取车道线图标对应的 alpha
            val laneIconAlpha = LaneIconMapper.getLaneIconId(state.laneItems[i], state.turnType, state.driveHabit, true)
            state.displayAlphas.add(laneIconAlpha)
        }

        // The cache is replaced wholesale by this state's positions.
        displayPositions.clear()
        displayPositions.addAll(state.displayPositions)
        // Published in order: enabled flag, state, positions, then alphas.
        notifyDataChange(mModel.enabledLiveData, true)
        notifyDataChange(mModel.stateLiveData, state)
        notifyDataChange(mModel.intervalIndexesLiveData, state.displayPositions)
        notifyDataChange(mModel.speedListLiveData, state.displayAlphas)
    }

    companion object

    /**
     * Holds only the positions of the last shown state; the service clears it on hide and destroy.
     */
    private var displayPositions = ArrayList<Int>()
}
