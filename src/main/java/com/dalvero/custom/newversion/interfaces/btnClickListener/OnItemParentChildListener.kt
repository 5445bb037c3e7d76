/*
 * Nested-click callback: nullable parent and child views, each with its position.
 */
package com.dalvero.custom.newversion.interfaces.btnClickListener

import android.view.View

interface OnItemParentChildListener {
    fun onItemParentChildClick(view1: View?, position1: Int, view2: View?, position2: Int)
}
