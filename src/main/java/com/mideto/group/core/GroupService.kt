/*
 * Describes the group server's REST endpoints as a Retrofit interface. Every call is a POST to a
 * path under the shared version segment, room ids are placed into the path, and request bodies are
 * wrapped in Context before serialization. Each method returns a Call carrying an OkResponse
 * around the specific response type, leaving execution and unwrapping to the caller.
 */
package com.mideto.group.core

import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.OkResponse
import com.mideto.group.bean.http.GetUserSettingRequest
import com.mideto.group.bean.http.GroupCreateRequest
import com.mideto.group.bean.http.GroupCreateResponse
import com.mideto.group.bean.http.GroupInfoResponse
import com.mideto.group.bean.http.GroupIntoRequest
import com.mideto.group.bean.http.GroupIntoResponse
import com.mideto.group.bean.http.GroupJoinRequest
import com.mideto.group.bean.http.GroupJoinResponse
import com.mideto.group.bean.http.GroupLeaveResponse
import com.mideto.group.bean.http.GroupListResponse
import com.mideto.group.bean.http.GroupSetDestinationRequest
import com.mideto.group.bean.http.GroupSetDestinationResponse
import com.mideto.group.bean.http.GroupSetNameRequest
import com.mideto.group.bean.http.GroupSetNameResponse
import com.mideto.group.bean.http.GroupSetPasswordRequest
import com.mideto.group.bean.http.GroupSetPasswordResponse
import com.mideto.group.bean.http.GroupWsInfoResponse
import com.mideto.group.bean.http.LocationSharingRequest
import com.mideto.group.bean.http.LocationSharingResponse
import com.mideto.group.bean.http.LoginRequest
import com.mideto.group.bean.http.LoginResponse
import com.mideto.group.bean.http.LogoutResponse
import com.mideto.group.bean.http.SetUserSettingRequest
import com.mideto.group.bean.http.UserListResponse
import com.mideto.group.bean.http.UserSettingResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal interface GroupService {
    companion object {
        /**
         * This is interpolated into every path below, so changing it moves all endpoints at once.
         */
        const val version = "v1.0"
    }

    /**
     * Wraps each request body under a single context property. The out modifier makes
     * Context<LoginRequest> usable wherever a Context of a supertype is expected.
     */
    class Context<out T>(val context: T)

    /**
     * The leading slash makes Retrofit resolve the path against the base URL's host, replacing any
     * path segment the base URL has.
     */
    @POST("/${version}/user/login.json")
    fun login(@Body request: Context<LoginRequest>): Call<OkResponse<LoginResponse>>

    @POST("/${version}/user/logOut.json")
    fun logout(): Call<OkResponse<LogoutResponse>>

    @POST("/${version}/room/list.json")
    fun roomList(): Call<OkResponse<GroupListResponse>>

    @POST("/${version}/room/prepareRoom/{id}.json")
    fun roomPrepare(
        @Path("id") id: Long,
        @Body request: Context<GroupIntoRequest>
    ): Call<OkResponse<GroupIntoResponse>>

    @POST("/${version}/room/prepareRoomWsInfo/{id}.json")
    fun roomWsInfoPrepare(@Path("id") id: Long): Call<OkResponse<GroupWsInfoResponse>>

    @POST("/${version}/room/create.json")
    fun roomCreate(@Body request: Context<GroupCreateRequest>): Call<OkResponse<GroupCreateResponse>>

    @POST("/${version}/room/join/{id}.json")
    fun roomJoin(
        @Path("id") id: Long,
        @Body request: Context<GroupJoinRequest>
    ): Call<OkResponse<GroupJoinResponse>>

    @POST("/${version}/room/info/{id}.json")
    fun roomInfo(@Path("id") id: Long): Call<OkResponse<GroupInfoResponse>>

    @POST("/${version}/room/leave/{id}.json")
    fun roomLeave(@Path("id") id: Long): Call<OkResponse<GroupLeaveResponse>>

    @POST("/${version}/room/userList/{id}.json")
    fun roomUserList(@Path("id") id: Long): Call<OkResponse<UserListResponse>>

    /**
     * The body is a GroupSetNameRequest, whereas BaseHttp.roomSetName takes a plain name String.
     */
    @POST("/${version}/roomInfo/setName/{id}.json")
    fun roomSetName(
        @Path("id") id: Long,
        @Body request: Context<GroupSetNameRequest>
    ): Call<OkResponse<GroupSetNameResponse>>

    /**
     * The parameter is named roomId but still binds to {id}. The body is a
     * GroupSetDestinationRequest rather than BaseHttp's nullable GroupDestination.
     */
    @POST("/${version}/roomInfo/setDestination/{id}.json")
    fun roomSetDestination(
        @Path("id") roomId: Long,
        @Body request: Context<GroupSetDestinationRequest>
    ): Call<OkResponse<GroupSetDestinationResponse>>

    @POST("/${version}/roomInfo/setPassWord/{id}.json")
    fun roomSetPassword(
        @Path("id") id: Long,
        @Body request: Context<GroupSetPasswordRequest>
    ): Call<OkResponse<GroupSetPasswordResponse>>

    @POST("/${version}/user/setUserSetting.json")
    fun setUserSetting(
        @Body request: Context<SetUserSettingRequest>
    ): Call<OkResponse<UserSettingResponse>>

    /**
     * The user id travels in a GetUserSettingRequest body rather than in the path as the room ids
     * do, and the result is a bare GroupUser.
     */
    @POST("/${version}/user/getUserSetting.json")
    fun getUserSetting(
        @Body request: Context<GetUserSettingRequest>
    ): Call<OkResponse<GroupUser>>

    @POST("/${version}/user/changeLocationSharing.json")
    fun changeLocationSharing(
        @Body request: Context<LocationSharingRequest>
    ): Call<OkResponse<LocationSharingResponse>>
}
