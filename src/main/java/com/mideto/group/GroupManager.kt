package com.mideto.group

import android.location.Location
import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.ErrorResponse
import com.mideto.group.bean.WsConnParams
import com.mideto.group.bean.http.GroupCreateRequest
import com.mideto.group.bean.http.GroupCreateResponse
import com.mideto.group.bean.http.GroupInfoResponse
import com.mideto.group.bean.http.GroupJoinRequest
import com.mideto.group.bean.http.GroupJoinResponse
import com.mideto.group.bean.http.GroupSetDestinationResponse
import com.mideto.group.bean.http.GroupSetNameResponse
import com.mideto.group.bean.http.GroupSetPasswordRequest
import com.mideto.group.bean.http.GroupSetPasswordResponse
import com.mideto.group.bean.http.LoginRequest
import com.mideto.group.bean.http.LoginResponse
import com.mideto.group.bean.http.LogoutResponse
import com.mideto.group.bean.http.SetUserSettingRequest
import com.mideto.group.bean.http.UserSettingResponse
import com.mideto.group.bean.socket.GroupConnectResponse
import com.mideto.group.bean.socket.OnlineMembersResponse
import com.mideto.group.bean.socket.ReportLocationResponse
import com.mideto.group.callback.GlobalErrorCallback
import com.mideto.group.callback.ListenCallback
import com.mideto.group.callback.LogCallback
import com.mideto.group.callback.ResponseCallback
import com.mideto.group.core.GroupManagerImpl
import com.mideto.group.core.LogUtil
import net.fennora.sytaren.group.intercom.GenerateAudioManager
import net.fennora.sytaren.group.intercom.GroupTrTcCallbackInterface

/**
 * 车队 SDK 入口：登录、车组增删改查走 HTTP，车组内实时消息走 websocket
 */
object GroupManager {

    private val mImpl = GroupManagerImpl()

    /**
     * 本端坐标类型，来自 GroupOption，未设置时为 0
     */
    @get:JvmName("coordType")
    var coordType: Int = 0
        private set

    fun getCoordType(): Int = coordType

    fun setOption(option: GroupOption) {
        coordType = option.coordType
        mImpl.setOption(option)
    }

    fun setLogPrint(isEnable: Boolean) {
        LogUtil.print = isEnable
    }

    fun setLogCallback(callback: LogCallback?) {
        LogUtil.setLogCallback(callback)
    }

    fun setGlobalErrorCallback(callback: GlobalErrorCallback?) {
        mImpl.setGlobalErrorCallback(callback)
    }

    fun setListenCallback(callback: ListenCallback?) {
        mImpl.setListenCallback(callback)
    }

    fun login(request: LoginRequest, callback: ResponseCallback<LoginResponse>) {
        mImpl.login(request, callback)
    }

    fun setLoginResponse(response: LoginResponse?) {
        mImpl.setLoginResponse(response)
    }

    fun getLoginResponse(): LoginResponse? = mImpl.getLoginResponse()

    fun logout(callback: ResponseCallback<LogoutResponse>) {
        mImpl.logout(callback)
    }

    /**
     * 获取当前登录用户的个人设置；未登录时直接回调失败
     */
    fun getUserSetting(callback: ResponseCallback<GroupUser>) {
        val user = mImpl.getLoginResponse()?.user
        if (user == null) {
            callback.onFailure(ErrorResponse(-1, "not login"))
            return
        }
        mImpl.getUserSetting(user.userId, callback)
    }

    fun setUserSetting(request: SetUserSettingRequest, callback: ResponseCallback<UserSettingResponse>) {
        mImpl.setUserSetting(request, callback)
    }

    fun groupInfo(roomId: Long, callback: ResponseCallback<GroupInfoResponse>) {
        mImpl.roomInfo(roomId, callback)
    }

    fun groupCreate(request: GroupCreateRequest, callback: ResponseCallback<GroupCreateResponse>) {
        mImpl.roomCreate(request, callback)
    }

    fun groupJoin(roomId: Long, password: String, callback: ResponseCallback<GroupJoinResponse>) {
        mImpl.roomJoin(roomId, GroupJoinRequest(password), callback)
    }

    fun groupSetPassword(
        roomId: Long,
        request: GroupSetPasswordRequest,
        callback: ResponseCallback<GroupSetPasswordResponse>
    ) {
        mImpl.roomSetPassword(roomId, request, callback)
    }

    fun groupSetName(roomId: Long, name: String, callback: ResponseCallback<GroupSetNameResponse>) {
        mImpl.roomSetName(roomId, name, callback)
    }

    fun groupEditDestination(
        roomId: Long,
        destination: GroupDestination,
        callback: ResponseCallback<GroupSetDestinationResponse>
    ) {
        mImpl.roomSetDestination(roomId, destination, callback)
    }

    /**
     * 删除目的地：以空目的地提交
     */
    fun groupDeleteDestination(roomId: Long, callback: ResponseCallback<GroupSetDestinationResponse>) {
        mImpl.roomSetDestination(roomId, null, callback)
    }

    fun groupConnect(roomId: Long, wsConnParams: WsConnParams, callback: ResponseCallback<GroupConnectResponse>) {
        mImpl.groupConnect(roomId, wsConnParams, callback)
    }

    fun groupDisconnect() {
        mImpl.groupDisconnect()
    }

    fun isGroupConnected(): Boolean = mImpl.isGroupConnected

    fun getOnlineMembers(roomId: Long, callback: ResponseCallback<OnlineMembersResponse>) {
        mImpl.getOnlineMembers(roomId, callback)
    }

    fun reportLocation(location: Location, callback: ResponseCallback<ReportLocationResponse>?) {
        mImpl.reportLocation(location, callback)
    }

    fun release() {
        mImpl.release()
    }

    /**
     * 车组对讲（TRTC）事件的回调，由对讲音频 GenerateAudioManager 分发
     */
    fun addGroupTrTcCallbackInterface(callback: GroupTrTcCallbackInterface) {
        GenerateAudioManager.getInstance().addGroupTrTcCallbackInterface(callback)
    }

    fun removeGroupTrTcCallbackInterface(callback: GroupTrTcCallbackInterface) {
        GenerateAudioManager.getInstance().removeGroupTrTcCallbackInterface(callback)
    }
}
