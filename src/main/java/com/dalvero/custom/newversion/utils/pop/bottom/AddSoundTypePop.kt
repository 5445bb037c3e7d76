/*
 * Bottom sheet offering two ways to supply a sound. Each option closes the sheet first and then
 * reports its key, "album" or "recording", through onReasonListener; cancel only closes it.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopAddSoundTypeBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

/**
 * 选择上传声音的方式
 */
class AddSoundTypePop constructor(context: Context) : BaseBindingBottomPop<PopAddSoundTypeBinding>(
    context
) {
    override fun getImplLayoutId(): Int = R.layout.pop_add_sound_type
    override fun onCreate() {
        super.onCreate()
        // binding is nullable, so while it is null no click listeners are attached here.
        binding?.apply {
            tvCancel.setOnClickListener {
                dismiss()
            }
            tvAlbum.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("album")
            }
            tvRecording.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("recording")
            }
        }
    }
}
