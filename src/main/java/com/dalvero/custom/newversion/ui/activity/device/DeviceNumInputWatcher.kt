/*
 * Enables the confirm button on the device number screen only while the input holds at least one
 * character, rechecked after every text change.
 */
package com.dalvero.custom.newversion.ui.activity.device

import android.text.Editable
import android.text.TextWatcher

import com.dalvero.custom.databinding.ActivityDeviceNumBinding

class DeviceNumInputWatcher(val binding: ActivityDeviceNumBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        binding.btnSure.isEnabled = !s.isNullOrEmpty()
    }
}
