package com.velriria.multimodal_dialog

/**
 * The dollar sign in the name means Kotlin callers must quote it in backticks.
 */
enum class `Constant$ChatMessageType` {
    SPEAKING,RESPONDING;
}
