/*
 * Declares the network endpoints that the app calls for bound bikes, trips, batteries, sounds and
 * skins, firmware upgrades and binding lookups, as a Retrofit service interface with no logic of
 * its own. Retrofit builds the implementation at runtime and resolves each relative path against
 * the base URL configured on its builder. Every method returns an RxJava3 Observable of HttpResult
 * that wraps the typed payload. Because the Observable is cold, no request is sent until a caller
 * subscribes, and each new subscription sends the request again. Most calls identify the vehicle
 * by the code16 string, sent either as a query parameter or as an entry in a map body.
 */
package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.BailianKeyData;
import com.dalvero.custom.newversion.domain.data.bike.BatteryContentData;
import com.dalvero.custom.newversion.domain.data.bike.BatteryInfoData;
import com.dalvero.custom.newversion.domain.data.bike.BatterySettingDefaultData;
import com.dalvero.custom.newversion.domain.data.bike.BatterySettingGetData;
import com.dalvero.custom.newversion.domain.data.bike.BikeBindingBean;
import com.dalvero.custom.newversion.domain.data.bike.BikeChangeCyclingChildData;
import com.dalvero.custom.newversion.domain.data.bike.BikeConfigBannerData;
import com.dalvero.custom.newversion.domain.data.bike.BikeDetailData;
import com.dalvero.custom.newversion.domain.data.bike.BikeLayoutData;
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData;
import com.dalvero.custom.newversion.domain.data.bike.BikeSlopeCheckData;
import com.dalvero.custom.newversion.domain.data.bike.BikeSoundInfoData;
import com.dalvero.custom.newversion.domain.data.bike.BikeSoundParentData;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripDriveData;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData;
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoPageData;
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData;
import com.dalvero.custom.newversion.domain.data.bike.BindingCardDetailData;
import com.dalvero.custom.newversion.domain.data.bike.BindingCardDetailStoreData;
import com.dalvero.custom.newversion.domain.data.bike.FunctionItem;
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList;
import com.dalvero.custom.newversion.domain.data.bike.HelloShowData;
import com.dalvero.custom.newversion.domain.data.bike.JiuchangOtaData;
import com.dalvero.custom.newversion.domain.data.bike.OtaTypeData;
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData;
import com.dalvero.custom.newversion.domain.data.bike.TftSizeData;
import com.dalvero.custom.newversion.domain.data.bike.TopBanner;
import com.dalvero.custom.newversion.domain.data.bike.TripInfoStatisticsData;
import com.dalvero.custom.newversion.domain.data.bike.TripSummaryData;
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData;
import com.dalvero.custom.newversion.domain.data.common.PageData;
import com.dalvero.custom.newversion.domain.data.firmware.FirmwareRecordData;
import com.dalvero.custom.newversion.domain.data.firmware.UpgradeInfoData;
import com.dalvero.custom.review.bean.CycleFunctionBean;
import com.dalvero.custom.review.bean.ModeSettingBean;
import com.dalvero.custom.review.bean.SecuritySettingBean;
import com.dalvero.custom.review.bean.UserBikeDetailBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserBikeService {
    /**
     * 获取车辆列表信息
     */
    @GET("intelligence-cloud/bike/binding/list")
    Observable<HttpResult<List<UserBikeData>>> getBikeList();

    /**
     * 车辆配置
     */
    @GET("intelligence-cloud/bike/binding/list")
    Observable<HttpResult<List<BikeBindingBean>>> getBikeBindingList();

    /**
     * 获取首页车辆信息详情，包含热点和里程
     */
    @GET("intelligence-cloud/bike/get/info")
    Observable<HttpResult<BikeDetailData>> getUserbikeOTAInfo(@QueryMap HashMap<String, String> map);

    /**
     * 获取用户车辆详情
     */
    @GET("intelligence/userBike/fetch")
    Observable<HttpResult<UserBikeDetailBean>> fetchUserbike(@Query("code16") String code16);

    /**
     * 解绑车辆
     */
    @POST("intelligence-cloud/bike/user/unbinding")
    Observable<HttpResult<String>> unbindBike(@Body HashMap<String, String> map);

    /**
     * 绑定车辆
     * *@param params {
     * bikecode: '', // 不必填
     * bikeimg: '', // 选填，自定义车型图
     * nickname: '', // 选填，车辆简称
     * bargincode: '', // 必填，砍价码
     * storecode: '', // 选填，门店码
     * bluetoothmacaddress: '',// 不必填，蓝牙mac，
     * frameBarcode: '',// 不必填，车架号
     * }
     */
    @POST("intelligence-cloud/bike/user/binding")
    Observable<HttpResult<String>> bindBike(@Body HashMap<String, String> params);

    /**
     * 获取车辆详情
     */
    @GET("intelligence-cloud/bike/get/info")
    Observable<HttpResult<BikeDetailData>> getUserbikeInfo(@Query("code16") String code16);

    /**
     * 获取车辆首页内容列表
     */
    @GET("intelligence-cloud/bike/index/layout")
    Observable<HttpResult<BikeLayoutData>> bikeHomeLayout(@Query("code16") String code16);

    /**
     * 获取非智能车首页布局
     */
    @GET("intelligence-cloud/smart/peripheral/get/non/intelligent/index/layout")
    Observable<HttpResult<BikeLayoutData>> bikeNonIntelligentHomeLayout(@Query("code16") String code16);

    /**
     * 获取底部广告页
     */
    @GET("intelligence-cloud/bike/config/show")
    Observable<HttpResult<BikeConfigBannerData>> getBikeConfigShow(@Query("code16") String code16);

    /**
     * 获取底部广告页-服务
     *
     * @param code16
     */
    @GET("intelligence-cloud/bike/config/show/bike/service")
    Observable<HttpResult<List<TopBanner>>> getBikeConfigShowService(@Query("code16") String code16);

    /**
     * 获取车辆品牌配置
     */
    @GET("intelligence-cloud/bike/config/get/brand")
    Observable<HttpResult<List<String>>> getBikeConfigBrand();

    /**
     * 开机获取车辆实时数据
     */
    @GET("intelligence-cloud/bike/index/live")
    Observable<HttpResult<BikeLiveData>> getBikeIndexLive(@Query("code16") String code16);

    /**
     * 开机获取非智能车车辆实时数据
     */
    @GET("intelligence-cloud/smart/peripheral/get/non/intelligent/index/live")
    Observable<HttpResult<BikeLiveData>> getBikeNonIntelligentIndexLive(@Query("code16") String code16);

    /**
     * 改变蓝牙和GPS的关系
     * code16: '', status:true/false
     */
    @POST("intelligence-cloud/bike/change/bluetooth")
    Observable<HttpResult<String>> changeBle(@Body HashMap<String, String> params);

    /**
     * 改变GPS和蓝牙的关系
     */
    @POST("intelligence-cloud/bike/change/gps")
    Observable<HttpResult<String>> changeGPS(@Body HashMap<String, String> params);

    /**
     * 改变仪表和蓝牙透传的关系
     * code16:'',instrumentMac:'',status:true/false
     */
    @POST("intelligence-cloud/bike/change/tft")
    Observable<HttpResult<String>> changeTFT(@Body HashMap<String, String> params);

    /**
     * 获取车辆位置信息
     */
    @GET("intelligence-cloud/trip/location/info")
    Observable<HttpResult<BikeTripInfoDetailData>> getBikeLocation(@QueryMap HashMap<String, String> map);

    /**
     * 计算距离
     */
    @GET("intelligence-cloud/function/check/distance")
    Observable<HttpResult<String>> calculationDistance(@QueryMap HashMap<String, String> map);

    /**
     * 获取行程列表
     */
    @GET("intelligence-cloud/trip/common/list")
    Observable<HttpResult<BikeTripInfoPageData>> getBikeTripList(@Query("code16") String code16, @Query("id") String id);

    /**
     * 查询行程详情
     */
    @GET("intelligence-cloud/trip/detail/trip/drive")
    Observable<HttpResult<BikeTripDriveData>> getBikeTripDrive(@Query("code16") String code16, @Query("beginTime") String begintime, @Query("endTime") String endtime, @Query("id") String id);

    /**
     * 查询轨迹列表
     */
    @GET("intelligence-cloud/trip/detail/location/info/list")
    Observable<HttpResult<List<BikeTripInfoDetailData>>> getBikeTripDetail(@Query("code16") String code16, @Query("beginTime") String begintime, @Query("endTime") String endtime);

    /**
     * 查询轨迹数据
     */
    @GET("intelligence/userBike/location/ext")
    Observable<HttpResult<BikeTripInfoDetailData>> getBikeAddLocation(@Query("code16") String code16);

    /**
     * 版本升级
     */
    @GET("intelligence/userBike/check/upgrade")
    Observable<HttpResult<Boolean>> checkOTAUpgrade(@Query("code16") String code16, @Query("productid") String productId, @Query("version") String version);

    /**
     * 根据设备码获取车辆信息
     * @param code16 设备码
     */
    @GET("intelligence-cloud/bike/get/binding/info")
    Observable<HttpResult<ScanBikeInfoData>> getScanBikeInfo(@Query("code16") String code16);

    /**
     * 根据车辆码获取绑定信息
     * @param bikecode 车辆码
     */
    @GET("intelligence-cloud/bike/get/binding/info/v2")
    Observable<HttpResult<ScanBikeInfoData>> getBikeBindingInfoV2(@Query("bikecode") String bikecode);

    /**
     * 根据车架译中获取车辆信息
     * @param frameBarcode 车架号
     */
    @GET("intelligence-cloud/bike/get/binding/info")
    Observable<HttpResult<ScanBikeInfoData>> getScanBikeInfoByFrameBarcode(@Query("frameBarcode") String frameBarcode);

    /**
     * 根据Mac地址获取车辆信息
     * @param btMac mac地址
     */
    @GET("intelligence-cloud/bike/get/binding/info")
    Observable<HttpResult<ScanBikeInfoData>> getScanBikeInfoByBtMac(@Query("btMac") String btMac);


    /**
     * 获取扫描详情
     */
    @GET("intelligence-cloud/bike/get/bindingcard/detail")
    Observable<HttpResult<BindingCardDetailData>> getBindingCardDetail(@Query("code16") String code16);

    /**
     * 扫描详情查询门店列表
     */
    @GET("intelligence-cloud/bike/get/bindingcard/detail/store")
    Observable<HttpResult<BindingCardDetailStoreData>> getBindingCardDetailStore(@Query("code16") String code16, @Query("longitude") String longitude, @Query("latitude") String latitude);

    /**
     * * 获取电池信息
     */
    @GET("intelligence-cloud/charge/battery/info")
    Observable<HttpResult<BatteryInfoData>> getBatteryinfo(@Query("code16") String code16);

    /**
     * * 查询电池详情
     */
    @GET("intelligence-cloud/function/battery/content")
    Observable<HttpResult<BatteryContentData>> getBatteryContent();

    /**
     * * 根据设备码16查询分片
     * params: code16 功能id
     */
    @GET("intelligence-cloud/function/dashboard/skin/get/tftsize")
    Observable<HttpResult<TftSizeData>> getTftSize(@Query("code16") String code16);

    /**
     * * 获取电池设置默认值
     * code16 功能id
     */
    @GET("intelligence-cloud/function/battery/setting/defualtvalue")
    Observable<HttpResult<BatterySettingDefaultData>> getBatterySettingDefaultValue(@Query("code16") String code16);

    /**
     * * 电池设置回显信息
     * code16 功能id
     */
    @GET("intelligence-cloud/function/battery/setting/get")
    Observable<HttpResult<BatterySettingGetData>> batterySettingGet(@Query("code16") String code16);

    /**
     * * 设置声音（设置电池状态）
     * params { code16 设备码
     * batterydisplaymode 电池电量显示类型
     * lowbatteryselect 低电量提示方式
     * lowbatterynotifyenable 低电量提示开关
     * chargingcompleteselect 充满电提示方式
     * chargingcompletenotifyenabled 充满电提示开关
     * }
     */
    @POST("intelligence-cloud/function/battery/setting/save")
    Observable<HttpResult<String>> batterySettingSave(@Body HashMap<String, Object> map);

    /**
     * 查询骑行统计汇总
     *
     * @param code16 设备码
     */

    @GET("intelligence-cloud/trip/riding/statistics/summary")
    Observable<HttpResult<TripInfoStatisticsData>> getTripInfoStatistics(@Query("code16") String code16);

    /**
     * 查询车辆按天保存行程信息
     *
     * @param code16 设备码 type 日/月/总航程（0:日；1：月；2：总）
     */

    @GET("intelligence-cloud/trip/riding/statistics/detail")
    Observable<HttpResult<List<TripSummaryData>>> getTripSummary(@Query("code16") String code16, @Query("type") int type);

    /**
     * 查询功能实验室列表
     */
    @GET("intelligence-cloud/function/laboratory/list")
    Observable<HttpResult<List<FunctionItem>>> queryBikeLaboratory(@Query("code16") String code16);

    /**
     * 查询亮度列表
     *
     * @param code16
     */
    @GET("intelligence-cloud/function/brightness/list")
    Observable<HttpResult<List<FunctionItemList>>> queryBrightnessList(@Query("code16") String code16);

    /**
     * 获取百炼密钥
     */
    @POST("intelligence-cloud/bailian/get/key")
    Observable<HttpResult<BailianKeyData>> getBailianKey();

    /**
     * 获取握手秘钥
     *
     * @param params { cmd:'',time:'',mac:'',hex:'',code16:''}
     */
    @POST("intelligence-cloud/function/bike/instruction/brush")
    Observable<HttpResult<String>> instructionBrushNew(@Body HashMap<String, String> params);

    /**
     * 刷新用户权限
     *
     * @param params { cmd:'',time:'',mac:'',hex:'',code16:'',permessionId:''}
     */
    @POST("intelligence-cloud/function/user/permission/brush")
    Observable<HttpResult<String>> userPermissionBrush(@Body HashMap<String, String> params);

    /**
     * 品牌页面刷新
     *
     * @param channel  刷新通道
     * @param result   1成功 0失败
     * @param response 回执
     */
    @FormUrlEncoded
    @POST("intelligence/userBike/bikeBindBrush")
    Observable<HttpResult<String>> bindBikeBrush(@Field("code16") String code16, @Field("channel") String channel, @Field("result") int result, @Field("response") String response);

    /**
     * 上传照片
     */
    @POST("intelligence-cloud/user/common/upload")
    Observable<HttpResult<String>> userCommonUpload(@Body MultipartBody multipartBody);

    /**
     * 上传儿童声音
     *
     * @param code16
     * @param soundName
     */
    @POST("intelligence-cloud/function/custom/sound/upload")
    Observable<HttpResult<String>> bikeSoundUpload(@Query("code16") String code16, @Query("soundName") String soundName, @Body MultipartBody multipartBody);

    /**
     * 设置默认声音
     *
     * @param params code16 功能id
     *               function 功能 suond声音 skin皮肤
     *               id 声音或者皮肤id make1，make2 ....  custom1，custom2 ....
     */
    @POST("intelligence-cloud/function/custom/sound/change")
    Observable<HttpResult<String>> bikeSoundChange(@Body HashMap<String, String> params);

    /**
     * 删除声音
     */
    @POST("intelligence-cloud/function/custom/sound/delete")
    Observable<HttpResult<String>> bikeSoundDelete(@Body HashMap<String, String> params);

    /**
     * 添加或更新用户通知开关
     */
    @FormUrlEncoded
    @POST("intelligence/notification/update/for/bike")
    Observable<HttpResult<String>> updateUserBikeNotification(@Field("notifytype") String notifytype,
                                                              @Field("settingvalue") int settingvalue, @Field("code16") String code16);

    /**
     * 查询车辆是否可以绑定车辆
     *
     * @return { type: 0不可以绑定 1可以绑定}
     */
    @GET("intelligence-cloud/bike/user/check/bike/to/bind")
    Observable<HttpResult<ScanBikeInfoData>> getCheckBikeToBind();


    /**
     * 查询声音列表
     */
    @GET("intelligence-cloud/function/custom/sound/list")
    Observable<HttpResult<BikeSoundParentData>> queryBikeSoundList(@Query("code16") String code16);

    /**
     * 查询语言详情
     *
     * @param code16
     * @param function 功能 sound声音(语言) skin皮肤
     * @param id       语言 自定义
     */
    @GET("intelligence-cloud/function/custom/sound/info")
    Observable<HttpResult<BikeSoundInfoData>> queryBikeSoundInfo(@Query("code16") String code16, @Query("functionName") String function, @Query("soundId") String id);

    /**
     * 查询皮肤详情
     *
     * @param code16
     * @param id     皮肤id
     */
    @GET("intelligence-cloud/function/dashboard/skin/info")
    Observable<HttpResult<BikeSoundInfoData>> queryBikeSkinInfo(@Query("code16") String code16, @Query("id") String id);

    /**
     * 发送指令
     *
     * @param params {code16: ,cmd: ,hex: , time: ,mac': ''}
     */
    @POST("intelligence-cloud/function/bluetooth/command/brush")
    Observable<HttpResult<String>> backBrush(@Body HashMap<String, String> params);

    /**
     * 查询出场90坡度检查说明
     */
    @GET("intelligence-cloud/bike/config/get/knowledge")
    Observable<HttpResult<BikeSlopeCheckData>> queryBikeSlopeCheck(@Query("type") String type);

    /**
     * 车辆授权
     *
     * @param code16 手表码
     */
    @GET("intelligence-cloud/watches/scan/login")
    Observable<HttpResult<String>> getWatchesScanLogin(@Query("watchesCode") String code16, @Query("watchesToken") String schemeValue);

    /**
     * 查询车辆有效期
     */
    @GET("intelligence-cloud/bike/get/validity")
    Observable<HttpResult<BikeValidityData>> queryValidity(@Query("code16") String code16);


    /**
     * 查询车辆信息携带系统当前时间戳,前端传参顺序必须为code16,timestamp : params['code16','timestamp'],
     *
     * @param map {code16:code16,timestamp:.....}
     */
    @GET("intelligence-cloud/ota/instrument/panel/upgrade/info")
    Observable<HttpResult<UpgradeInfoData>> getUpgradeOTAInfo(@QueryMap HashMap<String, String> map);


    /**
     * 固件升级
     */
    @POST("intelligence-cloud/ota/upgrade/instrument")
    Observable<HttpResult<String>> startUpgradeInfo(@Body HashMap<String, String> map);

    /**
     * 更改车辆昵称
     */
    @POST("intelligence-cloud/bike/update/nickname")
    Observable<HttpResult<String>> updateBikeNickname(@Body HashMap<String, String> map);

    /**
     * 关闭hello字样
     */
    @POST("intelligence-cloud/hallo/show/close")
    Observable<HttpResult<String>> closeHelloShow(@Body HashMap<String, String> map);

    /**
     * 获取hello字样
     * params:{ code16: 设备码}
     */
    @GET("intelligence-cloud/hallo/show/info")
    Observable<HttpResult<HelloShowData>> queryHelloShow(@Query("code16") String code16);

    /**
     * 获取固件升级类型
     */
    @GET("intelligence-cloud/ota/get/type")
    Observable<HttpResult<OtaTypeData>> getOtaType(@Query("code16") String code16);

    /**
     * 九畅升级
     */
    @POST("intelligence-cloud/ota/upgrade/jiuchang")
    Observable<HttpResult<String>> upgradeOtaJiuchang(@Body HashMap<String, Object> map);

    /**
     * 获取九畅升级信息
     *
     * @param code16
     * @param version
     */
    @GET("intelligence-cloud/ota/jiuchang/get")
    Observable<HttpResult<JiuchangOtaData>> getUserOtaJiuchang(@Query("code16") String code16, @Query("version") String version);

    /**
     * 添加GPS设备
     */
    @FormUrlEncoded
    @POST("intelligence/userBike/addGpsId")
    Observable<HttpResult<String>> addGPS(@Field("code16") String code16, @Field("gpsId") String gpsId);

    /**
     * 查询换电记录
     *
     * @param code16
     * @param begintime
     * @param endtime
     */
    @GET("intelligence-cloud/trip/time/list")
    Observable<HttpResult<List<BikeChangeCyclingChildData>>> queryChangeBikeRecordTrackExt(@Query("code16") String code16, @Query("beginTime") String begintime, @Query("endTime") String endtime);

    /**
     * 骑行功能列表
     */
    @GET("intelligence/cycling/features/list")
    Observable<HttpResult<CycleFunctionBean>> queryCycleFunction(@Query("code16") String code16);

    /**
     * 骑行守护
     * params:{ code16: 设备码}
     */
    @GET("riding/steward/list")
    Observable<HttpResult<List<ModeSettingBean>>> queryRidingStewardList(@Query("code16") String code16);

    /**
     * 智能模式设置
     * params:{ code16: 设备码}
     */
    @GET("intelligence/security/setting/list")
    Observable<HttpResult<SecuritySettingBean>> querySecuritySetting(@Query("code16") String code16);

    /**
     * 查询九畅升级历史
     * params:{ code16: 设备码
     * id: 分页id,
     * }
     */
    @GET("intelligence-cloud/ota/jiuchang/upgrade/history/list")
    Observable<HttpResult<PageData<FirmwareRecordData>>> queryFirmwareRecordJiuChang(@Query("code16") String code16, @Query("id") String id);

    /**
     * 查询非智能车OTA历史
     * params:{ code16: 设备码
     * id: 分页id,
     * }
     */
    @GET("intelligence-cloud/ota/firmware/upgrade/history/list")
    Observable<HttpResult<PageData<FirmwareRecordData>>> queryFirmwareRecord(@Query("code16") String code16, @Query("id") String id);

}
