/*
 * Shows which Bluetooth device name to look for in the phone's settings and whether the stored
 * instrument MAC is currently connected. initView builds the name suffix from
 * BikeDatastore.bikeTftBtMac through ParseUtils.macToDec. updateConnectionStatus, run from
 * initView and again in onResume, shows either the connected label or the go-connect link. The
 * link opens the system Bluetooth settings, so returning from there refreshes the status through
 * onResume.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.view.View
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeInstrumentSettingBinding
import com.dalvero.custom.newversion.commonBle.utils.BleUtils
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.utils.common.MyActivityUtils

class BikeInstrumentSettingActivity : BaseBindingActivity<ActivityBikeInstrumentSettingBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_instrument_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.toolbar?.ivBack?.setOnClickListener {
            finish()
        }
        binding?.toolbar?.tvTitle?.text = "仪表媒体设置"
        // Stays "XX" when no MAC is stored, when the decimal string is shorter than two
        // characters, or when the conversion throws.
        var macAddress = "XX"
        try {
            val bikeTftBtMac = BikeDatastore.bikeTftBtMac
            if (!bikeTftBtMac.isNullOrEmpty()) {
                val decMac = ParseUtils.macToDec(bikeTftBtMac)
                // 取十进制结果的后两位
                if (decMac.length >= 2) {
                    // Keeps only the last two characters. For example, a decimal result ending in
                    // "47" gives the label DalveRo-BT-47.
                    macAddress = decMac.substring(decMac.length - 2)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding?.tvBtMac?.text = "手机蓝牙设置 连接设备：DalveRo-BT-${macAddress}"
        updateConnectionStatus()
        binding?.tvGoConnect?.setOnClickListener {
            MyActivityUtils.openBluetoothSettingsSingle()
        }

    }

    override fun onResume() {
        super.onResume()
        // Re-checks on each resume so the label reflects pairing done in system settings while
        // this screen was in the background.
        updateConnectionStatus()
    }

    fun updateConnectionStatus() {
        binding?.let {
            // Exactly one of the two views is visible after each call, chosen by whether the
            // stored MAC reports as bound and connected.
            if (BleUtils.isBoundConnected(BikeDatastore.bikeTftBtMac)) {
                it.tvHasConnect.visibility = View.VISIBLE
                it.tvGoConnect.visibility = View.GONE
            } else {
                it.tvHasConnect.visibility = View.GONE
                it.tvGoConnect.visibility = View.VISIBLE
            }
        }
    }
}
