/*
 * A text watcher that, after each edit, writes the text length over a fixed 10 into the
 * name-length label. For example, 4 characters shows "4/10". The other two callbacks do nothing.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.text.Editable
import android.text.TextWatcher
import com.dalvero.custom.databinding.PopCaptureSoundBinding

class NameLengthWatcher(private val binding: PopCaptureSoundBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable?) {
        val len = s?.length
        binding.tvNameLength.text = "${len}/10"
    }
}
