/*
 * Retrofit endpoints for the bike's security commands (power, voice or silent fortify, saddle
 * lock), find-bike, function and lost-mode settings, smart-mode settings and saving an inspection
 * report. The command endpoints post a String-to-String map as the request body and type the
 * result as HttpResult<Object>, so their payload is not decoded to any specific class. The
 * mode-setting update instead sends form-encoded fields, and the single-mode status query returns
 * an Integer.
 */
package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.BikeMoreFunctionData;
import com.dalvero.custom.newversion.domain.data.bike.LostModeListData;
import com.dalvero.custom.newversion.domain.data.postData.ExaminingReportData;
import com.dalvero.custom.review.bean.ModeSettingBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ModeSettingService {

    //安防功能-开关  intelligence-cloud/function/onPower
    @POST("intelligence-cloud/function/onPower")
    Observable<HttpResult<Object>> onPower(@Body HashMap<String, String> map);

    //安防功能-声音  intelligence-cloud/function/phonic/protect
    @POST("intelligence-cloud/function/phonic/protect")
    Observable<HttpResult<Object>> onFortifyVoice(@Body HashMap<String, String> params);

    //安防功能-静音  intelligence-cloud/function/silence/protect
    @POST("intelligence-cloud/function/silence/protect")
    Observable<HttpResult<Object>> onFortifySilence(@Body HashMap<String, String> params);

    //安防功能-鞍座  intelligence-cloud/function/saddle/lock/open
    @POST("intelligence-cloud/function/saddle/lock/open")
    Observable<HttpResult<Object>> onSaddle(@Body HashMap<String, String> maps);

    //寻车-搜索车辆 intelligence-cloud/function/find
    @POST("intelligence-cloud/function/find")
    Observable<HttpResult<Object>> findBike(@Body HashMap<String, String> params);

    //设置-功能设置->更多功能 intelligence-cloud/function/more/list?code16=
    @GET("intelligence-cloud/function/more/list")
    Observable<HttpResult<List<BikeMoreFunctionData>>> getFunctionMoreList(@Query("code16") String code16);

    //设置-功能设置 intelligence-cloud/function/setting
    @POST("intelligence-cloud/function/setting")
    Observable<HttpResult<Object>> functionSetting(@Body HashMap<String, String> params);

    //遗失模式列表接口 intelligence-cloud/function/lost/mode/list
    @GET("intelligence-cloud/function/lost/mode/list")
    Observable<HttpResult<List<LostModeListData>>> queryLostModeList(@Query("code16") String code16);

    //查询单个模式的开关状态
    @GET("intelligence-cloud/function/single/mode/on-off")
    Observable<HttpResult<Integer>> queryLostModeStatus(@Query("code16") String code16, @Query("bikeMode") String bikeMode);


    //智能模式列表
    @GET("intelligence/modesetting/list")
    Observable<HttpResult<List<ModeSettingBean>>> getModeSettingList(@Query("code16") String code16);

    //模式设置
    @FormUrlEncoded
    @POST("intelligence/modesetting/update")
    Observable<HttpResult<String>> updateModeSettingValue(@Field("code16") String code16, @Field("settingvalue") int settingValue, @Field("bikemode") String bikemode, @Field("channel") int channel);

    //保存检查上报页内容点击保存
    @POST("intelligence-cloud/function/examining/report")
    Observable<HttpResult<String>> saveExaminingReport(@Body ExaminingReportData postParams);
}
