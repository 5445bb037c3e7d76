/*
 * Keeps in-memory records for one verification session: a JSON list of type and location entries,
 * and two maps from id to the millisecond time it was last put. Nothing here is persisted, and
 * clear empties all three structures together.
 */
package com.baidu.navisdk.ugc.utils

import android.text.TextUtils
import com.baidu.navisdk.util.common.NavLogger
import org.json.JSONArray
import org.json.JSONObject

object UgcVerifyRecord {
    private const val TAG = "BNUgcVerifyRecord"

    /**
     * 验证记录，唯一 ID 到时间戳
     */
    private val idTimestamps = HashMap<String, Long>()
    
    /**
     * Filled by putEventTimestamp and read by getEventTimestamp and containsEventId. It is kept
     * apart from idTimestamps, so the same string can have two different times.
     */
    private val eventTimestamps = HashMap<String, Long>()
    private val records = JSONArray()

    fun addRecord(type: Int, location: String) {
        val obj = JSONObject()
        obj.put("type", type)
        obj.put("location", location)
        records.put(obj)
    }

    /**
     * A missing id gives 0 rather than null, so callers cannot tell it apart from a stored 0.
     */
    fun getIdTimestamp(eventId: String): Long = idTimestamps[eventId] ?: 0L

    fun containsEventId(eventId: String): Boolean = eventTimestamps.containsKey(eventId)

    fun containsId(eventId: String): Boolean = idTimestamps.containsKey(eventId)

    /**
     * Null or empty ids are ignored, so no entry is written for them.
     */
    fun putEventTimestamp(id: String?) {
        id?.also {
            if (TextUtils.isEmpty(id)) return@also
            val currentTime = System.currentTimeMillis()
            if (NavLogger.UGC.d()) {
                NavLogger.UGC.e(TAG, "eventId = $id + time = $currentTime")
            }
            eventTimestamps[it] = currentTime
        }
    }

    fun putIdTimestamp(id: String?) {
        id?.also {
            if (TextUtils.isEmpty(id)) return@also
            val currentTime = System.currentTimeMillis()
            if (NavLogger.UGC.d()) {
                NavLogger.UGC.e(TAG, "id = $id + time = $currentTime")
            }
            idTimestamps[it] = currentTime
        }
    }

    /**
     * Returns 0 for an unknown event id.
     */
    fun getEventTimestamp(eventId: String): Long = eventTimestamps[eventId] ?: 0L

    fun clear() {
        val len = records.length()
        // 从尾部开始删除，避免下标移位导致漏删
        for (i in len - 1 downTo 0) {
            records.remove(i)
        }
        idTimestamps.clear()
        eventTimestamps.clear()
    }
}
