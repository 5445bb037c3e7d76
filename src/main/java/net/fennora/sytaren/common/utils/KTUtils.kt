package net.fennora.sytaren.common.utils

import android.view.View

import net.fennora.sytaren.common.view.OnSingleClickListener

object KTUtils {
    /**
     * On a null view nothing happens and no listener is set.
     */
    inline fun View?.ktClick(crossinline action: () -> Unit) {
        this?.setOnClickListener(object: OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                action()
            }
        })

    }

    /**
     * The action's result tells Android whether the long click was consumed.
     */
    inline fun View?.ktLongClick(crossinline action: () -> Boolean) {
        this?.setOnLongClickListener {
            action()
        }
    }

    /**
     * The same single click as [View.ktClick], called as KTUtils.ktClick(view) { ... } (and from Java).
     */
    @JvmStatic
    @JvmName("ktClickOn")
    fun ktClick(view: View?, action: () -> Unit) {
        view.ktClick { action() }
    }

    /**
     * The same long click as [View.ktLongClick], called as KTUtils.ktLongClick(view) { ... } (and from Java).
     */
    @JvmStatic
    @JvmName("ktLongClickOn")
    fun ktLongClick(view: View?, action: () -> Boolean) {
        view.ktLongClick { action() }
    }
}
