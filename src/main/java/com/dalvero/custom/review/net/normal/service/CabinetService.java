package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bean.cabinet.CabinetBean;
import com.dalvero.custom.review.bean.cabinet.CabinetDetailBean;
import com.dalvero.custom.review.bean.cabinet.CabinetFetchBean;
import com.dalvero.custom.review.bean.cabinet.CabinetInfoNewestBean;
import com.dalvero.custom.review.bean.cabinet.CabinetSettingBean;
import com.dalvero.custom.review.bean.cabinet.CabinetShareBean;
import com.dalvero.custom.review.bean.cabinet.CabinetShareMemberBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 储物柜
 */
public interface CabinetService {

    /**
     * 查询储物柜列表
     */
    @GET("intelligence/cabinet/list")
    Observable<HttpResult<List<CabinetBean>>> getCabinetList();

    /**
     * 查询储物柜详情(设备编码)
     */
    @GET("intelligence/cabinet/scan")
    Observable<HttpResult<CabinetDetailBean>> getCabinetDetail(@Query("devicecode") String devicecode);

    /**
     * 查询储物柜详情(蓝牙的mac地址)
     */
    @GET("intelligence/cabinet/scan")
    Observable<HttpResult<CabinetDetailBean>> getCabinetDetailByMac(@Query("btmac") String btmac);

    /**
     * 查询储物柜取用信息
     */
    @GET("intelligence/cabinet/fetch")
    Observable<HttpResult<CabinetFetchBean>> getCabinetFetch(@Query("devicecode") String devicecode);

    /**
     * 绑定储物柜
     */
    @FormUrlEncoded
    @POST("intelligence/cabinet/binding")
    Observable<HttpResult<String>> bindCabinet(@Field("devicecode") String devicecode);

    /**
     * 解绑储物柜
     */
    @FormUrlEncoded
    @POST("intelligence/cabinet/unbinding")
    Observable<HttpResult<String>> unbindCabinet(@Field("devicecode") String devicecode);

    /**
     * 添加共享
     */
    @FormUrlEncoded
    @POST("intelligence/cabinet/share")
    Observable<HttpResult<CabinetShareBean>> share(@Field("devicecode") String devicecode);

    /**
     * 查询共享列表
     */
    @GET("intelligence/cabinet/listShare")
    Observable<HttpResult<List<CabinetShareMemberBean>>> getListShare(@Query("devicecode") String devicecode);

    /**
     * 解除共享
     */
    @FormUrlEncoded
    @POST("intelligence/cabinet/unbindShare")
    Observable<HttpResult<String>> unBindShare(@Field("devicecode") String devicecode, @Field("memberusercode") String memberusercode);

    /**
     * 从共享中退出
     */
    @FormUrlEncoded
    @POST("intelligence/cabinet/exitShare")
    Observable<HttpResult<String>> exitShare(@Field("devicecode") String devicecode);

    /**
     * 查询储物柜操作列表
     */
    @GET("intelligence/cabinet/listSetting")
    Observable<HttpResult<List<CabinetSettingBean>>> getListSetting(@Query("devicecode") String devicecode);

    /**
     * 设置储物柜参数
     */
    @FormUrlEncoded
    @POST("intelligence/cabinet/settingValue")
    Observable<HttpResult<String>> setSettingValue(@Field("devicecode") String devicecode, @Field("settingtype") String settingtype, @Field("settingvalue") int settingvalue);

    /**
     * 远程开柜
     *
     * @param machineNo ：机器编号
     * @param portId    ：开哪一个柜
     */
    @FormUrlEncoded
    @POST("intelligence/cabinet/openChest")
    Observable<HttpResult<String>> openCabinet(@Field("gpsId") String machineNo, @Field("portId") int portId);

    /**
     * 查询最新储物柜信息
     */
    @GET("intelligence/cabinet/info/newest")
    Observable<HttpResult<CabinetInfoNewestBean>> queryCabinetInfoNewest(@Query("gpsId") String gpsId, @Query("portId") int portId, @Query("devicecode") String devicecode);
}
