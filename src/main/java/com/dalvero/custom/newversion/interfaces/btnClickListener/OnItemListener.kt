/*
 * Callback for an item click, giving the clicked view and its position.
 */
package com.dalvero.custom.newversion.interfaces.btnClickListener

import android.view.View

interface OnItemListener {
    fun onClickListener(view: View, position: Int)
}
