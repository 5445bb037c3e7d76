/*
 * Holds one charger history sample, which is a data string and its sample time.
 */
package com.dalvero.custom.newversion.domain.data.postData

import androidx.room.ColumnInfo

data class PostChargerHistoryItemData(
    @ColumnInfo(name = "data")
    @JvmField var data: String? = null,
    @ColumnInfo(name = "sampletime")
    @JvmField var sampletime: String? = null
)
