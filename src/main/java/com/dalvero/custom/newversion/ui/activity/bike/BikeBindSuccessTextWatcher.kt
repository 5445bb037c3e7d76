/*
 * Keeps a nickname length counter in step with the edit field, showing the current character count
 * against a fixed limit of 10 after every change.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.text.Editable
import android.text.TextWatcher

import com.dalvero.custom.databinding.ActivityBikeBindSuccessBinding

class BikeBindSuccessTextWatcher(private val binding: ActivityBikeBindSuccessBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Shows the count only and does not cut the text, so "abc" shows "3/10" and 12 characters
        // show "12/10".
        binding.tvNicknameLength.setText(s?.length.toString() + "/10")
    }
}
