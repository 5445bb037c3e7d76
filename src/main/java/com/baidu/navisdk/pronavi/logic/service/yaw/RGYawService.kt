/*
 * Reacts to route-planner yaw events and feeds the shared YawModel. The listener turns event 65
 * (unless subType is 1) and event 66 into worker tasks posted to the main thread, and each task
 * writes that same code into yawLiveData. Separately, any message reaching YawHandler either
 * publishes an empty TransCloudExplainInfo, when BNRoutePlaner reports cloud data unavailable, or
 * reads the cloud bytes for id 1200 and publishes the explain info parsed from them. onCreate must
 * run first, because until then yawModel is null and every write is skipped.
 */
package com.baidu.navisdk.pronavi.logic.service.yaw

import android.os.Bundle
import android.os.Message
import com.baidu.entity.pb.NaviRpCloudData
import com.baidu.entity.pb.TransCloudExplainInfo
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParam
import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl
import com.baidu.navisdk.pronavi.data.model.YawModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.LogicMsgHandler
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.worker.lite.BNWorkerCenter
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.platform.comjni.tools.ProtobufUtils

/**
 * 偏航相关（解析偏航云端数据，更新解释卡片）
 */
class RGYawService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Runs on the main thread, because it is only posted through BNWorkerCenter.postToMainThread.
     */
    private class YawFailureWorker(
        private val service: RGYawService<*>,
        workerName: String,
    ) : LiteWorkerTask(workerName) {
        override fun run() {
            service.yawModel?.yawLiveData?.value = 66
        }
    }

    private class YawSuccessWorker(
        private val service: RGYawService<*>,
        workerName: String
    ) : LiteWorkerTask(workerName) {
        override fun run() {
            service.yawModel?.yawLiveData?.value = 65
        }
    }

    /**
     * msg.what is never inspected, so every message delivered here triggers the same availability
     * check and publication.
     */
    private class YawHandler(private val service: RGYawService<*>) : LogicMsgHandler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (BNRoutePlaner.getInstance().isCloudDataUnavailable()) {
                service.postDefaultExplainInfo()
            } else {
                service.handleYawCloudData()
            }
        }
    }

    /**
     * Shared by the workers, the handler paths and the parsers' callers, and all of them write
     * through safe calls.
     */
    private var yawModel: YawModel? = null

    override fun onCreate() {
        super.onCreate()
        yawModel = context.get(YawModel::class.java)
    }

    private fun handleYawCloudData() {
        // Yields null when cloudDataInterface is null. The parse then returns null and nothing is
        // published.
        val cloudDataPB = DefaultJniNavControl.sInstance.cloudDataInterface?.getCloudDataPB(1200L)
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(tag, "onRoutePlan: YAWING_SUCCESS-> pb size = ${cloudDataPB?.size}")
        }
        val cloudData = parseNaviRpCloudData(cloudDataPB)
        cloudData?.let { rpCloudData ->
            if (NavLogger.ROUTE_RESULT.isDebugEnabled()) {
                NavLogger.ROUTE_RESULT.debug(tag, "requestData --> rpCloudData = $rpCloudData, " +
                        "outRouteData = ${rpCloudData.outRouteData}, " +
                        "onRouteDataListSize = ${rpCloudData.onRouteDataCount}")
            }
            // Routes are scanned one after another with no early exit across routes. Each route
            // with a parsable 1200 entry overwrites explainInfoData, so the last such route wins.
            rpCloudData.onRouteDataList?.forEachIndexed { index, onRouteData ->
                if (NavLogger.ROUTE_RESULT.isDebugEnabled()) {
                    NavLogger.ROUTE_RESULT.debug(tag, "requestData --> onRouteData 第${index}条路线, " +
                            "routeMd5 = ${onRouteData.md5}, " +
                            "dataCount = ${onRouteData.dataCount}")
                }
                // This label scopes the return below to the current route's data list only.
                run dataLoop@{
                    onRouteData.dataList?.forEachIndexed { realdataIndex, kv ->
                        if (NavLogger.ROUTE_RESULT.isDebugEnabled()) {
                            NavLogger.ROUTE_RESULT.debug(tag, "requestData --> onRouteData 第${index}条路线, " +
                                    "第${realdataIndex}个数据, dataId = ${kv?.base?.dataId}, detail pb size ${kv?.detail?.size()}")
                        }
                        // A null kv or base never matches. Only the first entry with id 1200 in
                        // each route is considered.
                        if (kv?.base?.dataId == 1200L) {
                            val panelData = parseYawPanelData(kv.detail?.toByteArray())
                            // If parsing fails, nothing is published and the cache is not cleared,
                            // but the loop still stops for this route.
                            panelData?.let {
                                yawModel?.explainInfoData?.value = it
                                // Clears the cached entry only after its data has been published.
                                DefaultJniNavControl.sInstance.cloudDataInterface?.clearCloudDataById(1200L)
                            }
                            // 找到偏航解释数据后，不再遍历该路线的其余数据
                            return@dataLoop
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike a parse failure, this path always publishes a value, an empty message built with the
     * default constructor, provided the model is present.
     */
    private fun postDefaultExplainInfo() {
        val defaultPB = TransCloudExplainInfo()
        yawModel?.explainInfoData?.value = defaultPB
    }

    override fun getMsgHandler(): LogicMsgHandler? {
        return yawHandler
    }

    /**
     * Lazy, so one handler is created on the first getMsgHandler call and the same instance is
     * returned after that.
     */
    private val yawHandler by lazy { YawHandler(this) }

    override fun getRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return tag
            }

            override fun onRoutePlan(type: Int, subType: Int, param: RoutePlanParam?, extras: Bundle?) {
                when (type) {
                    // 偏航成功
                    65 -> {
                        // A success event with subType 1 leaves yawLiveData untouched.
                        if (subType != 1) {
                            BNWorkerCenter.postToMainThread(YawSuccessWorker(this@RGYawService, "BNWorkerCenter-YAWING_SUCCESS"))
                        }
                    }
                    // 偏航失败
                    66 -> {
                        BNWorkerCenter.postToMainThread(YawFailureWorker(this@RGYawService, "BNWorkerCenter-YAWING_FAILED"))
                    }
                }
            }
        }
    }

    /**
     * Null input returns null straight away. The message is built by ProtobufUtils, looked up by
     * the class's simple name. A result of another type, or any exception, also gives null, and
     * the error is logged only when debug is on.
     */
    private fun parseNaviRpCloudData(bytes: ByteArray?): NaviRpCloudData? {
        bytes ?: return null
        try {
            val instance  = ProtobufUtils.getMessageLite(NaviRpCloudData::class.java.simpleName, bytes)
            if (instance is NaviRpCloudData) {
                return instance
            }
        } catch (e: Exception) {
            if (NavLogger.B4NAV.isDebugEnabled()) {
                NavLogger.B4NAV.error(tag, "parseNaviRpCloudData --> e = ${e.message}")
            }
        }
        return null
    }

    private fun parseYawPanelData(bytes: ByteArray?): TransCloudExplainInfo? {
        // Returns null, so the caller publishes nothing for this route and leaves the cache
        // uncleared.
        bytes ?: run {
            if (NavLogger.PRO_NAV.isInfoEnabled()) {
                NavLogger.PRO_NAV.info(tag, "RouteResult core log, parseYawPanelRpCloudData --> pb is null, create default card data!!!")
            }
            return null
        }
        try {
            val instance = ProtobufUtils.getMessageLite(TransCloudExplainInfo::class.java.simpleName, bytes)
            if (instance is TransCloudExplainInfo) {
                return instance
            }
        } catch (e: Exception) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.error(tag, "parseYawPanelRpCloudData --> e = ${e.message}")
            }
        }
        return null
    }

    override fun getModuleName(): String {
        return "RGYawService"
    }
}
