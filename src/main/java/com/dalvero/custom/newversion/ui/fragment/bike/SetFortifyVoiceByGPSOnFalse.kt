/*
 * Confirmation listener whose onClick does nothing when it is invoked.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener

class SetFortifyVoiceByGPSOnFalse : OnSureListener {
    override fun onClick() {
    }
}
