/*
 * Lambda-friendly callback with no arguments, fired on a click.
 */
package com.dalvero.custom.newversion.interfaces.btnClickListener

fun interface OnSureListener {
    fun onClick()
}
