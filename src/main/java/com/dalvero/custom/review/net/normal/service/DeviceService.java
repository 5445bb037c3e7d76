/*
 * Retrofit endpoints for binding, unbinding and querying peripherals, tire-pressure details,
 * choosing a bike to bind, device catalogue pages and uploading charger records. Each method
 * returns an RxJava Observable of HttpResult, so Retrofit sends no request until something
 * subscribes, and it sends one request per subscription. Paths have no leading slash, so Retrofit
 * resolves them against the base URL's path rather than its host root. Paths fall under two
 * prefixes, "intelligence-cloud/" and "intelligence/", and changing either one changes which
 * server route is hit.
 */
package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.device.DeviceBindBikeData;
import com.dalvero.custom.newversion.domain.data.device.DeviceInfoData;
import com.dalvero.custom.newversion.domain.data.device.DeviceTypeData;
import com.dalvero.custom.newversion.domain.data.device.TirePressureDetailData;
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostUploadChargerHistoryItemData;
import com.dalvero.custom.review.bean.UserBikeDetailBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

//设备
public interface DeviceService {

    /**
     * The body map takes Object values, unlike the String-only maps below, so numbers or nested
     * structures can be posted; the body converter set on the Retrofit instance serializes them,
     * and each map key becomes a field name in the request body.
     */
    @POST("intelligence-cloud/smart/peripheral/bind/equipment")
    Observable<HttpResult<String>> bindDevice(@Body HashMap<String, Object> params);

    /**
     * This unbinds through the base path, while unindDeviceApi below posts the same kind of String
     * map to the same path with a "/4G" suffix; the caller chooses which of the two to call.
     */
    @POST("intelligence-cloud/smart/peripheral/unbinding/equipment")
    Observable<HttpResult<String>> unindDevice(@Body HashMap<String, String> params);

    @POST("intelligence-cloud/smart/peripheral/unbinding/equipment/4G")
    Observable<HttpResult<String>> unindDeviceApi(@Body HashMap<String, String> params);

    /**
     * Only the HttpResult envelope matters here, because the String payload type means any result
     * data is read as plain text.
     */
    @POST("intelligence-cloud/smart/peripheral/update/bike/info")
    Observable<HttpResult<String>> updateDeviceBikeInfo(@Body HashMap<String, String> params);

    @GET("intelligence-cloud/smart/peripheral/query/equipment")
    Observable<HttpResult<DeviceInfoData>> bindDeviceInfo(@QueryMap HashMap<String, String> params);

    //intelligence-cloud/bike/change/tire/pressure
    @POST("intelligence-cloud/bike/change/tire/pressure")
    Observable<HttpResult<String>> bikeChangeTirePressure(@Body HashMap<String, Object> params);

    //intelligence-cloud/smart/peripheral/module/retrofit/shopping/page?code16=
    @GET("intelligence-cloud/smart/peripheral/module/retrofit/shopping/page")
    Observable<HttpResult<String>> getDeviceShoppingPage(@Query("code16") String code16);

    //intelligence-cloud/function/tire/pressure/detail/before/install?code16=
    @GET("intelligence-cloud/function/tire/pressure/detail/before/install")
    Observable<HttpResult<TirePressureDetailData>> getTirePressureDetailBeforeInstall(@Query("code16") String code16);

    //intelligence-cloud/function/tire/pressure/detail?code16=
    @GET("intelligence-cloud/function/tire/pressure/detail")
    Observable<HttpResult<TirePressureDetailData>> getTirePressureDetail(@Query("code16") String code16);

    //intelligence-cloud/smart/peripheral/choose/bike?equipmentName=
    @GET("intelligence-cloud/smart/peripheral/choose/bike")
    Observable<HttpResult<List<DeviceBindBikeData>>> bindSelectBike(@Query("equipmentName") String equipmentName);

    //intelligence-cloud/smart/peripheral/module/retrofit/list
    @GET("intelligence-cloud/smart/peripheral/module/retrofit/list")
    Observable<HttpResult<DeviceTypeData>> queryDeviceList(@QueryMap HashMap<String, String> params);

    //intelligence/smart/equipment/bike/fetch?code16=
    @GET("intelligence/smart/equipment/bike/fetch")
    Observable<HttpResult<UserBikeDetailBean>> queryNonIntelligentBikeDetail(@Query("code16") String code16);

    //intelligence/smart/charger/uploading/data/retrofit  充电数据
    @POST("intelligence/smart/charger/uploading/data/retrofit")
    Observable<HttpResult<String>> uploadChargerHistoryItem(@Body PostUploadChargerHistoryItemData bean);

    //intelligence/smart/charger/uploading/data/log/retrofit  充电数据操作记录
    @POST("intelligence/smart/charger/uploading/data/log/retrofit")
    Observable<HttpResult<String>> uploadingChargerDataLog(@Body PostChargeDataLogData bean);

    //intelligence/smart/charger/uploading/data/real/retrofit 实时充电数据
    @POST("intelligence/smart/charger/uploading/data/real/retrofit")
    Observable<HttpResult<String>> uploadingChargerDataReal(@Body PostUploadChargerHistoryItemData bean);
}
