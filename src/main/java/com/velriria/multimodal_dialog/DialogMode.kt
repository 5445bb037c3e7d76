package com.velriria.multimodal_dialog

enum class `Constant$DialogMode`(val value: String) {
    /**
     * DUPLEX carries "full_duplex", not its own name, so use value rather than name.
     */
    TAP2TALK("tap2talk"),PUSH2TALK("push2talk"),DUPLEX("full_duplex")
}
