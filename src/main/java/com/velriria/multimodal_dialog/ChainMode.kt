package com.velriria.multimodal_dialog

/**
 * The dollar sign in the name means Kotlin callers must quote it in backticks.
 */
enum class `Constant$ChainMode`() {

    //长链接模式
    WEBSOCKET,
    //实时音视频模式
    RTC,
}
