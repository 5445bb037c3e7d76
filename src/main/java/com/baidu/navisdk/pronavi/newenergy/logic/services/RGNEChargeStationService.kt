/*
 * Works out which charging-stop tip to show during guidance and writes it into
 * ChargeStationTipModel. Navigation messages and the route-plan listener feed handleMessage, which
 * calls updateChargeStationTipData. That method uses the tipData filled from the route planner's
 * bundle if one exists, and otherwise scans the route's stations, filtering them with isNeedShow
 * and ranking them with getPriority. Shared state links the calls: roadGrade comes from message
 * 4431, and meetRemainTime is a latch. destChanged is set on the listener's callback and consumed
 * by the next 4107 message, so a destination change takes effect only after both have arrived.
 */
package com.baidu.navisdk.pronavi.newenergy.logic.services

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParam
import com.baidu.navisdk.model.datastruct.chargestation.ChargeStation
import com.baidu.navisdk.model.datastruct.chargestation.ChargeStationChecker
import com.baidu.navisdk.model.datastruct.chargestation.RouteChargeStations
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.RemainInfoModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.newenergy.logic.data.ChargeStationTipData
import com.baidu.navisdk.pronavi.newenergy.logic.data.model.ChargeStationTipModel
import com.baidu.navisdk.ui.routeguide.model.RouteCsDataManager
import com.baidu.navisdk.util.common.NavLogger

/**
 * 充电补能服务
 */
