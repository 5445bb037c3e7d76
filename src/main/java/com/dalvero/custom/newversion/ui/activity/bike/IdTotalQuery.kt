/*
 * Looks up, through RoomUtils, the closed-banner IDs recorded for the current user code, returned
 * as one nullable string.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.room.RoomUtils

/**
 * 描述：查询当前用户已关闭弹窗的ID
 */
suspend fun BikeSoundActivity.queryIdTotal(): String? {
    return RoomUtils.queryCloseBannerIds(UserDataStore.userCode)
}
