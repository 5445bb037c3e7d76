/*
 * Centered confirm dialog for unbinding a device that displays equipmentId, copied into tvNum in
 * beforeShow. Cancel only dismisses; sure dismisses and then calls onSureListener, leaving the
 * unbind action to the caller.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.annotation.SuppressLint
import android.content.Context

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopUnbindDeviceBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

@SuppressLint("ViewConstructor")
class UnbindDevicePop(context: Context) : BaseBindingCenterPop<PopUnbindDeviceBinding>(context) {

    /**
     * Must be set before show; a null value leaves tvNum empty.
     */
    var equipmentId: String? = ""

    override fun getImplLayoutId(): Int {
        return R.layout.pop_unbind_device
    }

    override fun onCreate() {
        super.onCreate()
        binding?.let {
            it.viewButton.tvCancel.setOnClickListener {
                dismiss()
            }
            it.viewButton.tvSure.setOnClickListener {
                dismiss()
                onSureListener?.onClick()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.tvNum?.text = equipmentId
    }
}
