/*
 * Defines an abstract ConstraintLayout card that shows either a shortcut panel (home, company,
 * collect, history, search and map entries) or a live guidance panel (next-cross icon, distance to
 * it, next road name, remaining distance and time). The constructor inflates the layout chosen by
 * the subclass, wires the click handlers, picks a presenter and registers for map-engine changes.
 * onCurrentMapChanged swaps the presenter when the engine rule flips, and onDestroy unregisters
 * the listener and destroys the presenter. onThemeChanged caches colours, and initDimens caches
 * sizes, in fields that onNaviInfoUpdate hands to the presenter to build styled text. Home and
 * company clicks either act at once or first send an activation request, whose callbacks use the
 * shared pendingActivate flag to decide whether to start route planning.
 */
package net.fennora.sytaren.mirror.custom

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrixColorFilter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviCameraInfo

import net.fennora.sytaren.MobclickAgent
import net.fennora.sytaren.baidumap.layer.BaiduMapLayer
import net.fennora.sytaren.bridge.BMapBridge
import net.fennora.sytaren.bridge.HttpPsnResponseImpl
import net.fennora.sytaren.common.CustomMadeManager
import net.fennora.sytaren.common.HttpResponseCallback
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.field.NewMotion
import net.fennora.sytaren.common.httpapi.HttpPsnActivateFunctionApi
import net.fennora.sytaren.common.httpapi.response.AcquireRightResponse
import net.fennora.sytaren.common.httpapi.response.GetDeviceFunctionResponse
import net.fennora.sytaren.common.httpapi.response.OrderListResponse
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.log.DebugLogBool
import net.fennora.sytaren.ec.EcManager
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mapengine.MapEngineController
import net.fennora.sytaren.mirror.ISplitScreenMain
import net.fennora.sytaren.mirror.ISplitScreenMainNaviDimen
import net.fennora.sytaren.mirror.ISplitScreenMainNaviTheme
import net.fennora.sytaren.mirror.MirrorNaviCard
import net.fennora.sytaren.mirror.presenter.SplitScreenBdMapPresenter
import net.fennora.sytaren.mirror.presenter.SplitScreenMainPresenter
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao
import net.fennora.sytaren.navi.presenter.NaviDataManager
import net.fennora.sytaren.navi.presenter.NavigationInfo
import net.fennora.sytaren.navi.utils.MapUtil
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.DimenUtil
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.SpUtil
import net.fennora.sytaren.view.model.EcChargeFunctionEnum

/**
 * Subclasses supply layoutId and the theme and dimension resources through the implemented
 * interfaces. The same rule decides the map path in the constructor, the click handlers and
 * onCurrentMapChanged. The Baidu path is taken only when supportNavi or isPreMapTypeGd is false
 * and the Baidu checks pass.
 */
