/*
 * Keeps the route guide model in step with navigation events. onCreate reads the 3D-panel flag and
 * captures the guide listener, then subscribes to calc-route, multi-map and AR live data, which
 * pick the panel style. API ids and listened message whats forward their bundles or reset calls to
 * the model. Yawing and navi-sight events arrive through a lazily built handler; sight changes
 * move the guide manager into or out of FUZZY mode, and leaving FUZZY can pull first-route guide
 * info from native guidance. After normal or highway guide updates, the external guide listener
 * gets the nickname and icon ids read back from the model.
 */
package com.baidu.navisdk.pronavi.logic.service.guidepanel

import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.framework.interfaces.GuideListener
import com.baidu.navisdk.framework.interfaces.NaviFramework
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.pronavi.constant.PronaviConstant
import com.baidu.navisdk.pronavi.data.guide.GuideMode
import com.baidu.navisdk.pronavi.data.guide.GuidePanelData
import com.baidu.navisdk.pronavi.data.model.MultiMapStateModel
import com.baidu.navisdk.pronavi.data.model.NaviSightModel
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.LogicMsgHandler
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MultiMapState
import com.baidu.navisdk.ui.routeguide.ar.model.ArNaviModel
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.ui.routeguide.model.IconResolver
import com.baidu.navisdk.util.common.NavLogger

class RGRouteGuideService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context), GuidePanelService {

    /**
     * Every handler writes into this one model, and onDestroy resets it after super.onDestroy.
     */
    private val panelModel = context.getModel(RouteGuideModel::class.java)

    /**
     * When true, updateGuidePanelMode picks style 1 unless AR navigation is on.
     */
    private var isClose3dGuidePanel: Boolean = false

    /**
     * Captured once in onCreate. While it is null, notifyGuideListener sends nothing.
     */
    private var guideListener: GuideListener? = null

    override fun onCreate() {
        // This is read before the observers below are registered, so every style they compute
        // already sees the final flag.
        isClose3dGuidePanel = CloudConfigManager.getInstance().getBoolean("is_close_3d_guide_panel", false)
        if (NavLogger.PRO_NAV.isDebugEnabled()) NavLogger.PRO_NAV.debug(TAG, "onCreate: $isClose3dGuidePanel")
        // In mock navigation with this setting on, the flag is forced to true whatever the cloud
        // config said.
        if (context.isMockNavi() && BNSettingManager.getBoolean("mock_navi_support_hd_navi", false)) {
            isClose3dGuidePanel = true
            if (NavLogger.PRO_NAV.isDebugEnabled()) NavLogger.PRO_NAV.debug(TAG, "onCreate isMockNavi support hd navi")
        }
        panelModel.initTurnIconMap(PronaviConstant.gTurnIconID)
        guideListener = NaviFramework.getInstance().getGuideListener()
        super.onCreate()
        val sightModel = context.getModel(NaviSightModel::class.java)
        // Copies the calc-route failure into the panel model, passing the car model's isUpdateFlow
        // as the update flag.
        sightModel.getCalcRouteState().observe(this) { state ->
            panelModel.setIsCalcRouteFail(state.isCalcRouteFail, sightModel.getCarModel().isUpdateFlow)
        }
        context.getModel(MultiMapStateModel::class.java)
            .getTypeStateLiveData().observe(this) { state ->
                updateGuidePanelMode(state.state, isArNavi(), isICar())
            }
        context.getModel(ArNaviModel::class.java).getArNaviLiveData().observe(this) { isArNavi ->
            val state = getMapState()
            // An AR change recomputes the style with the current map state, which is D2 when the
            // live data holds no value yet.
            updateGuidePanelMode(state, isArNavi, isICar())
        }
        panelModel.refreshGuideManager()
    }

    private fun isArNavi(): Boolean {
        return context.getModel(ArNaviModel::class.java).isArNavi()
    }

    override fun onDestroy() {
        super.onDestroy()
        panelModel.reset()
    }

    override fun getLogicCallback(): LogicMsgHandler {
        return getCallback()
    }

