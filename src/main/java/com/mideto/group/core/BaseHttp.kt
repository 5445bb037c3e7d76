/*
 * Declares the callback-based group and user HTTP operations that GroupManagerImpl both implements
 * and delegates to through its mHttp client. GroupManagerImpl calls setOption first and then gives
 * the client a global error callback and the cached login. After that the request methods run.
 * Each request reports its result through the ResponseCallback it is given, not through a return
 * value.
 */
package com.mideto.group.core

import com.mideto.group.GroupOption
import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.http.GroupCreateRequest
import com.mideto.group.bean.http.GroupCreateResponse
import com.mideto.group.bean.http.GroupInfoResponse
import com.mideto.group.bean.http.GroupIntoRequest
import com.mideto.group.bean.http.GroupIntoResponse
import com.mideto.group.bean.http.GroupJoinRequest
import com.mideto.group.bean.http.GroupJoinResponse
import com.mideto.group.bean.http.GroupLeaveResponse
import com.mideto.group.bean.http.GroupListResponse
import com.mideto.group.bean.http.GroupSetDestinationResponse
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
import com.mideto.group.callback.GlobalErrorCallback
import com.mideto.group.callback.ResponseCallback

interface BaseHttp {
    /**
     * GroupManagerImpl calls this on its client before setGlobalErrorCallback and
     * setLoginResponse.
     */
    fun setOption(option: GroupOption)

    fun setGlobalErrorCallback(callback: GlobalErrorCallback?)

    /**
     * A null response clears the login. GroupManagerImpl passes null after a successful logout and
     * after a global error with code 1015.
     */
    fun setLoginResponse(response: LoginResponse?)

    fun login(request: LoginRequest, callback: ResponseCallback<LoginResponse>)

    fun logout(callback: ResponseCallback<LogoutResponse>)

    fun roomList(callback: ResponseCallback<GroupListResponse>)

    /**
     * This matches GroupService.roomPrepare, which puts the room id in the path and the request in
     * the body.
     */
    fun roomPrepare(
        roomId: Long,
        request: GroupIntoRequest,
        callback: ResponseCallback<GroupIntoResponse>
    )

    fun roomWsInfoPrepare(roomId: Long, callback: ResponseCallback<GroupWsInfoResponse>)

    fun roomCreate(request: GroupCreateRequest, callback: ResponseCallback<GroupCreateResponse>)

    fun roomJoin(
        roomId: Long,
        request: GroupJoinRequest,
        callback: ResponseCallback<GroupJoinResponse>
    )

    fun roomInfo(roomId: Long, callback: ResponseCallback<GroupInfoResponse>)

    fun roomLeave(roomId: Long, callback: ResponseCallback<GroupLeaveResponse>)

    fun roomUserList(roomId: Long, callback: ResponseCallback<UserListResponse>)

    fun roomSetName(
        roomId: Long,
        name: String, callback: ResponseCallback<GroupSetNameResponse>
    )

    /**
     * destination is nullable, unlike the request parameters of the other room setters.
     */
    fun roomSetDestination(
        roomId: Long,
        destination: GroupDestination?,
        callback: ResponseCallback<GroupSetDestinationResponse>
    )

    fun roomSetPassword(
        roomId: Long,
        request: GroupSetPasswordRequest,
        callback: ResponseCallback<GroupSetPasswordResponse>
    )

    fun setUserSetting(
        request: SetUserSettingRequest,
        callback: ResponseCallback<UserSettingResponse>
    )

    /**
     * Unlike the other calls, it takes a user id rather than a request object and yields a
     * GroupUser directly.
     */
    fun getUserSetting(userId: Long, callback: ResponseCallback<GroupUser>)

    fun changeLocationSharing(
        request: LocationSharingRequest,
        callback: ResponseCallback<LocationSharingResponse>
    )
}
