/*
 * Uploads a product's number and title to the server. A lazily created shared instance holds the
 * Retrofit service used for the upload.
 */
package com.dalvero.custom.newversion.domain.models

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager
import com.dalvero.custom.newversion.domain.services.PointService
import com.dalvero.custom.newversion.utils.common.ParamsUtils
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

class PointModel private constructor() {
    val service =
        RetrofitManager.getInstance().createService(PointService::class.java)

    /**
     * 提交有赞商品对象
     */
    fun uploadYoZanGoodsDetail(productNumber: String?, productTitle: String?, observer: BaseObserver<*>) {
        // Both the request and the observer callbacks run on IO threads. The other models here
        // deliver on the main thread, so this observer must switch threads before it touches any
        // view.
        service.uploadYoZanGoodsDetail(
            ParamsUtils.getParams(arrayOf("productNumber", "productTitle"), arrayOf(productNumber, productTitle)))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(observer as Observer<Any>)
    }

    companion object {
        val sInstance: PointModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PointModel() }
    }
}
