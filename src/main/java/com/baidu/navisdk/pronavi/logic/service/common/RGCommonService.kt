/*
 * Turns route-guidance messages and route-plan results into UI state by writing LiveData fields of
 * a GuideStateData model fetched in onAttach. handleMessage picks a helper by message id: the
 * bluetooth tip, the yellow tip, tunnel state, the main/auxiliary bridge index or visibility. The
 * lazily built handler resets the bridge index to 0 on update, stop, pause and resume. Yellow tips
 * are parsed from PbProcessData on first lookup and cached. Every write goes through a null-safe
 * viewModel, so anything handled before onAttach changes nothing.
 */
package com.baidu.navisdk.pronavi.logic.service.common

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParam
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pbprocess.PbProcessData
import com.baidu.navisdk.pronavi.data.model.GuideStateData
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.LogicMsgHandler
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.model.RouteGuideSettings
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.ViewUtils2
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.yellowtipdata.model.YellowTipModel
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipData

class RGCommonService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    @Volatile
    private var yellowTipData: ArrayList<ArrayList<YellowTipData>>? = null

    /**
     * Stays null until onAttach; all writes use safe calls, so early messages are silently
     * dropped.
     */
    private var viewModel: GuideStateData? = null

    private val isOpenBluetooth: Boolean
        get() {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            val logger = NavLogger.PRO_NAV
            if (logger.isOpen()) {
                logger.printLog(logTag, "isOpenBluetooth: ${bluetoothAdapter?.isEnabled}")
            }
            // A device with no adapter counts as "open", so such devices never get the bluetooth
            // tip.
            return bluetoothAdapter == null || bluetoothAdapter.isEnabled
        }

    private fun parseYellowBanner() {
        val logger = NavLogger.PRO_NAV
        if (logger.isOpen()) {
            logger.printLog(logTag, "parseYellowBannerData -->$yellowTipData")
        }
        // An empty parse result also counts as unparsed, so every lookup parses again until a
        // non-empty list comes back.
        if (yellowTipData != null && yellowTipData!!.isNotEmpty()) {
            // 已经解析过了
            return
        }
        val yellowTipModel = YellowTipModel()
        yellowTipModel.parse(
            PbProcessData.getSource(),
            PbProcessData.getSourceExtra()
        )
        yellowTipData = yellowTipModel.getYellowTips()
        if (logger.isOpen()) {
            logger.printList(logTag, "parseYellowBannerData", "yellowTip", yellowTipData!!)
            logger.printLog(logTag, "parseYellowBannerData end-->${yellowTipData?.size}")
        }
    }

    /**
     * Parses on demand, then searches the groups in order; the first tip whose id matches wins,
     * and null comes back when none does.
     */
    private fun findYellowTip(yellowTipId: Int): YellowTipData? {
        parseYellowBanner()
        yellowTipData?.forEach { yellowTipDatas ->
            yellowTipDatas.forEach { yellowTipData ->
                if (yellowTipData.id == yellowTipId) {
                    return yellowTipData
                }
            }
        }
        return null
    }

    private fun handleBlueToothDialog(msg: Message) {
        val logger = NavLogger.PRO_NAV
        if (logger.isOpen()) {
            logger.printLog(
                logTag,
                "handleBlueToothDialog: ${ViewUtils2.messageToString(msg)}, ${CloudConfigManager.getInstance().bluetoothTipConfig}"
            )
        }
        // Each check below returns early; the tip is shown only if every one of them passes.
        if (mLogicContext.isMockNavi()) {
            if (logger.isOpen()) {
                logger.printLog(logTag, "handleBlueToothDialog: isMockNavi")
            }
            return
        }
        val bluetoothTipCloudConfig = CloudConfigManager.getInstance().bluetoothTipConfig
        if (!bluetoothTipCloudConfig.enabled) {
            return
        }
        if (!mLogicContext.isPhoneNavi()) {
            if (logger.isOpen()) {
                logger.printLog(logTag, "handleBlueToothDialog: not phone navi")
            }
            return
        }
        val naviType = getLogicContext().getNaviType()
        // Navi types 2 and 3 return without a tip.
        if (naviType == 2 || naviType == 3) {
            if (logger.isOpen()) {
                logger.printLog(logTag, "handleBlueToothDialog: $naviType")
            }
            return
        }
        // Time is in seconds, and the stored value holds the last show time (default 0).
        val currentTime = System.currentTimeMillis() / 1000
        val nextShowTime = BNSettingManager.getBluetoothDialogShowTime(0L)
        // 时间间隔
        val timeInterval = currentTime - nextShowTime
        // The config interval is in hours and is turned into seconds, e.g. interval 12 gives
        // 43200; now 1000000 minus stored 950000 gives 50000, which is greater, so the check
        // passes.
        var isTiemValid = (timeInterval > bluetoothTipCloudConfig.interval * 60 * 60)
        if (logger.isOpen()) {
            logger.printLog(logTag, "handleBlueToothDialog: $currentTime, lastTime:$nextShowTime, $isTiemValid")
            // An arg2 of -100 forces the time check to pass, but only when logging is open.
            if (msg.arg2 == -100) {
                isTiemValid = true
            }
        }

        if (!isTiemValid) {
            return
        }

        if (isOpenBluetooth) {
            if (logger.isOpen()) {
                logger.printLog(logTag, "handleBlueToothDialog:isOpenBluetooth ")
            }
            return
        }
        // Reuses the current tip object or makes a new one, sets showTip and type 1, then assigns
        // it back so observers are told even when the instance is the same.
        viewModel?.apply {
            val info = blueToothTipLiveData.value
                ?: GuideStateData.BlueToothTip(true, 1)
            info.showTip = true
            info.type = 1
            blueToothTipLiveData.value = info
        }
    }

    /**
     * Built on the first getHandler call and reused afterwards.
     */
    private val handler by lazy {
        object : LogicMsgHandler() {

            override fun onMessageUpdate(msg: Message?) {
                super.onMessageUpdate(msg)
                // A null message stores 0, and the bridge index is then reset to 0.
                viewModel?.typeLiveData?.value = msg?.arg2 ?: 0
                updateMainAuxiliaryBridgeType(0)
            }

            override fun onStopNavi(msg: Message?) {
                super.onStopNavi(msg)
                updateMainAuxiliaryBridgeType(0)
            }

            override fun onPause(msg: Message?) {
                super.onPause(msg)
                updateMainAuxiliaryBridgeType(0)
            }

            override fun onResume(msg: Message?) {
                super.onResume(msg)
                updateMainAuxiliaryBridgeType(0)
            }
        }
    }

    override fun onAttach() {
        // Assigned before the base attach runs, so viewModel is already set for anything that step
        // sets off.
        viewModel = mLogicContext.getDataModel(GuideStateData::class.java)
        super.onAttach()
    }

    override fun getHandler(): LogicMsgHandler? {
        return handler
    }

    override fun createRoutePlanListener(): RoutePlanListener? {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "RGCommonService"
            }

            /**
             * Only route types 2 and 18 set blocking to true, whatever the resultCode; this
             * listener never sets it back to false.
             */
            override fun onRoutePlan(routeType: Int, resultCode: Int, param: RoutePlanParam?, data: Bundle?) {
                if (routeType == 2 || routeType == 18) {
                    val logger = NavLogger.PRO_NAV
                    if (logger.isOpen()) {
                        logger.printLog(logTag, "onRoutePlan $routeType, $resultCode, $data")
                    }
                    viewModel?.blockingLiveData?.value = true
                }
            }
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Each id handled here must also be listed in getMessageTypes.
        when (msg.what) {
            4530 -> {
                val logger = NavLogger.PRO_NAV
                if (logger.isOpen()) {
                    logger.printLog(logTag, "handleRouteGuideMsg: NL_UI_MESSAGE_TYPE_OPEN_BLUETOOTH")
                }
                handleBlueToothDialog(msg)
            }

            4529 -> {
                val logger = NavLogger.PRO_NAV
                if (logger.isOpen()) {
                    logger.printLog(logTag, "handleRouteGuideMsg:NL_UI_Message_Type_Opening_YellowTipId:${msg.arg1}")
                }
                val yellowTipId = msg.arg1
                // Ids of zero or less are ignored, so the current yellow tip stays as it is.
                if (yellowTipId > 0) {
                    handleYellowTip(yellowTipId)
                }
            }

            4473 -> {
                val logger = NavLogger.PRO_NAV
                if (logger.isOpen()) {
                    logger.printLog(
                        logTag,
                        "handleRouteGuideMsg: Message_Type_TunnelVdrMode ${ViewUtils2.messageToString(msg)}"
                    )
                }
                // Only arg1 == 0 hides the bluetooth tip; any other value returns early.
                if (msg.arg1 != 0) {
                    return
                }
                clearTunnelTip()
            }

            4172 -> {
                val patternstate = msg.arg1
                // Pattern 11 always enables tunnel state, 6 only when the map is not vector, and 0
                // only when arg2 is 1; any other value does nothing, and false is never set here.
                when (patternstate) {
                    11 -> {
                        setTunnelState(true)
                    }
                    6 -> {
                        val isVectorMap = RouteGuideSettings.getInstance().isVectorMap()
                        if (!isVectorMap) {
                            setTunnelState(true)
                        } else {
                            return
                        }
                    }
                    0 -> {
                        if (msg.arg2 == 1) {
                            setTunnelState(true)
                        }
                    }
                }
            }

            4219 -> {
                // Records arg1 as a string for the op statistic, then stores the same value as the
                // bridge index.
                UserOpStatistics.getInstance().addOp("3.v.6", msg.arg1.toString())
                updateMainAuxiliaryBridgeType(msg.arg1)
            }

            4107 -> {
                val logger = NavLogger.PRO_NAV
                if (logger.isOpen()) {
                    logger.printLog(logTag, "handleRouteGuideMsg: MSG_NAVI_REMAIN_INFO_UPDATE")
                }
                // A value of at least 100000 sets visible to true; smaller values leave it
                // unchanged.
                if (msg.arg1 >= 100000) {
                    viewModel?.visibleLiveData?.value = true
                }
            }
        }
    }

    /**
     * Hides the bluetooth tip only if it is showing, and assigns the object back so observers see
     * the change.
     */
    private fun clearTunnelTip() {
        viewModel?.apply {
            val info = blueToothTipLiveData.value
            if (info != null && info.showTip) {
                info.showTip = false
                blueToothTipLiveData.value = info
            }
        }
    }

    /**
     * These ids decide which messages reach handleMessage, so they must match its branches.
     */
    override fun getMessageTypes(): IntArray? {
        return intArrayOf(
            4530,
            4529,
            4473,
            4172,
            4219,
            4107,
        )
    }

    override fun getServiceName(): String {
        return "RGCommonService"
    }

    /**
     * Index 0 is what all the handler's lifecycle callbacks write; message 4219 writes its own
     * arg1.
     */
    private fun updateMainAuxiliaryBridgeType(index: Int) {
        val logger = NavLogger.PRO_NAV
        if (logger.isOpen()) {
            logger.printLog(logTag, "updateMainAuxiliaryBridgeType: $index")
        }
        viewModel?.indexLiveData?.value = index
    }

    private fun handleYellowTip(yellowTipId: Int) {
        val yellowTip = findYellowTip(yellowTipId)
        val logger = NavLogger.PRO_NAV
        if (logger.isOpen()) {
            logger.printLog(logTag, "handleYellowTip:yellowTip -->$yellowTip")
        }
        // Posts null when no tip matches, which replaces any tip shown before.
        viewModel?.yellowTipLiveData?.value = yellowTip
    }

    private fun setTunnelState(enabled: Boolean) {
        viewModel?.enabledLiveData?.value = enabled
    }
}
