/*
 * Runs a Baidu real bike navigation screen and forwards its turn-by-turn guidance to a connected
 * dashboard over BLE as compact JSON. initView creates the navigator view, registers the guidance
 * and status listeners and starts navigation. Guidance callbacks store the turn icon, road name,
 * turn text and distances in fields, then call sendGuideInfoBleData or sendRemainInfoBleData.
 * Every message goes through sendBleData, which drops it when no dashboard is connected and
 * throttles it by message type using shared timestamps and the last JSON sent. finishNaviSafe and
 * onDestroy share the isNaviExited flag, so the end notice and navigator shutdown run once.
 */
package com.dalvero.custom.newversion.ui.activity.zuheping

import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.activity.OnBackPressedCallback

import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo
import com.baidu.mapapi.walknavi.model.RouteGuideKind
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeBaiduBicycleGuideBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.utils.common.BaiDuTurnIconUtils
import com.dalvero.custom.newversion.utils.common.NaviKeepAliveService
import com.dalvero.custom.newversion.utils.common.StatusBarUtils

/**
 * The fields below are written by separate navigator callbacks and read together when JSON is
 * built, so each message carries the latest value of every field, not only the one that triggered
 * it.
 */
class BikeBaiduBicycleGuideActivity : BaseBindingActivity<ActivityBikeBaiduBicycleGuideBinding>() {

    var mNaviHelper: BikeNavigateHelper? = null

    /**
     * Index from BaiDuTurnIconUtils for the latest maneuver icon, sent as "icon" in guide
     * messages.
     */
    var currentTurnIcon = 0
    /**
     * Metres to the next maneuver, set by onSimpleMapInfoUpdate and replaced by a positive
     * distance parsed from the turn text, whichever callback ran last.
     */
    var curDis = 0
    /**
     * Remaining time is only stored by its callback, so it goes out with the next remain message
     * triggered by a distance update.
     */
    var totalRemainDist = 0
    var totalRemainTime = 0

    /**
     * Epoch milliseconds of the last send of each kind; zero lets the first message pass every
     * interval check.
     */
    var lastGlobalSendTime = 0L
    var lastGuideSendTime = 0L
    var lastRemainSendTime = 0L

    var isNaviExited = false

    var roadName = ""
    var turnStr = ""
    /**
     * Duplicates are detected by comparing whole JSON strings, so a change in any field counts as
     * new content.
     */
    var lastGuideSentJson = "" // 上次发送的导航引导JSON
    var lastRemainSentJson = "" // 上次发送的剩余时间/距离JSON

