/*
 * Implements BaseHttp on Retrofit. Each API method builds a GroupService, wraps any request body
 * in GroupService.Context, and enqueues the call with a CallbackInner that unpacks the OkResponse
 * envelope. setOption must be called first: option is lateinit, and it also installs the EcHttpSDK
 * interceptor that setLoginResponse later fills with the token and user id. That interceptor is
 * held on the shared EcHttpSDK object, not on this instance. Every outcome is turned into either a
 * typed result or an ErrorResponse for the per-call callback, and some error codes are also sent
 * to the global error callback.
 */
package com.mideto.group.core

import android.annotation.SuppressLint
import com.mideto.group.GroupOption
import com.mideto.group.bean.ErrorResponse
import com.mideto.group.bean.GroupDestination
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.OkResponse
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
import com.mideto.group.bean.http.GetUserSettingRequest
import com.mideto.group.bean.http.SetUserSettingRequest
import com.mideto.group.bean.http.UserListResponse
import com.mideto.group.bean.http.UserSettingResponse
import com.mideto.group.callback.Error
import com.mideto.group.callback.GlobalErrorCallback
import com.mideto.group.callback.ResponseCallback
import net.fennora.sytaren.common.httpapi.HttpConstants
import net.fennora.sytaren.http.ApiService
import net.fennora.sytaren.http.EcHttpSDK
import net.fennora.sytaren.http.EncodeType
import net.fennora.sytaren.http.interceptor.GroupInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RetrofitHttp : BaseHttp {
    companion object {
        private const val TAG = "RetrofitHttp"
    }

    /**
     * Read by createService, by login for the project, and by CallbackInner for
     * option.application. Touching it before setOption throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var option: GroupOption

    /**
     * When this is null, errors whose codes are in the global list reach only the per-call
     * callback.
     */
    private var mGlobalErrorCallback: GlobalErrorCallback? = null

    /**
     * A new service is created for every request, so a base URL changed through setOption is used
     * from the next call on. The annotation turns off lint's restricted-API check for this call.
     */
    @SuppressLint("RestrictedApi")
    private fun createService(): GroupService =
        ApiService.create(
            option.baseUrl,
            GroupService::class.java,
        )

    override fun setOption(option: GroupOption) {
        this.option = option
        // Replaces the shared EcHttpSDK interceptor on every setOption call. Requests are
        // AES-encoded with option.aesKey, and the interceptor gets the base URL the requests go to
        // (ApiService.create passes option.baseUrl through HttpConstants.chooseBaseUrl) and the project.
        with(EcHttpSDK) {
            groupInterceptor = GroupInterceptor()
            groupInterceptor?.encodeType = EncodeType.AES
            groupInterceptor?.aesKey = option.aesKey
            groupInterceptor?.baseUrl = HttpConstants.chooseBaseUrl(option.baseUrl)
            groupInterceptor?.project = option.project
        }
    }

    override fun setGlobalErrorCallback(mGlobalErrorCallback: GlobalErrorCallback?) {
        this.mGlobalErrorCallback = mGlobalErrorCallback
    }

    /**
     * Uses ?. on the interceptor, so nothing is stored if none is installed. setOption replaces
     * the interceptor, which drops any token set earlier, so this must be called again after
     * setOption. A null response clears both values to empty strings; otherwise the numeric user
     * id is stored as its decimal string.
     */
    override fun setLoginResponse(response: LoginResponse?) {
        if (response == null) {
            with(EcHttpSDK) {
                groupInterceptor?.token = ""
                groupInterceptor?.userId = ""
            }
        } else {
            with(EcHttpSDK) {
                groupInterceptor?.token = response.token
                groupInterceptor?.userId = response.user.userId.toString()
            }
        }
    }

    override fun login(request: LoginRequest, callback: ResponseCallback<LoginResponse>) {
        // Writes the project into the caller's request object itself before it is sent.
        request.appProject = option.project
        createService()
            .login(GroupService.Context(request))
            .enqueue(CallbackInner(callback))
    }

    override fun logout(callback: ResponseCallback<LogoutResponse>) {
        createService()
            .logout()
            .enqueue(CallbackInner(callback))
    }

    override fun roomList(callback: ResponseCallback<GroupListResponse>) {
        createService()
            .roomList()
            .enqueue(CallbackInner(callback))
    }

    override fun roomPrepare(
        roomId: Long,
        request: GroupIntoRequest,
        callback: ResponseCallback<GroupIntoResponse>
    ) {
        createService()
            .roomPrepare(roomId, GroupService.Context(request))
            .enqueue(CallbackInner(callback))
    }

    override fun roomWsInfoPrepare(roomId: Long, callback: ResponseCallback<GroupWsInfoResponse>) {
        createService()
            .roomWsInfoPrepare(roomId)
            .enqueue(CallbackInner(callback))
    }

    override fun roomCreate(
        request: GroupCreateRequest,
        callback: ResponseCallback<GroupCreateResponse>
    ) {
        createService()
            .roomCreate(GroupService.Context(request))
            .enqueue(CallbackInner(callback))
    }

    override fun roomJoin(
        roomId: Long,
        request: GroupJoinRequest,
        callback: ResponseCallback<GroupJoinResponse>
    ) {
        createService()
            .roomJoin(roomId, GroupService.Context(request))
            .enqueue(CallbackInner(callback))
    }

    override fun roomInfo(roomId: Long, callback: ResponseCallback<GroupInfoResponse>) {
        createService()
            .roomInfo(roomId)
            .enqueue(CallbackInner(callback))
    }

    override fun roomLeave(roomId: Long, callback: ResponseCallback<GroupLeaveResponse>) {
        createService()
            .roomLeave(roomId)
            .enqueue(CallbackInner(callback))
    }

    override fun roomUserList(roomId: Long, callback: ResponseCallback<UserListResponse>) {
        createService()
            .roomUserList(roomId)
            .enqueue(CallbackInner(callback))
    }

    override fun roomSetName(
        roomId: Long,
        name: String,
        callback: ResponseCallback<GroupSetNameResponse>
    ) {
        createService()
            .roomSetName(roomId, GroupService.Context(GroupSetNameRequest(name)))
            .enqueue(CallbackInner(callback))
    }

    override fun roomSetDestination(
        roomId: Long,
        destination: GroupDestination?,
        callback: ResponseCallback<GroupSetDestinationResponse>
    ) {
        // A null destination is sent as an empty string, not left out of the request.
        createService()
            .roomSetDestination(
                roomId,
                GroupService.Context(
                    GroupSetDestinationRequest(
                        destination?.toRequestJsonString() ?: ""
                    )
                )
            )
            .enqueue(CallbackInner(callback))
    }

    override fun roomSetPassword(
        roomId: Long,
        request: GroupSetPasswordRequest,
        callback: ResponseCallback<GroupSetPasswordResponse>
    ) {
        createService()
            .roomSetPassword(roomId, GroupService.Context(request))
            .enqueue(CallbackInner(callback))
    }

    override fun setUserSetting(
        request: SetUserSettingRequest,
        callback: ResponseCallback<UserSettingResponse>
    ) {
        createService()
            .setUserSetting(GroupService.Context(request))
            .enqueue(CallbackInner(callback))
    }

    /**
     * The bare id is wrapped in GetUserSettingRequest so that it travels in the same Context
     * envelope as the other bodies.
     */
    override fun getUserSetting(id: Long, callback: ResponseCallback<GroupUser>) {
        createService()
            .getUserSetting(GroupService.Context(GetUserSettingRequest(id)))
            .enqueue(CallbackInner(callback))
    }

    override fun changeLocationSharing(
        request: LocationSharingRequest,
        callback: ResponseCallback<LocationSharingResponse>
    ) {
        createService()
            .changeLocationSharing(GroupService.Context(request))
            .enqueue(CallbackInner(callback))
    }

    /**
     * Declared inner so it can read the outer option and mGlobalErrorCallback. It maps a call to
     * one of three outcomes: a parsed body that reports success, a parsed body that reports an
     * error code, or no body or a transport failure.
     */
    inner class CallbackInner<T>(private val callback: ResponseCallback<T>) :
        Callback<OkResponse<T>> {
        override fun onResponse(call: Call<OkResponse<T>>, response: Response<OkResponse<T>>) {
            response.body()?.apply {
                if (this.success()) {
                    // The cast to T is unchecked because of type erasure, so a context of the
                    // wrong type only fails where the caller uses the value.
                    callback._onResponse(this.context as T)
                } else {
                    val code = this.code
                    @Suppress("DEPRECATION")
                    val message = Error.getMessage(option.application, code) ?: this.message
                    val errorResponse = ErrorResponse(code, message)
                    // The per-call callback is always notified first, and the global callback
                    // receives the same ErrorResponse instance.
                    callback._onFailure(errorResponse)
                    // Only codes in GLOBAL_ERROR_CODE_LIST are forwarded, for example an error
                    // code the server returns for an expired session if that code is in the list.
                    if (GlobalErrorCallback.GLOBAL_ERROR_CODE_LIST.contains(code)) {
                        mGlobalErrorCallback?._onGlobalError(errorResponse)
                    }
                }
            } ?: run {
                // Retrofit gives a null body for non-2xx replies, so the HTTP status and reason
                // phrase are used instead, for example 404 with "Not Found". The global callback
                // is never called on this path.
                response.raw().let {
                    val code = it.code
                    val message = it.message
                    callback._onFailure(ErrorResponse(code, message))
                }
            }
        }

        /**
         * Covers network, I/O and conversion errors. The stack is written only when LogUtil.print
         * is on. The caller always gets the fixed code -20003 with a null message, and the global
         * callback is not called.
         */
        override fun onFailure(call: Call<OkResponse<T>>, t: Throwable) {
            LogUtil.stack(TAG, t)
            callback._onFailure(ErrorResponse(-20003, null))
        }
    }
}
