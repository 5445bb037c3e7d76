/*
 * Rows for a multi-type list adapter, where a row with a non-empty messageType acts as a section
 * header and the others are setting items.
 */
package com.dalvero.custom.newversion.domain.data.bike

import com.chad.library.adapter.old.entity.MultiItemEntity

data class MessageSettingItemList(
        val messageType: String?,
        val showName: String?,
        val notifyType: String?,
        var settingValue: Int?,
        val remark: String?,
        val iconUrl: String?
) : MultiItemEntity {
    /**
     * Section rows report item type 0 and every other row reports 1, so messageType "" gives 1.
     */
    override fun getItemType(): Int = if (isSection()) 0 else 1

    fun isSection(): Boolean {
        return !messageType.isNullOrEmpty()
    }
}
