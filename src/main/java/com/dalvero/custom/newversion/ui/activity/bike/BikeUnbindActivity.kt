/*
 * Lets the user unbind the current bike after confirming in a dialog. unBindBike asks
 * UserBikeModel to unbind the bike on the server. Only when that succeeds does it drop the
 * Bluetooth link, clear the locally stored bike data and cached home data, post two EventBus
 * messages and close the screen. The hint image depends on whether BikeUtils.isBle reports a
 * Bluetooth bike.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeUnbindBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.utils.BleUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.utils.common.BikeUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.bluetooth.common.BleConstant
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import org.greenrobot.eventbus.EventBus

class BikeUnbindActivity : BaseBindingActivity<ActivityBikeUnbindBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_unbind
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "解绑车辆"

            if (BikeUtils.isBle()) {
                Glide.with(this@BikeUnbindActivity).load(R.drawable.bg_bike_unbind_ble)
                    .into(ivUnbindHint)
            } else {
                Glide.with(this@BikeUnbindActivity).load(R.drawable.bg_bike_unbind_gps)
                    .into(ivUnbindHint)
            }

            btnSure.setOnClickListener {
                // unBindBike runs only from the dialog's confirm callback, not from the button
                // press itself.
                PopCenterUtils.showTitleContentPop(this@BikeUnbindActivity,
                    "解绑车辆",
                    "解绑后会清除骑行里程、轨迹等历史数据，确认解绑该车辆吗？",
                    sureText = "确认",
                    onSureListener = object : OnSureListener {
                        override fun onClick() {
                            unBindBike()
                        }

                    })
            }
        }
    }


    fun unBindBike() {
        // Matched by closeLoading in onFinish.
        showLoading("解绑中...")
        UserBikeModel.getInstance().unbindBike(object : BaseObserver<String>() {
            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }

            override fun onSuccess(bean: HttpResult<String>?) {
                PopCenterUtils.showToastPop(this@BikeUnbindActivity, "解绑成功")
                // Bluetooth teardown runs only for a non-null, non-empty stored MAC; a null or
                // empty one skips straight to clearing data.
                BikeDatastore.bikeMac?.apply {
                    if (this.isNotEmpty()) {
                        // The bond is removed using the connected device's MAC, not the stored
                        // one. The device MAC and the shared BleConstant MAC are then blanked and
                        // connectStatus is set to 0, so code reading these globals finds no bike.
                        BleUtils.unbound(this@BikeUnbindActivity, BleDeviceConstant.bikeDevice?.mac)
                        BleDeviceConstant.bikeDevice?.disConnect()
                        BleDeviceConstant.bikeDevice?.setMac("")
                        BleConstant.MAC = ""
                        BleConstant.connectStatus = 0
                    }
                }
                // The cached home data is deleted by bikeCode16 while the store still holds it,
                // before clearBikeData runs.
                RoomUtils.deleteBikeHomeLiveData(BikeDatastore.bikeCode16)
                BikeDatastore.clearBikeData()
                // Posted only after the local data has been cleared.
                EventBus.getDefault().post(EventBusMsg(30005))
                EventBus.getDefault().post(EventBusMsg(10003))
                // The screen closes only on success; on failure the user stays here and can try
                // again.
                finish()
            }
        })
    }
}
