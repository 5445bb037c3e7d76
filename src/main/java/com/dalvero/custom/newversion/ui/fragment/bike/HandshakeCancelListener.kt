/*
 * Dialog click handler that sets the fragment's other field to null, dropping whatever it
 * referenced.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener

/** 弹窗点击：清空 fragment.other */
internal class HandshakeCancelListener(val fragment: BikeHomeFragment) : OnSureListener {
    override fun onClick() {
        fragment.other = null
    }
}
