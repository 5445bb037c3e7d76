package com.dalvero.custom.newversion.domain.services

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.domain.data.bike.BikeSkinData
import com.dalvero.custom.newversion.domain.data.bike.CarrentalLinkData
import com.dalvero.custom.newversion.domain.data.bike.CustomerCardDataV2
import com.dalvero.custom.newversion.domain.data.bike.CustomerCardDetailData
import com.dalvero.custom.newversion.domain.data.bike.MapEncryptData
import com.dalvero.custom.newversion.domain.data.bike.WeatherData

import io.reactivex.rxjava3.core.Observable

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 中控API
 */
interface UserBikeNewService {

    /** 查询在线用户中控信息,v2 */
    @GET("intelligence-cloud/bike/user/check/customercard/v2")
    fun queryBikeCheckCustomerCardV2(@Query("code16") code16: String): Observable<HttpResult<CustomerCardDataV2>>

    /** 获取天气 */
    @GET("intelligence-cloud/bike/get/weather")
    fun getWeather(
        @Query("code16") code16: String,
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String
    ): Observable<HttpResult<WeatherData>>

    /** 获取租车配置链接 */
    @GET("intelligence-cloud/bike/config/get/carrental")
    fun getBikeConfigCarrental(@Query("type") type: String): Observable<HttpResult<CarrentalLinkData>>

    /** 高德地图授权 */
    @GET("intelligence-cloud/function/auth/amap")
    fun getAuthAmap(
        @Query("code16") code16: String,
        @Query("deviceId") deviceId: String
    ): Observable<HttpResult<MapEncryptData>>

    /** 中控查询补充项 */
    @GET("intelligence-cloud/bike/user/get/customercard/attachitem")
    fun getCustomerCardAttachItem(): Observable<HttpResult<List<String>>>

    /** 绑定中控 */
    @POST("intelligence-cloud/bike/user/bindingcard")
    fun bindingCard(@Body params: HashMap<String, String>): Observable<HttpResult<String>>

    /** 用户签署协议 */
    @POST("intelligence-cloud/bike/user/sign/agreement")
    fun userSignAgreement(@Body params: HashMap<String, String>): Observable<HttpResult<String>>

    /** 感应解锁校准 */
    @POST("intelligence-cloud/bike/inductionUnlockCalibration")
    fun updateInsensibilityVerify(@Body params: HashMap<String, String>): Observable<HttpResult<String>>

    /** 车辆所有绑卡 */
    @GET("intelligence-cloud/bike/user/get/customercard")
    fun getBikeUserCustomerCard(@Query("code16") code16: String): Observable<HttpResult<List<CustomerCardDetailData>>>

    /** 中控皮肤上传 */
    @POST("intelligence-cloud/function/dashboard/skin/upload")
    fun uploadSkin(@Query("code16") code16: String, @Body imgList: MultipartBody): Observable<HttpResult<String>>

    /** 中控皮肤删除 */
    @POST("intelligence-cloud/function/dashboard/skin/delete")
    fun deleteSkin(@Body params: HashMap<String, String>): Observable<HttpResult<String>>

    /** 中控皮肤查询 */
    @GET("intelligence-cloud/function/dashboard/skin/list")
    fun queryBikeSkinList(@Query("code16") code16: String): Observable<HttpResult<BikeSkinData>>

}
