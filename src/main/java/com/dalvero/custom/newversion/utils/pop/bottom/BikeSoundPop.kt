/*
 * Bottom sheet that shows a bike sound being applied, with three states kept in status: 0 in
 * progress, 1 success, 2 failure. While the work runs, the caller pushes progress values and calls
 * setStatus. Each setStatus call, and every beforeShow, re-runs updateUI, so a status set before
 * showing takes effect when the sheet appears.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import android.view.View
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeSoundBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

class BikeSoundPop constructor(context: Context) : BaseBindingBottomPop<PopBikeSoundBinding>(
    context
) {
    override fun getImplLayoutId(): Int = R.layout.pop_bike_sound

    override fun onCreate() {
        super.onCreate()
    }

    override fun beforeShow() {
        super.beforeShow()
        updateUI()
    }

    // 0 设置中 1 设置成功 2 设置失败
    private var status = 0
    /**
     * Percentage pushed by the caller; the setter writes it straight to the bar and the label, so
     * 42 shows "42%". No clamping is done, and beforeShow does not re-apply it, so a value set
     * while binding is null is never displayed.
     */
    var progress = 0
        set(value) {
            field = value
            binding?.progress?.setProgress(field)
            binding?.tvProgress?.text = "$value%"
        }

    fun setStatus(status: Int) {
        this.status = status
        updateUI()
    }

    fun updateUI() {
        binding?.apply {
            // Only 0, 1 and 2 are handled; any other status leaves the views as they were. Inside
            // apply, progress is the bar view from the binding, not this class's progress
            // property.
            when (status) {
                0 -> {
                    tvTitle.text = "设置中…"
                    tvContent.visibility = View.VISIBLE
                    progress.visibility = View.VISIBLE
                    tvProgress.visibility = View.VISIBLE
                    ivSuccess.visibility = View.INVISIBLE
                    ivFail.visibility = View.INVISIBLE
                    btnSure.visibility = View.INVISIBLE
                }
                1 -> {
                    tvTitle.text = "设置完成"
                    tvContent.visibility = View.INVISIBLE
                    progress.visibility = View.INVISIBLE
                    tvProgress.visibility = View.INVISIBLE
                    ivSuccess.visibility = View.VISIBLE
                    ivFail.visibility = View.INVISIBLE
                    btnSure.visibility = View.VISIBLE
                    btnSure.text = "完成"
                }
                2 -> {
                    tvTitle.text = "设置失败"
                    tvContent.visibility = View.INVISIBLE
                    progress.visibility = View.INVISIBLE
                    tvProgress.visibility = View.INVISIBLE
                    ivSuccess.visibility = View.INVISIBLE
                    ivFail.visibility = View.VISIBLE
                    btnSure.visibility = View.VISIBLE
                    btnSure.text = "稍后重试"
                }
            }
            // This is reassigned on every updateUI call, and in both end states the button only
            // closes the sheet.
            btnSure.setOnClickListener {
                dismiss()
            }
        }
    }


}
