/*
 * Bottom sheet for choosing how to add a bike: Bluetooth search, scan or manual input. Each choice
 * closes the sheet and then reports "ble", "scan" or "input" through onReasonListener, while
 * cancel only closes it.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import android.view.View
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBindBikeTypeBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

/**
 * 添加设备底部弹窗
 */
class BindBikeTypePop constructor(context: Context) :
    BaseBindingBottomPop<PopBindBikeTypeBinding>(
        context
    ) {
    /**
     * If this is true when the sheet is about to show, beforeShow hides the Bluetooth option and
     * its divider. Setting it back to false does not restore them, because nothing here makes them
     * visible again.
     */
    var isBleSearch = false
    override fun getImplLayoutId(): Int = R.layout.pop_bind_bike_type


    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            tvCancel.setOnClickListener {
                dismiss()
            }
            clBle.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("ble")
            }
            tvScan.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("scan")
            }
            tvInput.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("input")
            }
        }

    }

    override fun beforeShow() {
        super.beforeShow()
        if (isBleSearch) {
            binding?.clBle?.visibility = View.GONE
            binding?.lineBle?.root?.visibility = View.GONE
        }
    }
}
