/*
 * Declares the account-level endpoints for login, logout and cancellation, profile and avatar
 * updates, captcha sending, push settings, messages, notifications and medals, as a Retrofit
 * service interface. Retrofit supplies the implementation. Each method returns a cold RxJava3
 * Observable of HttpResult around the typed payload, so nothing goes out until a subscriber
 * attaches. Several calls take no arguments at all, so the server identifies the user only from
 * whatever the shared HTTP client attaches to each request. The parameter style follows each
 * endpoint. Paths under "intelligence/" mostly take form fields, while those under
 * "intelligence-cloud/" mostly take JSON map bodies or query maps.
 */
package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.common.MedalListData;
import com.dalvero.custom.newversion.domain.data.common.MedalUserShowData;
import com.dalvero.custom.newversion.domain.data.common.MessageData;
import com.dalvero.custom.newversion.domain.data.common.MessageItemData;
import com.dalvero.custom.newversion.domain.data.common.PushMessageSettingData;
import com.dalvero.custom.newversion.domain.data.user.LoginData;
import com.dalvero.custom.newversion.domain.data.user.UserInfoData;
import com.dalvero.custom.review.bean.NotificationPageBean;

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

/**
 * Map-based calls such as login, updateUserInfo, queryMessageList and getMessageByBatchId send
 * whatever keys the caller puts into the HashMap, so the Javadoc key lists above each one are the
 * only record of what the server expects. messageOpenRecord takes a HashMap with Object values, so
 * numbers can stay numeric in the JSON body instead of becoming strings. The medal click, coupon
 * and bind calls are plain GET requests, and each passes its medal identifier under the query key
 * "id". uploadAvatar and changeNickname split the profile edit into a multipart request and a form
 * request.
 */
public interface UserService {
    /**
     * 登录
     *
     * @param params { cellphone: '', sign: '',code: '',type: ''}
     */
    @POST("intelligence-cloud//login")
    Observable<HttpResult<LoginData>> login(@Body HashMap<String, String> params);

    /**
     * 登出
     */
    @POST("intelligence-cloud/user/logout")
    Observable<HttpResult<String>> logout();

    /**
     * 注销账号
     */
    @POST("intelligence-cloud/user/cancellation")
    Observable<HttpResult<String>> logOff(@Body HashMap<String, String> params);


    /**
     * 获取用户信息
     */
    @GET("intelligence-cloud/user/get/info")
    Observable<HttpResult<UserInfoData>> fetchUserInfo();

    /**
     * * 发送验证码
     */
    @POST("intelligence-cloud/send/captcha")
    Observable<HttpResult<String>> sendCaptcha(@Body HashMap<String, String> map);

    /**
     * 更新用户设备信息
     */
    @POST("intelligence-cloud/user/update/device/info")
    Observable<HttpResult<String>> updateDeviceInfo(@Body HashMap<String, String> map);

    /**
     * 更新用户信息
     *
     * @param map { type // 0-年龄，1-性别，2-身高，3-体重
     *            type: 0
     *            value: '年龄' // 选填，age字段
     *            value: '生日' // 选填，birthday字段
     *            value: '性别' // 选填，sex字段
     *            value: 18 // selected 必填，选择下标，类型number
     *            }
     */
    @POST("intelligence-cloud/user/update/info")
    Observable<HttpResult<String>> updateUserInfo(@Body HashMap<String, String> map);


    /**
     * 修改昵称
     */
    @FormUrlEncoded
    @POST("intelligence/userProfile/updateNick")
    Observable<HttpResult<String>> changeNickname(@Field("nickname") String nickname, @Field("sex") String sex, @Field("location") String location, @Field("birthday") String birthday);

    /**
     * 上传头像
     *
     * @param multiPartBody avatar: ''// 头像。类型为file, 大小最大 2M
     */
    @POST("intelligence-cloud/user/update/avatar")
    Observable<HttpResult<String>> uploadAvatar(@Body MultipartBody multiPartBody);


    /**
     * 查询消息列表
     * @param param { pageNum: number, pageType: number/ 根据类型分页查询
     *                message_type: 0
     *                bike_type 全查传“ALL_VEHICLES”
     *                code16: 可以为空
     *                message_batch_id: 有值时pageNum=last_page_num ,pageType=2
     *                pulltorefresh 下拉
     *                fetch 车辆切换
     *                activitate app激活
     *                }
     */
    @GET("intelligence-cloud/message/list/by/type")
    Observable<HttpResult<MessageData>> queryMessageList(@QueryMap HashMap<String, String> param);


    /**
     * 根据batchId查询消息
     * @param param {message_batch_id: 批次号
     *               mark:1阅读2删除  flag: 0或者1阅读1未阅读
     *                }
     */
    @GET("intelligence-cloud/message/get/by/batchid")
    Observable<HttpResult<MessageItemData>> getMessageByBatchId(@QueryMap HashMap<String, String> param);

    /**
     * 打开消息记录open
     * @param params { msg_id: msg 号
     *                 }
     */
    @POST("intelligence-cloud/message/open/record")
    Observable<HttpResult<String>> messageOpenRecord(@Body HashMap<String, Object> params);


    /**
     * * 平台导入
     */
    @GET("intelligence/userProfile/platform/import")
    Observable<HttpResult<String>> getPlatformImport();

    /**
     * * 有赞授权更新
     */
    @FormUrlEncoded
    @POST("intelligence/userProfile/youzan/auth")
    Observable<HttpResult<String>> setYouzanAuth(@Field("yzauthappstatus") int yzauthappstatus);


    /**
     * * 修改手机号
     */
    @FormUrlEncoded
    @POST("intelligence/userProfile/cellphone/update")
    Observable<HttpResult<String>> changeMobile(@Field("cellphone") String cellphone, @Field("sign") String sign);

    /**
     * 查询推送消息设置
     */
    @GET("intelligence-cloud/user/setting/list")
    Observable<HttpResult<List<PushMessageSettingData>>> querySettingList();

    /**
     * 更新推送消息设置
     */
    @POST("intelligence-cloud/user/setting/update")
    Observable<HttpResult<String>> updateSettingList(@Body HashMap<String, String> params);

    /**
     * 查询勋章状态
     */
    @GET("intelligence-cloud/medal/get/user/show")
    Observable<HttpResult<MedalUserShowData>> getMedalUserShow();

    /**
     * 查询勋章按钮列表
     */
    @GET("intelligence-cloud/medal/get/list")
    Observable<HttpResult<List<MedalListData>>> getMedalList(@Query("type") String type);

    /**
     * 勋章点击方式
     */
    @GET("intelligence-cloud/medal/click")
    Observable<HttpResult<String>> clickMedal(@Query("id") String medal_id);

    /**
     * 领取优惠券
     */
    @GET("intelligence-cloud/medal/receive/user/coupon")
    Observable<HttpResult<String>> medalReceiveUserCoupon(@Query("id") String medal_id);

    /**
     * 勋章用户绑定
     */
    @GET("intelligence-cloud/medal/user/bind")
    Observable<HttpResult<String>> medalUserBind(@QueryMap HashMap<String, String> params);


    /**
     * 消息列表
     */
    @GET("intelligence/notification/list")
    Observable<HttpResult<NotificationPageBean>> queryNotification(@Query("id") int id);
}
