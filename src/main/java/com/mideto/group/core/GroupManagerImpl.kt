/*
 * Routes group operations through one facade: HTTP calls go to an mHttp client chosen at
 * construction, and the room connection, location reports and online members go to a WebSocket
 * built on the same mMemoryCache. setOption must run first, because most methods read the lateinit
 * option and because it gives the cache its application and the client its option, error callback
 * and cached login. The login is held in mMemoryCache and mHttp together, and setLoginResponse, a
 * successful logout and a 1015 global error each update both.
 */
package com.mideto.group.core

import android.annotation.SuppressLint
import android.location.Location

import androidx.core.util.Preconditions

import com.mideto.group.GroupOption
import com.mideto.group.bean.ErrorResponse
import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.WsConnParams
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
import com.mideto.group.bean.socket.GroupConnectResponse
import com.mideto.group.bean.socket.OnlineMembersResponse
import com.mideto.group.bean.socket.ReportLocationResponse
import com.mideto.group.callback.GlobalErrorCallback
import com.mideto.group.callback.ListenCallback
import com.mideto.group.callback.ResponseCallback
import com.mideto.group.core.socket.WebSocket

import net.fennora.sytaren.group.intercom.GenerateAudioManager

/**
 * Preconditions from androidx.core.util is a restricted API, so the lint warning for it is
 * suppressed on the whole class.
 */
@SuppressLint("RestrictedApi")
internal class GroupManagerImpl : BaseHttp {
    /**
     * Reading this before setOption throws UninitializedPropertyAccessException, which is how the
     * checkNotNull(option) calls fail when setOption has not run.
     */
    private lateinit var option: GroupOption
    private val mMemoryCache = MemoryCache()
    private val mHttp: BaseHttp
    private val mWebSocket: WebSocket

    /**
     * NoClassDefFoundError is an Error, not an Exception, so it needs its own catch to reach the
     * same fallback.
     */
    init {
        // Fall back to the plain URL connection client when Retrofit is unavailable
        mHttp = try {
            RetrofitHttp()
        } catch (e: Exception) {
            UrlConnectHttp()
        } catch (e: NoClassDefFoundError) {
            UrlConnectHttp()
        }
        // The socket is handed the same MemoryCache object held here.
        mWebSocket = WebSocket(mMemoryCache)
    }

    fun release() {
        mWebSocket.release()
    }

    override fun setOption(option: GroupOption) {
        Preconditions.checkNotNull(option)
        this.option = option
        // The cache receives the application before the login is read from it below.
        mMemoryCache.setApplication(option.application)
        mHttp.setOption(option)
        mWebSocket.setOption(option)
        // The client reports to the internal wrapper rather than to the caller's callback. This
        // lets the 1015 handling run first, and lets setGlobalErrorCallback replace the caller's
        // callback at any time without touching the client.
        mHttp.setGlobalErrorCallback(mInnerGlobalErrorCallback)
        // Seeds the client with the login the cache already holds, so both start in step.
        mHttp.setLoginResponse(mMemoryCache.getLoginResponse())
        GenerateAudioManager.getInstance().setProject(option.project)
    }

    /**
     * This is kept apart from the client, so it can be set before or after setOption; only
     * mInnerGlobalErrorCallback invokes it.
     */
    private var mGlobalErrorCallback: GlobalErrorCallback? = null

    override fun setGlobalErrorCallback(callback: GlobalErrorCallback?) {
        mGlobalErrorCallback = callback
    }

    /**
     * Writes the cache and the client together, because setting only one would leave them
     * disagreeing about the login.
     */
    override fun setLoginResponse(response: LoginResponse?) {
        mMemoryCache.setLoginResponse(response)
        mHttp.setLoginResponse(response)
    }

    internal fun getLoginResponse() = mMemoryCache.getLoginResponse()

    override fun login(request: LoginRequest, callback: ResponseCallback<LoginResponse>) {
        // Fails if setOption has not been called; most request methods repeat this check.
        Preconditions.checkNotNull(option)
        Preconditions.checkNotNull(request)
        mHttp.login(request, callback)
    }

    override fun logout(callback: ResponseCallback<LogoutResponse>) {
        Preconditions.checkNotNull(option)
        // Wraps the caller's callback so the stored login is cleared only after the server
        // confirms the logout. On failure the login is kept and the error is passed on unchanged.
        mHttp.logout(object : ResponseCallback<LogoutResponse>() {
            override fun onResponse(response: LogoutResponse) {
                setLoginResponse(null)
                callback._onResponse(response)
            }

            override fun onFailure(error: ErrorResponse) {
                callback._onFailure(error)
            }
        })
    }

    /**
     * 获取自身所属车组列表
     */
    override fun roomList(callback: ResponseCallback<GroupListResponse>) {
        Preconditions.checkNotNull(option)
        mHttp.roomList(callback)
    }

    /**
     * 进入某个车组前请求信息
     */
    override fun roomPrepare(
        roomId: Long,
        request: GroupIntoRequest,
        callback: ResponseCallback<GroupIntoResponse>
    ) {
        Preconditions.checkNotNull(option)
        Preconditions.checkNotNull(request)
        mHttp.roomPrepare(roomId, request, callback)
    }

    override fun roomWsInfoPrepare(roomId: Long, callback: ResponseCallback<GroupWsInfoResponse>) {
        Preconditions.checkNotNull(option)
        mHttp.roomWsInfoPrepare(roomId, callback)
    }

