package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.review.net.normal.model.UserBikeModel

/**
 * 描述：弹出确认弹窗后，执行相应操作
 */
class SoundOffSureListener : OnSureListener {
    override fun onClick() {
        // Sends status "0" for the current bike code; the result is ignored, so nothing on screen
        // refreshes.
        UserBikeModel.getInstance().bikeSoundChange(
            BikeDatastore.bikeCode16,
            "0",
            object : BaseObserver() {
                override fun onSuccess(result: HttpResult?) {

                }
            }
        )
    }
}
