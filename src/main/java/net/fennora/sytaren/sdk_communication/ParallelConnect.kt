/*
 * Keeps a SharedPreferences cache of devices (huid, IP, last-connect time) stored as JSON keyed by
 * huid, and uses it to try direct TCP handshakes on port 10930 when no other connection exists.
 * tryConnectCachedDevices checks the shared connectStatus and the PXC service, loads the cache
 * (initial IP first), marks PRE and probes each device newest-first. tryConnectDevice sends an
 * MDNS respond command and, on an accepted matching reply, notifies the PXC callback.
 * connectStatus is -1 until init runs, so init must be called before any connect attempt can
 * start.
 */
package net.fennora.sytaren.sdk_communication

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.utils.L

object ParallelConnect {
    // 连接状态标识
    private const val CONNECT_STATUS_NONE = 0  // 未连接
    private const val CONNECT_STATUS_PRE = 1   // 预连接中
    private const val CONNECT_STATUS_CONNECTED = 2  // 已连接

    /**
     * Used for both writing and reading cached entries, so the pretty-printed JSON format must
     * stay readable by fromJson.
     */
    val gson by lazy { GsonBuilder().setPrettyPrinting().create() }


    fun resetConnectedFlag() {
        connectStatus = CONNECT_STATUS_NONE
        L.d("ParallelConnect", "Reset 10930 connected flag")
    }

    fun isConnected(): Boolean = connectStatus == CONNECT_STATUS_CONNECTED
    
    /**
     * Gives the same result as isConnected.
     */
    fun onConnected(): Boolean {
        return connectStatus == CONNECT_STATUS_CONNECTED
    }

    /**
     * 保存设备信息并持久化存储
     * 直接使用 SharedPreferences，无重试机制
     */
    fun saveDevice(huid: String, ipStr: String) {
        // Stamps the current time, which later decides try order, so the most recently saved
        // device is probed first.
        val deviceInfo = DeviceConnectionInfo(huid, ipStr, System.currentTimeMillis())
        persistDevice(deviceInfo)
    }

    // 获取缓存的设备列表（用于连接）
    fun getCachedDevices(): List<DeviceConnectionInfo> {
        return loadDevicesFromSp()
    }

    /**
     * 尝试连接缓存的设备
     * 仅当当前未处于连接状态时依次连接缓存设备
     */
    fun tryConnectCachedDevices() {
        // Also returns while the status is still -1, which is why init has to run first.
        if (connectStatus != CONNECT_STATUS_NONE) {
            L.d("ParallelConnect", "tryConnectCachedDevices connect started, status:$connectStatus")
            return
        }
        val pxc = PXCService.getInstance(MainApplication.getInstance()).pxcForCar
        if (pxc.isConnecting() || pxc.isC2PConnected()) {
            L.d("ParallelConnect", "Already connected, skip parallel connect")
            return
        }

        val devices = loadDevicesFromSp()
        // Checks the status again after loading the cache.
        if (devices.isEmpty() || connectStatus != CONNECT_STATUS_NONE) {
            L.w("ParallelConnect", "tryConnectCachedDevices cache empty or already start:" + connectStatus)
            return
        }

        connectStatus = CONNECT_STATUS_PRE
        connectCachedDevicesInBackground(devices)
        // Attempts run one after another on the calling thread; the status drops back to NONE only
        // if nothing raised it above PRE meanwhile.
        if (connectStatus == CONNECT_STATUS_PRE) {
            connectStatus = CONNECT_STATUS_NONE
        }
    }

    fun connectCachedDevicesInBackground(devices: List<DeviceConnectionInfo>) {
        // 按最后连接时间从新到旧依次尝试
        devices.sortedByDescending { it.lastConnectTime }.forEach { deviceInfo ->
            if (connectStatus > CONNECT_STATUS_PRE) {
                L.d("ParallelConnect", "already connected by another channel, stop parallel connect")
                return
            }
            tryConnectDevice(deviceInfo)
        }
    }

