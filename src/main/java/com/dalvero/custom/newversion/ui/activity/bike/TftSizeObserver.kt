/*
 * Routes the user to a dashboard connection screen once the dashboard configuration request
 * answers. onSuccess reads the response as TftSizeData. An exact match of the one listed
 * tftSizeType leads to the Bluetooth connect screen, after checks for Bluetooth and the stored
 * address. Any other value, including missing data, takes the Wi-Fi path. onFalse adds a retry
 * prompt, and onFinish closes the loading indicator.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.clj.fastble.BleManager
import com.jiuchang.jcqxsdk.MeterServerMgr
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.LocationData
import com.dalvero.custom.newversion.domain.data.bike.TftSizeData
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangConnectActivity
import com.dalvero.custom.newversion.ui.activity.jiuchang.BikeJiuChangThemeActivity
import com.dalvero.custom.newversion.ui.activity.zuheping.BikeZuHePingConnectActivity
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

/**
 * 根据仪表类型进入组合屏蓝牙连接或九畅 WIFI 连接
 */
class TftSizeObserver(val activity: BikeMoreFunctionActivity) : BaseObserver<Any>() {

    override fun onSuccess(t: HttpResult<Any>?) {
        activity.apply {
            closeLoading()
            // A null result or null data makes data null, so the type check below fails and the
            // Wi-Fi branch runs.
            val data = t?.data as TftSizeData?
            if (data?.tftSizeType == "dashboardSkinZKJS2.8") {
                if (!BleManager.getInstance().isBlueEnable) {
                    PopCenterUtils.showToastPop(activity, "请先开启手机蓝牙")
                    return
                }
                if (BikeDatastore.bikeZuHePingMac10.isNullOrEmpty()) {
                    PopCenterUtils.showToastPop(activity, "蓝牙地址信息不完整")
                    return
                }

                val intent = Intent(activity, BikeZuHePingConnectActivity::class.java)
                intent.putExtra("type", 1)
                //传递位置数据
                val locationData = getIntent().getSerializableExtra("locationData")
                if (locationData is LocationData) {
                    intent.putExtra("longitude", locationData.longitude ?: 0.0)
                    intent.putExtra("latitude", locationData.latitude ?: 0.0)
                    intent.putExtra("address", locationData.address ?: "")
                }
                ActivityUtils.startActivity(intent)
                return
            }

            if (!MeterServerMgr.IsWifiEnabled(activity)) {
                PopCenterUtils.showErrorPop(activity, "请打开WIFI")
                return
            }

            // A meter that is already connected skips the connect screen and opens the theme
            // screen directly; otherwise the connect screen is opened with type 2.
            if (MeterServerMgr.IsMeterConnected_Static()) {
                ActivityUtils.startActivity(BikeJiuChangThemeActivity::class.java)
            } else {
                val intent = Intent(activity, BikeJiuChangConnectActivity::class.java)
                intent.putExtra("type", 2)
                ActivityUtils.startActivity(intent)
            }
        }
    }

    override fun onFalse(e: MyResultException?) {
        super.onFalse(e)
        PopCenterUtils.showToastPop(activity, "获取仪表配置失败，请重试")
    }

    override fun onFinish() {
        super.onFinish()
        // Runs after both success and failure, so the loading indicator is also closed when the
        // request fails.
        activity.closeLoading()
    }
}