    override fun initView(savedInstanceState: Bundle?) {
        // 保持屏幕常亮与前台服务
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Started here and stopped both in finishNaviSafe and in onDestroy.
        NaviKeepAliveService.start(this, BikeBaiduBicycleGuideActivity::class.java)

        binding?.let { binding ->
            StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this)
            mNaviHelper = BikeNavigateHelper.getInstance()
            // If onCreate returns null, no view is added but navigation is still started below.
            val guideView = mNaviHelper?.onCreate(this)
            if (guideView != null) {
                binding.guideContainer.addView(guideView)
            }
            initGuidanceListener()
            // A navigator exit and a back press both go through finishNaviSafe, so the dashboard
            // is told navigation ended.
            mNaviHelper?.setBikeNaviStatusListener(object : IBNaviStatusListener {
                override fun onNaviExit() {
                    finishNaviSafe()
                }
            })
            // The callback stays enabled, so back never finishes the activity without the shutdown
            // steps.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    finishNaviSafe()
                }
            })
            mNaviHelper?.startBikeNavi(this, BikeNavigateHelper.NaviMode.RealNavi)
        }
    }

    fun initGuidanceListener() {
        mNaviHelper?.setRouteGuidanceListener(
            this,
            object : IBRouteGuidanceListener {
                override fun onRouteGuideIconInfoUpdate(info: IBRouteIconInfo?) {
                    currentTurnIcon = BaiDuTurnIconUtils.getTurnIconIndexByImageName(info?.iconName)
                    sendGuideInfoBleData()
                }

                override fun onSimpleMapInfoUpdate(info: BikeSimpleMapInfo?) {
                    super.onSimpleMapInfoUpdate(info)
                    if (info != null) {
                        LogUtils.sInstance.logE(TAG, "baiDuGuide", "guideInfo", ": dist=${info.distToNextGP}")
                        curDis = info.distToNextGP
                        sendGuideInfoBleData()
                    }
                }

                override fun onRouteGuideIconUpdate(icon: Drawable?) {}

                override fun onRouteGuideKind(kind: RouteGuideKind?) {}
                override fun onRoadGuideTextUpdate(road: CharSequence?, turn: CharSequence?) {
                    LogUtils.sInstance.logE(TAG,"baiDuGuide", "guideInfo",": p0=$road, p1=$turn" )
                    roadName = road?.toString() ?: "" // 保存道路名
                    turnStr = turn?.toString() ?: "" // 保存转向指令
                    if (turnStr.isNotEmpty()) {
                        val regex = "([0-9.]+)(公里|米)"
                        val result = Regex(regex).find(turnStr)
                        // With no match the value is 0.0, remainDist becomes 0 and curDis keeps
                        // its previous value.
                        val value = result?.groupValues?.get(1)?.toDoubleOrNull() ?: 0.0
                        // Example: "1.5公里" gives 1.5 * 1000 = 1500; "35.6米" is truncated to 35.
                        var remainDist = if (result?.groupValues?.get(2) == "公里") (value * 1000).toInt() else value.toInt()
                        if (remainDist > 0) {
                            curDis = remainDist
                        }
                    }
                    // Sent even when the turn text is empty, so a road-name change alone refreshes
                    // the dashboard.
                    sendGuideInfoBleData()
                }

                override fun onRemainDistanceUpdate(remainDistance: CharSequence?) { }

                override fun onRemainTimeUpdate(remainTime: CharSequence?) {
                    
                }

                override fun onRemainDistanceUpdate(dist: Int) {
                    super.onRemainDistanceUpdate(dist)
                    totalRemainDist = dist
                    sendRemainInfoBleData()
                }

                override fun onRemainTimeUpdate(time: Int) {
                    super.onRemainTimeUpdate(time)
                    totalRemainTime = time
                }

                override fun onGpsStatusChange(text: CharSequence?, icon: Drawable?) {}
                override fun onRouteFarAway(text: CharSequence?, icon: Drawable?) {}
                override fun onRoutePlanYawing(text: CharSequence?, icon: Drawable?) {}
                override fun onReRouteComplete() {}
                // Message type 3 bypasses throttling in sendBleData, so the arrival notice is sent
                // at once.
                override fun onArriveDest() {
                    notifyDashboardNaviEnd()
                    finishNaviSafe()
                }
                override fun onVibrate() {}
                override fun onGetRouteDetailInfo(info: BikeRouteDetailInfo?) {}
                override fun onNaviLocationUpdate() {}
            }
        )
    }

    fun sendGuideInfoBleData() {
        // Keeps only the text before the first number-plus-unit; if the distance starts the text,
        // the segment is empty and the road name is used instead.
        var segGuideInfo = turnStr
        val regex = Regex("[0-9.]+(公里|米)") // 匹配数字+单位的正则
        val match = regex.find(turnStr)
        if (match != null) {
            segGuideInfo = turnStr.substring(0, match.range.first).trim()
        }
        // When both parts exist and differ they are joined with '#', which the dashboard reads as
        // two lines.
        val guideInfo = when {
            segGuideInfo.isNotEmpty() && roadName.isNotEmpty() -> {
                if (segGuideInfo != roadName)  // 若转向指令 != 道路名，拼接
                    "$segGuideInfo#$roadName"
                else
                    segGuideInfo
            }
            segGuideInfo.isNotEmpty() -> segGuideInfo
            roadName.isNotEmpty() -> roadName
            else -> "沿当前道路骑行"
        }


        // Removing newlines and all spaces yields one-line JSON whose "msg_type":0 matches the
        // check in sendBleData; it also removes spaces inside guideInfo.
        val json = """
            {
                "msg_type": 0,
                "guideInfo": "$guideInfo",
                "lineNum": ${if (!guideInfo.contains("#")) 1 else 2},
                "remainDistNum": $curDis,
                "icon": $currentTurnIcon,
                "bwalkFlag": 2
            }
        """.trimIndent().replace("\n", "").replace(" ", "")
        sendBleData(json)
    }

    fun sendRemainInfoBleData() {
        // Time and distance are sent as quoted strings.
        val json = """
            {"msg_type":1,"timeInfo":"$totalRemainTime","disInfo":"$totalRemainDist","bwalkFlag":2}
        """.trimIndent()
        sendBleData(json)
    }

    fun notifyDashboardNaviEnd() {
        val json = """
            {"msg_type":3,"bwalkFlag":2}
        """.trimIndent()
        sendBleData(json)
    }

    /**
     * Order: connection check, unthrottled end message, 100 ms global gate, then per-type
     * duplicate and interval checks before recording and sending.
     */
    fun sendBleData(json: String) {
        // 只有连接仪表后再发送
        if (!BleDeviceConstant.zuHePingIsConnect()) return

        val now = System.currentTimeMillis()

        // 特殊消息立即发送，不做限流
        if (json.contains("\"msg_type\":3")) {
            // Updates no timestamp, so it never delays later guide or remain messages.
            BleDeviceConstant.zuHePingDevice?.sendZuHePingJsonData(json)
            return
        }

        // 全局基础限流
        // 100ms 允许频率
        if (now - lastGlobalSendTime < 100L) return

        // 转向 & 内容完全相同 → 不发
        if (json.contains("\"msg_type\":0")) {
            // A message dropped by the global gate is not recorded; e.g. guide at t=0 and remain
            // at t=50 ms means that remain JSON is lost until a later distance update.
            if (json == lastGuideSentJson) return
            if (now - lastGuideSendTime < 100L) return
            lastGuideSentJson = json
            lastGuideSendTime = now
            LogUtils.sInstance.logE(TAG, "sendBleData", "sendBleData：", lastGuideSentJson)
        }

        // 剩余距离 每 5s 发一次
        else if (json.contains("\"msg_type\":1")) {
            // 跳过重复
            if (json == lastRemainSentJson) return
            // Example: remain sent at t=0, a new distance at t=3000 is dropped, one at t=6000 is
            // sent if its JSON differs.
            if (now - lastRemainSendTime < 5000L)  return
            lastRemainSentJson = json
            lastRemainSendTime = now
            LogUtils.sInstance.logE(TAG, "sendBleData", "sendBleData：", lastRemainSentJson)
        }

        // 更新全局发送时间
        lastGlobalSendTime = now

        // 发送
        BleDeviceConstant.zuHePingDevice?.sendZuHePingJsonData(json)
    }

    /**
     * Sets the flag first, so a second call from exit, arrival or back press does nothing.
     */
    fun finishNaviSafe() {
        if (isNaviExited) return
        isNaviExited = true
        // 停前台服务
        NaviKeepAliveService.stop(this)

        // 主动通知仪表：导航结束
        notifyDashboardNaviEnd()

        try {
            // Listeners are detached before quit; any exception is printed and finish() still
            // runs.
            mNaviHelper?.setRouteGuidanceListener(this, null)
            mNaviHelper?.setBikeNaviStatusListener(null)
            mNaviHelper?.quit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_baidu_bicycle_guide
    }

    override fun onResume() {
        super.onResume()
        // Forwards the activity lifecycle to the navigator.
        mNaviHelper?.resume()
    }

    override fun onPause() {
        super.onPause()
        mNaviHelper?.pause()
    }

    override fun onDestroy() {
        // 1. 先停前台服务
        NaviKeepAliveService.stop(this)
        // Covers destruction without finishNaviSafe; the service is stopped either way.
        if (!isNaviExited) {
            isNaviExited = true

            // 2.【关键】主动通知仪表：导航结束
            notifyDashboardNaviEnd()

            // 3. 再安全退百度导航
            try {
                mNaviHelper?.setRouteGuidanceListener(this, null)
                mNaviHelper?.setBikeNaviStatusListener(null)
                mNaviHelper?.quit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 解除屏幕常亮
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Called only after the navigator and screen flags are cleaned up.
        super.onDestroy()
    }
}
