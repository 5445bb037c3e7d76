package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.SoeBatteryInfoPortData;
import com.dalvero.custom.newversion.domain.data.bike.SoeGpsTripStatisticBean;
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostSOEChargerHistoryData;
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDisplayHistoryData;
import com.dalvero.custom.newversion.domain.data.postData.PostUploadChargerHistoryItemData;
import com.dalvero.custom.review.bean.ChargerHealthReportBean;
import com.dalvero.custom.review.bean.ChargerHistoryListBean;
import com.dalvero.custom.review.bean.ChargerInfoBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 智能充电器
 */
public interface ChargerService {


    /**
     * 查询充电器信息
     */
    @GET("intelligence-cloud/smart/charger/scan")
    Observable<HttpResult<ChargerInfoBean>> queryChargerInfo(@Query("chargerId") String chargerId);

    /**
     * 查询充电器历史数据记录
     */
    @GET("intelligence-cloud/smart/charger/history/list")
    Observable<HttpResult<ChargerHistoryListBean>> queryChargerHistoryList(@Query("chargerId") String chargerId, @Query("id") String id);

    /**
     * 查询SOE电池信息
     */
    @GET("intelligence-cloud/charge/soe/sp/info")
    Observable<HttpResult<SoeBatteryInfoPortData>> queryChargerBatteryInfoPort(@Query("code16") String code16);

    /**
     * 查询SOE历史记录
     *
     * @param id 充电记录ID
     */
    @GET("intelligence-cloud/smart/soe/history/list/sp")
    Observable<HttpResult<ChargerHistoryListBean>> queryChargerBatteryHistoryPort(@Query("code16") String code16, @Query("id") String id);

    /**
     * 查询SOC历史记录
     *
     * @param id 充电记录ID
     */
    @GET("intelligence-cloud/smart/soe/history/list/sp/soc")
    Observable<HttpResult<ChargerHistoryListBean>> querySocChargerBatteryHistory(@Query("code16") String code16, @Query("id") String id);

    /**
     * 查询soe历史数据记录
     */
    @GET("intelligence-cloud/smart/soe/history/list")
    Observable<HttpResult<ChargerHistoryListBean>> querySoeChargerHistoryList(@Query("code16") String code16, @Query("id") String id);

    /**
     * 绑定充电器
     */
    @POST("intelligence-cloud/smart/charger/binding")
    Observable<HttpResult<String>> bindCharger(@Body HashMap<String, String> map);

    /**
     * 上报充电history数据
     */
    @POST("intelligence-cloud/smart/charger/uploading/data")
    Observable<HttpResult<String>> uploadChargerHistoryItem(@Body PostUploadChargerHistoryItemData body);

    /**
     * 上报logData数据
     */
    @POST("intelligence-cloud/smart/charger/uploading/data/log")
    Observable<HttpResult<String>> uploadingChargerDataLog(@Body PostChargeDataLogData body);

    /**
     * 实时上报充电data数据
     */
    @POST("intelligence-cloud/smart/charger/uploading/data/real")
    Observable<HttpResult<String>> uploadingChargerDataReal(@Body PostUploadChargerHistoryItemData body);

    /**
     * 上报SOE充电history数据
     */
    @POST("intelligence-cloud/smart/soe/charge/upload/data")
    Observable<HttpResult<String>> uploadSOEChargerHistory(@Body PostSOEChargerHistoryData body);

    /**
     * 上报SOE logData数据
     */
    @POST("intelligence-cloud/smart/soe/uploading/data/log")
    Observable<HttpResult<String>> uploadingSOEDataLog(@Body PostSOEDataLogData body);

    /**
     * 实时上报soe充电data数据
     */
    @POST("intelligence-cloud/smart/soe/charge/upload/data/real")
    Observable<HttpResult<String>> uploadingSOEChargerDataReal(@Body PostSOEChargerHistoryData body);

    /**
     * 上报SOE（骑行）data数据
     */
    @POST("intelligence-cloud/smart/soe/ride/upload/data")
    Observable<HttpResult<String>> uploadSOEDisplayHistory(@Body PostSOEDisplayHistoryData body);

    /**
     * 充电器解绑
     */
    @POST("intelligence-cloud/smart/charger/unbinding")
    Observable<HttpResult<String>> unbindCharger(@Body HashMap<String, String> map);

    /**
     * 充电器健康度
     */
    @GET("intelligence-cloud/charge/health/report")
    Observable<HttpResult<ChargerHealthReportBean>> queryChargerHealthReport(@Query("code16") String code16);

    /**
     * 骑行详情
     */
    @GET("intelligence-cloud/trip/riding/statistics/soe/detail")
    Observable<HttpResult<List<SoeGpsTripStatisticBean>>> getSoeGpsTripStatistic(@Query("code16") String code16, @Query("type") String type);

}
