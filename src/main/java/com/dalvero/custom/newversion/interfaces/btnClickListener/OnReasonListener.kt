/*
 * Lambda-friendly callback that delivers a chosen reason as a string.
 */
package com.dalvero.custom.newversion.interfaces.btnClickListener

fun interface OnReasonListener {
    fun onReasonClick(reason: String)
}