class RGNEChargeStationService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Tip数据
     */
    private var tipData: ChargeStationTipData? = null
    /**
     * Changed only on the test-data path, where it counts updates and wraps back to 0 on reaching
     * 100000.
     */
    private var updateCount = 0

    /**
     * 是否满足剩余时长判断
     */
    private var meetRemainTime = false

    /**
     * 目的地是否变化
     */
    @Volatile
    private var destChanged = false

    /**
     * 当前道路等级
     */
    private var roadGrade = 100

    /**
     * 剩余时长阈值
     */
    private val remainTimeThreshold by lazy {
        // The config value is multiplied by 60, so a value of 30 gives 1800. isNeedShow compares
        // this against the remaining-time value it is given.
        CloudConfigManager.getInstance().naviConfig.chargeStationRemainTime * 60
    }

    /**
     * Resolved on first access and cached afterwards; the NONE mode takes no lock, so concurrent
     * first access is not guarded.
     */
    private val tipModel by lazy(LazyThreadSafetyMode.NONE) {
        context.getModel(ChargeStationTipModel::class.java)
    }

    override fun getServiceName() = "RGNEChargeStationService"

    /**
     * The message ids this service receives; each one has a branch in handleMessage, and any other
     * id reaches only the base class.
     */
    override fun getMessageIds(): IntArray {
        return intArrayOf(
            4100,
            4432,
            4174,
            4431,
            4526,
            4107,
        )
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            4100 -> {
                // Recomputes only while no bundle-derived tip is held, and does not force a
                // refresh of the route station data.
                if (tipData == null) {
                    updateChargeStationTipData(false)
                }
            }
            // Forces RouteCsDataManager to reload the route stations before the tip is rebuilt.
            4174 -> {
                updateChargeStationTipData(true)
            }
            4432 -> {
                updateChargeStationTipData(true)
            }
            4431 -> {
                // 道路等级
                roadGrade = msg.arg1
                // A roadGrade of 0 hides every station of type 4 to 7 in isNeedShow, unless its
                // supply type is 1.
                updateChargeStationTipData(false)
            }
            4526 -> {
                // arg1 selects the action in updateSdeLineChargeStationInfo: 0 clears the tip, 1
                // or 2 reads the bundle, and any other value is ignored.
                updateSdeLineChargeStationInfo(msg.arg1)
            }
            4107 -> {
                // 改目的地后的剩余信息更新
                if (destChanged) {
                    if (NavLogger.PRO_NAV.isLoggable()) {
                        NavLogger.PRO_NAV.log(
                            logTag,
                            "MSG_NAVI_REMAIN_INFO_UPDATE & isDestChange:$destChanged, ${msg.arg2}",
                        )
                    }
                    // The flag is cleared first, so only the first remaining-info update after a
                    // destination change triggers this. The latch is reset so the time threshold
                    // applies again on the new route, and arg2 is passed in place of the value
                    // from RemainInfoModel.
                    destChanged = false
                    meetRemainTime = false
                    updateChargeStationTipData(false, msg.arg2)
                }
            }
        }
    }

    /**
     * 更新Tip数据
     *
     * @param isForceUpdate -  强制更新路线充电桩数据
     * @param remainTime - 剩余时间
     */
    private fun updateChargeStationTipData(isForceUpdate: Boolean, remainTime: Int = -1) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(logTag, "updateChargeStationTip: " + isForceUpdate + ", remainTime:" + remainTime)
        }
        // The route station data is reloaded when forced or when none is cached; otherwise the
        // existing data is reused.
        if (isForceUpdate || RouteCsDataManager.getInstance().routeCsData == null) {
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.log(logTag, "updateChargeStationTip: updateRouteCsData")
            }
            RouteCsDataManager.getInstance().updateRouteCsData()
        }

        // Test data is used only when the test switch, logging and debug mode are all on. This
        // path bypasses tipData and the meetRemainTime latch.
        if (RouteCsDataManager.useTestData && NavLogger.PRO_NAV.isLoggable() && NavLogger.PRO_NAV.isDebugMode()) {
            NavLogger.PRO_NAV.log(logTag, "requestCsInfoData: use test data")
            tipModel?.chargeStationTipData = RouteCsDataManager.getTestTipData()
            updateCount++
            if (updateCount >= 100000) {
                updateCount = 0
            }
        } else {
            // A tip built from the route planner's bundle takes precedence; the route stations are
            // scanned only when tipData is null.
            val data: ChargeStationTipData? = tipData ?: run {
                val carAddDist = BNRouteGuider.getInstance().addDist
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.log(logTag, "updateChargeStationTip:carAddDist=$carAddDist, curRoadGrade=$roadGrade")
                }
                // The default of -1 means the remaining time is read from RemainInfoModel; a
                // non-negative argument, such as 4107's arg2, is used as it is.
                val remainDist = if (remainTime < 0) getRouteRemainTime() else remainTime
                val routeCs: RouteChargeStations = RouteCsDataManager.getInstance().routeCsData
                getNearestCsTipData(carAddDist, routeCs, remainDist)
            }
            // Tip types 2 to 4 come from station types 4 to 6. Once one is produced, the latch
            // stays set until reset or a destination change, so those stations stay visible even
            // if the remaining time later rises above the threshold.
            if (!meetRemainTime && data != null
                && (data.getTipType() == 2 || data.getTipType() == 3 || data.getTipType() == 4)
            ) {
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.log(logTag, "updateChargeStationTipData" + " isMeetRemainTime = true ")
                }
                meetRemainTime = true
            }
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.log(logTag, "updateChargeStationTipData: $data, $meetRemainTime")
            }
            tipModel?.chargeStationTipData = data
        }
    }


    /**
     * Reads the current remaining time from RemainInfoModel on every call; nothing is cached.
     */
    private fun getRouteRemainTime(): Int {
        val model = context.getModel(RemainInfoModel::class.java)
        return model.getRemainInfo().remainTime
    }

    /**
     * 获取并解析当前路线的充电桩数据
     */
    private fun fetchSdeLineChargeStationInfo(): Boolean {
        // The route planner fills this bundle. A failed call or a false bIsValid returns false and
        // leaves tipData untouched.
        val bundle = Bundle()
        val ret = BNRoutePlaner.getInstance().getSdeLineChargeStationInfo(bundle)
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(logTag, "getAndParseSdeLineChargeStationInfo: " + bundle + ", " + ret)
        }
        if (!ret) {
            return false
        }
        if (!bundle.getBoolean("bIsValid")) {
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.log(logTag, "getAndParseSdeLineChargeStationInfo: invalid")
            }
            return false
        }
        // An existing instance is reused, so if the bundle yields no station, the fields from the
        // previous fill remain.
        if (tipData == null) {
            tipData = ChargeStationTipData()
        }
        tipData?.let {
            val lastChargeStation = ChargeStation.Companion.fromBundle(bundle)
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.log(logTag, "getAndParseSdeLineChargeStationInfo: " + lastChargeStation)
            }
            lastChargeStation?.let { station ->
                fillTipData(station, it, 0)
            }
            // These override what fillTipData set: the tip type becomes 1 and sdeLine becomes
            // true. The distance is then replaced with nDistToOut.
            it.setTipType(1)
            it.setSdeLine(true)
            // 到出口的距离
            it.setDistance(bundle.getInt("nDistToOut"))
        }
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(logTag, "getAndParseSdeLineChargeStationInfo: " + tipData)
        }
        return true
    }

    /**
     * Only the two flags are cleared here; tipData, roadGrade and updateCount keep their values.
     */
    override fun reset() {
        super.reset()
        destChanged = false
        meetRemainTime = false
    }

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun onRoutePlan(
                routeguide: Int,
                calcrouteresult: Int,
                routePlanParam: RoutePlanParam?,
                bundle: Bundle?,
            ) {
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.log(getName(), "onRoutePlan $routeguide, $calcrouteresult, $bundle")
                }
                // Only a routeguide value of 2 with dest_change_type in the bundle marks a
                // destination change. The flag is consumed by the next 4107 message.
                if (routeguide == 2 && bundle != null && bundle.containsKey("dest_change_type")) {
                    // 收到改目的地重算成功的回调
                    if (NavLogger.PRO_NAV.isLoggable()) {
                        NavLogger.PRO_NAV.log(logTag, "change dest success ")
                    }
                    destChanged = true
                }
            }

            override fun getName(): String {
                return "ChargeStationServiceRouteListener"
            }
        }
    }


    /**
     * 获取最近的,且符合规则的Tip数据
     */
    private fun getNearestCsTipData(
        carAddDist: Int,
        routeCs: RouteChargeStations,
        remainDist: Int
    ): ChargeStationTipData {
        // Scans only ChargeStation items that are available and at or beyond the car's addDist.
        // When an item's group has stations, the group members are judged instead of the item,
        // without their own availability or distance check. Because isBetterCandidate needs a
        // strictly higher priority, the earliest station wins a tie. For example, a type 5 item
        // (priority 8) followed by a type 7 item (priority 10) picks the type 7 one, even though
        // it is farther away.
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(logTag, "obtainNearestCsTipData：carAddDist=$carAddDist,remainTime=$remainDist")
        }
        var chargeStationTipData: ChargeStation? = null
        routeCs.getItems().forEachIndexed { index, oriObject ->
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.log(logTag, "obtainNearestCsTipData --> 第" + index + "个: oriObject = " + oriObject)
            }
            if (oriObject is ChargeStation) {
                if (oriObject.isAvailable() && carAddDist <= oriObject.getAddDist()) {
                    val groupCsList = routeCs.getGroup(oriObject.getGroupId())?.getStations()
                    if (groupCsList.isNullOrEmpty()) {
                        if (isNeedShow(oriObject, remainDist, roadGrade)) {
                            if (isBetterCandidate(chargeStationTipData, oriObject)) {
                                chargeStationTipData = oriObject
                            }
                        }
                    } else {
                        for ((i, cs) in groupCsList.withIndex()) {
                            if (NavLogger.PRO_NAV.isLoggable()) {
                                NavLogger.PRO_NAV.log(
                                    logTag, "obtainNearestCsTipData groupCsList--> 第" + i
                                            + " 个:" + cs + ",remainDist:" + remainDist
                                )
                            }
                            val checkResult = isNeedShow(cs, remainDist, roadGrade)
                            if (checkResult) {
                                if (isBetterCandidate(chargeStationTipData, cs)) {
                                    chargeStationTipData = cs
                                }
                            }
                        }
                    }
                }
            }
        }
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(logTag, "obtainNeedShowCsTipData: " + chargeStationTipData)
        }
        val tipData = ChargeStationTipData()
        // The count uses the same distance filter as the scan, but it does not check isAvailable.
        tipData.setTotalCount(getTotalChargeStation(routeCs, carAddDist))
        tipData.setRouteInfo(routeCs.getRouteInfo())
        // With no candidate, fillTipData does nothing, and the tip carries only the count and
        // route info. Otherwise the distance is relative to the car: a station addDist of 12000
        // with a car addDist of 9500 gives 2500.
        fillTipData(chargeStationTipData, tipData, carAddDist)

        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(logTag, "obtainNearestCsTipData --> tipData = $tipData")
        }
        return tipData
    }

    /**
     * 更新充电桩数据
     *
     * @param type 0-清空后重新计算，1、2-解析路线充电桩数据
     */
    private fun updateSdeLineChargeStationInfo(type: Int) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(logTag, "updateSdeLineChargeStationInfo: $type")
        }
        when (type) {
            // Dropping tipData makes the next update fall back to scanning the route stations,
            // with a forced reload.
            0 -> {
                tipData = null
                updateChargeStationTipData(true)
            }
            1, 2 -> {
                // If the bundle read fails, no update happens. Type 1 forces a reload of the route
                // station data and type 2 reuses the cached data.
                if (fetchSdeLineChargeStationInfo()) {
                    updateChargeStationTipData(type == 1)
                }
            }
            else -> {}
        }
    }

    /**
     * 是否需要显示
     */
    private fun isNeedShow(station: ChargeStation, remainDist: Int, roadGrade: Int): Boolean {
        // The checks run in order: validity first, then supply type 1, which shows regardless of
        // road grade or time, then the station type. With a threshold of 1800, a type 5 station is
        // hidden at 2400 remaining unless the latch is set, and shown at 1500.
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(
                logTag,
                "isNeedShow: $station, remainDist:$remainDist, roadGrade:$roadGrade,isMeetRemainTime:$meetRemainTime"
            )
        }
        // 不符合要求
        if (!ChargeStationChecker.isValid(station)) {
            return false
        }
        val energyType = station.getSupplyInfo()
        // 补能类型为1时直接显示
        if (energyType.getSupplyType() == 1) {
            return true
        }
        return when (station.getStationType()) {
            4, 5, 6 -> {
                // 道路等级非0并且满足剩余时长判断或达到剩余时长阈值时才显示
                roadGrade != 0 && (meetRemainTime || remainDist <= remainTimeThreshold)
            }
            7 -> {
                roadGrade != 0
            }
            else -> {
                false
            }
        }
    }

    /**
     * 如果候选对象的优先级高于当前对象，返回true；否则返回false
     */
    private fun isBetterCandidate(current: ChargeStation?, candidate: ChargeStation): Boolean {
        // Returns true when there is no current pick yet, or when the candidate's priority is
        // strictly higher than the current one's.
        var isBetter = false
        current?.let { currentObj ->
            val currentPriority = getPriority(currentObj)
            val candidatePriority = getPriority(candidate)

            if (currentPriority < candidatePriority) {
                isBetter = true
            }
        } ?: run {
            // 当前对象为null，代表还没有最优先的对象，可以直接认为候选对象优先级更高
            isBetter = true
        }
        return isBetter
    }

    /**
     * 计算车辆当前位置之后的补能点总个数
     */
    private fun getTotalChargeStation(routeCs: RouteChargeStations?, carAddDist: Int): Int {
        // A negative carAddDist counts every item. A grouped item adds its group's size: an
        // ungrouped item plus an item whose group has 3 stations, both ahead, gives 4.
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.log(logTag, "getTotalChargeStation: $carAddDist")
        }
        if (routeCs == null) {
            return 0
        }
        var totalCount = 0
        routeCs.getItems().let { list ->
            if (list.isEmpty()) {
                return 0
            }
            list.forEach { oriObject ->
                // carAddDist为负数时不判断
                if (oriObject is ChargeStation && (carAddDist < 0 || carAddDist <= oriObject.getAddDist())) {
                    val groupCsList = routeCs.getGroup(oriObject.getGroupId())?.getStations()
                    if (groupCsList.isNullOrEmpty()) {
                        ++totalCount
                    } else {
                        totalCount += groupCsList.size
                    }
                }
            }
        }
        return totalCount
    }

    /**
     * A null station leaves data unchanged. offset is subtracted from the station's addDist.
     */
    private fun fillTipData(station: ChargeStation?, data: ChargeStationTipData, offset: Int) {
        station?.let {
            data.setTipType(mapChargeStationType(it.getStationType()))
            // 距离需要排除起始点距离
            data.setDistance(it.getAddDist() - offset)
            data.setStationName(it.getStationName())
            data.setGroupId(it.getGroupId())
            data.setSdeLine(false)
            data.setExtraInfo(it.getExtraInfo())
            // Supply type 1 replaces the mapped tip type with 1.
            if (it.getSupplyInfo().getSupplyType() == 1) {
                data.setTipType(1)
            }
        }
    }

    /**
     * Supply type 1 gets 20 and outranks every station type. Type 7 (10) ranks above types 4, 5
     * and 6 (9, 8, 7), and all other types get 0.
     */
    private fun getPriority(cs: ChargeStation): Int {
        // 补能类型为1时优先级最高
        if (cs.getSupplyInfo().getSupplyType() == 1) {
            return 20
        }
        return when (cs.getStationType()) {
            // 数值越大优先级越高
            4 -> 9
            5 -> 8
            6 -> 7
            7 -> 10
            else -> 0
        }
    }

    /**
     * 根据充电桩获取对应的电桩类型，对应的类型view可能不同ui
     */
    private fun mapChargeStationType(type: Int): Int {
        // Maps station types 4 to 7 onto tip types 2 to 5, and every other type onto 0. Tip types
        // 2 to 4 are the ones that set the meetRemainTime latch.
        return when (type) {
            4 -> 2
            5 -> 3
            6 -> 4
            7 -> 5
            else -> 0
        }
    }

}
