package com.dalvero.custom.newversion.domain.services

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.domain.data.bike.BikeFenceData
import com.dalvero.custom.newversion.domain.data.postData.PostBikeFenceData

import io.reactivex.rxjava3.core.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 电子围栏API
 */
interface BikeFenceService {


    /** 查询电子围栏列表 */
    @GET("intelligence-cloud/function/geo/fence/list")
    fun queryBikeFenceList(@Query("code16") code16: String): Observable<HttpResult<List<BikeFenceData>>>

    /** 添加电子围栏 */
    @POST("intelligence-cloud/function/geo/fence/insert")
    fun addBikeFence(@Body params: PostBikeFenceData): Observable<HttpResult<Any>>

    /** 更新电子围栏 */
    @POST("intelligence-cloud/function/geo/fence/update")
    fun updateBikeFence(@Body params: PostBikeFenceData): Observable<HttpResult<Any>>

    /** 删除电子围栏 */
    @POST("intelligence-cloud/function/geo/fence/delete")
    fun deleteBikeFence(@Body params: HashMap<String, String>): Observable<HttpResult<Any>>

}
