package com.dalvero.custom.newversion.utils.common

import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoPageData
import com.dalvero.custom.newversion.ui.activity.bike.BikeMileageStatisticsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 行程列表去重：分页加载时同一条行程可能再次返回
 */
object RepeatTripUtils {

    /**
     * 检查本页的行程在列表中是否已出现过（同一 id），重复的行从列表中移除，保留最先出现的那条
     *
     * @param activity 行程列表所在页面
     * @param pageData 本次加载的一页行程
     */
    suspend fun checkRepeatTrip(activity: BikeMileageStatisticsActivity, pageData: BikeTripInfoPageData) {
        val pageIds = pageData.list.mapNotNull { it.id }.toHashSet()
        val items = activity.adapter.items.toList()
        val repeated = withContext(Dispatchers.Default) {
            val seen = HashSet<String>()
            items.indices.filter { i ->
                val id = items[i].id
                // 日期标题行没有 id，不参与比较
                id != null && id in pageIds && !seen.add(id)
            }
        }
        // 从后往前移除，前面的下标不受影响
        repeated.asReversed().forEach { activity.adapter.removeAt(it) }
    }
}
