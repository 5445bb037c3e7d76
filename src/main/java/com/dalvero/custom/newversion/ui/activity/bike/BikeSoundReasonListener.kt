/*
 * Turns the sound source the user picks into a permission request on the activity: "album" asks
 * for album video permission and "recording" asks for audio recording permission.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener

/**
 * 描述：选择音效来源后，根据来源申请相应权限
 */
class BikeSoundReasonListener(private val activity: BikeSoundActivity) : OnReasonListener {
    override fun onReasonClick(reason: String) {
        // Any other reason string is silently ignored.
        when (reason) {
            "album" -> {
                //从相册选择
                activity.requestAlbumVideoPermission()
            }

            "recording" -> {
                activity.requestRecordAudioPermission()
            }
        }
    }
}
