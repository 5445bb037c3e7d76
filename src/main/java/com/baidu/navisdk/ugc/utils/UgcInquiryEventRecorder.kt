/*
 * Stores when each inquiry event was last asked and decides whether it may be asked again. Rows in
 * InquiryEventDao are keyed by device id, type, id and source. recordEvent inserts a row or
 * refreshes its timestamp, and shouldInquireEvent compares that timestamp with a cloud-configured
 * interval. The interval key uses only type and id, so every source of the same event shares one
 * interval.
 */
package com.baidu.navisdk.ugc.utils

import androidx.annotation.VisibleForTesting
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.util.common.DeviceIdHelper
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.db.model.InquiryEventDao
import com.baidu.navisdk.util.db.`object`.InquiryEventEntity
import java.util.concurrent.TimeUnit

/**
 * 询问事件记录器
 */
object UgcInquiryEventRecorder {

    private const val TAG = "UgcInquiryEventRecorder"

    /**
     * 获取上报间隔
     */
    @VisibleForTesting
    fun getInquiryIntervalMillis(ugcInquiryEvent: UgcInquiryEvent): Long {
        // The key joins type and id with an underscore. The configured value is in hours: a
        // configured 24 gives 86,400,000 ms.
        val intervalsKey = ugcInquiryEvent.type + "_" + ugcInquiryEvent.id
        return TimeUnit.HOURS.toMillis(
            CloudConfigManager.getConfig().ugcConfig.inquiryIntervals[intervalsKey]?.toLong() ?: 720
        ) // 如果从配置中获取不到，则默认为 30 天。
    }

    /**
     * 记录询问事件
     */
    fun recordEvent(ugcInquiryEvent: UgcInquiryEvent) {
        // Looks up with the same four fields as shouldInquireEvent, so a recorded event blocks the
        // next inquiry for that exact combination.
        val existedEvent = InquiryEventDao.query(
            DeviceIdHelper.getCuid(),
            ugcInquiryEvent.type,
            ugcInquiryEvent.id,
            ugcInquiryEvent.source
        )

        val currentTime = System.currentTimeMillis()
        // A first sighting inserts a new row, and a repeat keeps the row and changes only its
        // timestamp.
        if (existedEvent == null) {
            InquiryEventDao.insert(
                InquiryEventEntity(
                    userId = DeviceIdHelper.getCuid(),
                    eventType = ugcInquiryEvent.type,
                    eventId = ugcInquiryEvent.id,
                    eventSource = ugcInquiryEvent.source,
                    lastInquiryTimeMs = currentTime
                )
            )
        } else {
            if (NavLogger.UGC.d()) NavLogger.UGC.e(
                TAG,
                "[record] update event, lastInquiryTimeMs = ${existedEvent.lastInquiryTimeMs}"
            )
            InquiryEventDao.update(existedEvent.copy(lastInquiryTimeMs = currentTime))
        }
    }

    /**
     * 是否应该询问
     *
     * 每一个事件都会挂有最后一次询问的时间，如果该事件重复询问，则需要判断上报间隔
     */
    fun shouldInquireEvent(ugcInquiryEvent: UgcInquiryEvent): Boolean {
        if (NavLogger.UGC.d()) {
            NavLogger.UGC.e(TAG, "[shouldInquiryEvent] event = $ugcInquiryEvent")
        }

        val event = InquiryEventDao.query(
            DeviceIdHelper.getCuid(), ugcInquiryEvent.type, ugcInquiryEvent.id,
            ugcInquiryEvent.source
        )

        // An event with no row may always be asked.
        if (event == null) {
            if (NavLogger.UGC.d()) {
                NavLogger.UGC.e(TAG, "[shouldInquiryEvent] event does not exist")
            }
            return true
        }

        val inquiryIntervalMillis = getInquiryIntervalMillis(ugcInquiryEvent)

        // The comparison is strict. With the default of 720 hours, an event recorded exactly 30
        // days ago still returns false.
        return System.currentTimeMillis() - event.lastInquiryTimeMs > inquiryIntervalMillis
    }
}
