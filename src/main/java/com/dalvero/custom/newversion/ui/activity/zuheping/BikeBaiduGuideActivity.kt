/*
 * Hosts the Baidu route-guide screen inside this activity and relays its live guidance to a
 * connected BLE device as small JSON strings. initView keeps the screen on, starts the keep-alive
 * service, builds the guide view from a config bundle, and registers the view and data listeners.
 * realTimeNaviListener turns guide-panel text, remaining distance/time and arrival into msg_type
 * 0, 1 and 3 messages. sendBleData is the single outlet for these messages and drops one that
 * repeats the previous one. Both exit paths, the back key and the guide's own back button, go
 * through finishNaviSafe, and onDestroy repeats its stop calls before releasing the guide.
 */
package com.dalvero.custom.newversion.ui.activity.zuheping

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.IBNRouteGuideManager
import com.baidu.navisdk.adapter.IBNaviListener
import com.baidu.navisdk.adapter.IBNaviViewListener
import com.baidu.navisdk.adapter.struct.BNGuideConfig
import com.baidu.navisdk.adapter.struct.BNaviInfo
import com.baidu.navisdk.adapter.struct.GuidePanelMessage
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeBaiduGuideBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.utils.common.BaiDuTurnIconUtils
import com.dalvero.custom.newversion.utils.common.NaviKeepAliveService
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import kotlin.text.Regex
import kotlin.text.RegexOption

class BikeBaiduGuideActivity : BaseBindingActivity<ActivityBikeBaiduGuideBinding>() {

    // 百度导航引导管理器
    val guideManager: IBNRouteGuideManager by lazy {
        BaiduNaviManagerFactory.getRouteGuideManager()
    }

    // 记录上一次发送的指令，相同指令不重复发送
    private var lastSentJson = ""

    override fun getLayoutRes(): Int = R.layout.activity_bike_baidu_guide

