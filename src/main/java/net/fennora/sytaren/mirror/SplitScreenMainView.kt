/*
 * Shows a split-screen home card that combines a map, a navigation panel, home and company
 * shortcuts and a music block, and switches the map area between an idle layout and a turn-by-turn
 * layout. The constructor inflates the layout given by layoutRes, wires click handlers and
 * registers with ThemeManager and DynamicPermissionManager, and onDestroy removes both
 * registrations. The presenter drives the ISplitScreenMain callbacks, which toggle panel
 * visibility, create or drop the DriveWayView and build styled distance text from sizes cached by
 * loadDimens and colors cached by onThemeChanged. Host calls onResume/onPause and
 * onDisplay/onHidden are guarded by the resumed and displayed flags, so repeated calls start or
 * end the analytics page only once.
 */
package net.fennora.sytaren.mirror

import android.app.Activity
import android.content.Context
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.view.DriveWayView

import net.fennora.sytaren.MobclickAgent
import net.fennora.sytaren.common.base.mirror.LayerManager
import net.fennora.sytaren.common.field.NewMotion
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.ec.EcManager
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.log.DebugLogBuilderBool
import net.fennora.sytaren.mirror.presenter.SplitScreenMainPresenter
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao
import net.fennora.sytaren.navi.layer.view.MirrorSpeedView
import net.fennora.sytaren.navi.main.MainMap
import net.fennora.sytaren.navi.presenter.NavigationInfo
import net.fennora.sytaren.navi.utils.MapUtil
import net.fennora.sytaren.navi.utils.PSNChecker
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.DimenUtil
import net.fennora.sytaren.utils.DynamicPermissionManager
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OutlineProvider

/**
 * layoutRes must name a layout holding every view id looked up with !! in init, or construction
 * throws; the default of 0 cannot be inflated. The getters for resource ids, dimensions,
 * fixUseDark and enabledNextCrossIconColorFilter are not defined in this class, so the concrete
 * type decides them.
 */
