package com.velriria.multimodal_dialog

/**
 * The dollar sign in the name means Kotlin callers must quote it in backticks.
 */
public enum class `Constant$TYDebugInfoType` {
    //性能监测
    PERFORMANCE_MONITOR,
    //网络监测
    NETWORK_MONITOR,
    //网络统计
    NETWORK_STATISTICS,
    //WS网络监测
    WS_NETWORK_MONITOR,
    //通用日志
    COMMON
}
