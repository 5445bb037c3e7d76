/*
 * Records the outcome of one connection attempt: a first port10930 stage followed by the pxcSocket
 * and rvSocket stages, each with its own status, timestamps, costs and failure reason, plus
 * overall timing, device info and free-form extras. Every field is a mutable var with a default,
 * so a new record starts IDLE with zeros and empty strings, and callers fill it in as stages
 * report. Nothing here computes the times or costs; callers must set them. getSummary turns the
 * record into a multi-line Chinese text report, using getStatusText for labels and isAllSuccess to
 * decide whether to add the overall cost.
 */
package net.fennora.sytaren.common.debug

data class ConnectDebugData(
    var sessionId: String = "",
    var appStartTime: Long = 0L,
    var connectStartTime: Long = 0L,
    var port10930: Port10930ConnectInfo? = null,
    var pxcSocket: SocketConnectInfo? = null,
    var rvSocket: SocketConnectInfo? = null,
    var finalStatus: ConnectStatus = ConnectStatus.IDLE,
    var completeTime: Long = 0L,
    var totalCostMs: Long = 0L,
    var deviceInfo: DeviceInfo = DeviceInfo(),
    var extraInfo: MutableMap<String, String> = mutableMapOf()
) {
    /**
     * IDLE is the default for every stage and for finalStatus; isCompleted treats SUCCESS, FAILED
     * and TIMEOUT as terminal.
     */
    enum class ConnectStatus {
        IDLE, CONNECTING, SUCCESS, FAILED, TIMEOUT
    }

    data class Port10930ConnectInfo(
        var source: String = "",
        var successTime: Long = 0L,
        var costMs: Long = 0L,
        var status: ConnectStatus = ConnectStatus.IDLE,
        var failureReason: String = ""
    )

    /**
     * Both sockets use this type; the summary labels costFromPort10930Ms as measured from the
     * 10930 stage and totalCostMs as measured from the start.
     */
    data class SocketConnectInfo(
        var socketName: String = "",
        var successTime: Long = 0L,
        var costFromPort10930Ms: Long = 0L,
        var totalCostMs: Long = 0L,
        var status: ConnectStatus = ConnectStatus.IDLE,
        var failureReason: String = ""
    )

    data class DeviceInfo(
        var phoneModel: String = "",
        var androidVersion: String = "",
        var appVersion: String = "",
        var recordTime: String = ""
    )

    /**
     * Same mapping as getStatusText applied to finalStatus; both whens are exhaustive, so a new
     * enum constant will not compile until both are updated.
     */
    fun getFinalStatusText(): String = when (finalStatus) {
        ConnectStatus.IDLE -> "未开始"
        ConnectStatus.CONNECTING -> "连接中"
        ConnectStatus.SUCCESS -> "成功"
        ConnectStatus.FAILED -> "失败"
        ConnectStatus.TIMEOUT -> "超时"
    }

    fun getStatusText(status: ConnectStatus): String = when (status) {
        ConnectStatus.IDLE -> "未开始"
        ConnectStatus.CONNECTING -> "连接中"
        ConnectStatus.SUCCESS -> "成功"
        ConnectStatus.FAILED -> "失败"
        ConnectStatus.TIMEOUT -> "超时"
    }

    fun isCompleted(): Boolean = finalStatus == ConnectStatus.SUCCESS || 
                                 finalStatus == ConnectStatus.FAILED || 
                                 finalStatus == ConnectStatus.TIMEOUT

    /**
     * A null stage makes its safe call yield null, which is not SUCCESS, so any missing stage
     * makes this false even when finalStatus is SUCCESS.
     */
    fun isAllSuccess(): Boolean = port10930?.status == ConnectStatus.SUCCESS && 
                                  pxcSocket?.status == ConnectStatus.SUCCESS && 
                                  rvSocket?.status == ConnectStatus.SUCCESS &&
                                  finalStatus == ConnectStatus.SUCCESS

    /**
     * Null stages get no section at all, and a stage in IDLE, CONNECTING or TIMEOUT prints only
     * its status line.
     */
    fun getSummary(): String {
        val sb = StringBuilder()
        sb.append("会话ID: $sessionId\n")
        sb.append("连接状态: ${getFinalStatusText()}\n\n")
        
        port10930?.let {
            sb.append("【10930连接】\n")
            sb.append("  来源: ${it.source}\n")
            sb.append("  状态: ${getStatusText(it.status)}\n")
            if (it.status == ConnectStatus.SUCCESS) {
                // Dividing by 1000.0 forces floating division, so 2350 ms prints as 2.35s instead
                // of 2.
                sb.append("  耗时: ${it.costMs}ms (${it.costMs / 1000.0}s)\n")
            } else if (it.status == ConnectStatus.FAILED) {
                sb.append("  失败原因: ${it.failureReason}\n")
            }
            sb.append("\n")
        }
        
        pxcSocket?.let {
            sb.append("【PXC Socket】\n")
            sb.append("  状态: ${getStatusText(it.status)}\n")
            if (it.status == ConnectStatus.SUCCESS) {
                sb.append("  耗时: ${it.costFromPort10930Ms}ms (从10930)\n")
                sb.append("  总耗时: ${it.totalCostMs}ms (从开始)\n")
            } else if (it.status == ConnectStatus.FAILED) {
                sb.append("  失败原因: ${it.failureReason}\n")
            }
            sb.append("\n")
        }
        
        rvSocket?.let {
            sb.append("【RV Socket】\n")
            sb.append("  状态: ${getStatusText(it.status)}\n")
            if (it.status == ConnectStatus.SUCCESS) {
                sb.append("  耗时: ${it.costFromPort10930Ms}ms (从10930)\n")
                sb.append("  总耗时: ${it.totalCostMs}ms (从开始)\n")
            } else if (it.status == ConnectStatus.FAILED) {
                sb.append("  失败原因: ${it.failureReason}\n")
            }
            sb.append("\n")
        }
        
        // The overall cost appears only when all three stages and finalStatus are SUCCESS.
        if (isAllSuccess()) {
            sb.append("完整连接总耗时: ${totalCostMs}ms (${totalCostMs / 1000.0}s)\n")
        }
        
        return sb.toString()
    }
}
