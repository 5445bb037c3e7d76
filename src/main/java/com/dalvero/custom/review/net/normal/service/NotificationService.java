/*
 * Retrofit endpoints for unread-message counts, notification-setting lists, changing a setting and
 * marking a message read. The same work is exposed twice: once under "intelligence-cloud/" with
 * map-based queries and bodies, and once under "intelligence/" with form fields.
 */
package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.BikeMessageSettingData;
import com.dalvero.custom.review.bean.MessageSettingParentBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface NotificationService {

    //消息中心-未读消息数
    @GET("intelligence-cloud/message/unread/num")
    Observable<HttpResult<Integer>> getMessageUnreadNum();

    //消息中心-消息设置列表接口 intelligence-cloud/function/notification/setting/list
    @GET("intelligence-cloud/function/notification/setting/list")
    Observable<HttpResult<BikeMessageSettingData>> queryMessageSettingList(@QueryMap HashMap<String, String> params);

    //消息中心-设置变更
    @POST("intelligence-cloud/function/notification/setting")
    Observable<HttpResult<String>> updateMessageSettingValue(@Body HashMap<String, String> params);

    //消息设置列表
    @GET("intelligence/notification/setting/list")
    Observable<HttpResult<List<MessageSettingParentBean>>> getNotificationSettingList();

    //未读消息数
    @GET("intelligence/notification/unread/num")
    Observable<HttpResult<Integer>> getUnreadNotificationNum();

    //消息设置变更
    @FormUrlEncoded
    @POST("intelligence/notification/update")
    Observable<HttpResult<String>> updateNotificationSettingValue(@Field("notifytype") String notifytype, @Field("settingvalue") int settingValue);

    //阅读消息
    @FormUrlEncoded
    @POST("intelligence/notification/read")
    Observable<HttpResult<String>> readNotification(@Field("id") int id);
}
