/*
 * Manages one socket.io connection to a group room. groupConnect stores the token and a queue of
 * server addresses, then wsConnect tries them in order. Once connected, the join request is sent
 * with the token; a successful join answers the connect callback once and attaches the broadcast
 * and notification listeners. A connect error moves on to the next address, and errors that remain
 * go to the pending connect callback, or else to the listen callback as a group disconnect.
 * setOption must run before connecting because it supplies the Application and builds the
 * factories.
 */
package com.mideto.group.core.socket

import android.app.Application
import android.location.Location
import com.mideto.group.GroupOption
import com.mideto.group.bean.ErrorResponse
import com.mideto.group.bean.WsConnParams
import com.mideto.group.bean.socket.GroupConnectResponse
import com.mideto.group.bean.socket.OnlineMembersResponse
import com.mideto.group.bean.socket.ReportLocationResponse
import com.mideto.group.bean.socket.bcst.GroupDestinationChangedBcst
import com.mideto.group.bean.socket.bcst.GroupNameChangedBcst
import com.mideto.group.bean.socket.bcst.GroupPasswordChangedBcst
import com.mideto.group.bean.socket.bcst.MemberReportLocationBcst
import com.mideto.group.bean.socket.bcst.MemberSettingChangedBcst
import com.mideto.group.bean.socket.bcst.MemberStatusBcst
import com.mideto.group.bean.socket.ntf.DisconnectNtf
import com.mideto.group.callback.Error
import com.mideto.group.callback.ListenCallback
import com.mideto.group.callback.ResponseCallback
import com.mideto.group.core.LogUtil
import com.mideto.group.core.MemoryCache
import com.mideto.group.core.NetworkUtil
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.util.LinkedList

