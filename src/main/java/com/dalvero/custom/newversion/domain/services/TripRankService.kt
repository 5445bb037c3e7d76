package com.dalvero.custom.newversion.domain.services

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.domain.data.bike.BikeTripRankSettingData
import com.dalvero.custom.newversion.domain.data.bike.TripRankListData
import com.dalvero.custom.newversion.domain.data.bike.TripRankMonthTrendData
import com.dalvero.custom.newversion.domain.data.bike.TripRankReloadCityData
import com.dalvero.custom.newversion.domain.data.bike.TripRankingData

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 战绩排行类
 */
interface TripRankService {

    /** 查询排名 */
    @GET("intelligence-cloud/rank/get/ranking")
    fun queryRanking(@Query("code16") code16: String): Observable<HttpResult<TripRankingData>>

    /** 查询排行榜列表 */
    @GET("intelligence-cloud/rank/list")
    fun queryRankList(
        @Query("province") province: String,
        @Query("city") city: String,
        @Query("type") type: String,
        @Query("code16") code16: String
    ): Observable<HttpResult<TripRankListData>>

    /** 查询排行榜细则 */
    @GET("intelligence-cloud/rank/rule/url")
    fun queryRankRule(): Observable<HttpResult<String>>

    /** 获取战绩排行 设置 */
    @GET("intelligence-cloud/user/setting/list/rank")
    fun queryRankSetting(): Observable<HttpResult<List<BikeTripRankSettingData>>>

    /** 获取城市下拉框数据列表 */
    @GET("intelligence-cloud/rank/reload/city")
    fun queryReloadCity(
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String
    ): Observable<HttpResult<TripRankReloadCityData>>

    /** 查询月度排行榜趋势 */
    @GET("intelligence-cloud/rank/month/trend")
    fun queryRankMonthTrend(@Query("code16") code16: String): Observable<HttpResult<TripRankMonthTrendData>>

}
