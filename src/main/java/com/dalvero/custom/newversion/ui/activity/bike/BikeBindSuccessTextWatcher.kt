package com.dalvero.custom.newversion.ui.activity.bike

import android.text.Editable
import android.text.TextWatcher

import com.dalvero.custom.databinding.ActivityBikeBindSuccessBinding

class BikeBindSuccessTextWatcher(private val binding: ActivityBikeBindSuccessBinding) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(p0: Editable?) {
        // Counter shows the current length out of 10, e.g. five characters give "5/10".
        binding.tvNicknameLength.setText(p0?.length.toString() + "/10")
    }
}
