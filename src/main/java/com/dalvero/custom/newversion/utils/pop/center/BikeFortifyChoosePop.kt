/*
 * Offers a choice between a voice option and a silent option in a centered dialog. The caller sets
 * voiceValue and silenceValue before showing, and beforeShow highlights one option when exactly
 * one of the two is 1 and the other is 0. A tap on an option dismisses the dialog, reporting voice
 * through the sure listener and silence through the cancel listener. The clicks never change the
 * two fields, so the caller sets them again before the next show.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import androidx.core.content.ContextCompat
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeFortifyChooseBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class BikeFortifyChoosePop(context:Context): BaseBindingCenterPop<PopBikeFortifyChooseBinding>(context) {

    /**
     * Only 0 and 1 are tested; any other pair leaves both options unhighlighted in beforeShow.
     */
    var voiceValue = 0
    var silenceValue = 0

    override fun getImplLayoutId(): Int {
        return R.layout.pop_bike_fortify_choose
    }

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            clVoice.setOnClickListener {
                // The highlight moves to voice and away from silence only when voiceValue is 0;
                // dismissal and the callback run either way.
                if (voiceValue == 0){
                    tvVoiceBg.isEnabled = true
                    tvVoice.setTextColor(ContextCompat.getColor(context, com.jiuchang.jcqxsdk.R.color.white))
                    tvVoice.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.ic_status_voice_select),null,null,null)
                    tvSilenceBg.isEnabled = false
                    tvSilence.setTextColor(ContextCompat.getColor(context, R.color.color_title))
                    tvSilence.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.ic_status_mute),null,null,null)
                }
                dismiss()
                onSureListener?.onClick()
            }

            clSilence.setOnClickListener {
                // Mirror of the voice branch: silence takes the highlight only when silenceValue
                // is 0.
                if (silenceValue == 0){
                    tvSilenceBg.isEnabled = true
                    tvSilence.setTextColor(ContextCompat.getColor(context, com.jiuchang.jcqxsdk.R.color.white))
                    tvSilence.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.ic_status_mute_select),null,null,null)

                    tvVoiceBg.isEnabled = false
                    tvVoice.setTextColor(ContextCompat.getColor(context, R.color.color_title))
                    tvVoice.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.ic_status_voice),null,null,null)
                }
                dismiss()
                // Silence is reported through the cancel listener with a null argument.
                onCancelListener?.onCancelClick(null)
            }

            // Closing calls neither listener.
            ivClose.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        // This turns one option on and never turns the other off, so it relies on the layout's
        // default state for the option left alone.
        if (silenceValue == 0 && voiceValue == 1){
            binding?.apply {
                tvVoiceBg.isEnabled = true
                tvVoice.setTextColor(ContextCompat.getColor(context, com.jiuchang.jcqxsdk.R.color.white))
                tvVoice.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.ic_status_voice_select),null,null,null)
            }
        } else if (silenceValue == 1 && voiceValue == 0){
            binding?.apply {
                tvSilenceBg.isEnabled = true
                tvSilence.setTextColor(ContextCompat.getColor(context, com.jiuchang.jcqxsdk.R.color.white))
                tvSilence.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.ic_status_mute_select),null,null,null)
            }
        }
    }
}
