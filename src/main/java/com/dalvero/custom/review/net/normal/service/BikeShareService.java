/*
 * Retrofit interface for bike sharing. Its one GET lists the share members of a bike identified by
 * its code16 value. The POST calls exit a share, edit a member's remark, create a share code and
 * unbind the master, each sending a string map as the JSON body. Only getShareCode returns
 * structured data; the others return a wrapped string.
 */
package com.dalvero.custom.review.net.normal.service;

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.ShareBikeUserData;
import com.dalvero.custom.newversion.domain.data.bike.ShareCodeData;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BikeShareService {

    @GET("intelligence-cloud/share/list")
    Observable<HttpResult<List<ShareBikeUserData>>> getShareUserList(@Query("code16") String code16);

    @POST("intelligence-cloud/share/member/exit")
    Observable<HttpResult<String>> exitShareBike(@Body HashMap<String, String> body);

    @POST("intelligence-cloud/share/update/member/remark")
    Observable<HttpResult<String>> bikeShareUserRemark(@Body HashMap<String, String> body);

    @POST("intelligence-cloud/share/create/share/code")
    Observable<HttpResult<ShareCodeData>> getShareCode(@Body HashMap<String, String> body);

    @POST("intelligence-cloud/share/unbind/master")
    Observable<HttpResult<String>> unbindShareBike(@Body HashMap<String, String> body);

}
