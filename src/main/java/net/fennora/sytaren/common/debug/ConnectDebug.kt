/*
 * Records how long a connection sequence takes (a 10930 step followed by PXC and RV socket steps)
 * in one in-memory session object, reports each result as a log line and a Toast, and persists
 * sessions as JSON in a private SharedPreferences file. init is expected to run first: it restores
 * the two switches from preferences and starts a session when collection is on. Every recording
 * callback returns early while collection is off or no session exists. PXC and RV timings are
 * measured from the 10930 time, so a PXC or RV success before any 10930 result is dropped. A
 * session is written on any failure, when both sockets succeed, and on disable or reset, and
 * history is pruned to the newest ten.
 */
package net.fennora.sytaren.common.debug

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.utils.L

/**
 * 连接调试和 Trace 追踪工具类
 * 用于诊断 10930->PXC->RV 连接耗时问题
 *
 * 设计原则:
 * 1. 可单独控制调试数据收集开关
 * 2. 使用 SharedPreferences 持久化数据（保留最近 10 条记录）
 * 3. 统计 10930 连接、PXC 建立、RV 建立的时间
 * 4. 提供 Trace 追踪简单操作的耗时
 * 5. 詳細的日志
 * 6. 明显的 Toast 提示
 */
object ConnectDebug {

    // 日志标签常量
    private const val TAG = "ConnectDebug"

    // SharedPreferences 文件名
    private const val PREF_NAME = "connect_debug_data"

    // 调试数据开关
    @JvmField
    var isDebugEnabled = false

    // Trace 追踪开关
    @JvmField
    var isTraceEnabled = false

    /**
     * Pretty printing shapes both the stored history JSON and getCurrentSessionJson output;
     * loadHistorySessions and cleanOldHistorySessions parse entries back with this same instance.
     */
    private val gson: Gson by lazy { GsonBuilder().setPrettyPrinting().create() }

    // 当前正在活跃的 Trace Section 及其开始时间
    private val activeTraceSections = ConcurrentHashMap<String, Long>()

    // 每个 Trace Section 开始时所在的线程 id
    private val activeTraceThreads = ConcurrentHashMap<String, Long>()

    // 当前会话的调试数据
    private var currentSessionData: ConnectDebugData? = null

    // 主线程 Handler
    private val mainHandler = Handler(Looper.getMainLooper())

