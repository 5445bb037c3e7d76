/*
 * Two small extensions: one detaches a view from its ViewGroup parent, and one formats a Message's
 * fields for logging.
 */
package com.baidu.navisdk.util.common

import android.os.Message
import android.view.View
import android.view.ViewGroup

/**
 * 从父容器移除自身
 */
fun View?.removeFromParent() {
    // A null receiver, or a parent that is not a ViewGroup, makes this call do nothing.
    val parent = this?.parent
    if (parent is ViewGroup) {
        parent.removeView(this)
    }
}

/**
 * Example: what=1, arg1=0, arg2=0 with a null obj yields " what=1 arg1=0 arg2=0 }".
 */
fun Message.messageToString(): String {
    return StringBuilder().apply {
        append(" what=")
        append(what)
        append(" arg1=")
        append(arg1)
        append(" arg2=")
        append(arg2)
        if (obj != null) {
            append(" obj=")
            append(obj)
        }
        append(" }")
    }.toString()
}
