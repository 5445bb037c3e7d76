/*
 * Walks the user through the permissions needed for connecting to the bike over Bluetooth before
 * pairing. It covers the Bluetooth or location runtime permission, exemption from battery
 * optimization, auto-start and app lock. Each row either shows a confirmation popup that leads to
 * a system screen or settings page, or requests runtime permissions. The permission result comes
 * back through a launcher that is registered in a property initializer, so it exists before the
 * activity starts, as the Activity Result API requires. The Next button hands the incoming extras
 * to the pairing page.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityInsensibilityGuidePermissionBinding
import com.dalvero.custom.newversion.commonTools.AppConfigUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

/**
 * @describe: 连接蓝牙引导开启权限页面
 */
class InsensibilityGuidePermissionActivity : BaseBindingActivity<ActivityInsensibilityGuidePermissionBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_insensibility_guide_permission
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "设置权限"

            //按系统版本显示所需权限说明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The label and hint follow the SDK level: API 31 (S) and above names the
                // Bluetooth (nearby devices) permission, and older versions name location.
                tvNamePermission.text = "蓝牙权限"
                tvDescPermission.text = "打开附近的设备权限，选择“始终使用”。"
            } else {
                tvNamePermission.text = "定位权限"
                tvDescPermission.text = "打开定位权限，选择“始终使用”。"
            }
            // If the permissions are already held, only a success popup appears. Otherwise an
            // explanation popup opens next to the system request.
            llLocation.setOnClickListener {
                //获取蓝牙扫描权限
                if (LyvaPermissionsUtils.isHasBlePermission()) {
                    PopCenterUtils.showSuccessPop(this@InsensibilityGuidePermissionActivity, "权限申请成功")
                } else {
                    PermissionDescPopUtils.sInstance.showBlePermissionDescPop(this@InsensibilityGuidePermissionActivity)
                    // The explanation popup stays up while the system dialog is shown, and the
                    // launcher callback cancels it whatever the outcome.
                    requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
                }
            }

            //电池管理(白名单)
            llBattery.setOnClickListener {
                PopCenterUtils.showTitleContentPop(this@InsensibilityGuidePermissionActivity,
                    "关闭电池优化",
                    "关闭后，绿源智能将在后台保持运行，以及实时接收到应用信息。",
                    sureText = "确认",
                    onSureListener = object : OnSureListener {
                        override fun onClick() {
                            // The battery-optimization exemption is requested only after the user
                            // confirms the popup, and no result is read back here.
                            AppConfigUtils.requestIgnoreBatteryOptimizations(this@InsensibilityGuidePermissionActivity)
                        }

                    })
            }

            //自启动权限
            llService.setOnClickListener {
                PopCenterUtils.showTitleContentPop(this@InsensibilityGuidePermissionActivity,
                    "打开自启动",
                    "需要您在手机设置中打开绿源智能APP自启动开关",
                    sureText = "去设置",
                    onSureListener = object : OnSureListener {
                        override fun onClick() {
                            // Opens this app's system details page, where the user changes the
                            // switch by hand. Nothing checks whether it was turned on.
                            AppUtils.launchAppDetailsSettings()
                        }

                    })
            }

            //应用锁
            llLock.setOnClickListener {
                PopCenterUtils.showTitleContentPop(this@InsensibilityGuidePermissionActivity,
                    "打开应用锁",
                    "需要您在手机设置中打开绿源智能APP自启动开关",
                    sureText = "去设置",
                    onSureListener = object : OnSureListener {
                        override fun onClick() {
                            AppUtils.launchAppDetailsSettings()
                        }

                    })
            }

            btnNext.setOnClickListener {
                // "modeBean" and "code16" are passed through unchanged, so a missing extra reaches
                // the pairing page as null.
                ActivityUtils.startActivity(Intent(this@InsensibilityGuidePermissionActivity, InsensibilityGuidePairActivity::class.java).apply {
                    putExtra("modeBean", intent.getSerializableExtra("modeBean"))
                    putExtra("code16", intent.getStringExtra("code16"))
                })
                // Finishing removes this guide from the back stack, so pressing back on the
                // pairing page does not return here.
                finish()
            }
        }

    }

    //获取蓝牙权限结果返回
    private val requestBlePermissionLauncher = registerForActivityResult<Array<String>, Map<String, Boolean>>(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grantResults ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        // Success needs every requested permission granted. If any one is denied, the popup is
        // cancelled and nothing more is shown.
        val allGranted: Boolean = grantResults.values.all { it }
        if (allGranted) {
            PopCenterUtils.showSuccessPop(this@InsensibilityGuidePermissionActivity, "权限申请成功")
        }
    }
}
