/*
 * Popup showing the voice-control privacy statement. The readSoundAgree extension fills the
 * content text in onCreate. Each button calls its listener before dismissing.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopSoundPrivacyBinding
import com.dalvero.custom.newversion.utils.common.readSoundAgree
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * 声控隐私政策声明弹窗
 */
class SoundPrivacyPop(context: Context) : BaseBindingCenterPop<PopSoundPrivacyBinding>(context) {
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvContent.readSoundAgree()

            btnSure.setOnClickListener {
                // The listener is notified before dismiss, so it runs while the popup is still on
                // screen.
                if(onSureListener != null){
                    onSureListener?.onClick()
                }
                dismiss()
            }
            tvCancel.setOnClickListener {
                // Cancel reports a null argument to onCancelClick.
                if(onCancelListener != null){
                    onCancelListener?.onCancelClick(null)
                }
                dismiss()
            }


        }
    }
    override fun getImplLayoutId(): Int {
        return R.layout.pop_sound_privacy
    }
}
