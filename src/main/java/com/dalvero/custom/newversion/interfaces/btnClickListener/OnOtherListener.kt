/*
 * Callback for a click that hands over one untyped, nullable value.
 */
package com.dalvero.custom.newversion.interfaces.btnClickListener

interface OnOtherListener {
    fun onOtherClick(other: Any?)
}