    override fun initView(savedInstanceState: Bundle?) {

        // 1. 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        NaviKeepAliveService.start(this, BikeBaiduGuideActivity::class.java)

        binding?.run {
            StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this@BikeBaiduGuideActivity)
            // 2. 构建引导配置
            val config = buildGuideConfig(true)

            // 3. 创建引导页 View，并 add 到布局
            val guideView = guideManager.onCreate(this@BikeBaiduGuideActivity, config)
            guideContainer.addView(guideView)


            // 4. 设置各个回调监听器
            initNaviViewListener()

            // Registered after onCreate so the data callbacks target the guide that was just
            // created.
            guideManager.setNaviListener(realTimeNaviListener)

            // 监听 Android 原生的返回按键
            onBackPressedDispatcher.addCallback(this@BikeBaiduGuideActivity, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishNaviSafe()
                }
            })
        }
    }

    /**
     * 构建引导配置
     */
    fun buildGuideConfig(isReal: Boolean): BNGuideConfig {
        val bundle = Bundle().apply {
            putBoolean("is_realnavi", isReal)
            putBoolean("is_support_full_screen", true)
        }
        return BNGuideConfig.Builder()
            .params(bundle)
            .build()
    }

    /**
     * 官方引导页交互监听回调
     */
    fun initNaviViewListener() {
        // Only the guide's back button has behaviour here; every other callback is deliberately
        // empty.
        guideManager.setNaviViewListener(object : IBNaviViewListener() {
            override fun onBottomBarClick(action: IBNaviViewListener.Action?) {}
            override fun onFloatViewClicked() {}
            override fun onFullViewButtonClick(flag: Boolean) {}
            override fun onFullViewWindowClick(flag: Boolean) {}
            override fun onMainInfoPanCLick() {}
            override fun onMapClicked(latitude: Double, longitude: Double) {}
            override fun onMapMoved() {}
            override fun onNaviBackClick() {
                // 引导页返回键点击，安全退出导航
                finishNaviSafe()

            }
            override fun onNaviSettingClick() {}
            override fun onNaviTurnClick() {}
            override fun onRefreshBtnClick() {}
            override fun onZoomLevelChange(level: Int) {}
        })
    }

    /**
     * 实时底层数据监听（在这里分发给蓝牙）
     */
    private val realTimeNaviListener = object : IBNaviListener() {

        // Example: "350米后右转" becomes distance 350 and text "后右转" with lineNum 1. "1.2公里\nA\nB"
        // becomes 1200 and "A#B" with lineNum 2. Text without a leading number keeps distance 0
        // and is used whole.
        override fun onGuideInfoUpdate(naviInfo: BNaviInfo?, message: GuidePanelMessage?) {
            if (naviInfo == null) return

            // 拆分距离与引导文字
            var rawString = message?.getStringBuilder()?.toString() ?: ""
            var calculatedDistanceM = 0
            var finalLineNum = 2
            var finalGuideInfo = ""

            // DOT_MATCHES_ALL lets the remainder group run across newlines, so multi-line text
            // survives for the '#' replacement below.
            val pattern = Regex("^([0-9.]+)(公里|米)(.*)", RegexOption.DOT_MATCHES_ALL)
            val match = pattern.find(rawString)

            if (match != null) {
                val (numStr, unit, remainder) = match.destructured
                val parsedNum = numStr.toDoubleOrNull() ?: 0.0
                calculatedDistanceM = if (unit == "公里") (parsedNum * 1000).toInt() else parsedNum.toInt()
                rawString = remainder
            }

            if (rawString.isNotEmpty()) {
                if (rawString.contains("\n")) {
                    finalGuideInfo = rawString.replace("\n", "#")
                    finalLineNum = 2
                } else {
                    finalGuideInfo = rawString
                    finalLineNum = 1
                }
            } else {
                // Reached when the panel text is empty or held nothing after the distance. It
                // falls back to the road name, or to the fixed default text when the name is
                // blank.
                val roadName = naviInfo.roadName
                finalGuideInfo = if (!roadName.isNullOrBlank()) naviInfo.roadName else "前方道路"
                finalLineNum = 1
            }

            // 以 JSON 格式发送
            val jsonCmd = """{"msg_type":0,"guideInfo":"$finalGuideInfo","lineNum": $finalLineNum,"remainDistNum": $calculatedDistanceM,"icon": ${BaiDuTurnIconUtils.getTurnIconIndexByImageName(naviInfo.turnIconName)},"bwalkFlag":2}""".trimIndent()

            // The icon value is an index mapped from the turn icon name. bwalkFlag is always 2 in
            // every message sent from this screen.
            sendBleData(jsonCmd)
        }

        override fun onRemainInfoUpdate(remainDist: Int, remainTime: Int) {
            // Here the remaining time and distance are sent as JSON strings, not as numbers.
            val jsonCmd = """{"msg_type":1,"timeInfo":"$remainTime","disInfo":"$remainDist","bwalkFlag":2}""".trimIndent()
            sendBleData(jsonCmd)
        }

        // Arrival and guide end both send the same msg_type 3 message, so whichever fires second
        // is dropped as a duplicate.
        override fun onArriveDestination() { notifyDashboardNaviEnd() }

        @Deprecated("NotUse")
        override fun onNaviGuideEnd() { notifyDashboardNaviEnd() }
        override fun onRoadNameUpdate(roadName: String?) {}
        override fun onStartYawing(str: String?) {}
        override fun onYawingSuccess() {}
    }

    /**
     * 通知结束的指令
     */
    private fun notifyDashboardNaviEnd() {
        sendBleData("""{"msg_type":3,"bwalkFlag":2}""")
    }


    private fun sendBleData(json: String) {
        // While disconnected, lastSentJson is left unchanged. The first message after reconnecting
        // is therefore sent unless it matches the last one sent before the drop.
        if (!BleDeviceConstant.zuHePingIsConnect() || json == lastSentJson) return
        lastSentJson = json
        BleDeviceConstant.zuHePingDevice?.sendZuHePingJsonData(json)
    }


    /**
     * 安全退出 Activity
     */
    private fun finishNaviSafe() {
        // onDestroy stops the service and navigation again after finish(), so on this path both
        // calls run twice.
        NaviKeepAliveService.stop(this)
        // 1. 通知百度停止引导
        guideManager.stopNavi()

        // 2. 结束当前引导页
        finish()
    }

    /** ========== 生命周期管理 ========== **/
    override fun onStart() {
        super.onStart()
        guideManager.onStart()
    }

    override fun onResume() {
        super.onResume()
        guideManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        // 仅在 Activity 结束时调用
        if (isFinishing) guideManager.onPause()
    }

    override fun onStop() {
        super.onStop()
        if (isFinishing) guideManager.onStop()
    }

    override fun onDestroy() {
        NaviKeepAliveService.stop(this)
        guideManager.stopNavi()
        // 彻底销毁，释放资源
        guideManager.onDestroy(false)
        // 清除常亮状态
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // super.onDestroy runs last, after the guide and the window flag have been released.
        super.onDestroy()
    }
}
