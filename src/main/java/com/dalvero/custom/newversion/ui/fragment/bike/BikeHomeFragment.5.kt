package com.dalvero.custom.newversion.ui.fragment.bike

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.jiuchang.jcqxsdk.MeterServerMgr
import com.jiuchang.jcqxsdk.R
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeLayoutData
import com.dalvero.custom.newversion.domain.data.bike.LocationData
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangConnectActivity
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangSelectNaviActivity
import com.dalvero.custom.newversion.ui.activity.zuheping.BikeZuHePingConnectActivity
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.NotificationModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BikeHomeFragment :
    BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    View.OnClickListener, AMapLocationListener {

    var expiryDateStr: String? = null
    var isScroll = false
    var locationData: LocationData? = null
    var batteryType: String = ""

    companion object {
        fun newInstance(other: String?): BikeHomeFragment {
            val fragment: BikeHomeFragment = BikeHomeFragment()
            val bundle = Bundle()
            bundle.putString("other", other)
            //设置参数
            fragment.arguments = bundle
            return fragment
        }
    }

    // Unread message count observer used by initView
    private fun onMessageReadChanged(integer: Int?) {
        if (integer == 0) {
            viewModel?.messageReadShowRes?.set(com.dalvero.custom.R.drawable.bike_home_message)
        } else {
            viewModel?.messageReadShowRes?.set(com.dalvero.custom.R.drawable.bike_home_msg_default_ico)
        }
    }

    // Bluetooth button click handler used by initView
    private fun onBluetoothClick(view1: View?) {
        val blueEnable = BleManager.getInstance().isBlueEnable
        if (!blueEnable) {
            PopCenterUtils.showToastPop(context, "请先开启手机蓝牙")
            return
        }
        if (viewModel?.isCarServiceOverdue?.get() == true) {
            if (expiryDateStr.isNullOrEmpty()) {
                ToastUtils.showShort("车联网服务过期")
            } else {
                PopCenterUtils.showBikeInternetPop(context, expiryDateStr!!)
            }
            return
        }
        if (BikeDatastore.bikeZuHePingMac10.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(context, "蓝牙地址信息不完整")
            return
        }
        val zuHePingIntent = Intent(context, BikeZuHePingConnectActivity::class.java)
        zuHePingIntent.putExtra("type", 0)
        locationData?.let {
            zuHePingIntent.putExtra("longitude", it.longitude)
            zuHePingIntent.putExtra("latitude", it.latitude)
            zuHePingIntent.putExtra("address", it.address)
        }
        ActivityUtils.startActivity(zuHePingIntent)
    }

    // Pull-to-refresh handler used by initView
    private fun onRefresh(it: RefreshLayout) {
        getNetworkData()
    }

    fun eventTrackingCommon(type: String?) {
        CommonModel.getInstance().eventTrackingCommon(type, object : BaseObserver() {
            override fun onSuccess(data: HttpResult?) {
            }
        })

    }

    fun updateCltop() {
        if (!isScroll) {
            binding?.let {
                // Default top bar background color
                it.clTop.setBackgroundResource(2131100595)
            }
        } else {
            binding?.let {
                it.clTop.setBackgroundResource(R.color.white)
            }
        }
    }

    fun startJiuChangNavi() {
        if (!MeterServerMgr.IsWifiEnabled(this.requireContext())) {
            PopCenterUtils.showErrorPop(context, "请打开WIFI")
            return
        }
        if (MeterServerMgr.IsMeterConnected_Static()) {
            val intent = Intent(context, BikeJiuChangSelectNaviActivity::class.java)
            intent.putExtra("address", viewModel?.bikeAddress?.get().toString())
            ActivityUtils.startActivity(intent)
        } else {
            val intent = Intent(context, BikeJiuChangConnectActivity::class.java)
            intent.putExtra("type", 0)
            intent.putExtra("address", viewModel?.bikeAddress?.get().toString())
            ActivityUtils.startActivity(intent)
        }
    }

    fun getCacheBikeDetail() {
        Log.e(TAG, "setBikeDetailData1${BleDeviceConstant.bikeDevice?.connectStatus}")
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            getNetworkData()
            return
        }
        lifecycleScope.launch {
            val bikeDetailEntity = async(Dispatchers.IO) {
                return@async bikeDetailEntity()
            }.await()

            val bikeJsonStr = (bikeDetailEntity?.bike_detail_json ?: "")
            if (bikeJsonStr.isNullOrEmpty()) {
                getNetworkData()
                return@launch
            }

            try {
                val bikeDetailData =
                    GsonUtils.fromJson(bikeJsonStr, BikeLayoutData::class.java)
                if (bikeDetailData.smart != 1) {
                    if ((BleDeviceConstant.bikeDevice?.isConnected() == true).isTrue()) {
                        BleDeviceConstant.bikeDevice?.disConnect()
                        BleDeviceConstant.bikeDevice?.setMac("")
                    }
                }
                setBikeLayoutData(bikeDetailData)
                val isNetworkAvailable = withContext(Dispatchers.IO) {
                    return@withContext isNetworkAvailable()
                }
                if (!isNetworkAvailable) {
                    when (viewModel?.batteryType?.get() as String?) {
                        "numericBattery" -> {
                            if (viewModel?.isBindCharger?.get() == true) {
                                val chargerId = viewModel?.chargerId?.get() as String?
                                RoomUtils.queryAllChargerHistoryItem(chargerId)
                            } else {
                                PopCenterUtils.showBindChargerPop(context)
                            }
                        }

                        "numericBatterySoe" -> {
                            RoomUtils.querySOEChargerHistory()
                            RoomUtils.querySOEDisplayHistory()
                        }
                    }
                    if (BikeDatastore.bikeMac.isNullOrEmpty().isFalse()){
                        this@BikeHomeFragment.requestBlePermission()
                    }

                    isShowTripRank()
                    return@launch
                }
                getNetworkData()
            } catch (e: Exception) {
                e.printStackTrace()
                getNetworkData()
            }
        }
    }


    fun getNetworkData() {
        getUnreadNotificationNum()
        getBikeBindingList()
    }

    fun getUnreadNotificationNum() {
        NotificationModel.getInstance()
            .getMessageUnreadNum(object : BaseObserver() {
                override fun onSuccess(data: HttpResult?) {
                    val unreadNum = data?.data as Int?
                    if (unreadNum != 0) {
                        // 未读消息
                        viewModel?.messageReadShowRes?.set(com.dalvero.custom.R.drawable.bike_home_msg_default_ico)
                    } else {
                        // 默认消息
                        viewModel?.messageReadShowRes?.set(com.dalvero.custom.R.drawable.bike_home_message)
                    }
                    BaseApplication
                        .instance.sharedViewModel.bikeMessageCount.value =
                        unreadNum
                }
            })
    }

}