class WebSocket internal constructor(
    private val memoryCache: MemoryCache
) {
    companion object {
        private const val TAG = "WebSocket"
    }

    private lateinit var application: Application
    private var token: String? = null
    /**
     * Set by groupConnect and reset to 0 by groupDisconnect.
     */
    private var roomId: Long = 0
    private var socket: Socket? = null

    private lateinit var mRequestFactory: RequestFactory
    private lateinit var mBroadcastFactory: BroadcastFactory
    private lateinit var mNotificationFactory: NotificationFactory

    /**
     * Assigned in wsConnect and updated by the network receiver; reading it before the first
     * wsConnect would throw.
     */
    private lateinit var networkType: NetworkType
    private lateinit var networkChangedListener: NetworkReceiver.INetworkChangedListener
    private var networkReceiver: NetworkReceiver? = null

    private var mListenCallback: ListenCallback? = null
    private var mGroupConnectResponseCallback: ResponseCallback<GroupConnectResponse>? = null
    /**
     * Addresses not yet tried. Each attempt removes its address from the front, so failover never
     * retries the same address.
     */
    private var wsServers: LinkedList<String> = LinkedList()

    /**
     * The listener only records the latest type; it neither reconnects nor disconnects.
     */
    init {
        this.networkChangedListener = object : NetworkReceiver.INetworkChangedListener {
            override fun onNetworkChanged(type: NetworkType) {
                networkType = type
            }
        }
    }

    fun setOption(option: GroupOption) {
        application = option.application

        // The factories are built only on the first call; later calls replace only the application
        // field.
        if (!this::mRequestFactory.isInitialized) {
            mRequestFactory = RequestFactory(application, this)
        }

        if (!this::mBroadcastFactory.isInitialized) {
            mBroadcastFactory = BroadcastFactory(mBroadcastCallback)
        }

        if (!this::mNotificationFactory.isInitialized) {
            mNotificationFactory = NotificationFactory(mNotificationCallback)
        }
    }

    /**
     * Both callbacks are cleared after disconnect, so no later error reaches the caller; wsServers
     * and token are left unchanged.
     */
    fun release() {
        unRegisterNetworkReceiver()
        disconnect("release")
        mListenCallback = null
        mGroupConnectResponseCallback = null
    }

    /**
     * Called from groupConnect and from the connect-error listener, hence the lock. It returns
     * null on an empty queue, which wsConnect reports as no address.
     */
    @Synchronized
    private fun getConnectAddress(from: String): String? {
        LogUtil.d(TAG, "getConnectAddress() from:$from wsServers:$wsServers")

        if (wsServers.isEmpty()) {
            return null
        }

        return wsServers.removeFirst()
    }

    fun groupConnect(
        roomId: Long,
        wsConnParams: WsConnParams,
        callback: ResponseCallback<GroupConnectResponse>
    ) {
        // Both checks fail before any state changes, so an earlier connection and its callbacks
        // stay as they were.
        if (wsConnParams.token.isEmpty()) {
            callback.onFailure(ErrorResponse(-1, "token empty"))
            return
        }

        if (wsConnParams.wsServers.isEmpty()) {
            callback.onFailure(ErrorResponse(-1, "not Available socket address"))
            return
        }

        this.roomId = roomId
        this.token = wsConnParams.token
        // Leftover addresses from an earlier attempt are cleared so failover walks only this
        // call's list.
        wsServers.clear()
        wsServers.addAll(wsConnParams.wsServers)
        mGroupConnectResponseCallback = callback

        // With servers [a, b], a is tried now and b stays queued for EVENT_CONNECT_ERROR.
        val address = getConnectAddress("groupConnect")
        wsConnect(address)
    }

    fun groupDisconnect() {
        this.roomId = 0
        wsServers.clear()
        this.token = null
        mGroupConnectResponseCallback = null
        disconnect("groupDisconnect")
    }

    fun setListenCallback(callback: ListenCallback?) {
        mListenCallback = callback
    }

    private fun wsConnect(address: String?) {
        // Any existing socket is dropped first, including one for a previous address, so at most
        // one socket is held.
        disconnect("wsConnect")
        val networkType = NetworkUtil.getNetworkType(application)
        this.networkType = networkType
        // By now the address for this try has already left the queue; no further address is tried.
        if (networkType === NetworkType.NULL) {
            callbackError(-1, "not Available network")
            return
        }

        if (address.isNullOrEmpty()) {
            callbackError(-1, "no Has connect address")
            return
        }

        // Only one receiver is created; it stays registered until release.
        registerNetworkReceiver()
        try {
            val options = IO.Options()
            // Connection timeout in milliseconds.
            options.timeout = 4000
            val socket = IO.socket(
                NetworkUtil.appendWebSocketAddress(address),
                options
            ).apply {
                on(Socket.EVENT_CONNECT, EVENT_CONNECT)
                on(Socket.EVENT_DISCONNECT, EVENT_DISCONNECT)
                on(Socket.EVENT_CONNECT_ERROR, EVENT_CONNECT_ERROR)
            }
            socket.connect()
            LogUtil.d(TAG, "connect WebSocket address:$address")
            this.socket = socket
        } catch (e: Exception) {
            LogUtil.stack(TAG, e)
            callbackError(-1, e.message)
        }
    }

    private fun disconnect(reason: String?) {
        if (socket != null) {
            LogUtil.d(TAG, "disconnect() socket:$socket, reason:$reason")
            // Removing every listener first means the disconnect below cannot run EVENT_DISCONNECT
            // and report a second error.
            socket!!.off()
            socket!!.disconnect()
            socket = null
        }
    }

    fun isConnected(): Boolean {
        return socket?.connected() ?: false;
    }

    fun roomId(): Long {
        return roomId
    }

    /**
     * While a connect is pending, the error goes to its callback once and the callback is cleared.
     * Otherwise it becomes a group disconnect on the listen callback, or is dropped if none is
     * set.
     */
    private fun callbackError(code: Int, message: String?) {
        if (mGroupConnectResponseCallback != null) {
            mGroupConnectResponseCallback!!._onFailure(ErrorResponse(code, message))
            mGroupConnectResponseCallback = null
        } else {
            mListenCallback ?: return
            mListenCallback!!._onGroupDisconnect(message)
        }
    }

    /**
     * The listener removes itself, so it runs at most once for this socket. A missing token closes
     * the socket and reports an error instead of joining.
     */
    private val EVENT_CONNECT: Emitter.Listener = Emitter.Listener {
        LogUtil.d(TAG, "Socket Connect Success ------>>>>>>>>>>>>>>>>>>>>>>>>")
        socket?.apply {
            off(Socket.EVENT_CONNECT, this@WebSocket.EVENT_CONNECT)
            if (token.isNullOrEmpty()) {
                disconnect("token($token) null or empty")
                callbackError(-1, "token($token) null or empty")
            } else {
                mRequestFactory.join.apply {
                    // The token is set on the shared join request just before it is sent.
                    this.token = this@WebSocket.token!!
                    emit(socket)
                }
            }
        }
    }
    /**
     * Clearing socket makes isConnected false for later requests. The error is always -20002, and
     * its text comes from Error, else the first argument, else a fixed fallback.
     */
    private val EVENT_DISCONNECT = Emitter.Listener {
        socket?.off()
        socket = null
        if (it.isEmpty()) {
            LogUtil.d(TAG, "Socket Disconnect ------>>>>>>>>>>>>>>>>>>>>>>>> args: $it")
            val errMsg = Error.getMessage(application, -20002) ?: "On Disconnect"
            callbackError(-20002, errMsg)
        } else {
            LogUtil.d(TAG, "Socket Disconnect ------>>>>>>>>>>>>>>>>>>>>>>>> obj: ${it[0]}")
            val errMsg = Error.getMessage(application, -20002) ?: it[0].toString()
            callbackError(-20002, errMsg)
        }
    }

    private val EVENT_CONNECT_ERROR = Emitter.Listener {
        // The failed socket is disconnected and dropped here, before wsConnect.
        disconnect("connect error")
        // Try the next server address before reporting the error
        val address = getConnectAddress("connect error")
        // If a fails while b is queued, b is tried here; only when b also fails does the error
        // reach a callback.
        if (!address.isNullOrEmpty()) {
            wsConnect(address)
            return@Listener
        }

        // With no arguments the text is fixed; otherwise it is the exception's message or the
        // object's string.
        if (it.isEmpty()) {
            LogUtil.e(TAG, "Socket Connect Error ------>>>>>>>>>>>>>>>>>>>>>>>> args:$it")
            callbackError(-1, "error empty")
            return@Listener
        }

        val obj = it[0]
        if (obj is Exception) {
            LogUtil.e(TAG, "Socket Connect Error ------>>>>>>>>>>>>>>>>>>>>>>>> exception obj:$obj")
            callbackError(-1, obj.message)
        } else {
            LogUtil.e(TAG, "Socket Connect Error ------>>>>>>>>>>>>>>>>>>>>>>>> obj:$obj")
            callbackError(-1, obj.toString())
        }
    }

    /**
     * On success the connect callback fires once, then the broadcast and notification listeners
     * are attached to the current socket. On failure the socket is closed.
     */
    internal val mJoinRespCallback: RespCallback<GroupConnectResponse> =
        object : RespCallback<GroupConnectResponse> {
            override fun onResponse(response: GroupConnectResponse) {
                mGroupConnectResponseCallback?._onResponse(response)
                mGroupConnectResponseCallback = null

                // Listeners are attached only after a successful join, so no broadcast arrives
                // before the caller learns of the connection.
                mBroadcastFactory.on(socket)
                mNotificationFactory.on(socket)
            }

            override fun onFailure(error: ErrorResponse) {
                // disconnect removes listeners first, so the failure is reported once, through the
                // connect callback only.
                disconnect("join onFailure()")
                mGroupConnectResponseCallback?._onFailure(error)
                mGroupConnectResponseCallback = null
            }
        }

    /**
     * Each broadcast is forwarded only when a listen callback is set; otherwise it is dropped.
     */
    private val mBroadcastCallback = object : BroadcastCallback {
        override fun onMemberJoined(bcst: MemberStatusBcst) {
            mListenCallback ?: return
            mListenCallback!!._onMemberJoinedBcst(bcst)
        }

        override fun onMemberLeft(bcst: MemberStatusBcst) {
            mListenCallback ?: return
            mListenCallback!!._onMemberLeftBcst(bcst)
        }

        override fun onMemberReportLocation(bcst: MemberReportLocationBcst) {
            mListenCallback ?: return
            mListenCallback!!._onMemberReportLocationBcst(bcst)
        }

        override fun onMemberSettingChanged(bcst: MemberSettingChangedBcst) {
            mListenCallback ?: return
            mListenCallback!!._onMemberSettingChangedBcst(bcst)
        }

        override fun onGroupNameChanged(bcst: GroupNameChangedBcst) {
            mListenCallback ?: return
            mListenCallback!!._onGroupNameChangedBcst(bcst)
        }

        override fun onGroupDestinationChanged(bcst: GroupDestinationChangedBcst) {
            mListenCallback ?: return
            mListenCallback!!._onGroupDestinationChangedBcst(bcst)
        }

        override fun onGroupPasswordChanged(bcst: GroupPasswordChangedBcst) {
            mListenCallback ?: return
            mListenCallback!!._onGroupPasswordChangedBcst(bcst)
        }
    }


    private val mNotificationCallback = object : NotificationCallback {
        override fun onDisconnect(ntf: DisconnectNtf) {
            mListenCallback ?: return
            mListenCallback!!._onDisconnectNtf(ntf)
        }
    }


    private fun registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = NetworkReceiver(application, networkChangedListener)
            networkReceiver!!.register()
        }
    }

    private fun unRegisterNetworkReceiver() {
        networkReceiver?.let {
            it.unRegister()
            networkReceiver = null
        }
    }

    fun reportLocation(
        location: Location,
        callback: ResponseCallback<ReportLocationResponse>?
    ) {
        if (isConnected()) {
            // The callback lives in a single field on RequestFactory, so each call replaces the
            // one before it.
            mRequestFactory.mReportLocationCallback = callback
            mRequestFactory.reportLocation.location = location
            mRequestFactory.reportLocation.emit(socket)
            return
        }

        // A null callback means the failure goes unreported.
        callback?._onFailure(ErrorResponse(-1, "request failure because Socket Disconnect"))
    }

    fun getOnlineMembers(
        roomId: Long,
        callback: ResponseCallback<OnlineMembersResponse>
    ) {
        if (isConnected()) {
            mRequestFactory.mOnlineMembersCallback = callback
            // The room sent comes from the caller, not from the stored roomId.
            mRequestFactory.onlineMembers.roomId = roomId
            mRequestFactory.onlineMembers.emit(socket)
            return
        }

        callback._onFailure(ErrorResponse(-1, "request failure because Socket Disconnect"))
    }
}
