/*
 * Shows a waiting screen with animated dots while it initialises the SDK manager, gives the
 * engine's meter server manager this phone's Wi-Fi MAC and enables connecting, then starts a
 * device search once the connect permissions are held, asking for them first when they are not.
 * Progress arrives through a connect callback registered in scanDevice. On the connected status
 * the activity clears that callback, opens a follow-up screen chosen by the integer "type" extra
 * and finishes. The permission launcher leads back into scanDevice when every permission is
 * granted, and onDestroy turns search off and detaches the callbacks.
 */
package com.dalvero.custom.newversion.ui.activity.jiuchang

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.jiuchang.jcqxsdk.Common_GetList_Callback
import com.jiuchang.jcqxsdk.Common_Op_Callback
import com.jiuchang.jcqxsdk.JcqxEngine
import com.jiuchang.jcqxsdk.MeterServerInfoItem
import com.jiuchang.jcqxsdk.ResultCode
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeJiuchangConnectBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.sdk.JiuchangSdkManager
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BikeJiuChangConnectActivity :
    BaseBindingActivity<ActivityBikeJiuchangConnectBinding>() {

    /**
     * Holds the "type" intent extra; a missing extra gives -1, which matches no branch in the
     * connected handler, so no next screen is opened.
     */
    var type: Int? = null
    // Set once connected: the screen opened next sets its own connect callback before onDestroy runs.
    private var connected = false

    override fun initView(savedInstanceState: Bundle?) {

        type = intent.getIntExtra("type", -1)

        binding?.apply {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "互联中"
            // 启动加载动效
            startLoadingDotsAnimation()
        }

        initJiuChang()
    }

    /**
     * 启动加载圆点动效
     */
    fun startLoadingDotsAnimation() {
        // The coroutine belongs to lifecycleScope, so the endless loop is cancelled when the
        // activity is destroyed; binding?. skips the update while the binding is null.
        lifecycleScope.launch {
            val dots = listOf(".", "..", "...")
            var index = 0
            while (true) {
                binding?.tvMarquee?.text = dots[index]
                // The index cycles 0, 1, 2, 0: after "..." at index 2, (2 + 1) % 3 = 0 returns to
                // ".".
                index = (index + 1) % dots.size
                delay(300) // 每300ms切换一次状态
            }
        }
    }

    fun initJiuChang() {
        val sdkManager = JiuchangSdkManager.singleton
        // 初始化
        if (!sdkManager.isInit()) {
            sdkManager.initSdk(this)
        }

        // Checked again after initSdk, so if the manager is still not initialised nothing further
        // runs and the screen keeps showing only the dots.
        if (sdkManager.isInit()) {
            // A null or empty MAC skips setup, search and the permission request alike, with no
            // message shown.
            if (!sdkManager.getWifiMac().isNullOrEmpty()) {
                // 设置本机的Wi-Fi MAC地址
                JcqxEngine.getInstance().m_MeterServerMgr?.Set_MyDevice(sdkManager.getWifiMac())

                // 使能互联功能
                JcqxEngine.getInstance().m_MeterServerMgr.EnableConnect(true)

                // With permission the search starts at once; otherwise the description popup is
                // shown and the system request launched, and requestConnectPermissionLauncher
                // continues from there.
                if (LyvaPermissionsUtils.isHasJiuChangeConnectPermission()) {
                    scanDevice()
                } else {
                    PermissionDescPopUtils.sInstance
                        .showJiuChangeConnectPermissionDescPop(this)
                    requestConnectPermissionLauncher.launch(LyvaPermissionsUtils.getJiuChangeConnectPermission())
                }
            }
        }
    }

    fun scanDevice() {
        // Kept so the anonymous callback objects below, where this is the callback, can reach the
        // activity's lifecycleScope.
        val activity = this

        // 使能设备搜索功能
        JcqxEngine.getInstance().m_MeterServerMgr?.EnableSearch(true)

        // 设置互联回调函数
        JcqxEngine.getInstance().m_MeterServerMgr?.Set_ConnectCallback(object : Common_Op_Callback {
            /**
             * 成功时回调
             */
            override fun onSuccess(
                deviceType: Int,
                status: Int,
                deviceAddress: Int,
                desc: String?,
                deviceID: String?
            ) {
                // 注意: 以下使用的lifecycleScope是为了能让当前内容在ui线程运行.
                activity.lifecycleScope.launch {
                    // Logs status and desc for every progress report, including those whose
                    // branches below are empty.
                    LogUtils.sInstance.logE(TAG, "onSuccess", arrayOf("status", "desc"), arrayOf("$status", "$desc"))
                    // 处理当前互联状态
                    when (status) {
                        // Searching, found, connecting, initializing and, further down,
                        // disconnected take no action; the screen just keeps animating.
                        ResultCode.Connection_DeviceSearching -> {

                        }
                        ResultCode.Connection_DeviceFound -> {

                        }
                        ResultCode.Connection_DeviceConnecting -> {

                        }
                        ResultCode.Connection_DataInitializing -> {

                        }
                        ResultCode.Connection_DeviceConnected -> {
                            connected = true
                            // Cleared before the next screen starts so later status reports no
                            // longer reach this finishing activity; connected = true makes
                            // onDestroy leave the callback alone.
                            JcqxEngine.getInstance().m_MeterServerMgr?.Set_ConnectCallback(null)
                            // Type 0 forwards the "address" extra to the navigation selection
                            // screen, 1 to 3 open their screens without extras, and any other
                            // value, including -1, leaves this activity open with its callback
                            // already cleared.
                            when (type) {
                                0 -> {
                                    val intent = Intent(
                                        this@BikeJiuChangConnectActivity,
                                        BikeJiuChangSelectNaviActivity::class.java
                                    )
                                    // getIntent() is used because the local val intent shadows the
                                    // activity's intent property.
                                    intent.putExtra("address", getIntent().getStringExtra("address"))
                                    ActivityUtils.startActivity(intent)
                                    finish()
                                }

                                1 -> {
                                    ActivityUtils.startActivity(BikeJiuChangMirrorActivity::class.java)
                                    finish()
                                }

                                2 -> {
                                    ActivityUtils.startActivity(BikeJiuChangThemeActivity::class.java)
                                    finish()
                                }

                                3 -> {
                                    ActivityUtils.startActivity(BikeJiuChangSmartFirmwareVersionActivity::class.java)
                                    finish()
                                }
                            }
                        }
                        ResultCode.Connection_DeviceDisconnected -> {

                        }
                    }
                }
            }

            /**
             * 失败时回调
             */
            override fun onFailure(status: Int) {
                // 注意: 以下使用的lifecycleScope是为了能让当前内容在ui线程运行.
                activity.lifecycleScope.launch {
                    // 处理当前互联状态
                    when (status) {
                        // Only the WLAN-closed status shows an error popup; every other failure
                        // code is ignored.
                        ResultCode.E_WlanIsClosed -> {
                            PopCenterUtils.showErrorPop(this@BikeJiuChangConnectActivity, "请打开WIFI")
                        }
                    }
                }
            }
        })

        // 设置列表回调函数
        JcqxEngine.getInstance().m_MeterServerMgr?.Set_Set_ListCallback(object : Common_GetList_Callback<MeterServerInfoItem> {
            /**
             * 成功时回调
             */
            override fun onSuccess(deviceList: MutableList<MeterServerInfoItem?>?) {

                try {
                    // Only the list size is logged; a null list logs the text "null", since
                    // deviceList?.size.toString() turns null into that string.
                    LogUtils.sInstance.logE(TAG, "scan", "success", deviceList?.size.toString())

                } catch (e: Exception) {
                    LogUtils.sInstance.logE(TAG, "scan", "err", e.message.toString())
                    e.printStackTrace()
                }


            }

            /**
             * 失败时回调
             */
            override fun onFailure(status: Int) {
            }
        })
    }

    /**
     * 申请互联权限
     */
    val requestConnectPermissionLauncher  = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        // An empty result map does nothing: no scan and no message, and the description popup has
        // already been dismissed.
        if (result.entries.isNotEmpty()) {
            var isShow = false
            // Stops at the first denied permission; scanDevice runs only when every entry was
            // granted, and a denial leaves this screen with no retry.
            for ((_, isSuccess) in result.entries) {
                if (!isSuccess) {
                    isShow = true
                    break
                }
            }

            if (!isShow) {
                scanDevice()
            }
        }
    }

    override fun onDestroy() {
        // Search is always disabled and the list callback always detached here, whether or not a
        // connection was made.
        JcqxEngine.getInstance().m_MeterServerMgr?.EnableSearch(false)
        if (!connected) JcqxEngine.getInstance().m_MeterServerMgr?.Set_ConnectCallback(null)
        JcqxEngine.getInstance().m_MeterServerMgr?.Set_Set_ListCallback(null)
        super.onDestroy()
    }

    override fun getLayoutRes(): Int = R.layout.activity_bike_jiuchang_connect
}
