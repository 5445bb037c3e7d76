/*
 * Shows a centered notice whose confirm button stays disabled for a five-second countdown, which
 * restarts on every show, while a close icon exits at once. Both exits dismiss before calling
 * their listener, and dismissal cancels the timer.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.os.CountDownTimer
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBatteryContentBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class BatteryContentPop(context: Context): BaseBindingCenterPop<PopBatteryContentBinding>(context) {

    var title: String? = ""
    var content: String? = ""
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            btnSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }
            ivClose.setOnClickListener {
                dismiss()
                onCancelListener?.onCancelClick(null)
            }

        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_battery_content
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.tvTitle?.text = title
        binding?.tvContent?.text = content
        // Runs on every show, so each reopening locks the button and counts down again.
        startTimer()
    }

    /**
     * 计时器
     */
    fun startTimer() {
        binding?.btnSure?.isEnabled = false
        countDownTimer = object :CountDownTimer(5000,1000){
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so adding 1 rounds up: 4,999 ms left shows 5s, and 999
                // ms left shows 1s.
                val seconds = millisUntilFinished / 1000 + 1
                binding?.btnSure?.text = "我已阅读并知晓（${seconds}s）"
            }

            override fun onFinish() {
                binding?.btnSure?.apply {
                    isEnabled = true
                    text = "我已阅读并知晓"
                }
            }
        }.start()
    }

    override fun onDismiss() {
        // Stops pending ticks and the finish callback so they no longer write to the button once
        // the dialog has closed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDismiss()
    }
}
