/*
 * Shows a choice between two values, 1 and 2, held in inductionStatusNew, and reports the
 * confirmed value as a string. Tapping an option row only updates that field and calls
 * updateDistanceUI to redraw. The confirm button turns the field into "1" or "2", passes it to
 * onReasonListener and closes the pop. beforeShow sets the field back to 2 and redraws, so an
 * earlier choice is not kept.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.view.View

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopInsensibilityVerifyBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class InsensibilityVerifyPop(context: Context) :
    BaseBindingCenterPop<PopInsensibilityVerifyBinding>(context) {

    /**
     * 感应灵敏度：1 为中等，2 为灵敏
     */
    private var inductionStatusNew: Int = 2

    override fun getImplLayoutId(): Int {
        return R.layout.pop_insensibility_verify
    }

    override fun onCreate() {
        super.onCreate()
        updateDistanceUI()
        binding?.apply {
            // Tapping the row that is already selected returns early, so nothing is redrawn; the
            // same applies to clKeen below.
            clMiddle.setOnClickListener {
                if (inductionStatusNew == 1) {
                    return@setOnClickListener
                } else {
                    inductionStatusNew = 1
                    updateDistanceUI()
                }
            }
            clKeen.setOnClickListener {
                if (inductionStatusNew == 2) {
                    return@setOnClickListener
                } else {
                    inductionStatusNew = 2
                    updateDistanceUI()
                }
            }
            btnSure.setOnClickListener {
                // Any value other than 2 is reported as "1". The listener runs before dismiss; if
                // no listener is set, nothing is reported but the pop still closes.
                if (inductionStatusNew == 2) {
                    onReasonListener?.onReasonClick("2")
                    dismiss()
                } else {
                    onReasonListener?.onReasonClick("1")
                    dismiss()
                }
            }
        }
    }

    /**
     * 调整回显UI
     */
    fun updateDistanceUI() {
        // Exactly one option shows its background and the selected icon, and any value other than
        // 2 is drawn as option 1. Every view access goes through binding?, so nothing happens
        // while the binding is null.
        if (inductionStatusNew == 2) {
            binding?.ivBgKeen?.visibility = View.VISIBLE
            binding?.btnKeen?.setImageResource(R.mipmap.ic_selected)
            binding?.ivBgMiddle?.visibility = View.INVISIBLE
            binding?.btnMiddle?.setImageResource(R.mipmap.ic_unselect)
        } else {
            binding?.ivBgKeen?.visibility = View.INVISIBLE
            binding?.btnKeen?.setImageResource(R.mipmap.ic_unselect)
            binding?.ivBgMiddle?.visibility = View.VISIBLE
            binding?.btnMiddle?.setImageResource(R.mipmap.ic_selected)
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        // Runs after super.beforeShow, so the reset to 2 overrides any state left by the base
        // class.
        inductionStatusNew = 2
        updateDistanceUI()
    }
}
