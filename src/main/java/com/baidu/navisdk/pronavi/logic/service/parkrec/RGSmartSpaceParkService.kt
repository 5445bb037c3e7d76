/*
 * Watches engine route-guidance messages to decide when to query the remaining parking stalls at
 * the destination, and drives the bottom remaining-stall card from the result. An ETA update
 * (4107) whose remaining time is at or under the cloud-configured threshold starts polling, once
 * per route, outside car-link and offline ASR mode. Polling is a self-rescheduling worker task
 * that requests the stall board over HTTP every configured interval while the end node has a UID
 * and a park type accepted by ParkUtils.isICarPark. Responses are parsed into RemainStallModel and
 * posted to RemainStallViewModel's panel LiveData, and the view model's visibility LiveData shows
 * the card with a TTS announcement or hides it. Route plan results and 4172/4432 messages clear
 * the once-per-route flag and stop polling, and reset clears all state.
 */
package com.baidu.navisdk.pronavi.logic.service.parkrec

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParam
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.framework.FrameworkPermission
import com.baidu.navisdk.model.datastruct.RoutePlanNode
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.asr.AsrHelper
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.RemainStallViewModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.MapCardController
import com.baidu.navisdk.ui.routeguide.control.NewEnergyHelper
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RemainStallCardEvent
import com.baidu.navisdk.ui.routeguide.model.RemainStallModel
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.ParkUtils
import com.baidu.navisdk.util.http.HttpCommonParams
import com.baidu.navisdk.util.http.HttpUrlManager
import com.baidu.navisdk.util.http.center.HttpCenter
import com.baidu.navisdk.util.http.center.HttpResponseCallback
import com.baidu.navisdk.util.worker.lite.BNWorkerCenter
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import org.json.JSONObject

/**
 * 智能空间停车服务
 */