    override fun execute(api: ApiRequest): ApiResult? {
        if (NavLogger.PRO_NAV.isDebugEnabled()) NavLogger.PRO_NAV.debug(TAG, "execute: $api")
        when (api.getApiId()) {
            600001 -> {
                panelModel.resetFastWayExitModel(false)
                panelModel.resetHighwayGuide(true)
            }

            // These three ids only refresh the guide manager, and only while the HIDE_GUIDE style
            // is enabled.
            600006, 600010, 600012 -> {
                if (panelModel.isGuideStyleEnabled(GuideMode.HIDE_GUIDE)) {
                    panelModel.refreshGuideManager()
                }
            }

            600008 -> {
                val hideState = api.getIntParam("paramA")
                panelModel.updateHideGuideState(hideState)
            }

            600016 -> {
                panelModel.resetAll()
            }

            600015 -> {
                if (NavLogger.PRO_NAV.isDebugEnabled()) NavLogger.PRO_NAV.debug(TAG, "updateFirstGuideData: isFirstDataOk")
                val bundle = api.getParam("paramA") as Bundle?
                updateFirstGuideData(bundle)
            }

            600017 -> {
                val guideView = panelModel.getGuideManager()
                // Clears the normal guide's hide state and the calc-route failure flag.
                guideView.normalGuideData.setHideState(false)
                panelModel.setIsCalcRouteFail(false)
            }

            600009 -> {
                panelModel.isGuideStyleEnabled(GuideMode.HIDE_GUIDE)
                // Marks calc-route failure without updating the flow, then refreshes the guide
                // manager so the change is shown.
                panelModel.setIsCalcRouteFail(true, updateFlow = false)
                panelModel.refreshGuideManager()
            }
        }
        return null
    }

