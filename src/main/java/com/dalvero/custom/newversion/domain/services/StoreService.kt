package com.dalvero.custom.newversion.domain.services

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.domain.data.store.StoreInfoData
import com.dalvero.custom.newversion.domain.data.store.StoreItemData

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 门店类
 */
interface StoreService {


    /** 获取首页门店信息 */
    @GET("intelligence-cloud/index/store/first")
    fun queryHomeStore(
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String
    ): Observable<HttpResult<StoreInfoData>>

    /** 获取门店列表 */
    @GET("intelligence-cloud/index/store/list")
    fun queryStoreList(
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String
    ): Observable<HttpResult<List<StoreItemData>>>

    /** 获取门店列表 V2 */
    @GET("intelligence-cloud/index/store/list/v2")
    fun queryStoreListV2(
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String
    ): Observable<HttpResult<List<StoreItemData>>>

}
