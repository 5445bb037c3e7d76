/*
 * Retrofit interface for app-wide endpoints. They cover behavior and event-tracking uploads, bike
 * series and FAQ queries, the splash ad and its view counter, version lookups, controller-version
 * upload and share reporting. Every call returns an Observable of HttpResult, so callers choose
 * the threads when they subscribe.
 */
package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.common.AppConfigCheckVersionData;
import com.dalvero.custom.newversion.domain.data.common.AppConfigVersionData;
import com.dalvero.custom.newversion.domain.data.common.BikeModelsData;
import com.dalvero.custom.newversion.domain.data.common.ServiceProblemData;
import com.dalvero.custom.review.bean.AdDetailBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * queryAdDetail fixes part=0 in its path, so it takes no arguments. queryAdDetailPageview is the
 * one form-encoded call and sends the ad id as a long field. reportAppShare posts no body and
 * returns a wrapped Boolean. The upload calls carry string maps as their bodies.
 */
public interface CommonService {

    /**
     * 埋点数据上传
     */
    @POST("intelligence/behavior/save")
    Observable<HttpResult<String>> behaviorSave(@Body HashMap<String, String> params);

    /**
     * 查询车系
     */
    @GET("intelligence-cloud/index/show")
    Observable<HttpResult<BikeModelsData>> queryBikeModes();

    /**
     * 查询广告页
     */
    @GET("intelligence/query/appConfig/show/skip/info?part=0")
    Observable<HttpResult<AdDetailBean>> queryAdDetail();

    /**
     * 更新广告页阅读数
     */
    @FormUrlEncoded
    @POST("intelligence/query/appConfig/show/skip/pageview")
    Observable<HttpResult<String>> queryAdDetailPageview(@Field("id") long id);

    /**
     * 获取最新的版本
     */
    @GET("intelligence-cloud/version/app/android")
    Observable<HttpResult<AppConfigVersionData>> getLatestVersion(@Query("version") String version);

    /**
     * 所有常见问题
     */
    @GET("intelligence-cloud/index/config/faq/all")
    Observable<HttpResult<List<ServiceProblemData>>> queryAllProblem(@Query("usercode") String usercode);

    /**
     * 查询App版本信息
     */
    @GET("intelligence-cloud/version/check")
    Observable<HttpResult<AppConfigCheckVersionData>> queryAppConfigCheckVersion(@Query("brand") String brand);

    /**
     * 查询常见问题列表
     */
    @GET("intelligence-cloud/index/config/faq/list")
    Observable<HttpResult<List<ServiceProblemData>>> queryAppConfigFaqList();

    /**
     * 上传控制器版本
     */
    @POST("intelligence-cloud/bike/upload/controller/version")
    Observable<HttpResult<String>> uploadControllerVersion(@Body HashMap<String, String> map);

    /**
     * 上传事件追踪
     */
    @POST("intelligence-cloud/event/tracking/common")
    Observable<HttpResult<String>> eventTrackingCommon(@Body HashMap<String, String> body);

    /**
     * 上报APP分享行为
     */
    @POST("intelligence/report/app/share")
    Observable<HttpResult<Boolean>> reportAppShare();
}
