/*
 * Bottom sheet listing the extra devices that can be added, driven by bindable. An option appears
 * only when its matching field is non-empty. Tapping an option closes the sheet and reports "gps",
 * "battery" or "soc" through onReasonListener; cancel only closes it.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import android.view.View
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBindDeviceTypeBinding
import com.dalvero.custom.newversion.domain.data.device.BindableData
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

/**
 * 添加设备底部弹窗
 */
class BindDeviceTypePop constructor(context: Context) : BaseBindingBottomPop<PopBindDeviceTypeBinding>(
    context
) {
    override fun getImplLayoutId(): Int = R.layout.pop_bind_device_type
    /**
     * Visibility is decided only in onCreate, so this must be set before then, and later changes
     * are not rechecked. If it is null, every option and divider is hidden, leaving only cancel.
     */
    var bindable: BindableData? = null

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            // Each option shares one check with its divider: bikeGpsExt drives the GPS row,
            // bikeSoeExt the battery row and bikeSocExt the soc row.
            tvGps.visibility =
                if (bindable?.bikeGpsExt.isNullOrEmpty()) View.GONE else View.VISIBLE
            lineGps.root.visibility =
                if (bindable?.bikeGpsExt.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvBattery.visibility =
                if (bindable?.bikeSoeExt.isNullOrEmpty()) View.GONE else View.VISIBLE
            lineBattery.root.visibility =
                if (bindable?.bikeSoeExt.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvSocBattery.visibility =
                if (bindable?.bikeSocExt.isNullOrEmpty()) View.GONE else View.VISIBLE
            lineSocBattery.root.visibility =
                if (bindable?.bikeSocExt.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvGps.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("gps")
            }
            tvBattery.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("battery")
            }
            tvSocBattery.setOnClickListener {
                dismiss()
                onReasonListener?.onReasonClick("soc")
            }
            tvCancel.setOnClickListener {
                dismiss()
            }
        }

    }
}
