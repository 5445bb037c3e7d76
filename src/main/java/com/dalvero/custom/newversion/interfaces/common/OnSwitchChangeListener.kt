/*
 * Callback reporting a switch's new on/off state with its position.
 */
package com.dalvero.custom.newversion.interfaces.common

interface OnSwitchChangeListener {
    fun onSwitchChanged(position: Int, isOpen: Boolean)
}
