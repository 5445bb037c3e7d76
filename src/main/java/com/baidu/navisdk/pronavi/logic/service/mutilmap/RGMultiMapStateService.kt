/*
 * Decides which lane-level map presentation (2D, 3D or split) navigation shows, and keeps that
 * choice consistent across user settings, temporary overrides and lane data pushed from the
 * guidance engine. Lane messages reach handleMessage and then handleLaneMsg, which caches the
 * engine's screen data and publishes a state into the shared model. The model's LiveData feeds
 * back into onMultiMapChange, which emits enter and exit lane-guide events. User and API requests
 * go through onUserUpdateCurrentState, while keyed temporary exits sit in tempSet until each key
 * is released. The companion object works out the default mode code and whether the split layout
 * fits the screen.
 */
package com.baidu.navisdk.pronavi.logic.service.mutilmap

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.abtest.mpabtest.MpAbEnum
import com.baidu.navisdk.module.abtest.mpabtest.MpAbItem
import com.baidu.navisdk.module.abtest.mpabtest.MpAbTestDataCenter
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.MultiMapStateModel
import com.baidu.navisdk.pronavi.data.model.MultiMapStateModel.MultiMapTypeState
import com.baidu.navisdk.pronavi.hd.hdnavi.HdNaviHelper
import com.baidu.navisdk.pronavi.logic.base.LogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.func.multimap.RGMultiMapStateFunc
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapFuncKind
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapFuncType
import com.baidu.navisdk.pronavi.logic.func.multimap.params.LaneParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapExtra
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.SwitchParams
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapStateSource
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MultiMapState
import com.baidu.navisdk.pronavi.util.CarModeUtil
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.model.IconResolver
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.DimenUtil
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.common.ViewUtils2
import com.baidu.navisdk.util.statistic.ProNaviStatItem
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.config.NaviConfig
import com.baidu.navisdk.framework.AppContextHolder
import java.util.HashSet

/**
 * Holds two separate states: currentState is the user's persisted preference, and the model holds
 * the state actually on screen; most branches write the preference into the model only when no
 * shield applies.
 */
