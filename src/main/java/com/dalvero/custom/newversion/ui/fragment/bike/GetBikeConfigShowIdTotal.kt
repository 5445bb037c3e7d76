package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.room.RoomUtils

/**
 * 获取当前已关闭的banner id
 */
fun getBikeConfigShowIdTotal(): String? {
    // Keyed by UserDataStore.userCode; the nullable return type lets callers receive null.
    return RoomUtils.queryCloseBannerIds(UserDataStore.userCode)
}
