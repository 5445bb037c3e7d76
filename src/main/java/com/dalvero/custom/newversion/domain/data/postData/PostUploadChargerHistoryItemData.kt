/*
 * Groups a nullable list of PostChargerHistoryItemData entries with uploaddate and chargerid
 * strings, the latter two exposed as Java fields.
 */
package com.dalvero.custom.newversion.domain.data.postData

data class PostUploadChargerHistoryItemData
(
        var batteryUpLoadBos : MutableList<PostChargerHistoryItemData>? = null,
        @JvmField var uploaddate : String? = null,
        @JvmField var chargerid : String? = null
)