class RGMultiMapStateService<C : LogicContext>(context: C) : RGBaseLogicService<C>(context),
    MultiMapService {

    // 当前方向
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * The user's chosen mode, already downgraded from SPLIT to D3 when split is not supported; it
     * is restored into the model once every temporary shield has been released.
     */
    private var currentState: MultiMapState
    private val model by lazy { context.getModel(MultiMapStateModel::class.java) }
    private val screenBundle by lazy { Bundle() }
    private val hdNaviHelper by lazy { HdNaviHelper() }
    /**
     * Keys of callers that have temporarily forced a 2D or 3D map; as a set, adding the same key
     * twice still needs only one restore call to clear it.
     */
    private val tempSet by lazy { HashSet<String>(4, 1f) } // 其他临时遮挡

    private var stateFunc: RGMultiMapStateFunc<C>? = null

    /**
     * Only lane message 4483 is subscribed here, although handleMessage also has a branch for
     * 4505.
     */
    override fun getMessageIds(): IntArray {
        return intArrayOf(4483)
    }

    init {
        currentState = initialState()
    }

    /**
     * Reads the persisted mode code and falls back to getDefaultState when nothing is stored; for
     * example, a stored 2 on a screen that cannot split becomes 3, then D3.
     */
    private fun initialState(): MultiMapState {
        val type = BNCommSettingManager.getInstance().getUserSetMultiMapState(getDefaultState(
           isPreferSplitState(), context.getAndroidContext()
        ))

        return toMultiMapState(if (!isSupportSplitMap(context.getAndroidContext()) && type == 2) {
            3
        } else {
            type
        })
    }

    override fun getServiceName(): String {
        return "RGMultiMapStateService"
    }

    override fun onSizeChanged() {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "onSizeChanged: ")
        }
        stateFunc?.onSizeChanged()
    }

    /**
     * stateFunc is resolved before super.onCreate so it is already set for anything the base class
     * triggers; it stays null if no such func is registered, and every call on it is then skipped.
     */
    override fun onCreate() {
        stateFunc = findFunc("RGMultiMapStateFunc") as RGMultiMapStateFunc<C>?

        super.onCreate()
        // Every model state change, whatever its source, is routed through onMultiMapChange, which
        // compares the new and previous states.
        model.typeStateLiveData.observe(this) {
            onMultiMapChange(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hdNaviHelper.release()
    }

    /**
     * Delegates with toNavi true, so it applies the switch (persisting it and possibly updating
     * the model) as well as reporting whether the model state changed.
     */
    override fun canSwitchTo(state: MultiMapState): Boolean {
        return onUserUpdateCurrentState(state, true)
    }

    override fun handleApi(api: ApiRequest2): ApiResult? {
        when (api.getType()) {
            // paramA must be a valid ordinal of MultiMapState, because it is used directly as an
            // index into values(); the Boolean result is returned under "resultA".
            1 -> {
                return ApiResult.create().put(
                    "resultA", onUserUpdateCurrentState(
                        MultiMapState.values()[api.getInt("paramA")], api.getBoolean("paramB", true)
                    )
                )
            }
            // The temporary-exit and restore requests pair up by key: each key added here must
            // later be released through request 524291.
            524289 -> {
                val key = api.getString("paramA")
                val toNavi = api.getBoolean("paramB", true)
                tempExitTo2DMap(key, toNavi)
            }
            524290 -> {
                val key = api.getString("paramA")
                val toNavi = api.getBoolean("paramB", true)
                tempExitTo3DMap(key, toNavi)
            }
            524291 -> {
                val key = api.getString("paramA")
                val toNavi = api.getBoolean("paramB", true)
                restoreUserSettingMapIfNeed(key, toNavi)
            }
            524292 -> {
                val duration = api.getBoolean("paramA", true)
                stateFunc?.restoreBrowseMap(duration)
            }
            else -> {
                // Unknown request types go to the base service; every type handled here except
                // type 1 falls through and returns null.
                return super.handleApi(api)
            }
        }

        return null
    }

    /**
     * Forces 2D whatever the current style and records the key, so lane messages stop publishing
     * lane states until the set is empty again.
     */
    private fun tempExitTo2DMap(key: String, toNavi: Boolean) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "tempExitTo2DMap: $key")
        }

        tempSet.add(key)
        model.updateState(MultiMapState.D2, toNavi)
    }

    /**
     * Unlike the 2D exit, this only takes effect while the model is in split style; otherwise the
     * key is not recorded, and a later restore with it changes nothing.
     */
    private fun tempExitTo3DMap(key: String, toNavi: Boolean) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "tempExitTo3DMap: $key, ${model.isSplitStyle()}")
        }

        if (model.isSplitStyle()) {
            tempSet.add(key)
            model.updateState(MultiMapState.D3, toNavi)
        }
    }

    /**
     * Stores the orientation first, because notifyMapLaneDataUpdate and the statistics in
     * onMultiMapChange read the field.
     */
    override fun setRouteVisible(orientation: Int, params: MultiMapParams?, visible: Boolean) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "updateCurrentOrientation: ${this.orientation} -> $orientation, ${visible}")
        }

        this.orientation = orientation
        stateFunc?.updateOrientation(orientation, params, visible = visible)

        if (model.isCurrentType(MapStateSource.LANE)) {
            val lastState = model.typeStateLiveData.value?.state ?: MultiMapState.INVALID
            if (lastState == MultiMapState.SPLIT || lastState == MultiMapState.D3) {
                // A copy of the cached screen data is passed, so the screenState written into it
                // does not overwrite the value cached from the engine.
                notifyMapLaneDataUpdate(lastState, Bundle(screenBundle))
            }
        }
    }

    override fun setLocked(locked: Boolean) {
        stateFunc?.setLocked(locked)
    }

    /**
     * Converts the model state into switch parameters: D3 and SPLIT carry a copy of the cached
     * lane screen data, and every other state switches to 2D with no lane data.
     */
    override fun startMultiMap(
        type: Int, fromState: MultiMapTypeState, params: MultiMapParams?, extra: MultiMapExtra?
    ) {
        val switchParams = when (fromState.state) {
            MultiMapState.D3 -> {
                SwitchParams(
                    MultiMapFuncType.D3, LaneParams(MultiMapFuncKind.LANE, Bundle(screenBundle)), type, extra, params
                )
            }
            MultiMapState.SPLIT -> {
                SwitchParams(
                    MultiMapFuncType.SPLIT, LaneParams(MultiMapFuncKind.LANE, Bundle(screenBundle)), type, extra, params
                )
            }
            else -> {
                SwitchParams(MultiMapFuncType.D2, LaneParams(MultiMapFuncKind.LANE), type, extra, params)
            }
        }

        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "switchState: $switchParams")
        }

        stateFunc?.switchState(switchParams)
    }

    /**
     * Removes one key, and restores only when that removal empties the set; with keys a and b
     * held, releasing a does nothing and releasing b then restores. Calls made while the set is
     * already empty are ignored.
     */
    private fun restoreUserSettingMapIfNeed(key: String, toNavi: Boolean) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "restoreUserSettingMapIfNeed: $key, $tempSet, $currentState")
        }

        if (tempSet.isNotEmpty()) {
            tempSet.remove(key)
            // In split style the user's preference comes back; otherwise INVALID is published
            // instead.
            if (tempSet.isEmpty()) {
                if (model.isSplitStyle()) {
                    model.updateState(currentState, toNavi)
                } else {
                    model.updateState(MultiMapState.INVALID, toNavi)
                }
            }
        }
    }

    /**
     * Fires enter and exit events only on crossings between the lane group (D3, SPLIT) and the
     * non-lane group, so SPLIT to D3 emits neither.
     */
    private fun onMultiMapChange(state: MultiMapTypeState) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "onMultiMapChange: $state")
        }

        when (state.state) {
            MultiMapState.D3, MultiMapState.SPLIT -> {
                // Entering from D2 or INVALID counts as entering lane guide; the previous state
                // decides this, not the source type.
                if (state.lastState != MultiMapState.SPLIT && state.lastState != MultiMapState.D3) {
                    shieldFunctions()
                    ProNaviStatItem.getInstance().onEnterLaneGuide(IconResolver.getInstance().getStatValue())
                    JNIGuidanceControl.getInstance().setInCarLaneGuide(1)
                }

                when (state.type) {
                    MapStateSource.ONE_MAP -> notifyMapOneMapStateChange(state.state)
                    else -> {
                    }
                }
            }
            else -> {
                // Exit is reported only when the previous state was a lane state, so D2 to INVALID
                // emits nothing.
                if (state.lastState != MultiMapState.D2 && state.lastState != MultiMapState.INVALID) {
                    restoreFunctions()
                    ProNaviStatItem.getInstance().onExitLaneGuide(IconResolver.getInstance().getStatValue())
                    JNIGuidanceControl.getInstance().setExitCarLaneGuide(1)
                }

                when (state.type) {
                    MapStateSource.ONE_MAP -> notifyMapOneMapStateChange(state.state)
                    else -> {
                    }
                }
            }
        }

        // Records orientation together with the statistic codes of the new and previous states;
        // these codes are "1", "2" and "3" from getTypeCode, not the mode codes.
        UserOpStatistics.getInstance().add(
            "11.0.2.1597",
            "$orientation",
            getTypeCode(state.state),
            getTypeCode(state.lastState)
        )

    }

    /**
     * Writes screenState into the given bundle itself, so callers that must keep their bundle
     * unchanged pass a copy.
     */
    private fun notifyMapLaneDataUpdate(
        state: MultiMapState, bundle: Bundle, isPreload: Boolean = false
    ) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "notifyMapLaneDataUpdate: $state, isPreload:$isPreload, $bundle")
        }
        if (isPreload) {
            bundle.putInt("screenState", 1)
            stateFunc?.preloadLaneData(orientation, bundle)
        } else {
            // D3 gives 3, SPLIT gives 2, and INVALID or D2 give 0, matching the codes the engine
            // sends in handleLaneMsg.
            bundle.putInt("screenState", toModeCode(state))
            if (NavLogger.PRO_NAV.isOpen()) {
                NavLogger.PRO_NAV.info(TAG, "notifyMapLaneDataUpdate: $bundle")
            }
            stateFunc?.updateData(MultiMapFuncKind.LANE, orientation, bundle)
        }
    }

    private fun notifyMapOneMapStateChange(state: MultiMapState) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "notifyMapOneMapStateChange: $state")
        }
    }

    private fun restoreFunctions() {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "restoreFunctions: ")
        }
    }

    private fun shieldFunctions() {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "shieldFunctions: ")
        }
    }

    /**
     * The base class handles the message first; in AR navigation the map state logic here is
     * skipped entirely.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        if (RouteGuideUtils.isArNavi()) {
            if (NavLogger.PRO_NAV.isOpen()) {
                NavLogger.PRO_NAV.info(TAG, "handleRouteGuideMsg: is ar navi")
            }
            return
        }

        when (msg.what) {
            4483 -> {
                handleLaneMsg(msg)
            }
            4505 -> {
                handleOneMapMsg(msg)
            }
        }
    }

    /**
     * Time of the last screenState 1 message, in wall-clock milliseconds; it starts at 0, so the
     * first preload always runs.
     */
    private var lastPreloadTime = 0L
    /**
     * Fetches fresh lane data, decides which bundle becomes the new cache, and then acts on its
     * screenState: 2 or 3 show lane mode, 1 preloads, and anything else invalidates.
     */
    private fun handleLaneMsg(msg: Message) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "handleLaneMsg: ${ViewUtils2.messageToString(msg)}")
        }

        var isForceSetData = false
        if (NavLogger.PRO_NAV.isOpen()) {
            isForceSetData = msg.arg2 == -3456
        }

        var isNewLocal = false
        val bundle = Bundle()

        try {
            // Any failure while reading HD data is logged and treated the same as no new data.
            if (BNRouteGuider.getInstance().getHdMapData(bundle)) {
                isNewLocal = true
            }
        } catch (e: Throwable) {
            if (NavLogger.PRO_NAV.isErrorOpen()) {
                NavLogger.PRO_NAV.error(TAG, "handleLaneMsg getHdMapData exception:${e}")
            }
        }

        // With no new data, arg1 0 means lane data has ended: the old cache is reused with
        // screenState 0, which reaches the invalidate branch. Any other arg1 leaves all state
        // untouched.
        if (!isForceSetData && !isNewLocal) {
            if (msg.arg1 == 0) {
                bundle.clear()
                bundle.putAll(screenBundle)
                bundle.putInt("screenState", 0)
            } else {
                return
            }
        }

        // The cache is replaced only after the decision above, so an early return keeps the
        // previous screen data for later calls to setRouteVisible and startMultiMap.
        screenBundle.clear()
        screenBundle.putAll(bundle)

        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "handleLaneMsg: $bundle")
        }

        var screenState = screenBundle.getInt("screenState", 0)
        if (isForceSetData) {
            screenState = msg.arg1
        }

        model.setMapStyle(screenState)

        when (screenState) {
            // The engine's value only says that lane mode is available; the state actually
            // published is the user's currentState. For example, screenState 3 with a SPLIT
            // preference publishes SPLIT.
            2, 3 -> {
                val shielded = isTempShielded()
                if (NavLogger.PRO_NAV.isOpen()) {
                    NavLogger.PRO_NAV.info(TAG, "handleLaneMsg default state: $currentState, $shielded")
                }

                model.setAutoSwitch(false)
                // Temporary shields and browsing in 2D both keep the displayed map as it is, while
                // the map style above is still updated.
                if (!shielded && !isBrowseMapD2()) {
                    model.updateTypeState(MapStateSource.LANE, currentState)

                    if (currentState == MultiMapState.SPLIT || currentState == MultiMapState.D3) {
                        notifyMapLaneDataUpdate(currentState, screenBundle)
                    }
                }
            }
            1 -> {
                val shielded = isTempShielded()
                val currentTime = System.currentTimeMillis()
                // lastPreloadTime is updated on every screenState 1 message, including skipped
                // ones, so preload runs again only after a gap of more than 3000 ms. Messages at
                // 0, 2 and 4 s preload once.
                if (currentTime - lastPreloadTime > 3 * 1000) {
                    if (NavLogger.PRO_NAV.isOpen()) {
                        NavLogger.PRO_NAV.info(TAG, "handleLaneMsg: preload， $currentState ")
                    }

                    if (!isBrowseMapD2() && !shielded) {
                        if (currentState == MultiMapState.SPLIT || currentState == MultiMapState.D3) {
                            model.setAutoSwitch(true)
                        }
                    }

                    hdNaviHelper.preload()
                }

                lastPreloadTime = currentTime
            }
            else -> {
                // Auto switch is cleared and the LANE source is set to INVALID before any data is
                // pushed, so listeners see the invalidation first.
                model.setAutoSwitch(false)
                model.updateTypeState(MapStateSource.LANE, MultiMapState.INVALID) // 之前老的车道级数据无效化

                // Data with screenState 0 is pushed only if a non-invalid state is showing, which
                // avoids sending repeated INVALID updates.
                if (model.currentMapState != MultiMapState.INVALID) {
                    notifyMapLaneDataUpdate(MultiMapState.INVALID, screenBundle)
                } else {
                    if (NavLogger.PRO_NAV.isErrorOpen()) {
                        NavLogger.PRO_NAV.error(TAG, "handleLaneMsg: last state == invalid")
                    }
                }
            }
        }
    }

    /**
     * True while any keyed temporary exit is active or the state machine is in NearbySearch or
     * DynamicLayer.
     */
    private fun isTempShielded(): Boolean {
        if (tempSet.isNotEmpty()) {
            return true
        }

        if (context.isFsmState("NearbySearch", "DynamicLayer")) {
            if (NavLogger.PRO_NAV.isOpen()) {
                NavLogger.PRO_NAV.info(TAG, "isTempShieldHDNavi FsmState.NearbySearch or DynamicLayer")
            }
            return true
        }

        return false
    }

    /**
     * Needs both conditions: browsing alone, or 2D alone, does not block lane publishing.
     */
    private fun isBrowseMapD2(): Boolean {
        val isBrowseMap = context.isFsmState("BrowseMap")
        val isD2 = model.isD2Mode()
        return isBrowseMap && isD2
    }

    private fun handleOneMapMsg(msg: Message) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG, "handleOneMapMsg: ${ViewUtils2.messageToString(msg)}")
        }
    }

    /**
     * Inverse of toModeCode for 2 and 3; 0 and any unknown code map to D2.
     */
    private fun toMultiMapState(type: Int): MultiMapState {
        return when (type) {
            2 -> MultiMapState.SPLIT
            3 -> MultiMapState.D3
            else -> MultiMapState.D2
        }
    }

    private fun toModeCode(state: MultiMapState): Int {
        return when (state) {
            MultiMapState.D3 -> 3
            MultiMapState.SPLIT -> 2
            else -> 0
        }
    }

    /**
     * Returns true when the model state was updated or the target is D2 or INVALID. The
     * preference, stored setting and engine screen mode are updated in every case.
     */
    fun onUserUpdateCurrentState(target: MultiMapState, toNavi: Boolean): Boolean {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.info(TAG,
                "onUserUpdateCurrentState: $currentState -> $target, ${isSupportSplitMap(context.getAndroidContext())}, $toNavi")
        }

        // SPLIT is downgraded to D3 here, so currentState, the stored setting and the engine never
        // hold SPLIT on a screen that cannot split.
        val real = if (target == MultiMapState.SPLIT && !isSupportSplitMap(context.getAndroidContext())) {
            MultiMapState.D3
        } else {
            target
        }

        currentState = real
        val mode = toModeCode(real)
        BNCommSettingManager.getInstance().updateUserSetMultiMapState(mode)
        BNRouteGuider.getInstance().setHdLaneMapScreenMode(mode)

        var updateState = false
        // The model follows immediately only in split style and when toNavi is set; otherwise the
        // new preference waits for the next lane message or restore.
        if (model.isSplitStyle()) {
            if (toNavi) {
                model.updateState(real)
                updateState = true
            }
        }

        if (real == MultiMapState.D2 || real == MultiMapState.INVALID) {
            updateState = true
        }

        return updateState
    }

    companion object StateHelperCodes {
        /**
         * Returns a mode code (0, 2 or 3). Priority is: AB test value, then cloud config, then the
         * preferSplitState default, with split always capped by isSupportSplitMap.
         */
        fun getDefaultState(preferSplitState: Boolean, context: Context?): Int {
            var type = if (preferSplitState) {
                2
            } else {
                3
            }

            val abEnum = MpAbEnum.MapDefaultState
            if (NavLogger.AB_TEST.isOpen()) {
                NavLogger.AB_TEST.info("MpAbTestDataCenter", "getAbValue --> abEnum = $abEnum, context = null")
            }
            // Storage is initialised on demand, because both the caching and the fallback read
            // below depend on it.
            if (MpAbTestDataCenter.getStorage() == null) {
                MpAbTestDataCenter.initStorage(null)
            }
            val abData = MpAbTestDataCenter.getAbData()
            val storageKey = "mp_ab_data_enum_" + abEnum.name
            var abItem: MpAbItem? = null
            var saved: Boolean? = null
            // The first item whose key is present in the AB data wins, so the order of getItems
            // decides between several matches.
            if (abData != null) {
                abItem = abEnum.getItems().firstOrNull { abData.opt(it.getKey()) != null }
                // Cache the matched item key, or clear the cached one when nothing matched
                if (abItem != null) {
                    saved = MpAbTestDataCenter.getStorage()?.putString(storageKey, abItem.getKey())
                }
                if (saved == null) {
                    saved = MpAbTestDataCenter.getStorage()?.remove(storageKey)
                }
            }
            if (saved == null) {
                // Fall back to the item key cached earlier
                val savedKey = MpAbTestDataCenter.getStorage()?.getString(storageKey, null)
                for (item in abEnum.getItems()) {
                    if (item.getKey() == savedKey) {
                        abItem = item
                        break
                    }
                }
            }
            if (NavLogger.AB_TEST.isOpen()) {
                NavLogger.AB_TEST.info("MpAbTestDataCenter", "getAbValue --> result = $abItem")
            }

            // Non-Int values count as no AB result. AB value 1 maps to 0, 2 maps to 2, and any
            // other Int maps to 3.
            val abResult = abItem?.getValue() as? Int
            val abFromCloud = abResult != null
            if (abFromCloud) {
                type = when (abResult) {
                    1 -> 0
                    2 -> 2
                    else -> 3
                }
            }

            // When an AB result exists, -1 disables the cloud override; a cloud value below 0 also
            // keeps the current type.
            val local = if (abFromCloud) {
                -1
            } else {
                CloudConfigManager.getInstance().commonConfig.defaultMultiMapState
            }

            // Cloud value 0 gives 0, 2 gives 2, and any other non-negative value gives 3; for
            // example, preferSplitState true with cloud value 0 returns 0.
            if (local >= 0) {
                type = when (local) {
                    0 -> 0
                    2 -> 2
                    else -> 3
                }
            }

            // Only split is downgraded, so 2 becomes 3 on unsupported screens, while 0 and 3 pass
            // through unchanged.
            if (type == 2) {
                if (!isSupportSplitMap(context)) {
                    type = 3
                }
            }

            return type
        }

        /**
         * Split is refused in CarLife or CarLink sessions, always allowed outside ICar, and on
         * ICar depends on the screen's shape and size.
         */
        fun isSupportSplitMap(context: Context?): Boolean {
            if (NavLogger.PRO_NAV.isOpen()) {
                NavLogger.PRO_NAV.info(
                    "RGMultiMapStateService",
                    "isSupportSplitMap --> isCarLifeMode = ${NaviConfig.getInstance().isCarLifeMode()}, " +
                            "isFromCarLink = ${RouteGuideManager.getInstance().isFromCarLink()}, " +
                            "isICar = ${CarModeUtil.isICar()}"
                )
            }

            if (NaviConfig.getInstance().isCarLifeMode() || RouteGuideManager.getInstance().isFromCarLink()) {
                return false
            }

            // Outside ICar mode no screen measurement is done at all.
            if (!CarModeUtil.isICar()) {
                return true
            }

            val ctx = context ?: AppContextHolder.getInstance().getApplicationContext()
            val widthPixels = ScreenUtil.getInstance().getWidthPixels()
            val heightPixels = ScreenUtil.getInstance().getHeightPixels()
            val screenWidth = Math.min(widthPixels, heightPixels)
            val screenHeight = Math.max(widthPixels, heightPixels)
            // Ratio of long side to short side: 1920x1080 gives about 1.78, which is allowed at
            // once, while 2400x720 gives about 3.33 and goes on to the margin check. A zero
            // dimension also falls through.
            if (screenWidth > 0 && screenHeight > 0 &&
                screenHeight / screenWidth.toFloat() < 2.5f) {
                return true
            }

            // Height taken by the top guide panel, its shadow, the lane container and the status
            // bar; the bottom bar height is then added to it.
            val marginTop = DimenUtil.getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_land_height) +
                    DimenUtil.getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_top) +
                    DimenUtil.getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_lane_container_height) +
                    ScreenUtil.getInstance().getStatusBarHeightFullScreen(ctx)
            // 底栏
            val marginBottom = DimenUtil.getDimensionPixelSize(R.dimen.nsdk_rg_bottom_eta_height) +
                    DimenUtil.getDimensionPixelSize(R.dimen.nsdk_rg_bottom_btn_collect_view_height) -
                    DimenUtil.getDimensionPixelSize(R.dimen.navi_dimens_9dp)

            val ratio = if (NavLogger.PRO_NAV.isOpen()) 0.5f else 0.7f
            // The fixed top and bottom panels must fit within a fraction of the short side,
            // leaving the rest for the split map area.
            val canSplitMap = marginTop + marginBottom <= screenWidth * ratio

            if (NavLogger.PRO_NAV.isOpen()) {
                NavLogger.PRO_NAV.info(
                    "RGMultiMapStateService",
                    "isSupportSplitMap --> " +
                            "screenWidth = $screenWidth, " +
                            "screenHeight = $screenHeight, marginTop = $marginTop, " +
                            "marginBottom = $marginBottom, " +
                            "isSupportSplitMap = $canSplitMap, " +
                            "ratio = $ratio"
                )
            }

            return canSplitMap
        }

        /**
         * Codes used only for statistics; they differ from mode codes, since D3 is "2" and SPLIT
         * is "3".
         */
        fun getTypeCode(state: MultiMapState): String {
            return when (state) {
                MultiMapState.D3 -> "2"
                MultiMapState.SPLIT -> "3"
                else -> "1"
            }
        }
    }
}