class RGSmartSpaceParkService<C : LogicContext>(
    context: C
) : RGBaseLogicService<C>(context) {
    // 当前剩余停车位数据
    private var curRemainStallModel: RemainStallModel? = null


    // 是否已请求过剩余停车位数据
    private var hasRequestRemainStallData = false
    /**
     * UID of the current route's end node, refreshed by updateEndNodeInfo; polling runs only while
     * it is non-empty.
     */
    private var endNodeUid: String? = null
    /**
     * Park type of the end node, checked with ParkUtils.isICarPark before polling and with
     * ParkUtils.isSmartParkSpot on route change; reset sets it back to 0.
     */
    private var parkType = 0


    /**
     * Set when polling starts and cleared by cancelRequestRemainStallRunnable; the runnable checks
     * it on every run, so a run that slips past a cancel still stops instead of reposting.
     */
    private var isLoop = false
    /**
     * Shared view model taken from the logic context; its panel LiveData receives parsed models
     * and its visibility LiveData drives the card.
     */
    private val remainStallViewModel: RemainStallViewModel

    // 剩余时间阈值，单位秒
    private var ttsInfoRequestTimeThreshold = 15 * 60 //时间 900秒

    // 多久请求一次
    private var remainStallRequestIntervalMs = 3 * 60 * 1000

    override val name2: String
        get() = "RGSmartSpaceParkService"

    /**
     * Engine message types routed to this service, all handled in handleEngineMsg: remaining-info
     * updates, other-route checks and driving route changes.
     */
    override val handledMsgTypes: IntArray
        get() = intArrayOf(
            4107,
            4172,
            4432,
        )

    /**
     * Resolved at construction so the view model is ready before onEnter registers observers on
     * it.
     */
    init {
        remainStallViewModel = context.get(RemainStallViewModel::class.java)
    }

    /**
     * Replaces the defaults of 900 seconds and 180000 ms with cloud config values; for example, a
     * configured interval of 120 seconds becomes 120000 ms between requests.
     */
    override fun onEnter() {
        super.onEnter()
        ttsInfoRequestTimeThreshold =
            CloudConfigManager.getInstance().remainStallConfig.remainTimeThreshold
        remainStallRequestIntervalMs =
            CloudConfigManager.getInstance().remainStallConfig.requestIntervalSeconds * 1000
        observeLiveData()
    }

    /**
     * Observers are bound to this service as lifecycle owner, so callbacks stop when its lifecycle
     * ends.
     */
    private fun observeLiveData() {
        remainStallViewModel.getRemainStallVisible()
            .observe(this) { visible: Boolean ->
                onRemainStallVisibilityChanged(
                    visible
                )
            }
        // A close event from IndoorParkController stops polling and hides the card.
        IndoorParkController.getInstance().remainStallCardClosedLiveData
            .observe(this) { isClosed: Boolean? ->
                onRemainStallCardClosed(
                    isClosed
                )
            }
    }


    /**
     * 展示底部剩余停车位card
     */
    private fun showRemainStallCard() {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(
                logTag,
                "showRemainStallCard mCurRemainStallModel = $curRemainStallModel"
            )
        }
        // A model that reports no smart-parking support suppresses the card; a null model passes
        // this check and returns at the empty-list check below.
        if (curRemainStallModel != null && !curRemainStallModel!!.isSmartParkingSupported()) {
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(
                    logTag,
                    "showRemainStallCard->当前终点不支持停车位导航"
                )
            }
            return
        }

        // The null-safe chain makes this true for a null model too, so the !! uses below only run
        // with a non-null model.
        if (curRemainStallModel?.stallList.isNullOrEmpty()) {
            return
        }
        //tts 播报
        val ttsText: String = if (NewEnergyHelper.isNewEnergy()) {
            "已为您查询到剩余空闲超级充电桩" + curRemainStallModel!!.spaceCount + "个"
        } else {
            "已为您查询，终点空车位剩余" + curRemainStallModel!!.spaceCount + "个"
        }
        // The count from spaceCount is announced before the card is shown; new-energy vehicles get
        // the charging-pile wording instead of the free-space wording.
        TTSPlayerControl.playTTS(ttsText, 1)

        val event = RemainStallCardEvent()
        event.setModel(curRemainStallModel)

        // The route guide UI context is hidden before MapCardController shows the card event
        // carrying the current model.
        RouteGuideManager.getInstance().uiContext?.setVisible(false)
        MapCardController.getInstance().show(event)
    }


    /**
     * 取消查询停车位的接口和定时
     */
    private fun cancelRequestRemainStallRunnable() {
        // Clearing isLoop as well as cancelling means a run that is already executing will cancel
        // itself instead of reposting.
        isLoop = false
        BNWorkerCenter
            .cancel(requestRemainStallRunnable)
    }

    private fun updateEndNodeInfo() {
        // If there is no end node, the previous UID and park type are kept unchanged.
        val pm: RoutePlanModel? = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        val node: RoutePlanNode? = pm?.getEndNode()
        if (node != null) {
            endNodeUid = node.getUID()
            parkType = node.mParkType
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(
                    logTag,
                    "updateEndNodeInfo endNodeUid = $endNodeUid, mParkType = $parkType"
                )
            }
        }
    }

    /**
     * 监听算路结果
     */
    private val routePlanListener: RoutePlanListener
        get() = object : RoutePlanListener {
            override fun getName(): String {
                return "RGSmartSpaceParkService"
            }

            // Only result types 2 and 65 are treated as a route change here; every other result is
            // ignored.
            override fun onRoutePlan(resultType: Int, subResult: Int, param: RoutePlanParam?, bundle: Bundle?) {
                if (resultType == 2 || resultType == 65) {
                    if (NavLogger.PRO_NAV.isEnabled()) {
                        NavLogger.PRO_NAV.debug(
                            logTag,
                            "onRoutePlan resultType = $resultType, mCurRemainStallModel = $curRemainStallModel"
                        )
                    }
                    handleRouteChange()
                }
            }
        }


    /**
     * The routePlanListener getter builds a new anonymous object on each access, so each call
     * returns a fresh listener instance.
     */
    override fun createRoutePlanListener(): RoutePlanListener {
        return routePlanListener
    }


    /**
     * 底部剩余停车位 显示/隐藏 callback
     * @param visible true:显示 false:隐藏
     */
    private fun onRemainStallVisibilityChanged(visible: Boolean) {
        if (visible) {
            showRemainStallCard()
        } else {
            // Hiding card 1012 is posted to the worker center rather than done inline in the
            // observer.
            val task: LiteWorkerTask = object : LiteWorkerTask("hideRemainStallCard2") {
                override fun run() {
                    MapCardController.getInstance().hide(1012)
                }
            }
            BNWorkerCenter.post(task)
        }
    }

    /**
     * 底部剩余停车位 关闭按钮 callback
     * @param isClosed true 已关闭 false 未关闭
     */
    private fun onRemainStallCardClosed(isClosed: Boolean?) {
        //底部剩余停车位 card 被关闭了
        if (isClosed == true) {
            // Polling stops here, and because hasRequestRemainStallData stays true it restarts
            // only after handleRouteChange or reset clears that flag and a later ETA update passes
            // the threshold.
            cancelRequestRemainStallRunnable()
            val task: LiteWorkerTask = object : LiteWorkerTask("hideRemainStallCard3") {
                override fun run() {
                    MapCardController.getInstance().hide(1012)
                }
            }
            BNWorkerCenter.post(task)
        }
    }

    /**
     * 收到引擎etaInfo更新消息
     * @param leaveTime 到达终点剩余时间，单位秒
     */
    private fun onEtaInfoUpdate(leaveTime: Int) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(
                logTag,
                "onEtaInfoUpdate hasRequestRemainStallData = $hasRequestRemainStallData, remainTime = $leaveTime"
            )
        }

        var isFromCarLink = RouteGuideManager.getInstance().isCarLinkMode
        val isOffLineMode: Boolean = AsrHelper.isOffLineMode()
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(
                logTag,
                "onEtaInfoUpdate isFromCarLink = $isFromCarLink, isOffLineMode = $isOffLineMode"
            )
        }
        // Worked example with a threshold of 900: an update of 901 does nothing and 900 starts
        // polling. The flag is set before the end node is checked, so a destination without a UID
        // or an accepted park type is not rechecked on later updates until the flag is cleared.
        if (!isFromCarLink
            && !isOffLineMode && !hasRequestRemainStallData && leaveTime <= ttsInfoRequestTimeThreshold
        ) {


            //已经请求过剩余停车位数据，不需要再次请求了
            hasRequestRemainStallData = true
            updateEndNodeInfo()
            val isICarPark = ParkUtils.isICarPark(parkType)
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "onEtaInfoUpdate isICarPark = ${isICarPark}")
            }
            // Any queued copy is cancelled before posting, so the poll never runs twice in
            // parallel; the first run is immediate and later runs are rescheduled by the runnable
            // itself.
            if (!TextUtils.isEmpty(endNodeUid) && isICarPark) {
                isLoop = true
                BNWorkerCenter.cancel(requestRemainStallRunnable)
                BNWorkerCenter.post(
                    requestRemainStallRunnable,
                    10001
                )
            }
        }
    }

    /**
     * Each run re-checks lifecycle, isLoop, UID and park type, then sends one request and reposts
     * itself after remainStallRequestIntervalMs; if any check fails it cancels itself and the loop
     * ends.
     */
    private val requestRemainStallRunnable: LiteWorkerTask =
        object : LiteWorkerTask("BNWorkerCenter::requestRemainStallRunnable") {
            override fun run() {

                val isICarPark = ParkUtils.isICarPark(parkType)
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        logTag,
                        "requestRemainStallRunnable --> currentState = ${lifecycle.currentState}, " +
                                "isLoop = $isLoop, endNodeUid = $endNodeUid, isICarPark = ${isICarPark}"
                    )
                }
                // Requiring at least CREATED stops the loop once the service's lifecycle is
                // destroyed.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
                    && isLoop && !TextUtils.isEmpty(endNodeUid) && isICarPark
                ) {
                    requestRemainStall(endNodeUid!!)
                    // The task is rescheduled right after the request is sent, not after the
                    // response arrives, so the interval is measured between sends.
                    BNWorkerCenter.postDelayed(
                        this,
                        10001, remainStallRequestIntervalMs.toLong()
                    )
                } else {
                    BNWorkerCenter.cancel(this)
                }
            }
        }

    /**
     * 查询剩余停车位
     * @param uid POI的UID
     */
    private fun requestRemainStall(uid: String) {
        // Query params are built on top of the common params: the planner session id when present,
        // the uid, a source chosen by vehicle type, and the bduss credential when present.
        val params: HashMap<String, String> = HttpCommonParams.getCommonParams()
        val bundle = Bundle()
        BNRoutePlaner.getInstance().d(bundle)
        val sessionId = bundle.getString("session")
        // sessionid is added only when the planner bundle holds a non-empty session string.
        if (!TextUtils.isEmpty(sessionId)) {
            params["sessionid"] = sessionId!!
        }

        val source: String
        val isTesla: Boolean = NewEnergyHelper.isNewEnergy()
        // The same flag is passed on to the response handler, so parsing matches the source that
        // was used for the request.
        if (isTesla) {
            source = "navi_newenergy"//车企
        } else {
            source = "navi_epilogue"//底部剩余停车位
        }
        params["uid"] = uid
        params["source"] = source
        val bduss = FrameworkPermission.getBduss()
        if (!TextUtils.isEmpty(bduss)) {
            params["bduss"] = bduss!!
        }
        val url = HttpUrlManager.getInstance().getUrl("BNNavigationInformationBoard")
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(logTag, "requestRemainStall->url:$url")
        }
        if (NavLogger.PRO_NAV.isEnabled()) {
            // 登录凭证不写入日志
            NavLogger.PRO_NAV.debug(logTag, "requestRemainStall->params:${params.filterKeys { it != "bduss" }}")
        }
        // Success hands the body to handleRemainStallResponse; failure is only logged, and polling
        // continues on its own schedule.
        HttpCenter.getInstance().request(url, params, object : HttpResponseCallback {
            override fun onSuccess(statusCode: Int, responseString: String?) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        logTag,
                        "requestRemainStall-> onSuccess! responseString = $responseString, isTesla = $isTesla"
                    )
                }
                this@RGSmartSpaceParkService.handleRemainStallResponse(responseString, isTesla)
            }

            override fun onFailure(
                statusCode: Int,
                responseString: String?,
                throwable: Throwable?
            ) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        logTag,
                        "requestRemainStall->onFailure, statusCode=$statusCode" +
                                ", responseString=$responseString" +
                                ", \n" + throwable.toString()
                    )
                }
            }
        }, null)
    }

    private fun handleEngineMsg(msg: Message) {
        when (msg.what) {
            // MSG_NAVI_REMAIN_INFO_UPDATE
            4107 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        logTag,
                        "handleEngineMsg --> MSG_NAVI_REMAIN_INFO_UPDATE  arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2
                    )
                }
                // arg2 carries the remaining time in seconds that onEtaInfoUpdate compares with
                // the threshold.
                onEtaInfoUpdate(msg.arg2)
            }

            // MSG_NAVI_CHECK_OTHER_ROUTE
            4172 -> {
                val subType = msg.arg1
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        logTag,
                        "handleEngineMsg --> MSG_NAVI_CHECK_OTHER_ROUTE!  subType = " + subType + ", arg2 = " + msg.arg2
                    )
                }
                // Sub-type 0 counts as a route change only when arg2 is 1, sub-types 6 and 11
                // always count, and any other sub-type is ignored.
                when (subType) {

                    0 -> {
                        if (msg.arg2 == 1) {
                            handleRouteChange()
                        }
                    }

                    6,
                    11 -> {
                        handleRouteChange()
                    }
                }
            }

            // MSG_NAVI_Type_DrivingRouteChange
            4432 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        logTag,
                        "handleEngineMsg --> MSG_NAVI_Type_DrivingRouteChange arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2
                    )
                }
                handleRouteChange()
            }

        }
    }

    /**
     * 处理请求后结果
     * @param responseStr 返回的json信息
     * @param isTesla 是否是车企的请求
     */
    private fun handleRemainStallResponse(responseStr: String?, isTesla: Boolean) {
        // getInt and getJSONObject throw when a key is missing, so a missing errno, data or
        // parking_info, or malformed JSON, ends in the catch and leaves all state unchanged.
        try {
            if (!TextUtils.isEmpty(responseStr)) {
                val remainStallObj = JSONObject(responseStr)
                val errorNo = remainStallObj.getInt("errno")
                // A nonzero errno is dropped without logging or any state change, and polling goes
                // on.
                if (errorNo == 0) {
                    val dataObj = remainStallObj.getJSONObject("data")
                    if (dataObj != null) {
                        val parkingInfoObj = dataObj.getJSONObject("parking_info")
                        if (parkingInfoObj == null) {
                            if (NavLogger.PRO_NAV.isEnabled()) {
                                NavLogger.PRO_NAV.debug(
                                    logTag,
                                    "handleRemainStallResponse-> parkingInfo is null"
                                )
                            }
                            hideParkingTipPanel()
                        } else {
                            val remainStallModel = RemainStallModel()
                            remainStallModel.parseFrom(parkingInfoObj, isTesla)
                            if (NavLogger.PRO_NAV.isEnabled()) {
                                NavLogger.PRO_NAV.debug(
                                    logTag,
                                    "handleRemainStallResponse-> RemainStall = $remainStallModel"
                                )
                            }
                            // The model is stored before the support check, so showRemainStallCard
                            // and handleRouteChange see the latest support flag even when the
                            // panel is not updated.
                            curRemainStallModel = remainStallModel
                            if (!remainStallModel.isSmartParkingSupported()) {
                                // 当前终点不支持停车位导航
                                // 停止定时任务
                                if (NavLogger.PRO_NAV.isEnabled()) {
                                    NavLogger.PRO_NAV.debug(
                                        logTag,
                                        "handleRemainStallResponse-> 当前终点不支持智能停车位导航"
                                    )
                                }
                                // For an unsupported destination, polling stops and the panel
                                // LiveData keeps whatever value it had before.
                                cancelRequestRemainStallRunnable()
                                return
                            }
                            remainStallModel.setSmartParkEnabled(true)

                            // A dynamically closed status clears the panel and stops polling
                            // through hideParkingTipPanel.
                            if (remainStallModel.status == RemainStallModel.dynamicClosedStatus()) {
                                //动态关闭，隐藏
                                if (NavLogger.PRO_NAV.isEnabled()) {
                                    NavLogger.PRO_NAV.debug(logTag, "hide by DYNAMIC_CLOSED")
                                }
                                hideParkingTipPanel()
                                return
                            }

                            // postValue can be called from any thread; if several values are
                            // posted before delivery, observers receive only the latest one.
                            remainStallViewModel.getPanelLiveData().postValue(remainStallModel)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            if (NavLogger.PRO_NAV.isErrorEnabled()) {
                e.printStackTrace()
                NavLogger.PRO_NAV.error(logTag, "handleRemainStallResponse-> exception! e = $e")
            }
        }
    }

    /**
     * The log shows msg.what minus 4096, so 4107 is logged as 11 and 4432 as 336.
     */
    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(
                logTag, "handleRouteGuideMsg: onMessage " + (msg.what - 4096) +
                        ", " + msg.arg1 + ", " + msg.arg2
            )
        }
        handleEngineMsg(msg)
    }

    /**
     * Api id 10001 is consumed here with a null result and never reaches the base handler; every
     * other id goes to super.
     */
    override fun handleApiCall(api: ApiRequest2): ApiResult? {
        if (api.apiId == 10001) {
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "execute SHOW_BOTTOM_REMAIN_STALL_CARD")
            }
            //不出示api执行结果
            return null
        }
        return super.handleApiCall(api)
    }

    /**
     * Returns the service to its state before any ETA trigger, so the next ETA update under the
     * threshold can start polling again.
     */
    override fun reset() {
        super.reset()
        hasRequestRemainStallData = false
        endNodeUid = null
        curRemainStallModel = null
        parkType = 0
        cancelRequestRemainStallRunnable()
    }

    /**
     * 算路成功、主算路路线切换
     */
    private fun handleRouteChange() {

        // Support is read from the last stored model before the end node is refreshed; with no
        // model it counts as unsupported and nothing is hidden.
        val isSupportSmartParkingNavi: Boolean =
            curRemainStallModel?.isSmartParkingSupported() ?: false

        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug(
                logTag,
                "handleRouteChange " +
                        "isSupportSmartParkingNavi = ${isSupportSmartParkingNavi}"
            )
        }
        updateEndNodeInfo()
        //当前终点为智能停车位，不处理
        if (ParkUtils.isSmartParkSpot(parkType)){
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.debug(logTag, "handleRouteChange 当前终点为智能停车位")
            }
            return
        }
        // Clearing the flag lets the next ETA update under the threshold start a fresh poll for
        // the new route.
        hasRequestRemainStallData = false
        cancelRequestRemainStallRunnable()

        // Panel and card hiding happens only when the last stored model reported smart-parking
        // support.
        if (isSupportSmartParkingNavi) {
            hideParkingTipPanel()
            //收到算路结果停止显示“底部剩余空车位”
            BNWorkerCenter.post(HideRemainStallCardTask())
        }
    }

    /**
     * Stops polling and clears the panel by posting null; it is used for empty parking info,
     * dynamic closure and supported route changes.
     */
    private fun hideParkingTipPanel() {
        cancelRequestRemainStallRunnable()

        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.debug("$logTag:", "hideParkingTipPanel")
        }
        remainStallViewModel.getPanelLiveData()
            .postValue(null)
    }
}
