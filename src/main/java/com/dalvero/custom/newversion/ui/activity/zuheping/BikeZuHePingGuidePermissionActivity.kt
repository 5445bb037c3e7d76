/*
 * Shows a permission setup page with location, battery and background entries and a next button.
 * The location entry either confirms an existing grant, or shows a description pop-up and launches
 * a multi-permission request. That request's result closes the pop-up and shows success only when
 * every requested permission was granted. The battery and background entries open confirmation
 * pop-ups that, on confirm, request ignoring battery optimizations or open the app's details
 * settings. Next forwards the latitude, longitude and address extras to
 * BikeBaiduSelectNaviActivity and closes this page.
 */
package com.dalvero.custom.newversion.ui.activity.zuheping

import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeZuhepingGuidePermissionBinding
import com.dalvero.custom.newversion.commonTools.AppConfigUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

class BikeZuHePingGuidePermissionActivity : BaseBindingActivity<ActivityBikeZuhepingGuidePermissionBinding>() {
    override fun getLayoutRes(): Int = R.layout.activity_bike_zuheping_guide_permission

    /**
     * Registered in a property initializer, so it exists before the activity starts, as the
     * activity result API requires. The pop-up is cancelled on every result, granted or not, and
     * an empty result map, as from an interrupted request, shows no success.
     */
    private val requestLocationPermissionLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        // 全部授权后提示成功
        if (permissions.entries.isNotEmpty() && permissions.all {
                it.value
            }) {
            PopCenterUtils.showSuccessPop(this@BikeZuHePingGuidePermissionActivity, "权限申请成功")

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "设置权限"
            llLocation.setOnClickListener {
                // The permission array is fetched on every tap but is used only when the request
                // is launched.
                val permission = LyvaPermissionsUtils.getLocationPermission()
                if (LyvaPermissionsUtils.isHasLocationPermission()) {
                    PopCenterUtils.showSuccessPop(this@BikeZuHePingGuidePermissionActivity, "权限申请成功")
                } else {
                    // The description pop-up is shown before launching, so it stays up during the
                    // system dialog until the result callback cancels it.
                    PermissionDescPopUtils.sInstance.showLocationPermissionDescPop(this@BikeZuHePingGuidePermissionActivity,
                        "用于车辆导航及位置服务")
                    requestLocationPermissionLauncher.launch(permission)
                }
            }
            llBattery.setOnClickListener {
                PopCenterUtils.showTitleContentPop(
                    this@BikeZuHePingGuidePermissionActivity,
                    "关闭电池优化",
                    "关闭后，示例出行将在后台保持运行，保证息屏导航不中断。",
                    sureText = "确认", onSureListener = object : OnSureListener {
                        override fun onClick() {
                            AppConfigUtils.requestIgnoreBatteryOptimizations(this@BikeZuHePingGuidePermissionActivity)
                        }

                    }
                )

            }
            llService.setOnClickListener {
                PopCenterUtils.showTitleContentPop(
                    this@BikeZuHePingGuidePermissionActivity,
                    "允许后台运行",
                    "为防止息屏后导航中断，请在设置页中，找到【耗电管理】或【电池】选项，并将示例出行设置为“允许后台运行”。",
                    sureText = "去设置", onSureListener = object : OnSureListener {
                        override fun onClick() {
                            // Only opens this app's system details page; the user must change the
                            // background setting there by hand.
                            AppUtils.launchAppDetailsSettings()
                        }
                    })
            }
            btnNext.setOnClickListener {
                val intent = Intent(this@BikeZuHePingGuidePermissionActivity, BikeBaiduSelectNaviActivity::class.java)
                // Missing extras are passed on as 0.0 for the coordinates and as null for the
                // address.
                intent.putExtra("latitude", this@BikeZuHePingGuidePermissionActivity.intent.getDoubleExtra("latitude", 0.0))
                intent.putExtra("longitude", this@BikeZuHePingGuidePermissionActivity.intent.getDoubleExtra("longitude", 0.0))
                intent.putExtra("address", this@BikeZuHePingGuidePermissionActivity.intent.getStringExtra("address"))
                ActivityUtils.startActivity(intent)
                // finish removes this page from the back stack, so going back from the next page
                // skips it.
                finish()
            }
        }
    }
}
