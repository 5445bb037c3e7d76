/*
 * Lambda-friendly callback for a cancel click, passing an untyped, nullable position.
 */
package com.dalvero.custom.newversion.interfaces.btnClickListener

fun interface OnCancelListener {
    fun onCancelClick(position: Any?)
}
