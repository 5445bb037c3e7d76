/*
 * Asks the user to turn on Bluetooth. The cancel button only closes the pop. The settings button
 * closes the pop and then calls MyActivityUtils.openBluetoothSettings. Neither button notifies a
 * listener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context

import com.blankj.utilcode.util.AppUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopOpenBleBinding
import com.dalvero.custom.newversion.utils.common.MyActivityUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class OpenBlePop(context: Context) : BaseBindingCenterPop<PopOpenBleBinding>(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.pop_open_ble
    }

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            // The title is built once in onCreate: the app name from AppUtils is wrapped in curly
            // quotes and a fixed phrase is appended.
            tvTitle.text = "\u201c".plus(AppUtils.getAppName())
                .plus("\u201d")
                .plus("想要使用蓝牙连接")
            tvCancel.setOnClickListener {
                dismiss()
            }
            tvSetting.setOnClickListener {
                dismiss()
                MyActivityUtils.openBluetoothSettings()
            }
        }
    }
}
