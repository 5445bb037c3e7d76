/*
 * Shows one device's name, code, image and optional model in a centered popup, and turns the
 * user's choice into a string reason code sent through onReasonListener. deviceInfo is read only
 * in onCreate, so it must be assigned before that runs. If it is null, only the close button gets
 * a handler and no text is filled in. Each handler dismisses the popup before it reports its code.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopDeviceInfoBinding
import com.dalvero.custom.newversion.domain.data.device.DeviceInfoData
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class DeviceInfoPop(context: Context) : BaseBindingCenterPop<PopDeviceInfoBinding>(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_device_info

    // 设备信息
    var deviceInfo: DeviceInfoData? = null

    override fun onCreate() {
        super.onCreate()

        binding?.apply {
            // 取消
            ivClose.setOnClickListener {
                dismiss()
                // Close reports "-1", a code that no other button here uses.
                onReasonListener?.onReasonClick("-1")
            }

            deviceInfo?.let { device ->

                tvDeviceName.text = device.name
                tvDeviceNum.text = device.equipmentId
                // The label above the code switches to the Bluetooth-address wording only when the
                // name equals the tire-pressure module literal, and every other device gets the
                // device-code wording.
                tvDeviceNumHint.text = if (device.name == "胎压模块") "蓝牙地址：" else "设备编码："
                // 图片
                Glide.with(ivImage).load(device.coverImg).into(ivImage)

                // 型号
                if (device.model == null || device.model?.isEmpty() == true) {
                    // A null or empty model hides the whole model row instead of showing a blank
                    // value.
                    llModel.visibility = View.GONE
                } else {
                    llModel.visibility = View.VISIBLE
                    tvModel.text = device.model
                }

                // 是否可以绑定
                if (device.bind) {
                    llNoSupport.visibility = View.GONE
                    btnSure.text = if (device.name == "4G模块") "下一步" else "确认绑定"

                    // 胎压模块不显示选择车辆型号
                    if (device.name == "胎压模块") {
                        // tvSelectBike ends up visible only when bind is true, the name is not the
                        // tire-pressure literal and the model is non-empty. Its click handler is
                        // still attached when it is hidden.
                        tvSelectBike.visibility = View.GONE
                    } else {
                        if (device.model == null || device.model?.isEmpty() == true) {
                            tvSelectBike.visibility = View.GONE
                        } else {
                            // 选择不同车辆型号
                            tvSelectBike.visibility = View.VISIBLE
                        }
                    }

                } else {
                    // Unbindable devices show the not-supported row and turn the confirm button
                    // into "pick another vehicle", which reports "1" just like tvSelectBike.
                    llNoSupport.visibility = View.VISIBLE
                    btnSure.text = "去选择其他车辆"
                    tvSelectBike.visibility = View.GONE
                }
                // 选择不同车辆型号
                tvSelectBike.setOnClickListener {
                    dismiss()
                    onReasonListener?.onReasonClick("1")
                }

                // 确认
                btnSure.setOnClickListener {
                    dismiss()

                    // Confirm codes work this way: an unbindable device gives "1", and a bindable
                    // one gives "0" unless its name is the 4G literal, which gives "2" without a
                    // model and "3" with one. For example, bind true, the 4G name and model ""
                    // give "2".
                    if (device.bind) {
                        // 可以绑定是绑定
                        var type = "0"
                        if (device.name == "4G模块") {
                            if (device.model == null || device.model?.isEmpty() == true) {
                                // 不可选择车辆型号
                                type = "2"
                            } else {
                                // 可选择车辆型号
                                type = "3"
                            }
                        }

                        onReasonListener?.onReasonClick(type)
                    } else {
                        // 不可以绑定，是去选择其他车辆
                        onReasonListener?.onReasonClick("1")
                    }
                }
            }
        }
    }
}
