package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.room.RoomUtils

//查询关闭的banner
internal fun queryCloseBannerIdTotal(): String? = RoomUtils.queryCloseBannerIds(UserDataStore.userCode)