abstract class SplitMapInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ISplitScreenMain, ISplitScreenMainNaviTheme, ISplitScreenMainNaviDimen,
    TextWatcher, MapEngineController.OnCurrentMapChangeListener {
    
    /**
     * Holds the runtime class name, so a subclass named Foo logs as "SplitMapInfoView-Foo".
     */
    private var logTag: String = "SplitMapInfoView-" + javaClass.simpleName
    /**
     * These five pixel sizes are filled once by initDimens during construction. They are read on
     * every onNaviInfoUpdate and are not refreshed later.
     */
    private var nextCrossDistanceSize = 0
    private var nextCrossDistanceUnitSize = 0
    private var nextCrossDistanceEnterSize = 0
    private var surplusDistanceTimeSize = 0
    private var surplusDistanceTimeUnitSize = 0
    /**
     * These four colours are filled by onThemeChanged and stay 0 until it has run, so navigation
     * text built before the first theme change gets colour 0.
     */
    private var nextCrossDistanceColor = 0
    private var nextCrossDistanceEnterColor = 0
    private var nextCrossColor = 0
    private var surplusDistanceUnitColor = 0
    protected val naviMapInfoHud: View?
    protected val mapInfoBlock: View
    protected var naviInfoBlock: View? = null
    protected var defaultText: TextView? = null
    protected val nextCrossIcon: ImageView
    protected val nextCrossDistanceText: TextView
    protected val nextRoadNameText: TextView
    protected var lineNaviInfo: View? = null
    protected var surplusDistanceTimeText: TextView? = null
    protected val goHomeIcon: ImageView
    protected val goCompanyIcon: ImageView
    private val collectIcon: ImageView
    private val historyIcon: ImageView
    private val searchIcon: ImageView
    private val mapHalfBgIcon: ImageView
    private val mapIcon: ImageView
    private val mapText: TextView
    /**
     * Assigned near the end of init, before the map-change listener is registered, so
     * onCurrentMapChanged never runs before a presenter exists. It is replaced only in
     * onCurrentMapChanged.
     */
    private var presenter: SplitScreenMainPresenter
    
    init {
        // The layout named by layoutId must contain every id looked up below, because each lookup
        // uses !! and throws NullPointerException at construction if the view is missing.
        View.inflate(context, layoutId, this)
        naviMapInfoHud = findViewById(R.id.navi_map_info_hud)!!
        val vInfoBlockBg = findViewById<Space>(R.id.info_block_background)!!
        mapInfoBlock = findViewById(R.id.map_info_block)!!
        naviInfoBlock = findViewById(R.id.navi_info_block)!!
        defaultText = findViewById(R.id.tv_show_default_text)!!
        nextCrossIcon = findViewById(R.id.iv_next_cross_icon)!!
        nextCrossDistanceText = findViewById(R.id.tv_next_cross_distance)!!
        nextRoadNameText = findViewById(R.id.tv_next_road_name)!!
        lineNaviInfo = findViewById(R.id.line_navi_info)!!
        surplusDistanceTimeText = findViewById(R.id.tv_surplus_distance_time)!!
        goHomeIcon = findViewById(R.id.v_go_home)!!
        goCompanyIcon = findViewById(R.id.v_go_company)!!
        collectIcon = findViewById(R.id.iv_collect)!!
        historyIcon = findViewById(R.id.iv_history)!!
        searchIcon = findViewById(R.id.iv_search)!!
        mapText = findViewById(R.id.tv_map)!!
        mapIcon = findViewById(R.id.iv_map)!!
        mapHalfBgIcon = findViewById(R.id.iv_map_half_bg)!!
        // The watcher only hides defaultText once distance text appears. It is removed in
        // onDetachedFromWindow and added again in onAttachedToWindow.
        nextCrossDistanceText.addTextChangedListener(this)
        
        // Tapping the guidance panel and tapping the map block both call
        // MirrorNaviCard.performTopClick. This one also records an action through MobclickAgent.
        naviInfoBlock?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                MirrorNaviCard.performTopClick()
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "聚合-导航")
            }
        })
        
        // The stored home and company locations are also queried again on onDisplay and onResume,
        // and after a disconnect in onPXCConnectStateChange.
        checkAddressName()
        
        goHomeIcon.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The else branch handles the case where both supportNavi and isPreMapTypeGd are
                // true. Otherwise the Baidu home page opens only if enableBMap and
                // supportBaiduNavi both hold, and if either is false the tap does nothing.
                if (!CustomMadeManager.config().supportNavi() || !MapEngineController.get().isPreMapTypeGd()) {
                    if (BMapBridge.get().enableBMap() && CustomMadeManager.config().supportBaiduNavi()) {
                        // 百度回家
                        BaiduMapLayer.toHomePage()
                        MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-回家")
                    }
                } else {
                    // Without SDK mode or isSupportCheckMapPSN, route planning starts at once with
                    // argument 0 and no activation request is sent.
                    if (!Config.isSdk() || !KeyConfig.get().isSupportCheckMapPSN) {
                        MirrorNaviCard.checkPlan(context, 0)
                        MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-回家")
                        return
                    }
                    // Keeps the previously registered callback holder so that each event of the
                    // new callback is also passed on to it. The null checks let this work when
                    // EcManager returns no holder or the holder has no callback.
                    psnResponse = EcManager.getManager().getHttpResponseCallback()
                    object : HttpResponseCallback {
                        // With pendingActivate true, planning starts here or in onError once the
                        // request has an outcome. With it false, planning already ran before the
                        // request was sent, so it is not repeated. onSuccess only forwards and
                        // never starts planning.
                        override fun onAcquireRightResponse(response: AcquireRightResponse?, type: String?) {
                            if (psnResponse != null && psnResponse!!.getCallback() != null) {
                                psnResponse!!.getCallback().onAcquireRightResponse(response, type)
                            }
                            NaviDataManager.get().setSupportNaviMode(KeyConfig.get().naviMode)
                            if (pendingActivate) {
                                MirrorNaviCard.checkPlan(context, 0)
                                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-回家")
                            }
                        }
                        
                        override fun onRequestAcquireRight(response: AcquireRightResponse?, type: String?) {
                            TODO("Not yet implemented")
                        }
                        
                        override fun onError(code: Int, error: String?) {
                            if (psnResponse != null && psnResponse!!.getCallback() != null) {
                                psnResponse!!.getCallback().onError(code, error)
                            }
                            NaviDataManager.get().setSupportNaviMode(KeyConfig.get().naviMode)
                            if (pendingActivate) {
                                MirrorNaviCard.checkPlan(context, 0)
                                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-回家")
                            }
                        }
                        
                        override fun onSuccess(code: Int, result: String?) {
                            if (psnResponse != null && psnResponse!!.getCallback() != null) {
                                psnResponse!!.getCallback().onSuccess(code, result)
                            }
                        }
                        
                        override fun onGetDeviceFunctions(response: GetDeviceFunctionResponse?, type: String?) {
                            TODO("Not yet implemented")
                        }
                        
                        override fun onGetrequestOrderList(response: OrderListResponse?, type: String?) {
                            TODO("Not yet implemented")
                        }
                    }.also { response ->
                        if (!SpUtil.contains(MainApplication.getInstance(), "token_psn")) {
                            if (psnResponse != null && psnResponse!!.getCallback() != null) {
                                psnResponse!!.getCallback().onError(1018, "invalid device id")
                            }
                            NaviDataManager.get().setSupportNaviMode(KeyConfig.get().naviMode)
                            MirrorNaviCard.checkPlan(context, 0)
                            MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-回家")
                            return
                        }
                        // A missing preference counts as true. Example: on a fresh install
                        // isActivated is true, so pendingActivate becomes true and planning waits
                        // for onAcquireRightResponse or onError.
                        val isActivated = SpUtil.getBoolean(MainApplication.getInstance(), EcChargeFunctionEnum.MIDETO_MAP.value, true)
                        if (isActivated) {
                            pendingActivate = true
                            HttpPsnActivateFunctionApi(response).activateFunction(arrayOf<String?>(EcChargeFunctionEnum.MIDETO_MAP.value))
                        } else {
                            pendingActivate = false
                            NaviDataManager.get().setSupportNaviMode(KeyConfig.get().naviMode)
                            MirrorNaviCard.checkPlan(context, 0)
                            MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-回家")
                            HttpPsnActivateFunctionApi(response).activateFunction(arrayOf<String?>(EcChargeFunctionEnum.MIDETO_MAP.value))
                        }
                    }
                }
            }
        })
        
        goCompanyIcon.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Unlike the home handler, this branch checks only supportBaiduNavi before opening
                // the Baidu company page.
                if (!CustomMadeManager.config().supportNavi() || !MapEngineController.get().isPreMapTypeGd()) {
                    if (CustomMadeManager.config().supportBaiduNavi()) {
                        // 百度导航去公司
                        BaiduMapLayer.toCompanyPage()
                        MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-去公司")
                    }
                } else {
                    // This follows the same flow as the home handler but passes 1 to checkPlan.
                    // The outcome callbacks here start planning before they forward to the holder.
                    if (!Config.isSdk() || !KeyConfig.get().isSupportCheckMapPSN) {
                        MirrorNaviCard.checkPlan(context, 1)
                        MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-去公司")
                        return
                    }
                    // Both handlers write the same psnResponse and pendingActivate fields, so a
                    // callback reads the values left by the most recent home or company tap.
                    psnResponse = EcManager.getManager().getHttpResponseCallback()
                    object : HttpResponseCallback {
                        override fun onAcquireRightResponse(response: AcquireRightResponse?, type: String?) {
                            if (pendingActivate) {
                                MirrorNaviCard.checkPlan(context, 1)
                                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-去公司")
                            }
                            NaviDataManager.get().setSupportNaviMode(KeyConfig.get().getNaviMode())
                            if (psnResponse != null && psnResponse!!.getCallback() != null) {
                                psnResponse!!.getCallback().onAcquireRightResponse(response, type)
                            }
                        }
                        
                        override fun onRequestAcquireRight(response: AcquireRightResponse?, type: String?) {
                            TODO("Not yet implemented")
                        }
                        
                        override fun onError(code: Int, error: String?) {
                            if (psnResponse != null && psnResponse!!.getCallback() != null) {
                                psnResponse!!.getCallback().onError(code, error)
                            }
                            NaviDataManager.get().setSupportNaviMode(KeyConfig.get().getNaviMode())
                            if (pendingActivate) {
                                MirrorNaviCard.checkPlan(context, 1)
                                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-去公司")
                            }
                        }
                        
                        override fun onSuccess(code: Int, result: String?) {
                            if (psnResponse != null && psnResponse!!.getCallback() != null) {
                                psnResponse!!.getCallback().onSuccess(code, result)
                            }
                        }
                        
                        override fun onGetDeviceFunctions(response: GetDeviceFunctionResponse?, type: String?) {
                            TODO("Not yet implemented")
                        }
                        
                        override fun onGetrequestOrderList(response: OrderListResponse?, type: String?) {
                            TODO("Not yet implemented")
                        }
                    }.also { response ->
                        if (SpUtil.contains(MainApplication.getInstance(), "token_psn")) {
                            val isActivated = SpUtil.getBoolean(MainApplication.getInstance(), EcChargeFunctionEnum.MIDETO_MAP.value, true)
                            if (isActivated) {
                                pendingActivate = true
                                HttpPsnActivateFunctionApi(response).activateFunction(arrayOf<String?>(EcChargeFunctionEnum.MIDETO_MAP.value))
                            } else {
                                pendingActivate = false
                                NaviDataManager.get().setSupportNaviMode(KeyConfig.get().getNaviMode())
                                MirrorNaviCard.checkPlan(context, 1)
                                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-去公司")
                                HttpPsnActivateFunctionApi(response).activateFunction(arrayOf<String?>(EcChargeFunctionEnum.MIDETO_MAP.value))
                            }
                            return
                        }
                        // Without a "token_psn" entry, planning starts first and the 1018 error is
                        // forwarded to the holder afterwards.
                        NaviDataManager.get().setSupportNaviMode(KeyConfig.get().getNaviMode())
                        MirrorNaviCard.checkPlan(context, 1)
                        MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "导航-去公司")
                        if (psnResponse != null && psnResponse!!.getCallback() != null) {
                            psnResponse!!.getCallback().onError(1018, "invalid device id")
                        }
                    }
                }
            }
        })
        
        // These handlers are private members of the companion object. The class can call them, and
        // each one ignores its view argument.
        collectIcon.setOnClickListener { v -> onCollectClick(v) }
        
        historyIcon.setOnClickListener { v -> onHistoryClick(v) }
        
        searchIcon.setOnClickListener { v -> onSearchClick(v) }
        
        mapInfoBlock.setOnClickListener { v -> onMapClick(v) }
        
        // Runs inside the base constructor, so the subclass's dimension getters are called before
        // any subclass property initializer has run. They must not depend on subclass state.
        initDimens()
        // Selects the presenter with the same rule as onCurrentMapChanged:
        // SplitScreenBdMapPresenter only when the Baidu checks pass, and SplitScreenMainPresenter
        // in every other case.
        presenter = if (!CustomMadeManager.config().supportNavi() || !MapEngineController.get().isPreMapTypeGd()) {
            if (BMapBridge.get().enableBMap() && CustomMadeManager.config().supportBaiduNavi()) {
                SplitScreenBdMapPresenter(context, this)
            } else {
                SplitScreenMainPresenter(context, this)
            }
        } else {
            SplitScreenMainPresenter(context, this)
        }
        MapEngineController.get().registerMapChangeListener(this)
    }
    
    /**
     * Kotlin runs property initializers and init blocks in source order, so these two initializers
     * run after the init block above. This causes no conflict, because the click handlers write
     * these fields only when tapped, after construction.
     */
    private var pendingActivate = false
    private var psnResponse: HttpPsnResponseImpl? = null
    private fun initDimens() {
        nextCrossDistanceSize = DimenUtil.getDimensionPixelSize(getContext(), nextCrossDistanceDimen)
        nextCrossDistanceUnitSize = DimenUtil.getDimensionPixelSize(getContext(), nextCrossDistanceUnitDimen)
        nextCrossDistanceEnterSize = DimenUtil.getDimensionPixelSize(getContext(), nextCrossDistanceEnterDimen)
        surplusDistanceTimeSize = DimenUtil.getDimensionPixelSize(getContext(), surplusDistanceTimeDimen)
        surplusDistanceTimeUnitSize = DimenUtil.getDimensionPixelSize(getContext(), surplusDistanceTimeUnitDimen)
    }
    
    /**
     * On disconnect, and only when the context is an Activity, the address query is posted to the
     * view's queue. It therefore runs on the UI thread after the current work finishes.
     */
    fun onPXCConnectStateChange(connected: Boolean) {
        DebugLogBool.log("onPXCConnectStateChange() connected:", connected, logTag)
        if (!connected && getContext() is Activity) {
            post { refreshAddressName(this@SplitMapInfoView) }
        }
    }
    
    /**
     * Backgrounds are set only for resource ids above 0, so a subclass returning 0 keeps its
     * existing background.
     */
    fun onThemeChanged(theme: Theme) {
        L.d(logTag, "主题变化 SplitMapInfo: " + theme.isDark())
        val goHomeBgRes: Int = goHomeBackgroundRes
        if (goHomeBgRes > 0) {
            goHomeIcon.setBackground(theme.drawable(getContext(), goHomeBgRes))
        }
        val goCompanyBgRes: Int = goCompanyBackgroundRes
        if (goCompanyBgRes > 0) {
            goCompanyIcon.setBackground(theme.drawable(getContext(), goCompanyBgRes))
        }
        // When fixUseDark is true, the guidance colours and the icon filter use the dark theme.
        // The map text, the default text and all shortcut icons below still follow the theme that
        // was passed in.
        val curTheme: Theme = if (fixUseDark()) {
            ThemeManager.get().forceGetDarkTheme()
        } else {
            theme
        }
        // The inversion filter applies only when the subclass enables it and the chosen theme is
        // not map night. With a null filter, the icon is drawn unchanged.
        val colorMatrixColorFilter: ColorMatrixColorFilter? =
            if (enabledNextCrossIconColorFilter() && !curTheme.isMapNight()) INVERT_COLOR_FILTER else null
        nextCrossIcon.setColorFilter(colorMatrixColorFilter)
        nextCrossDistanceColor = curTheme.color(nextCrossDistanceColorRes)
        nextCrossDistanceEnterColor = curTheme.color(nextCrossDistanceEnterColorRes)
        // nextCrossColor takes the surplus-distance-time colour and is passed as the main colour
        // to buildSurplusDistanceTime in onNaviInfoUpdate.
        nextCrossColor = curTheme.color(surplusDistanceTimeColorRes)
        surplusDistanceUnitColor = curTheme.color(surplusDistanceTimeUnitColorRes)
        nextRoadNameText.setTextColor(curTheme.color(nextRoadNameColorRes))
        if (lineNaviInfo != null) {
            lineNaviInfo!!.setBackgroundColor(curTheme.color(R.color.c_l5))
        }
        // Called after the cached colour fields are updated, so any text the presenter rebuilds
        // uses the new values.
        presenter.refreshNavigation()

        //底图左下文案
        mapText.setTextColor(theme.color(R.color.c_t1))
        if (defaultText != null) {
            defaultText!!.setTextColor(theme.color(R.color.c_t1))
        }
        //聚合布局底部搜索 回家 去公司 收藏 历史 图标
        searchIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_home_comp_ic_nav_srch_normal))
        goHomeIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_home_comp_ic_nav_gh_normal))
        goCompanyIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_home_comp_ic_nav_co_normal))
        collectIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_home_comp_ic_nav_bkmk_normal))
        historyIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_home_comp_ic_nav_hist_normal))
        //地图图标
        mapIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_home_comp_ic_nav_map))
        mapHalfBgIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_home_comp_bg_nav_map))
    }
    
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Only hides defaultText, never shows it again. Empty or null text leaves its visibility as it
     * is, because null.toString() gives "null" and so counts as non-empty text.
     */
    override fun afterTextChanged(s: Editable?) {
        if (!TextUtils.isEmpty(s.toString())) {
            if (defaultText != null) {
                defaultText!!.setVisibility(GONE)
            }
        }
    }
    
    /**
     * The return values of both queries are not kept here, so any effect comes from inside
     * UserDestinationsDao.
     */
    fun checkAddressName() {
        UserDestinationsDao.get().getHomeLocation(getContext())
        UserDestinationsDao.get().getCompanyLocation(getContext())
    }
    
    /**
     * Recomputes the presenter-selection rule whenever the map engine changes. Example: if
     * supportNavi and isPreMapTypeGd are both true, isSupportABaiDu is false, so a current
     * SplitScreenMainPresenter is kept and nothing is rebuilt.
     */
    override fun onCurrentMapChanged(type: Int) {
        val isSupportABaiDu = (!CustomMadeManager.config().supportNavi() || !MapEngineController.get().isPreMapTypeGd()) &&
            BMapBridge.get().enableBMap() && CustomMadeManager.config().supportBaiduNavi()
        // Nothing to do when the current presenter already matches the selection rule: no Baidu
        // with a non-Baidu presenter, or Baidu with a Baidu presenter.
        if (!isSupportABaiDu && presenter !is SplitScreenBdMapPresenter //高德 && 当前为高德presenter       所以 不需要更新presenter
            || isSupportABaiDu && presenter is SplitScreenBdMapPresenter //百度 && 当前为百度presenter      所以 不需要更新presenter
        ) {
            return
        }
        // The old presenter is destroyed before the new one is created, so two presenters for this
        // view never exist at the same time.
        presenter?.destroy()
        presenter = if (isSupportABaiDu) SplitScreenBdMapPresenter(getContext(), this) else SplitScreenMainPresenter(getContext(), this)
    }
    
    /**
     * After this call the view no longer hears map changes, and the presenter is destroyed but
     * still referenced. Calls such as onThemeChanged or onNaviInfoUpdate would still reach it.
     */
    fun onDestroy() {
        L.d(logTag, "onDestroy()")
        MapEngineController.get().unRegisterMapChangeListener(this)
        presenter?.destroy()
    }
    
    /**
     * Removing first keeps the watcher registered only once. The init block already added it, and
     * without the removal the first attach would add it a second time.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        nextCrossDistanceText.removeTextChangedListener(this)
        nextCrossDistanceText.addTextChangedListener(this)
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        nextCrossDistanceText.removeTextChangedListener(this)
    }
    
    fun onDisplay() {
        L.d(logTag, "onDisplay()")
        checkAddressName()
    }
    
    fun onHidden() {
        L.d(logTag, "onHidden()")
    }
    
    fun onPause() {
        L.d(logTag, "onPause()")
    }
    
    fun onResume() {
        L.d(logTag, "onResume()")
        checkAddressName()
    }
    
    /**
     * These overrides are empty: lane, camera, satellite and speed updates have no visible effect
     * on this card.
     */
    override fun onNavigationStart() {}
    override fun onShowLaneInfo(info: AMapLaneInfo) {}
    override fun onHideLaneInfo() {}
    /**
     * Each guidance update switches the card to the guidance panel, changing visibility only when
     * it differs. onNavigationFinish switches it back.
     */
    override fun onNaviInfoUpdate(naviInfo: NavigationInfo) {
        if (naviMapInfoHud != null && naviMapInfoHud.visibility == GONE) {
            naviMapInfoHud.visibility = VISIBLE
        }
        if (mapInfoBlock.visibility == VISIBLE) {
            mapInfoBlock.visibility = GONE
        }
        if (defaultText != null && defaultText!!.getVisibility() == VISIBLE) {
            defaultText!!.setVisibility(GONE)
        }
        if (naviInfoBlock != null && naviInfoBlock!!.getVisibility() == GONE) {
            naviInfoBlock!!.setVisibility(VISIBLE)
        }
        
        // A null bitmap keeps the previous icon. The same holds for a null styled string or a null
        // road name, so the last shown value stays on screen.
        val uri: Bitmap? = naviInfo.getRoadCrossIcon(getContext())
        if (uri != null) {
            nextCrossIcon.setImageBitmap(uri)
        }
        var distance: String = MapUtil.getFormatNaviDistance(getContext(), naviInfo.getCurStepRetainDistance())
        // A remaining step distance of exactly 0 is shown as a fixed literal instead of the
        // formatted distance.
        if (naviInfo.getCurStepRetainDistance() == 0) {
            distance = "现在/"
        }
        // The same colour is passed for the number and the unit, while the sizes differ. The
        // presenter builds the styled text from the distance, these sizes and colours, and the
        // subclass's enter text.
        val ssb = presenter.buildCrossDistance(distance,
            nextCrossDistanceSize,
            nextCrossDistanceColor,
            nextCrossDistanceUnitSize,
            nextCrossDistanceColor,
            nextCrossDistanceEnterText,
            nextCrossDistanceEnterSize,
            nextCrossDistanceEnterColor)
        if (ssb != null) {
            nextCrossDistanceText.setText(ssb)
        }
        val roadName: String? = naviInfo.getNextRoadName()
        if (roadName != null) {
            nextRoadNameText.setText(roadName)
        }
        if (surplusDistanceTimeText != null) {
            // Formats the whole-route remaining distance and time, with true as the last argument
            // to getCarNaviFormatTime. The presenter then styles them using the surplus sizes and
            // the two cached colours.
            val surplusDistance: String = MapUtil.getFormatNaviDistance(surplusDistanceTimeText!!.getContext(), naviInfo.getRetainAllDistance())
            val surplusTime: String = MapUtil.getCarNaviFormatTime(surplusDistanceTimeText!!.getContext(), naviInfo.getRetainAllTime(), true)
            val ssb2 = presenter.buildSurplusDistanceTime(surplusDistance,
                surplusTime,
                surplusDistanceTimeSize,
                nextCrossColor,
                surplusDistanceTimeUnitSize,
                surplusDistanceUnitColor)
            if (ssb2 != null) {
                surplusDistanceTimeText!!.setText(ssb2)
            }
        }
    }
    
    override fun onUpdateIntervalCameraInfo(cameraInfo: AMapNaviCameraInfo?, cameraRemindInfo: AMapNaviCameraInfo?, pos: Int) {}
    override fun onUpdateSpeedCamera(cameras: Array<AMapNaviCameraInfo?>?) {}
    /**
     * Restores the shortcut panel and hides the guidance views. defaultText is not shown again
     * here, so it stays hidden once guidance text has appeared.
     */
    override fun onNavigationFinish() {
        mapInfoBlock.visibility = VISIBLE
        if (naviMapInfoHud != null) {
            naviMapInfoHud.visibility = GONE
        }
        if (naviInfoBlock != null) {
            naviInfoBlock!!.setVisibility(GONE)
        }
        L.d(logTag, "onNavigationFinish vMapInfoBlock = " + mapInfoBlock + " , vNaviInfoBlock = " + naviInfoBlock)
    }
    
    override fun onUpdateSatellites(num: Int) {}
    override fun onUpdateSpeed(speed: Float) {}
    
    companion object {
        const val ACTION_MAP_SET_ADDRESS: String = "net.fennora.sytaren.action.set.map.address"
        
        /**
         * Each colour channel becomes 255 minus its value while alpha is kept. For example, a red
         * of 40 becomes 215 and a fully opaque pixel stays opaque.
         */
        val INVERT_COLOR_FILTER: ColorMatrixColorFilter = ColorMatrixColorFilter(floatArrayOf(
            -1f, 0f, 0f, 0f, 255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f))
        
        /**
         * This static entry lets callers, including the posted task in onPXCConnectStateChange,
         * refresh a given view's address query.
         */
        fun refreshAddressName(mapInfoView: SplitMapInfoView) {
            mapInfoView.checkAddressName()
        }
        
        private fun onMapClick(v: View?) {
            MirrorNaviCard.performTopClick()
        }
        
        /**
         * Search, history and collect follow the same rule as the other handlers. On the Baidu
         * path each opens its page only if enableBMap and supportBaiduNavi hold. Otherwise each
         * calls setAMapLayerTo with its own fixed pair of arguments.
         */
        private fun onSearchClick(v: View?) {
            if (!CustomMadeManager.config().supportNavi() || !MapEngineController.get().isPreMapTypeGd()) {
                if (BMapBridge.get().enableBMap() && CustomMadeManager.config().supportBaiduNavi()) {
                    BaiduMapLayer.toSearchPage()
                }
            } else {
                MirrorNaviCard.setAMapLayerTo(7, -1)
            }
        }
        
        private fun onHistoryClick(v: View?) {
            if (!CustomMadeManager.config().supportNavi() || !MapEngineController.get().isPreMapTypeGd()) {
                if (BMapBridge.get().enableBMap() && CustomMadeManager.config().supportBaiduNavi()) {
                    BaiduMapLayer.toHistoryPage()
                }
            } else {
                MirrorNaviCard.setAMapLayerTo(10, 0)
            }
        }
        
        private fun onCollectClick(v: View?) {
            if (!CustomMadeManager.config().supportNavi() || !MapEngineController.get().isPreMapTypeGd()) {
                if (BMapBridge.get().enableBMap() && CustomMadeManager.config().supportBaiduNavi()) {
                    BaiduMapLayer.toCollectPage()
                }
            } else {
                MirrorNaviCard.setAMapLayerTo(10, 2)
            }
        }
    }
}
