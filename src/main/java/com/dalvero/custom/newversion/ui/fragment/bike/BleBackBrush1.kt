/*
 * Reports a brush-back record with the given type to the server for the stored bike code. It skips
 * silently when no network is available or the code is null or empty.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.blankj.utilcode.util.NetworkUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.review.net.normal.model.UserBikeModel

/**
 * 有网络且有车辆编码时上报回刷记录
 */
fun bleBackBrush1(brushType: String){
    // Both guards return before any request, so a missing network or bike code leaves no record
    // and raises no error.
    if (!NetworkUtils.isAvailable()) return
    if (BikeDatastore.bikeCode16.isNullOrEmpty()) return
    UserBikeModel.getInstance().backBrush(BikeDatastore.bikeCode16, brushType, object : BaseObserver<Any>() {
        override fun onSuccess(result: HttpResult<Any>?) {
            result?.ok
        }
    })
}