abstract class SplitScreenMainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var layoutRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ISplitScreenMain,
    OnThemeChangedListener,
    ISplitScreenMainNaviTheme,
    ISplitScreenMainNaviDimen,
    DynamicPermissionManager.OnPermissionGrantCallBackListener {

    /**
     * Pixel sizes filled once by loadDimens during init and passed to the presenter each time
     * distance text is built.
     */
    private var surplusDistanceTimeSize = 0
    private var surplusDistanceTimeUnitSize = 0
    /**
     * Colors stay 0 until the first onThemeChanged, which resolves them from the navigation-info
     * theme.
     */
    private var nextCrossDistanceColor = 0
    private var nextCrossDistanceEnterColor = 0
    private var surplusDistanceTimeColor = 0
    private var surplusDistanceTimeUnitColor = 0
    private var nextCrossDistanceSize = 0
    private var nextCrossDistanceUnitSize = 0
    private var nextCrossDistanceEnterSize = 0

    private val mainMap: MainMap
    private val naviMapInfo: View
    /**
     * The nullable views exist only in some layouts; without infoBlockBackground the block
     * clipping and block backgrounds are skipped.
     */
    private var infoBlockBackground: Space? = null
    private val mapInfoBlock: View
    private var naviInfoBlock: View? = null
    private val nextCrossIcon: ImageView
    private val nextCrossDistance: TextView
    private val nextRoadName: TextView
    private var lineNaviInfo: View? = null
    private var surplusDistanceTime: TextView? = null
    private val driveWayContainer: FrameLayout
    private val speedView: MirrorSpeedView
    private val currentRoadName: TextView
    private val goHomeView: View
    private val goHomeText: TextView
    private val goCompanyView: View
    private val goCompanyText: TextView
    private val goHomeIcon: ImageView
    private val goCompanyIcon: ImageView
    private val musicBlock: MirrorMusicBlock

    /**
     * Guards that keep analytics page start and end calls paired when the host repeats lifecycle
     * calls.
     */
    private var displayed = false
    private var resumed = false

    /**
     * Assigned in init before the theme listener is registered, because onThemeChanged calls
     * presenter.refreshNavigation.
     */
    private lateinit var presenter: SplitScreenMainPresenter

    /**
     * Exists only between navigation start and finish; the lane callbacks do nothing while it is
     * null.
     */
    private var driveWayView: DriveWayView? = null

    init {
        // The inflated layout is attached to this view, so the findViewById calls below search it.
        View.inflate(context, layoutRes, this);

        mainMap = findViewById(R.id.main_map)!!
        naviMapInfo = findViewById(R.id.navi_map_info)!!
        infoBlockBackground = findViewById(R.id.info_block_background)
        mapInfoBlock = findViewById(R.id.map_info_block)!!
        naviInfoBlock = findViewById(R.id.navi_info_block)
        nextCrossIcon = findViewById(R.id.iv_next_cross_icon)!!
        nextCrossDistance = findViewById(R.id.tv_next_cross_distance)!!
        nextRoadName = findViewById(R.id.tv_next_road_name)!!
        lineNaviInfo = findViewById(R.id.line_navi_info)
        surplusDistanceTime = findViewById(R.id.tv_surplus_distance_time)
        driveWayContainer = findViewById(R.id.driver_way_container)!!
        speedView = findViewById(R.id.speed_view)!!
        currentRoadName = findViewById(R.id.tv_current_road_name)!!
        goHomeView = findViewById(R.id.v_go_home)!!
        goHomeText = findViewById(R.id.tv_go_home)!!
        goCompanyView = findViewById(R.id.v_go_company)!!
        goCompanyText = findViewById(R.id.tv_go_company)!!
        goHomeIcon = findViewById(R.id.iv_go_home)!!
        goCompanyIcon = findViewById(R.id.iv_go_company)!!
        musicBlock = findViewById(R.id.music_block)!!

        // One listener is shared by the map overlay and the navigation info block, so both open
        // the navigation card and log the same action.
        val onMapClickListener: OnSingleClickListener = object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                MirrorNaviCard.performTopClick()
                MobclickAgent.onAction(
                    NewMotion.HOME_CARD_CLICK,
                    "gather_card_click",
                    "聚合-导航"
                )
            }
        }
        findViewById<View>(R.id.map_click)?.setOnClickListener(onMapClickListener)
        naviInfoBlock?.setOnClickListener(onMapClickListener)

        // Sets the shortcut labels right away so they are correct before the first onResume or
        // onDisplay.
        refreshDestinations()

        // checkPlan runs only if PSNChecker invokes the lambda; the home shortcut passes 0 and the
        // company shortcut below passes 1.
        goHomeView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                PSNChecker.checkCarMotoPSN(
                    EcManager.getManager().httpResponseCallback.callback
                ) {
                    MirrorNaviCard.checkPlan(context, 0)
                    MobclickAgent.onAction(
                        NewMotion.HOME_CARD_CLICK,
                        "gather_card_click",
                        "导航-回家"
                    )
                }
            }
        })

        goCompanyView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                PSNChecker.checkCarMotoPSN(
                    EcManager.getManager().httpResponseCallback.callback
                ) {
                    MirrorNaviCard.checkPlan(context, 1)
                    MobclickAgent.onAction(
                        NewMotion.HOME_CARD_CLICK,
                        "gather_card_click",
                        "导航-去公司"
                    )
                }
            }
        })
        // One corner radius is used for the map, the info blocks and the music block.
        val radius = resources.getDimension(R.dimen.r_1)
        OutlineProvider.clipRoundRect(mainMap, radius)
        // infoBlockBackground is used only to detect the layout variant; its own value is not
        // read.
        infoBlockBackground?.let {
            OutlineProvider.clipRoundRect(mapInfoBlock, radius)
            naviInfoBlock?.let { block -> OutlineProvider.clipRoundRect(block, radius) }
        }
        OutlineProvider.clipRoundRect(musicBlock, radius)
        // Sizes must be loaded before any onNaviInfoUpdate, which reads them.
        loadDimens()

        presenter = SplitScreenMainPresenter(context, this)

        // The music block is hidden but still gets the lifecycle and theme calls made below.
        if (!KeyConfig.get().supportLocalMusic()) {
            musicBlock.visibility = View.GONE
        }

        // Both registrations must be undone in onDestroy, or the managers keep a reference to this
        // view.
        ThemeManager.get().addThemeChangeListener(this, context)
        DynamicPermissionManager.getManager().addPermissionCallBackListener(this)
    }

    /**
     * Switches to the navigation layout on every update, so an update that arrives without
     * onNavigationStart still shows the panel; visibility is written only when it changes.
     */
    override fun onNaviInfoUpdate(info: NavigationInfo) {
        if (mapInfoBlock.visibility == View.VISIBLE) {
            mapInfoBlock.visibility = View.GONE
        }
        if (naviMapInfo.visibility == View.GONE) {
            naviMapInfo.visibility = View.VISIBLE
        }
        naviInfoBlock?.let {
            if (it.visibility == View.GONE) {
                it.visibility = View.VISIBLE
            }
        }
        // Lazily creates the lane view when navigation info arrives before onNavigationStart.
        if (driveWayView == null) {
            driveWayView = DriveWayView(context)
            driveWayContainer.removeAllViews()
            driveWayContainer.addView(
                driveWayView,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )
        }
        currentRoadName.text = info.currentRoadName

        // A null icon keeps the previous icon instead of clearing it.
        val nextCrossIconBitmap = info.getRoadCrossIcon(context)
        if (nextCrossIconBitmap != null) {
            nextCrossIcon.setImageBitmap(nextCrossIconBitmap)
        }

        val formatNaviDistance = MapUtil.getFormatNaviDistance(context, info.curStepRetainDistance)
        // The presenter combines the formatted remaining step distance with the "enter" text and
        // the cached sizes and colors; a null result leaves the old text in place.
        val nextCrossDistanceText = presenter.buildCrossDistance(
            formatNaviDistance,
            nextCrossDistanceSize, nextCrossDistanceColor,
            nextCrossDistanceUnitSize, nextCrossDistanceColor,
            getNextCrossDistanceEnterText(), nextCrossDistanceEnterSize, nextCrossDistanceEnterColor
        )
        if (nextCrossDistanceText != null) {
            nextCrossDistance.text = nextCrossDistanceText
        }

        // A null next road name keeps the previous name on screen.
        info.nextRoadName?.let { nextRoadName.text = it }

        // Only layouts with the remaining distance/time view show the total remaining distance and
        // time, formatted with MapUtil.
        surplusDistanceTime?.let {
            val formatNaviDistance = MapUtil.getFormatNaviDistance(it.context, info.retainAllDistance)
            val carNaviFormatTime = MapUtil.getCarNaviFormatTime(it.context, info.retainAllTime, true)
            val surplusDistanceTimeText = presenter.buildSurplusDistanceTime(
                formatNaviDistance, carNaviFormatTime,
                surplusDistanceTimeSize, surplusDistanceTimeColor,
                surplusDistanceTimeUnitSize, surplusDistanceTimeUnitColor
            )
            if (surplusDistanceTimeText != null) {
                it.text = surplusDistanceTimeText
            }
        }
    }

    /**
     * Restores the idle layout and drops the lane view so the next navigation creates a fresh one.
     */
    override fun onNavigationFinish() {
        mapInfoBlock.visibility = View.VISIBLE
        naviMapInfo.visibility = View.GONE
        naviInfoBlock?.visibility = View.GONE
        L.d(
            TAG, "onNavigationFinish vMapInfoBlock = " + mapInfoBlock
                    + " ,vNaviMapInfo = " + naviMapInfo + ", vNaviInfoBlock = " + naviInfoBlock
        )
        if (driveWayView != null) {
            driveWayView = null
            driveWayContainer.removeAllViews()
        }
    }

    /**
     * Shows the navigation layout before any info arrives and makes the lane view, clearing any
     * stale child first.
     */
    override fun onNavigationStart() {
        mapInfoBlock.visibility = View.GONE
        naviMapInfo.visibility = View.VISIBLE
        naviInfoBlock?.visibility = View.VISIBLE
        if (driveWayView == null) {
            driveWayView = DriveWayView(context)
            driveWayContainer.removeAllViews()
            driveWayContainer.addView(
                driveWayView,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )
        }
    }

    /**
     * mainMap.onPhonePause runs on every call; the map is fully paused only after a matching
     * resume and only when no layer is on top or the top layer reports goneTop.
     */
    fun onPause() {
        DebugLogBuilderBool.log(StringBuilder("onPause() resume:"), resumed, TAG)
        mainMap.onPhonePause()
        if (resumed) {
            resumed = false
            MobclickAgent.onPageEnd(TAG)
            val top = LayerManager.get().top
            if (top == null || top.goneTop()) {
                mainMap.onPause()
            }
        }
    }

    /**
     * A second call without a pause in between is ignored, so the map, music block and labels are
     * resumed once.
     */
    fun onResume() {
        DebugLogBuilderBool.log(StringBuilder("onResume() resume:"), resumed, TAG)
        if (!resumed) {
            resumed = true
            MobclickAgent.onPageStart(TAG)
            mainMap.onResume()
            musicBlock.onResume()
            refreshDestinations()
        }
    }

    /**
     * Applies the theme to the map, shortcuts and blocks, then asks the presenter to redraw
     * navigation text with the new colors.
     */
    override fun onThemeChanged(theme: Theme) {
        mainMap.onThemeChanged(theme)
        // The default portrait layout uses the map-style home and company icons; every other
        // layout uses the plain ones.
        if (layoutRes == R.layout.view_split_screen_default_port) {
            goHomeIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_gatherhome_map_ic_home_normal))
            goCompanyIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_gatherhome_map_ic_company_normal)) 
        }else {
            goHomeIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_gatherhome_ic_home))
            goCompanyIcon.setImageDrawable(theme.drawable(context, R.drawable.theme_ivi_gatherhome_ic_company))
        }

        currentRoadName.setTextColor(theme.color(R.color.c_t1))
        currentRoadName.background = theme.drawable(context, R.drawable.theme_ivi_map_bg_card7)

        val goHomeBackground = getGoHomeBackgroundRes()
        // A resource id of 0 or less keeps the background already set in the layout.
        if (goHomeBackground > 0) {
            goHomeView.background = theme.drawable(context, goHomeBackground)
        }
        goHomeText.setTextColor(theme.color(getGoHomeTextColorRes()))
        val goCompanyBackground = getGoCompanyBackgroundRes()
        if (goCompanyBackground > 0) {
            goCompanyView.background = theme.drawable(context, goCompanyBackground)
        }
        goCompanyText.setTextColor(theme.color(getGoCompanyTextColorRes()))

        // When fixUseDark is true the navigation texts, icon filter and divider use the dark theme
        // whatever the current theme is.
        var naviInfoTheme = theme
        if (fixUseDark()) {
            naviInfoTheme = ThemeManager.get().forceGetDarkTheme()
        }
        // The turn icon is inverted only when the filter is enabled and the navigation theme is
        // not a night map; otherwise any filter is removed.
        nextCrossIcon.colorFilter = if (enabledNextCrossIconColorFilter() && !naviInfoTheme.isMapNight) {
            invertColorFilter
        } else null

        // These colors are cached for the next styled text; nextRoadName and the divider are
        // colored at once instead.
        nextCrossDistanceColor = naviInfoTheme.color(getNextCrossDistanceColorRes())
        nextCrossDistanceEnterColor = naviInfoTheme.color(getNextCrossDistanceEnterColorRes())
        surplusDistanceTimeColor = naviInfoTheme.color(getSurplusDistanceTimeColorRes())
        surplusDistanceTimeUnitColor = naviInfoTheme.color(getSurplusDistanceTimeUnitColorRes())
        nextRoadName.setTextColor(naviInfoTheme.color(R.color.c_t1))
        lineNaviInfo?.setBackgroundColor(naviInfoTheme.color(R.color.c_l5))

        // Block backgrounds are themed only in layouts that contain infoBlockBackground, matching
        // the clipping done in init.
        infoBlockBackground?.let {
            mapInfoBlock.background = theme.drawable(context, R.drawable.theme_bg_split_screen_block)
            naviInfoBlock?.background = theme.drawable(context, R.drawable.theme_bg_split_screen_block)
        }

        musicBlock.background = theme.drawable(context, R.drawable.theme_bg_split_screen_block)
        musicBlock.onThemeChanged(theme)

        presenter.refreshNavigation()
    }

    /**
     * Codes other than 6 and 16 are ignored.
     */
    override fun callbackPermissionGrant(i: Int) {
        // Request code of the granted permission
        when (i) {
            6 -> {
                mainMap.onLbsLocationSuccess()
            }
            16 -> {
                musicBlock.onResume()
            }
        }
    }

    /**
     * Each label asks the user to set the place when no location is stored, otherwise offers to go
     * there.
     */
    private fun refreshDestinations() {
        goHomeText.setText(
            if (UserDestinationsDao.get().getHomeLocation(context) == null) R.string.setting_home else R.string.back_home
        )
        goCompanyText.setText(
            if (UserDestinationsDao.get().getCompanyLocation(context) == null) R.string.setting_company else R.string.go_company
        )
    }

    /**
     * Converts the dimension ids from the dimen getters to whole pixels with DimenUtil.
     */
    private fun loadDimens() {
        nextCrossDistanceSize = DimenUtil.getDimensionPixelSize(context, getNextCrossDistanceDimen())
        nextCrossDistanceUnitSize = DimenUtil.getDimensionPixelSize(context, getNextCrossDistanceUnitDimen())
        nextCrossDistanceEnterSize = DimenUtil.getDimensionPixelSize(context, getNextCrossDistanceEnterDimen())
        surplusDistanceTimeSize = DimenUtil.getDimensionPixelSize(context, getSurplusDistanceTimeDimen())
        surplusDistanceTimeUnitSize = DimenUtil.getDimensionPixelSize(context, getSurplusDistanceTimeUnitDimen())
    }

    /**
     * Releases the presenter, map and music block and unregisters the listeners added in init; the
     * view should not be used afterwards.
     */
    fun onDestroy() {
        L.d(TAG, "onDestroy()")
        presenter.destroy()
        mainMap.onDestroy()
        musicBlock.onDestroy()
        ThemeManager.get().removeThemeChangeListener(this)
        DynamicPermissionManager.getManager().removePermissionCallBackListener(this)
    }

    /**
     * The page start is logged once per display period, but the map, music block and labels are
     * refreshed on every call.
     */
    fun onDisplay() {
        if (!displayed) {
            displayed = true
            L.d(TAG, "onDisplay()")
            MobclickAgent.onPageStart(TAG)
        }
        mainMap.onDisplay()
        musicBlock.onResume()
        refreshDestinations()
    }

    /**
     * The page end is logged only after a matching onDisplay; the map is hidden on every call.
     */
    fun onHidden() {
        if (displayed) {
            displayed = false
            L.d(TAG, "onHidden()")
            MobclickAgent.onPageEnd(TAG)
        }
        mainMap.onHidden()
    }

    /**
     * Clears and hides the lane view but keeps it, so onShowLaneInfo can reuse it.
     */
    override fun onHideLaneInfo() {
        driveWayView?.let {
            it.removeAllViews()
            it.visibility = View.GONE
        }
    }

    /**
     * After a disconnect the labels are refreshed on the UI thread through post, and only when the
     * context is an Activity.
     */
    fun onPxcConnectStatusChanged(connectivity: Boolean) {
        mainMap.onPxcConnectStatusChanged(connectivity)
        if (!connectivity && context is Activity) {
            post { refreshDestinations() }
        }
    }

    /**
     * Draws the lane bitmap into the existing lane view and shows it; without an active navigation
     * nothing happens.
     */
    override fun onShowLaneInfo(info: AMapLaneInfo) {
        driveWayView?.let {
            it.loadDriveWayBitmap(info)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Speed, satellite and camera updates go straight to speedView without changing this view's
     * state.
     */
    override fun onUpdateIntervalCameraInfo(info: AMapNaviCameraInfo?, nextInfo: AMapNaviCameraInfo?, selectIndex: Int) {
        speedView.updateIntervalCameraInfo(info, nextInfo, selectIndex)
    }

    override fun onUpdateSatellites(satellites: Int) {
        speedView.updateSatellites(satellites)
    }

    override fun onUpdateSpeed(speed: Float) {
        speedView.updateSpeed(speed)
    }

    override fun onUpdateSpeedCamera(aMapNaviCameraInfos: Array<AMapNaviCameraInfo>?) {
        speedView.updateSpeedCamera(aMapNaviCameraInfos)
    }

    companion object {
        private const val TAG = "SplitScreenMainView"

        /**
         * Each color channel becomes 255 minus its value while alpha stays unchanged, so red 200
         * becomes 55 and white becomes black.
         */
        private val invertColorFilter = ColorMatrixColorFilter(
            floatArrayOf(
                -1F, 0F, 0F, 0F, 255F,
                0F, -1F, 0F, 0F, 255F,
                0F, 0F, -1F, 0F, 255F,
                0F, 0F, 0F, 1F, 0F
            )
        )
    }
}