    /**
     * 创建车组
     */
    override fun roomCreate(request: GroupCreateRequest, callback: ResponseCallback<GroupCreateResponse>) {
        Preconditions.checkNotNull(option)
        Preconditions.checkNotNull(request)
        mHttp.roomCreate(request, callback)
    }

    /**
     * 加入车组
     */
    override fun roomJoin(
        roomId: Long,
        request: GroupJoinRequest,
        callback: ResponseCallback<GroupJoinResponse>
    ) {
        Preconditions.checkNotNull(option)
        Preconditions.checkNotNull(request)
        mHttp.roomJoin(roomId, request, callback)
    }

    /**
     * 获取车组信息
     */
    override fun roomInfo(roomId: Long, callback: ResponseCallback<GroupInfoResponse>) {
        Preconditions.checkNotNull(option)
        mHttp.roomInfo(roomId, callback)
    }

    /**
     * 主动离开车组
     */
    override fun roomLeave(roomId: Long, callback: ResponseCallback<GroupLeaveResponse>) {
        mHttp.roomLeave(roomId, callback)
    }

    /**
     * 获取车组成员列表
     */
    override fun roomUserList(roomId: Long, callback: ResponseCallback<UserListResponse>) {
        Preconditions.checkNotNull(option)
        mHttp.roomUserList(roomId, callback)
    }

    override fun roomSetName(
        roomId: Long,
        name: String, callback: ResponseCallback<GroupSetNameResponse>
    ) {
        mHttp.roomSetName(roomId, name, callback)
    }

    override fun roomSetDestination(
        roomId: Long,
        destination: GroupDestination?,
        callback: ResponseCallback<GroupSetDestinationResponse>
    ) {
        mHttp.roomSetDestination(roomId, destination, callback)
    }

    override fun roomSetPassword(
        roomId: Long,
        request: GroupSetPasswordRequest,
        callback: ResponseCallback<GroupSetPasswordResponse>
    ) {
        Preconditions.checkNotNull(request)
        mHttp.roomSetPassword(roomId, request, callback)
    }

    override fun setUserSetting(
        request: SetUserSettingRequest,
        callback: ResponseCallback<UserSettingResponse>
    ) {
        Preconditions.checkNotNull(option)
        Preconditions.checkNotNull(request)
        // A roomId of 0 is treated as unset and filled from the connected socket. For example, a
        // request with roomId 0 sent while connected to room 42 goes out with roomId 42. This
        // changes the caller's request object, and with no connection the 0 is sent as is.
        if (request.roomId == 0L && mWebSocket.isConnected()) {
            request.roomId = mWebSocket.roomId()
        }
        mHttp.setUserSetting(request, callback)
    }

    override fun getUserSetting(userId: Long, callback: ResponseCallback<GroupUser>) {
        Preconditions.checkNotNull(option)
        mHttp.getUserSetting(userId, callback)
    }

    override fun changeLocationSharing(
        request: LocationSharingRequest,
        callback: ResponseCallback<LocationSharingResponse>
    ) {
        Preconditions.checkNotNull(option)
        Preconditions.checkNotNull(request)
        mHttp.changeLocationSharing(request, callback)
    }

    /**
     * 连接车组 websocket
     */
    fun groupConnect(
        roomId: Long,
        wsConnParams: WsConnParams,
        callback: ResponseCallback<GroupConnectResponse>
    ) {
        Preconditions.checkNotNull(wsConnParams)
        Preconditions.checkNotNull(callback)
        // The socket performs the connection and reports through callback; setUserSetting and
        // isGroupConnected read its state afterwards.
        mWebSocket.groupConnect(roomId, wsConnParams, callback)
    }

    /**
     * 断开车组 websocket
     */
    fun groupDisconnect() {
        mWebSocket.groupDisconnect()
    }

    fun setListenCallback(callback: ListenCallback?) {
        mWebSocket.setListenCallback(callback)
    }

    val isGroupConnected: Boolean
        get() = mWebSocket.isConnected()

    /**
     * 上报定位信息
     */
    fun reportLocation(
        location: Location,
        callback: ResponseCallback<ReportLocationResponse>?
    ) {
        // callback is nullable here, unlike in the other socket calls.
        mWebSocket.reportLocation(location, callback)
    }

    /**
     * 获取车组在线成员
     */
    fun getOnlineMembers(
        roomId: Long,
        callback: ResponseCallback<OnlineMembersResponse>
    ) {
        mWebSocket.getOnlineMembers(roomId, callback)
    }

    /**
     * setOption installs this on mHttp. It is built during construction, so it exists before any
     * client error can arrive.
     */
    private val mInnerGlobalErrorCallback: GlobalErrorCallback = object : GlobalErrorCallback() {
        override fun onGlobalError(error: ErrorResponse) {
            // Error code 1015 invalidates the stored login
            if (error.code == 1015) {
                // Clears both copies of the login, the same pair setLoginResponse(null) clears,
                // before the caller is told.
                mMemoryCache.setLoginResponse(null)
                mHttp.setLoginResponse(null)
            }
            // The caller's callback is optional. With none set, the login is still cleared but the
            // error is reported nowhere else.
            mGlobalErrorCallback?._onGlobalError(error)
        }
    }
}
