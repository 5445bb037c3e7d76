/*
 * Holds the state of the guide panel at the top of the navigation screen. It keeps three data
 * holders, a lazily created RouteGuideModel, a first-match flag and a priority queue of GuideMode
 * entries. The queue starts with NORMAL. enterGuideModel adds a mode once, and exitGuideModel
 * removes it. getCurrentGuideModel reports the queued mode with the smallest priority() value.
 * reset clears every holder and puts only NORMAL back in the queue.
 */
package com.baidu.navisdk.pronavi.data.guide

import android.os.Bundle
import com.baidu.navisdk.ui.routeguide.model.HighwayGuideData
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.util.common.NavLogger
import java.util.PriorityQueue

/**
 * 导航顶部的诱导信息面板数据
 * 包括:普通诱导数据 [NormalGuideData],
 * 高速诱导数据 [HighwayGuideData],模糊匹配提示数据 [FuzzyGuideData]。
 *
 */
class GuidePanelData {
    /**
     * 普通诱导数据
     */
    val normalGuideData = NormalGuideData()

    /**
     * 高速诱导数据
     */
    val highwayGuideData = HighwayGuideData()

    /**
     * GPS丢失、模糊匹配数据
     */
    val fuzzyGuideData = FuzzyGuideData()

    /**
     * 底图诱导文字信息
     */
    val routeGuideModel: RouteGuideModel by lazy(LazyThreadSafetyMode.NONE) { RouteGuideModel() }

    /**
     * Only the value 1 counts as matched in isFirstGuideMatchMode, and reset returns it to 0.
     */
    private var firstGuideMatchMode: Int = 0

    /**
     * 事件优先级比较器，值越小优先级越高
     */
    private val priorityComparator = Comparator<GuideMode> { o1, o2 ->
        compareGuideModelPriority(o1, o2)
    }

    /**
     * 诱导面板展示事件队列
     */
    private val guideModeQueue = PriorityQueue<GuideMode>(8, priorityComparator).apply {
        // NORMAL is queued at construction so the panel has a mode before any enterGuideModel
        // call. If NORMAL is later exited, getCurrentGuideModel still falls back to it.
        add(GuideMode.NORMAL)
    }

    private companion object {
        private const val TAG = "RGGuidePanelData"

        /**
         * A null mode sorts after any mode with a priority, because it is given Int.MAX_VALUE. For
         * example, priorities 1 and 3 give 1 - 3 = -2, so the mode with priority 1 becomes the
         * queue head.
         */
        private fun compareGuideModelPriority(o1: GuideMode?, o2: GuideMode?): Int {
            return (o1?.priority() ?: Int.MAX_VALUE) - (o2?.priority() ?: Int.MAX_VALUE)
        }
    }

    /**
     * 设置首次诱导匹配模式
     * @param mode : 1 标记已经匹配，其他标记未匹配
     */
    fun setFirstGuideMatchMode(mode: Int) {
        firstGuideMatchMode = mode
    }

    /**
     * 退出设置的诱导模式
     *
     * @param exitModel 被退出的诱导模式
     * @return true, 退出成功，false, 退出失败不存在
     */
    fun exitGuideModel(exitModel: GuideMode): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "exitGuideModel: $exitModel")
        }
        // PriorityQueue.remove drops one element equal to exitModel and returns false when none is
        // queued.
        return guideModeQueue.remove(exitModel)
    }

    /**
     * 获取当前优先级最高的诱导模式，队列为空时返回普通诱导模式
     *
     * @return 当前的诱导模式
     */
    fun getCurrentGuideModel(): GuideMode {
        // The queue head is the mode with the smallest priority() value, for example a mode with
        // priority 1 before NORMAL if NORMAL's value is higher.
        return guideModeQueue.peek() ?: GuideMode.NORMAL
    }

    fun isFirstGuideMatchMode(): Boolean {
        return firstGuideMatchMode == 1
    }

    /**
     * Only the queue head is printed, not the whole queue.
     */
    override fun toString(): String {
        return "RGGuidePanelData(normalGuideData=$normalGuideData, highwayGuideData=$highwayGuideData, fuzzyGuideData=$fuzzyGuideData, firstGuideMatchMode=$firstGuideMatchMode, priorityComparator=$priorityComparator, guideModeQueue=${guideModeQueue.peek()})"
    }

    /**
     * 是否包含指定的模式
     *
     * @param destModel 目标诱导模式
     */
    fun containsGuideModel(destModel: GuideMode): Boolean {
        return guideModeQueue.contains(destModel)
    }

    /**
     * 标记进入了指定的诱导类型模式
     *
     * @param destModel 进入的诱导模式
     */
    fun enterGuideModel(destModel: GuideMode) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "enterGuideModel: $destModel")
        }
        // The contains check keeps each mode in the queue at most once, so a single exitGuideModel
        // call removes it completely.
        if (!guideModeQueue.contains(destModel)) {
            guideModeQueue.add(destModel)
        }
    }

    /**
     * 更新底图诱导信息
     * @param bundle 诱导数据
     */
    fun updateRouteGuideModel(bundle: Bundle?, patchDataMap: HashMap<String, Int>?) {
        // This is the first access to routeGuideModel, so it creates the model if it does not
        // exist yet.
        routeGuideModel.update(bundle, patchDataMap)
    }

    /**
     * 重置导航诱导面板数据
     */
    fun reset() {
        // Calling clear here also creates routeGuideModel if it was never used.
        routeGuideModel.clear()
        // 普通诱导模式清空
        normalGuideData.clear()
        // 高速诱导模式清空
        highwayGuideData.clear()
        firstGuideMatchMode = 0

        // 模糊匹配信息
        fuzzyGuideData.clear()

        // 模式队列需要清空数据，防止模式混乱
        guideModeQueue.clear()
        // 默认设置普通诱导模式
        guideModeQueue.add(GuideMode.NORMAL)
    }
}