    /**
     * Locks on the object, so concurrent attempts are serialized and each one rechecks the status
     * on entry.
     */
    @Synchronized
    fun tryConnectDevice(deviceInfo: DeviceConnectionInfo) {
        if (connectStatus > CONNECT_STATUS_PRE) {
            L.d("ParallelConnect", "tryConnectDevice already connected, return")
            return
        }
        runCatching {
            L.d("ParallelConnect", "Trying to connect to ${deviceInfo.ipAddress}")
            Socket().use { socket ->
                val inetAddress = InetAddress.getByName(deviceInfo.ipAddress)
                // Both the connect and each later read give up after 3000 ms; timeouts surface as
                // exceptions that onFailure logs.
                socket.connect(InetSocketAddress(inetAddress, 10930), 3000)
                socket.soTimeout = 3000
                val mdnsEntry = MDNSClient.ECP_PXC_MDNS_RESPOND(MainApplication.getInstance())
                mdnsEntry.sendCmd(socket.getOutputStream())
                val status = mdnsEntry.waitResponse(socket.getInputStream())
                L.d("ParallelConnect", "Connect to ${deviceInfo.ipAddress} response: $status")
                // 校验握手报文
                if (status == Status.OK) {
                    val responseCmdType = mdnsEntry.responseCmdType
                    mdnsEntry.setHostAddress(deviceInfo.ipAddress)
                    // The reply must be OK and also carry the expected command type before
                    // onResponse is called.
                    if (responseCmdType == mdnsEntry.responseCMD) {
                        mdnsEntry.onResponse()
                        if (mdnsEntry.isAccept) {
                            // 已有其他通道已连接不处理
                            if (connectStatus > CONNECT_STATUS_PRE) {
                                L.w("ParallelConnect", "tryConnectDevice preConnected status:${connectStatus}, address:" + deviceInfo.ipAddress)
                                return
                            }
                            val pxcService = PXCService.getInstance(MainApplication.getInstance()).pxcForCar
                            pxcService.mPxcCallback.onMdnsFindEntry()
                        }
                    }
                }
            }
        }.onFailure {
            L.e("ParallelConnect", "Error connecting to ${deviceInfo.ipAddress}, ${it.message}")
        }
    }

    fun persistDevice(deviceInfo: DeviceConnectionInfo) {
        try {
            val jsonObj = gson.toJson(deviceInfo)
            // Keyed by huid, so saving the same huid again replaces the older entry.
            sp.edit()
                .putString(deviceInfo.key, jsonObj)
                .apply()
            L.d("ParallelConnect", "Device persisted: ${deviceInfo.key}")
        } catch (e: Exception) {
            L.e("ParallelConnect", e, "Failed to persist device: ${deviceInfo.key}")
        }
    }

    fun loadDevicesFromSp(): List<DeviceConnectionInfo> {
        val cacheList = runCatching {
            sp.all.values.mapNotNull {
                runCatching {
                    // A value that is not a String or not valid JSON is logged and skipped without
                    // dropping the other entries.
                    gson.fromJson(it as String, DeviceConnectionInfo::class.java)
                }.onFailure { ex ->
                    L.e("ParallelConnect", ex, "Failed to parse device from json: $it")
                }.getOrNull()
            }
        }.onFailure {
            L.e("ParallelConnect", it, "Failed to load cached devices")
        }.getOrElse { emptyList() }
        // Example: cache A(1.1), B(2.2) with initailIp 2.2 gives [B, A]; with 3.3 gives [new entry
        // with empty huid and the current time, A, B]. Since connecting sorts by time, a new entry
        // goes first, while a matched cached one keeps its stored time.
        val initialValue = initailIp ?: return cacheList
        // 查找与初始IP匹配的缓存设备
        val first = cacheList.find { it.ipAddress == initialValue }
        val finalDeviceList = mutableListOf<DeviceConnectionInfo>().apply {
            // 创建初始设备信息
            val initialDevice = first 
                ?: DeviceConnectionInfo("", initialValue, System.currentTimeMillis())
            add(initialDevice)
            // 添加其余缓存设备
            addAll(cacheList.filter { it.ipAddress != initialValue })
        }
        return finalDeviceList
    }


    val sp: SharedPreferences by lazy {
        MainApplication.getInstance().getSharedPreferences("parallel_connect_cache", Context.MODE_PRIVATE)
    }

    fun clearAllDevices() {
        sp.edit().clear().apply()
        L.d("ParallelConnect", "All device info cleared")
    }

    @JvmField
    @Volatile
    var connectStatus = -1

    @JvmField
    var initailIp: String? = null

    fun init(initailIp: String? = null) {
        this.initailIp = initailIp
        // 初始化连接状态
        if (connectStatus == -1) {
            connectStatus = CONNECT_STATUS_NONE
        }
    }


    // 设备信息数据类
    data class DeviceConnectionInfo(
        val huid: String,           // HUID
        val ipAddress: String,      // IP地址
        val lastConnectTime: Long   // 最后连接时间
    ) {
        /**
         * Equality and hashing use only the huid, so two entries with the same huid but different
         * IPs count as equal.
         */
        val key: String get() = huid

        override fun hashCode(): Int {
            return key.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceConnectionInfo) return false
            return key == other.key
        }
    }
}