    override fun onChangeOrientation(orientation: Int) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) NavLogger.PRO_NAV.debug(TAG, "onChangeOrientation: $screenOrientation -> $orientation")
        // Only a real orientation change is stored. Only ICar recomputes the style, and it passes
        // isArNavi as false.
        if (screenOrientation != orientation) {
            screenOrientation = orientation
            if (isICar()) {
                updateGuidePanelMode(getMapState(), isArNavi = false, isICar = true)
            }
        }
    }

    private fun getMapState(): MultiMapState {
        val state = (context.getModel(MultiMapStateModel::class.java))
            .getTypeStateLiveData().value
        // Falls back to D2 when the multi-map live data holds no value.
        return state?.state ?: MultiMapState.D2
    }

    private fun getCallback(): LogicMsgHandler {
        return callbackLazy
    }

    override fun getListenedWhats(): IntArray {
        // Each what listed here has a matching branch in handleMessage.
        return intArrayOf(
            4100,
            4146,
            4147,
            4148,
            4409,
            4406,
            4410,
            4407,
            4411,
            4408,
            4432,
            4108,
        )
    }

    override fun handleMessage(msg: Message) {
        // super.handleMessage runs first, then the what-specific branch.
        super.handleMessage(msg)
        when (msg.what) {
            4108 -> {
                applyGuideBundle(getMessageBundle(msg))
            }

            4100 -> {
                updateNormalGuideData(getMessageBundle(msg))
            }

            4146,
            4147 -> {
                // The highway guide data is stored before the listener is notified, so the
                // listener reads the new highway icon. 4148 clears the same data by passing null.
                panelModel.updateHighwayGuideData(msg.what, getMessageBundle(msg))
                notifyGuideListener(getMessageBundle(msg))
            }

            4408 -> {
                // Passing null clears the highway entry data, while 4406 and 4407 set it from the
                // message bundle.
                panelModel.updateHighwayEntryData(null)
            }

            4406,
            4407 -> {
                panelModel.updateHighwayEntryData(getMessageBundle(msg))
            }

            4409,
            4410 -> {
                panelModel.updateFastWayExitModel(getMessageBundle(msg))
            }

            4411 -> {
                panelModel.updateFastWayExitModel(null)
            }

            4432 -> {
                // Hides the exit-main-road guide (0) and resets the fast-way exit and highway
                // guide data.
                panelModel.updateIsShowExitMainRoadGuide(0)
                panelModel.resetFastWayExitModel(false)
                panelModel.resetHighwayGuide(true)
            }

            4148 -> {
                panelModel.updateHighwayGuideData(msg.what, null)
            }
        }
    }

    private fun updateGuidePanelMode(mapState: MultiMapState, isArNavi: Boolean, isICar: Boolean) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "updateGuidePanelMode mapState: $mapState, isArNavi: $isArNavi, curOrientation:$screenOrientation, isICar:$isICar")
        }
        // The order of the branches sets priority. AR gives 3. Next, `&&` binds tighter than `||`,
        // so the flag alone, or ICar in landscape, gives 1. Otherwise D3 or SPLIT gives 2 and any
        // other state gives 1. Example: D3, not AR, flag false, ICar portrait gives 2; the same in
        // landscape gives 1.
        val guideStyle = when {
            isArNavi -> {
                3
            }
            isClose3dGuidePanel || isICar && screenOrientation == Configuration.ORIENTATION_LANDSCAPE -> {
                1
            }
            else -> if (mapState == MultiMapState.D3 || mapState == MultiMapState.SPLIT) {
                2
            } else {
                1
            }
        }
        panelModel.updateGuidePanelMode(guideStyle)
    }

    private fun updateNormalGuideData(naviRGAllBundle: Bundle?) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "updateNormalGuideData: $naviRGAllBundle")
        }
        // The model is updated first, so notifyGuideListener reads the new values.
        panelModel.updateNormalGuideData(naviRGAllBundle)
        notifyGuideListener(naviRGAllBundle)
    }

    private fun onStartYawing(message: Message?, isFake: Boolean) {
        val naviSight = message?.arg2
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(TAG, "onStartYawing naviSight=$naviSight，isFake$isFake")
        panelModel.setIsFakeYawing(isFake)
        panelModel.setIsYawing(true)
        panelModel.updateIsShowExitMainRoadGuide(0)
        // This reads as (naviSight == 7) || indoor parking. Either case returns after only the
        // yawing flags and the exit guide are set, keeping highway and fast-way data. Example:
        // arg2 = 7 returns here; a null message or arg2 = 3 outside indoor parking goes on to the
        // resets.
        if (null != naviSight && naviSight == 7 || IndoorParkController.getInstance().isIndoorParking()) {
            return
        }
        panelModel.resetHighwayGuide(false)
        panelModel.resetFastWayExitModel(false)
        // Fake yawing resets the highway and fast-way data but does not refresh the guide manager.
        if (!isFake) {
            panelModel.refreshGuideManager()
        }
    }

    private fun applyGuideBundle(guideBundle: Bundle?) {
        panelModel.updateRoadName(guideBundle)
    }

    /**
     * Starts at 0, the value of Configuration.ORIENTATION_UNDEFINED, so the first reported real
     * orientation always counts as a change.
     */
    private var screenOrientation: Int = 0

    /**
     * Built on the first getCallback call, and that one instance is returned every time after.
     */
    private val callbackLazy by lazy {
        object : LogicMsgHandler() {
            override fun onYawingSuccess(msg: Message?) {
                super.onYawingSuccess(msg)
                // All three yawing flags are cleared with updateFlow set to false. The two reset
                // calls that follow are left to publish the change.
                panelModel.setIsYawing(false, updateFlow = false)
                panelModel.setIsFakeYawing(false, updateFlow = false)
                panelModel.setIsPreYawing(false, updateFlow = false)
                panelModel.resetFastWayExitModel(false)
                panelModel.resetHighwayGuide(true)
            }

            override fun onYawingFail(msg: Message?) {
                super.onYawingFail(msg)
                // When yawing fails, the highway flag is re-synced from MapModeController before
                // the yawing flag is cleared and the guide manager refreshed.
                panelModel.setIsHighway(MapModeController.getInstance().isHighwayMode(), false)
                panelModel.setIsYawing(false, updateFlow = false)
                panelModel.isGuideStyleEnabled(GuideMode.HIDE_GUIDE)
                panelModel.refreshGuideManager()
            }

            override fun onFakeYawingStart(msg: Message?) {
                super.onFakeYawingStart(msg)
                onStartYawing(msg, true)
            }

            override fun onYawingStartFromPreYawing(msg: Message?) {
                super.onYawingStartFromPreYawing(msg)
                // Yawing that grows out of pre-yawing clears the pre-yawing flag before the normal
                // start path runs.
                panelModel.setIsPreYawing(false)
                onStartYawing(msg, false)
            }

            override fun onYawingStart(msg: Message?) {
                super.onYawingStart(msg)
                onStartYawing(msg, false)
            }

            override fun onNaviSightChange(msg: Message?) {
                super.onNaviSightChange(msg)
                // True only when arg2 is 5 and arg1 is not 11; a null message gives false.
                // Example: arg1 = 3 and arg2 = 5 enter FUZZY, while arg1 = 11 and arg2 = 5 leave
                // it. arg1 = 6 returns before either.
                val isNaviSightChanged = msg?.let { msg.arg2 == 5 && msg.arg1 != 11 } ?: false
                if (msg?.arg1 == 6) {
                    return
                }
                handleNaviSightChange(isNaviSightChanged)
            }

            override fun onPreYawingStart(msg: Message?) {
                super.onPreYawingStart(msg)
                // The start and each update both set pre-yawing to true. Only yawing start, yawing
                // success and start-from-pre-yawing clear it.
                panelModel.setIsPreYawing(true)
            }

            override fun onPreYawingUpdate(msg: Message?) {
                super.onPreYawingUpdate(msg)
                panelModel.setIsPreYawing(true)
            }

        }
    }

    /**
     * Entering FUZZY sets the fuzzy text from IconResolver. Leaving it clears the text to an empty
     * string and may restore next-road data. Both paths end with a refresh so the manager's new
     * mode is shown.
     */
    private fun handleNaviSightChange(isFuzzy: Boolean) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "handleNaviSightChange: $isFuzzy")
        }
        val guideView = panelModel.getGuideManager()
        if (isFuzzy) {
            val guideData = guideView.fuzzyGuideData
            val fuzzyGuideText = IconResolver.getInstance().fuzzyTV
            guideData.updateText(fuzzyGuideText)
            guideView.enterGuideModel(GuideMode.FUZZY)
        } else {
            guideView.fuzzyGuideData.updateText("")
            val wasFuzzy = guideView.containsGuideModel(GuideMode.FUZZY)
            guideView.exitGuideModel(GuideMode.FUZZY)
            // Next-road data is pulled only if the manager reported FUZZY before the exit
            // call.
            if (wasFuzzy) {
                // 更新数据
                updateNextRoadFromFuzzy()
            }
        }
        panelModel.refreshGuideManager()
    }

    /**
     * Runs only when the normal guide has no nickname, its guide res id is 0 or less, and the
     * manager is in first-guide match mode. Native guidance then fills a fresh bundle, which is
     * applied only if its resid is above 0. The listener here is fetched again from NaviFramework
     * rather than taken from the cached field.
     */
    private fun updateNextRoadFromFuzzy() {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "updateNextRoadFromFuzzyIfNeed: ")
        }
        val guideView = panelModel.getGuideManager()
        val nickName = guideView.normalGuideData.nickName
        val guideResId = guideView.normalGuideData.guideResId
        if (TextUtils.isEmpty(nickName) && guideResId <= 0 && guideView.isFirstGuideMatchMode) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) NavLogger.PRO_NAV.debug(TAG, "next guide info empty, and update top panel by gfgi")
            val bundle = Bundle()
            JNIGuidanceControl.getInstance().getFirstRouteGuideInfo(bundle)
            if (NavLogger.PRO_NAV.isDebugEnabled()) NavLogger.PRO_NAV.debug("RGRouteGuideM", "bundle: $bundle")
            val resId = bundle.getInt("resid", 0)
            if (resId > 0) {
                panelModel.updateGuideStateData(bundle)
                NaviFramework.getInstance().getGuideListener()?.onGuideIconChanged(guideView.normalGuideData.guideIcon)
            }
        }
    }

    /**
     * A null bundle is skipped. resid is read before the model update, and the sight handling
     * enters FUZZY only when first-guide match mode holds and resid is above 0. Example: match
     * mode with resid 12 enters FUZZY; resid 0 leaves it.
     */
    private fun updateFirstGuideData(bundle: Bundle?) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "updateFirstGuideData: $bundle")
        }
        bundle?.let {
            val resId = it.getInt("resid", 0)
            panelModel.updateFirstGuideData(bundle)
            handleNaviSightChange(panelModel.getGuideManager().isFirstGuideMatchMode && resId > 0)
        }
    }

    /**
     * The bundle only gates the call; the values sent are read from the model. Nickname and arrow
     * come from the normal guide, while the guide res id comes from the highway guide in highway
     * mode and from the normal guide otherwise. A null guideListener nulls guideView, so nothing
     * is sent.
     */
    private fun notifyGuideListener(guideBundle: Bundle?) {
        if (guideBundle == null) {
            return
        }
        var guideView: GuidePanelData? = panelModel.getGuideManager()
        if (guideListener == null) {
            guideView = null
        }
        guideView?.let {
            val nickName = it.normalGuideData.nickName
            val guideResId = if (MapModeController.getInstance().isHighwayMode()) {
                it.highwayGuideData.guideResId
            } else {
                it.normalGuideData.guideResId
            }
            val arrowResId = it.normalGuideData.arrowResId
            guideListener?.onGuideInfoChanged(nickName, guideResId, arrowResId)
        }
    }

    override fun getName(): String {
        return "RGRouteGuideService"
    }

}
