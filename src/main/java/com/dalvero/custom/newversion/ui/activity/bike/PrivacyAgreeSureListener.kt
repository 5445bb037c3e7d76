/*
 * When the dialog is confirmed, stores the fixed label string below as a closed-banner ID for the
 * current user code.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.room.RoomUtils

/**
 * 描述：弹出确认弹窗后，执行相应操作
 */
class PrivacyAgreeSureListener : OnSureListener {
    override fun onClick() {
        RoomUtils.insertCloseBannerId(
            UserDataStore.userCode,
            "音效用户协议弹窗"
        )
    }
}
