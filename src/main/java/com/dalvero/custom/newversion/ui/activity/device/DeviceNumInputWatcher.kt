package com.dalvero.custom.newversion.ui.activity.device

import android.text.Editable
import android.text.TextWatcher

import com.dalvero.custom.databinding.ActivityDeviceNumBinding

class DeviceNumInputWatcher(val binding: ActivityDeviceNumBinding) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(p0: Editable?) {
        // Sure can be tapped only while the field holds text. Clearing the field disables it
        // again.
        binding.btnSure.isEnabled = !p0.isNullOrEmpty()
    }
}