    // 时间格式化器
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    // SharedPreferences 实例
    private fun getSp(): SharedPreferences {
        // Fetched on every call; this one file holds the two switches, every history_ entry and
        // current_session_data, which is why clearDebugData's clear() also resets the stored
        // switches.
        return MainApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 初始化调试工具类
     * 从 SharedPreferences 加载开关状态
     */
    @JvmStatic
    fun init() {
        val sp = getSp()
        // Both switches default to false when absent, for example on first launch or after
        // clearDebugData has wiped the file.
        isDebugEnabled = sp.getBoolean("debug_enable", false)
        isTraceEnabled = sp.getBoolean("trace_enable", false)

        L.d(TAG, "ConnectDebug initialized, debugEnabled=$isDebugEnabled, traceEnabled=$isTraceEnabled")

        // With collection off no session is created, so currentSessionData stays null and every
        // recording callback stops at its null check until setDebugEnable(true) or clearDebugData
        // runs.
        if (isDebugEnabled) {
            startNewSession()
            logInfo("App started, new session: ${currentSessionData?.sessionId}")
        }
    }

    /**
     * 开始新的调试会话
     */
    private fun startNewSession() {
        val startTime = System.currentTimeMillis()
        // Math.random() is in [0, 1), so the suffix is 0 to 999; startTime 5000 with random 0.4217
        // gives "5000_421". The id becomes the history key suffix, so two sessions with the same
        // id share one stored entry.
        val sessionId = "${startTime}_${(Math.random() * 1000).toInt()}"

        // 获取设备信息
        val deviceInfo = ConnectDebugData.DeviceInfo(
            phoneModel = Build.MODEL,
            androidVersion = Build.VERSION.RELEASE,
            appVersion = getAppVersion(),
            recordTime = formatTime(startTime)
        )

        // connectStartTime equals the creation time, so every 10930 cost counts from init, enable,
        // reset or clear, whichever created this session.
        currentSessionData = ConnectDebugData(
            sessionId = sessionId,
            appStartTime = startTime,
            connectStartTime = startTime,
            deviceInfo = deviceInfo
        )
    }

    /**
     * 设置调试数据收集开关（公开 API）
     * 關閉時自動保存當前數據
     *
     * @param enable 是否启用调试数据收集
     */
    @JvmStatic
    @Synchronized
    fun setDebugEnable(enable: Boolean) {
        // Enabling always builds a fresh session, so enabling again while already on replaces the
        // current session without saving it.
        isDebugEnabled = enable
        getSp().edit().putBoolean("debug_enable", enable).apply()

        if (enable) {
            showToast("连接调试已开启")
            startNewSession()
        } else {
            // Disabling writes the session but leaves it in memory, so getConnectStatistics still
            // shows it as the current session.
            showToast("连接调试已关闭")
            // 保存当前会话
            saveCurrentSession()
        }
    }

    /**
     * 设置 Trace 追踪开关（公开 API）
     * 仅在调试开启时生效，用於追踪簡單操作
     *
     * @param enable 是否启用 Trace 追踪
     */
    @JvmStatic
    fun setTraceEnable(enable: Boolean) {
        // The trace switch only changes while collection is on; turning collection off leaves
        // isTraceEnabled as it was, but beginTrace and endTrace check both flags.
        if (!isDebugEnabled) {
            L.w(TAG, "Debug is not enabled, trace setting ignored")
            return
        }

        isTraceEnabled = enable
        getSp().edit().putBoolean("trace_enable", enable).apply()
        showToast(if (enable) "Trace追踪已开启" else "Trace追踪已关闭")
    }

    /**
     * 调试数据收集是否开启
     */
    @JvmStatic
    fun isDebugEnabled(): Boolean = isDebugEnabled

    /**
     * Trace 追踪是否开启
     */
    @JvmStatic
    fun isTraceEnabled(): Boolean = isTraceEnabled

    /**
     * 记录 10930 连接成功
     */
    @JvmStatic
    @Synchronized
    fun on10930Connected(source: String) {
        if (!isDebugEnabled) return

        val currentTime = System.currentTimeMillis()
        val session = currentSessionData ?: return

        // Measured from session start: a session created at 1000 with success at 3500 records 2500
        // ms, shown as 2.5s. A repeat call overwrites port10930.
        val costMs = currentTime - session.connectStartTime

        session.port10930 = ConnectDebugData.Port10930ConnectInfo(
            source = source,
            successTime = currentTime,
            costMs = costMs,
            status = ConnectDebugData.ConnectStatus.SUCCESS
        )

        val msg = "10930连接成功\n来源: $source\n耗时: ${costMs}ms (${costMs / 1000.0}s)"
        logInfo(msg)
        showToast(msg)
        // Closes a section only if beginTrace was called with exactly "Connect_10930_" plus the
        // same source.
        endTrace("Connect_10930_$source")
    }

    /**
     * 记录 10930 连接失败
     */
    @JvmStatic
    @Synchronized
    fun on10930Failed(source: String, reason: String) {
        if (!isDebugEnabled) return

        val currentTime = System.currentTimeMillis()
        val session = currentSessionData ?: return

        val costMs = currentTime - session.connectStartTime

        // The failure time goes into successTime; because it is nonzero, later PXC or RV success
        // callbacks still pass their guard and time from this failure.
        session.port10930 = ConnectDebugData.Port10930ConnectInfo(
            source = source,
            successTime = currentTime,
            costMs = costMs,
            status = ConnectDebugData.ConnectStatus.FAILED,
            failureReason = reason
        )

        // Not final: a later success of both sockets lets checkAndCompleteSession overwrite this
        // with SUCCESS.
        session.finalStatus = ConnectDebugData.ConnectStatus.FAILED

        val msg = "10930连接失败\n来源: $source\n原因: $reason"
        logInfo(msg)
        showToast(msg)
        // Saved at once so the failure is stored even if no further callback arrives.
        saveCurrentSession()
        endTrace("Connect_10930_$source")
    }

    /**
     * 记录 PXC Socket 连接建立
     */
    @JvmStatic
    @Synchronized
    fun onPxcSocketConnected() {
        if (!isDebugEnabled) return

        val currentTime = System.currentTimeMillis()
        val session = currentSessionData ?: return

        // 检查 10930 是否已连接
        val port10930Time = session.port10930?.successTime
        // A zero time counts as not connected, the same as a missing 10930 record.
        if (port10930Time == null || port10930Time == 0L) {
            L.w(TAG, "10930 not connected yet, skip PXC timing")
            return
        }

        // 计算 PXC 建立耗时
        val pxcCostMs = currentTime - port10930Time
        // Two durations: from the 10930 time and from session start. With start 1000, 10930 at
        // 3500 and PXC at 4200, the PXC cost is 700 ms and the total is 3200 ms.
        val totalCostMs = currentTime - session.connectStartTime

        session.pxcSocket = ConnectDebugData.SocketConnectInfo(
            socketName = "PXC",
            successTime = currentTime,
            costFromPort10930Ms = pxcCostMs,
            totalCostMs = totalCostMs,
            status = ConnectDebugData.ConnectStatus.SUCCESS
        )

        // Runs before the Toast; if RV already succeeded, the session completes and is saved here.
        checkAndCompleteSession()

        val source = session.port10930?.source ?: "Unknown"
        val msg = "PXC Socket连接成功\n来源: $source\n耗时: ${pxcCostMs}ms (${pxcCostMs / 1000.0}s)"
        logInfo(msg)
        showToast(msg)
        endTrace("Connect_PXC_Socket")
    }

    /**
     * 记录 PXC Socket 连接失败
     */
    @JvmStatic
    @Synchronized
    fun onPxcSocketFailed(reason: String) {
        if (!isDebugEnabled) return

        val currentTime = System.currentTimeMillis()
        val session = currentSessionData ?: return

        val port10930Time = session.port10930?.successTime ?: 0L
        // Unlike the success path, a failure with no 10930 time is still recorded, with a cost of
        // 0.
        val pxcCostMs = if (port10930Time > 0) {
            currentTime - port10930Time
        } else {
            0L
        }
        val totalCostMs = currentTime - session.connectStartTime

        session.pxcSocket = ConnectDebugData.SocketConnectInfo(
            socketName = "PXC",
            successTime = currentTime,
            costFromPort10930Ms = pxcCostMs,
            totalCostMs = totalCostMs,
            status = ConnectDebugData.ConnectStatus.FAILED,
            failureReason = reason
        )

        session.finalStatus = ConnectDebugData.ConnectStatus.FAILED

        val msg = "PXC Socket连接失败\n原因: $reason"
        logInfo(msg)
        showToast(msg)
        saveCurrentSession()
        endTrace("Connect_PXC_Socket")
    }

    /**
     * 记录 RV Socket 连接建立
     */
    @JvmStatic
    @Synchronized
    fun onRvSocketConnected() {
        if (!isDebugEnabled) return

        val currentTime = System.currentTimeMillis()
        val session = currentSessionData ?: return

        // 检查 10930 是否已连接
        val port10930Time = session.port10930?.successTime
        if (port10930Time == null || port10930Time == 0L) {
            L.w(TAG, "10930 not connected yet, skip RV timing")
            return
        }

        // 计算 RV 建立耗时
        val rvCostMs = currentTime - port10930Time
        val totalCostMs = currentTime - session.connectStartTime

        session.rvSocket = ConnectDebugData.SocketConnectInfo(
            socketName = "RV",
            successTime = currentTime,
            costFromPort10930Ms = rvCostMs,
            totalCostMs = totalCostMs,
            status = ConnectDebugData.ConnectStatus.SUCCESS
        )

        // Mirrors the PXC path, so the two sockets may succeed in either order; whichever succeeds
        // second triggers completion.
        checkAndCompleteSession()

        val source = session.port10930?.source ?: "Unknown"
        val msg = "RV Socket连接成功\n来源: $source\n耗时: ${rvCostMs}ms (${rvCostMs / 1000.0}s)"
        logInfo(msg)
        showToast(msg)
        endTrace("Connect_RV_Socket")
    }

    /**
     * 记录 RV Socket 连接失败
     */
    @JvmStatic
    @Synchronized
    fun onRvSocketFailed(reason: String) {
        if (!isDebugEnabled) return

        val currentTime = System.currentTimeMillis()
        val session = currentSessionData ?: return

        val port10930Time = session.port10930?.successTime ?: 0L
        // Same rule as the PXC failure: a zero cost means no 10930 time was recorded.
        val rvCostMs = if (port10930Time > 0) {
            currentTime - port10930Time
        } else {
            0L
        }
        val totalCostMs = currentTime - session.connectStartTime

        session.rvSocket = ConnectDebugData.SocketConnectInfo(
            socketName = "RV",
            successTime = currentTime,
            costFromPort10930Ms = rvCostMs,
            totalCostMs = totalCostMs,
            status = ConnectDebugData.ConnectStatus.FAILED,
            failureReason = reason
        )

        session.finalStatus = ConnectDebugData.ConnectStatus.FAILED

        val msg = "RV Socket连接失败\n原因: $reason"
        logInfo(msg)
        showToast(msg)
        saveCurrentSession()
        endTrace("Connect_RV_Socket")
    }

    /**
     * 检查并完成会话（当 PXC 和 RV 都连接成功时）
     */
    private fun checkAndCompleteSession() {
        val session = currentSessionData ?: return

        // 检查 PXC 和 RV 是否都连接成功
        val pxcSuccess = session.pxcSocket?.status == ConnectDebugData.ConnectStatus.SUCCESS
        val rvSuccess = session.rvSocket?.status == ConnectDebugData.ConnectStatus.SUCCESS

        // Both sockets must currently be SUCCESS. A success after an earlier failure overwrites
        // that socket's status and can still complete the session; each further success repeats
        // this with a new completeTime and saves again.
        if (pxcSuccess && rvSuccess) {
            session.completeTime = System.currentTimeMillis()
            // Counted from session start, so it covers the 10930 step and both sockets.
            session.totalCostMs = session.completeTime - session.connectStartTime
            session.finalStatus = ConnectDebugData.ConnectStatus.SUCCESS

            logInfo("完整连接成功，总耗时: ${session.totalCostMs}ms")
            saveCurrentSession()
        }
    }

    /**
     * 开始 Trace 追踪（简单版本）
     *
     * @param sectionName 追踪 section 名称
     */
    @JvmStatic
    fun beginTrace(sectionName: String) {
        // Not synchronized; the concurrent maps let any thread begin or end sections.
        if (!isDebugEnabled || !isTraceEnabled) return

        try {
            Trace.beginSection(sectionName)
            // Beginning the same name twice overwrites its start time and thread, while two native
            // sections stay open and one endTrace pops only one of them.
            activeTraceSections[sectionName] = System.currentTimeMillis()
            activeTraceThreads[sectionName] = Thread.currentThread().id
            L.d(TAG, "Trace begin: $sectionName")
        } catch (e: Exception) {
            L.e(TAG, "Failed to begin trace: $sectionName")
        }
    }

    /**
     * 结束 Trace 追踪（简单版本）
     *
     * @param sectionName 追踪 section 名称
     */
    @JvmStatic
    fun endTrace(sectionName: String) {
        if (!isDebugEnabled || !isTraceEnabled) return

        try {
            // Both entries are removed before checking, so an end without a matching begin logs
            // nothing and never calls Trace.endSection.
            val startTime = activeTraceSections.remove(sectionName)
            val beginThread = activeTraceThreads.remove(sectionName)
            if (startTime != null) {
                val duration = System.currentTimeMillis() - startTime
                L.d(TAG, "Trace end: $sectionName, duration: ${duration}ms")
                // Trace.endSection() closes the most recent section begun on the calling thread,
                // whatever its name. It runs only when sectionName was begun on this same thread.
                if (beginThread == Thread.currentThread().id) {
                    Trace.endSection()
                }
            }
        } catch (e: Exception) {
            L.e(TAG, "Failed to end trace: $sectionName")
        }
    }

    /**
     * 获取连接统计信息
     *
     * @return 统计信息文本
     */
    @JvmStatic
    fun getConnectStatistics(): String {
        // Runs on the caller's thread and parses every stored history entry, so its cost grows
        // with the number of stored entries.
        val sb = StringBuilder()
        sb.append("===== 连接调试统计 =====\n")
        sb.append("调试开关: ${if (isDebugEnabled) "开启" else "关闭"}\n")
        sb.append("Trace开关: ${if (isTraceEnabled) "开启" else "关闭"}\n\n")

        // 当前会话数据
        currentSessionData?.let { session ->
            sb.append("【当前会话】\n")
            sb.append(session.getSummary())
            sb.append("\n")
        }

        // 历史记录（最多10条）
        val historySessions = loadHistorySessions()
        // A saved session is kept both as a history_ entry and in memory, so the current session
        // can also appear among the history records.
        if (historySessions.isNotEmpty()) {
            sb.append("【历史记录】(最近${historySessions.size}条)\n\n")
            historySessions.forEachIndexed { index, session ->
                sb.append("记录${index + 1}:\n")
                sb.append(session.getSummary())
                sb.append("\n")
            }
        }

        // The placeholder line appears only when there is neither a current session nor any
        // readable history.
        if (currentSessionData == null && historySessions.isEmpty()) {
            sb.append("暂无连接记录\n")
        }

        return sb.toString()
    }

    /**
     * 获取当前会话数据（JSON格式）
     *
     * @return JSON 字符串
     */
    @JvmStatic
    fun getCurrentSessionJson(): String {
        // Returns "{}" when no session exists, for example while collection is off.
        return currentSessionData?.let { gson.toJson(it) } ?: "{}"
    }

    /**
     * 清除所有调试数据
     */
    @JvmStatic
    @Synchronized
    fun clearDebugData() {
        // clear() also removes debug_enable and trace_enable from disk, while the in-memory flags
        // keep their values until the next init.
        getSp().edit().clear().apply()
        currentSessionData = null
        // Forgets open sections, so a later endTrace for them finds no start time and does not
        // call Trace.endSection.
        activeTraceSections.clear()
        L.d(TAG, "Debug data cleared")

        if (isDebugEnabled) {
            showToast("调试数据已清除")
            startNewSession()
        }
    }

    /**
     * 重置连接计时
     */
    @JvmStatic
    @Synchronized
    fun resetConnectTiming() {
        // Saving first keeps the old session in history; the new session resets connectStartTime,
        // so the next 10930 cost counts from here.
        if (!isDebugEnabled) return

        // 保存当前会话
        saveCurrentSession()

        // 开始新会话
        startNewSession()
        logInfo("连接计时已重置，新会话: ${currentSessionData?.sessionId}")
        showToast("连接计时已重置")
    }

    /**
     * 保存当前会话到 SharedPreferences
     */
    private fun saveCurrentSession() {
        val session = currentSessionData ?: return

        try {
            val json = gson.toJson(session)

            // 保存到历史记录
            val key = "history_${session.sessionId}"
            // Keyed by session id, so saving the same session again, as happens on failure and
            // then on completion, overwrites its own entry instead of adding one.
            getSp().edit().putString(key, json).apply()

            // 保存到当前会话
            getSp().edit().putString("current_session_data", json).apply()

            // Pruning runs after every successful save, so stored history stays near ten entries.
            L.d(TAG, "Session saved: ${session.sessionId}")

            // 清理旧记录（保留最近10条）
            cleanOldHistorySessions()
        } catch (e: Exception) {
            L.e(TAG, "Failed to save session")
        }
    }

    /**
     * 加载历史会话（最近10条）
     */
    private fun loadHistorySessions(): List<ConnectDebugData> {
        val sessions = mutableListOf<ConnectDebugData>()

        try {
            // 获取所有 key
            val keys = getSp().all.keys.filter { it.startsWith("history_") }

            // 加载所有历史记录
            keys.forEach { key ->
                getSp().getString(key, null)?.let { json ->
                    if (json.isNotEmpty()) {
                        // A malformed entry throws here and ends the loop; the catch then returns
                        // only the entries parsed so far, unsorted, capped at ten.
                        val session = gson.fromJson(json, ConnectDebugData::class.java)
                        sessions.add(session)
                    }
                }
            }

            // 按时间倒序排列
            sessions.sortByDescending { it.appStartTime }

        } catch (e: Exception) {
            L.e(TAG, "Failed to load history sessions")
        }

        // 返回最近10条
        return sessions.take(10)
    }

    /**
     * 清理旧的历史记录（保留最近10条）
     */
    private fun cleanOldHistorySessions() {
        try {
            val keys = getSp().all.keys.filter { it.startsWith("history_") }

            // Pruning only happens above ten: with 12 keys the entries are sorted newest first by
            // appStartTime, the first ten are kept and the two oldest are removed. Any parse error
            // skips the whole cleanup.
            if (keys.size > 10) {
                // 加载所有历史记录的开始时间并按时间排序
                val sessions = mutableListOf<Pair<String, Long>>()

                keys.forEach { key ->
                    getSp().getString(key, null)?.let { json ->
                        if (json.isNotEmpty()) {
                            val session = gson.fromJson(json, ConnectDebugData::class.java)
                            sessions.add(Pair(key, session.appStartTime))
                        }
                    }
                }

                // 按时间排序
                sessions.sortByDescending { it.second }

                // 删除旧记录（保留前10条）
                val toDelete = sessions.drop(10)
                // One editor removes all old keys with a single apply.
                val editor = getSp().edit()
                toDelete.forEach { (key, _) ->
                    editor.remove(key)
                    L.d(TAG, "Removed old session: $key")
                }
                editor.apply()
            }
        } catch (e: Exception) {
            L.e(TAG, "Failed to clean old sessions")
        }
    }

    /**
     * 获取应用版本
     */
    private fun getAppVersion(): String {
        return try {
            val context = MainApplication.getInstance()
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // versionName can be null, which falls back to "Unknown" just like a lookup failure.
            pInfo.versionName ?: "Unknown"
        } catch (e: Exception) {
            "Unknown"
        }
    }

    /**
     * 格式化时间戳
     */
    private fun formatTime(timestamp: Long): String {
        // Uses the pattern and the default locale captured when the object was created, giving
        // text like "yyyy-MM-dd HH:mm:ss.SSS" filled in.
        return dateFormat.format(Date(timestamp))
    }

    /**
     * 显示 Toast（主线程）
     */
    private fun showToast(message: String) {
        // Posting to the main looper lets callbacks on any thread show a Toast; several results in
        // quick succession queue one after another.
        mainHandler.post {
            Toast.makeText(
                MainApplication.getInstance(),
                message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * 记录日志（包装 L）
     */
    private fun logInfo(message: String) {
        L.d(TAG, message)
    }

    /**
     * 添加额外信息
     */
    @JvmStatic
    @Synchronized
    fun addExtraInfo(key: String, value: String) {
        if (!isDebugEnabled) return

        // Dropped when no session exists; otherwise the value is stored under key in the current
        // session and is written out with the next save.
        currentSessionData?.let { session ->
            session.extraInfo[key] = value
        }
    }
}
