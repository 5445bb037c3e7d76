package com.dalvero.custom.newversion.domain.services

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult

import io.reactivex.rxjava3.core.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 埋点API
 */
interface PointService {

    /** 上传有赞商品详情 */
    @POST("intelligence-cloud/event/tracking/product")
    fun uploadYoZanGoodsDetail(@Body params: HashMap<String, String>): Observable<HttpResult<String>>

}
