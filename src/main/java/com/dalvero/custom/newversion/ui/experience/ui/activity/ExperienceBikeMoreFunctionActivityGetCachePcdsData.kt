/*
 * Loads the bike's cached function list from Room on the IO dispatcher, parses its JSON into
 * FunctionItemList entries and shows them in the adapter. It then requests fresh data through
 * refreshFunctionData, whether the cache was missing, empty, unparsable or shown.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import com.dalvero.custom.newversion.room.RoomUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun ExperienceBikeMoreFunctionActivity.getCachePcdsData() {

    // 加载缓存数据
    val modeBeanList = coroutineScope {
        async(Dispatchers.IO) {
            RoomUtils.queryPcdsDetail(BikeDatastore.bikeCode16)
        }.await()
    }

    // The run block yields Unit, so the elvis branch fires only when the query returned null, and
    // refreshFunctionData runs once on either path.
    modeBeanList?.run CodeRun@{
        try {
            // An empty JSON string skips parsing, but the finally block still triggers the
            // refresh.
            if (pcds_detail_json.isEmpty()) return@CodeRun
            cacheFunctionItemList = GsonUtils.fromJson(pcds_detail_json, CachePcdsTypeToken().type)
            adapter.submitList(cacheFunctionItemList as List<FunctionItemList>)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            refreshFunctionData()
        }
    } ?: kotlin.run { refreshFunctionData() }
}
