/*
 * Hosts the split-screen map card: a MainMap plus navigation overlays (portrait HUD, lane
 * guidance, speed panel and current road name), all driven through the ISplitScreenMain callbacks.
 * The init block picks a landscape or portrait layout, binds the child views and creates a
 * SplitScreenMainPresenter with this view as its target. Lifecycle calls are forwarded to MainMap,
 * and the resumed flag keeps mainMap.onResume from running twice in a row. The lane view is
 * created lazily on navigation start or on the first info update, reused across show and hide, and
 * discarded when navigation finishes.
 */
package net.fennora.sytaren.mirror.custom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.view.MirrorDriverWayView

import net.fennora.sytaren.MobclickAgent
import net.fennora.sytaren.common.base.mirror.LayerManager
import net.fennora.sytaren.common.field.NewMotion
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.ISplitScreenMain
import net.fennora.sytaren.mirror.MirrorNaviCard
import net.fennora.sytaren.mirror.presenter.SplitScreenMainPresenter
import net.fennora.sytaren.navi.layer.view.MirrorNaviHudView
import net.fennora.sytaren.navi.layer.view.MirrorSpeedView
import net.fennora.sytaren.navi.main.MainMap
import net.fennora.sytaren.navi.presenter.NaviDataManager
import net.fennora.sytaren.navi.presenter.NavigationInfo
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.utils.DimenUtil
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OrientationManager
import net.fennora.sytaren.utils.ScreenUtils
import net.fennora.custom.home.base.DisplayUtil

class SplitGdMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SplitMapView(context, attrs, defStyleAttr), ISplitScreenMain {
    private val mainMap: MainMap
    private val naviMapInfo: View
    private val naviHudView: MirrorNaviHudView
    private val driverWayContainer: FrameLayout
    private var driverWayView: MirrorDriverWayView? = null
    private val speedView: MirrorSpeedView
    private val roadNameText: TextView
    private val presenter: SplitScreenMainPresenter
    /**
     * Only gates the onDisplay and onHidden log lines; mainMap is notified on every call either
     * way.
     */
    private var displayed: Boolean = false
    /**
     * Set by onResume and cleared by onPause, so repeated onResume calls reach mainMap only once
     * per pause/resume cycle.
     */
    private var resumed: Boolean = false

    init {
        val layoutId: Int
        // Orientation is read once here, so the layout stays fixed for the life of the view even
        // if the orientation later changes.
        if (OrientationManager.get().isLand(context)) {
            layoutId = R.layout.split_screen_map_view
        } else {
            layoutId = R.layout.split_screen_map_view_port
        }
        View.inflate(context, layoutId, this)
        // The !! calls make each of these ids mandatory in both layouts; a missing one throws
        // NullPointerException during construction, whereas map_click below is optional.
        mainMap = findViewById<MainMap>(R.id.main_map)!!
        naviMapInfo = findViewById<View>(R.id.navi_map_info)!!
        naviHudView = findViewById<MirrorNaviHudView>(R.id.navi_hud_view)!!
        driverWayContainer = findViewById<FrameLayout>(R.id.driver_way_container)!!
        speedView = findViewById<MirrorSpeedView>(R.id.speed_view)!!
        roadNameText = findViewById<TextView>(R.id.tv_current_road_name)!!
        // Created after the views are bound, since the presenter receives this view as its
        // callback target.
        presenter = SplitScreenMainPresenter(context, this)
        // Hides the speed panel from the start unless navigation is already running.
        updateSpeedVisibility()
        findViewById<View>(R.id.map_click)?.let {
            it.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    // Tapping the card forwards a top-card click with false and records an
                    // analytics action.
                    MirrorNaviCard.performTopClick(false)
                    MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "\u805a\u5408-\u5bfc\u822a")
                }
            })
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Sizes the HUD to half of the screen width minus the orientation's horizontal padding
        // (124dp landscape, 48dp portrait), capped at 256dp; a non-positive result also falls back
        // to 256dp. Example at density 1 in portrait with a 720px screen: (720 - 48) / 2 = 336,
        // which is at least 256, so the width becomes 256.
        var layoutParams = naviHudView.getLayoutParams()
        val main_width = ScreenUtils.getScreenWidth(getContext())
        val paddingHorizontal = if (OrientationManager.get().isLand(context)) 124 else 24 * 2
        var hud_width = (main_width - DisplayUtil.dpTopx(getContext(), paddingHorizontal)) / 2
        val hud_min_width = DisplayUtil.dpTopx(getContext(), 256)
        if (hud_width >= hud_min_width || hud_width <= 0) {
            hud_width = hud_min_width
        }
        layoutParams.width = hud_width
        naviHudView.setLayoutParams(layoutParams)
    }

    override fun onNaviInfoUpdate(info: NavigationInfo) {
        if (naviMapInfo.getVisibility() == View.GONE) {
            naviMapInfo.setVisibility(View.VISIBLE)
        }
        // The HUD is shown and fed only in portrait; in landscape it stays GONE and receives no
        // info.
        naviHudView.setVisibility(if (OrientationManager.get().isPort(getContext())) View.VISIBLE else View.GONE)
        if (OrientationManager.get().isPort(context)) {
            naviHudView.onNaviInfoUpdate(info)
        }

        // Same lazy creation as onNavigationStart, so a lane view exists even when info updates
        // arrive before any start callback; the container is cleared first so only one lane view
        // is attached.
        if (driverWayView == null) {
            val driverWayView = MirrorDriverWayView(context)
            this.driverWayView = driverWayView
            driverWayContainer.removeAllViews()
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            driverWayContainer.addView(driverWayView, layoutParams)

        }
        roadNameText.setText(info.getCurrentRoadName())
    }

    /**
     * 结束导航，重置状态
     */
    override fun onNavigationFinish() {
        naviMapInfo.setVisibility(View.GONE)
        // Dropping the reference means the next start or info update builds a fresh lane view.
        if (driverWayView != null) {
            driverWayView = null
            driverWayContainer.removeAllViews()
        }
        updateSpeedVisibility()
    }

    override fun onNavigationStart() {
        naviMapInfo.setVisibility(View.VISIBLE)
        naviHudView.setVisibility(if (OrientationManager.get().isPort(getContext())) View.VISIBLE else View.GONE)

        if (driverWayView == null) {
            val driverWayView = MirrorDriverWayView(context)
            this.driverWayView = driverWayView
            driverWayContainer.removeAllViews()
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            driverWayContainer.addView(driverWayView, layoutParams)
        }
        updateSpeedVisibility()
    }

    override fun onPXCConnectStateChange(connected: Boolean) {
        L.d(TAG, "onPXCConnectStateChange() connected:" + connected)
        mainMap.onPxcConnectStatusChanged(connected)
    }

    override fun onResume() {
        L.d(TAG, "onResume() resume:" + resumed)
        if (!resumed) {
            resumed = true
            mainMap.onResume()
        }
    }

    override fun onShowLaneInfo(laneInfo: AMapLaneInfo) {
        driverWayContainer.setVisibility(View.VISIBLE)

        // Landscape uses the container's measured width, which is 0 before the first layout pass;
        // portrait uses the screen width minus 48dp.
        var drivewayWidth: Int
        if (OrientationManager.get().isLand(getContext())) {
            drivewayWidth = driverWayContainer.getWidth()
        } else {
            drivewayWidth = ScreenUtils.getScreenWidth(getContext()) - DimenUtil.dp2Pixel(getContext(), 48f).toInt()
        }

        var height = DimenUtil.dp2Pixel(getContext(), 54f).toInt()
        var width = DimenUtil.dp2Pixel(getContext(), 36f).toInt()
        val needWidth = laneInfo.laneCount * width
        L.d(TAG, "drivewayWidth:       需要的宽度: $needWidth   最大宽度:$drivewayWidth")

        // Lanes default to 36x54dp each; when they would not fit, each lane shrinks to the
        // available width divided by the lane count, minus 1dp, keeping the 2:3 ratio. Example at
        // density 1 with 352px available and 10 lanes: 360 >= 352, so width = 352 / 10 - 1 = 34
        // (integer division first) and height = 51.
        if (needWidth >= drivewayWidth) {
            width = (drivewayWidth / laneInfo.laneCount - DimenUtil.dp2Pixel(getContext(), 1f)).toInt()
            height = (width * 1.5f).toInt()
        }
        L.d(TAG, "drivewayWidth: " + drivewayWidth + "  count = " + laneInfo.laneCount + ", width = " + width + ", height = " + height)
        // Safe calls skip the bitmap when no lane view exists yet, though the container has
        // already been made visible.
        driverWayView?.setDriverViewParams(width, height, laneInfo.laneCount)
        driverWayView?.loadDriveWayBitmap(laneInfo)
        driverWayView?.setVisibility(View.VISIBLE)
    }

    override fun onDestroy() {
        L.d(TAG, "onDestroy()")
        // The presenter is released before the map is destroyed.
        presenter.destroy()
        mainMap.onDestroy()
    }

    override fun onDisplay() {
        if (!displayed) {
            displayed = true
            L.d(TAG, "onDisplay()")
        }
        mainMap.onDisplay()
    }

    override fun onHidden() {
        if (displayed) {
            displayed = false
            L.d(TAG, "onHidden()")
        }
        mainMap.onHidden()
    }

    override fun onHideLaneInfo() {
        val driverWayView = this.driverWayView
        if (driverWayView != null) {
            // Clears the lane view's children and hides it but keeps the reference, so the next
            // onShowLaneInfo reuses the same view; does nothing if no lane view was created.
            driverWayView.removeAllViews()
            driverWayView.setVisibility(View.GONE)
            driverWayContainer.setVisibility(View.GONE)
        }
    }

    override fun onPause() {
        L.d(TAG, "onPause() resume:" + resumed)
        val context = getContext()
        // With an Activity context, mainMap.onPhonePause runs on every call, and mainMap.onPause
        // runs only on the first pause after a resume and only when the LayerManager's top layer
        // reports goneTop(). With any other context only the flag is cleared, so the next onResume
        // calls mainMap.onResume again.
        if (context is Activity) {
            mainMap.onPhonePause()

            if (resumed) {
                resumed = false
                val top = LayerManager.get().top
                if (top != null && top.goneTop()) {
                    mainMap.onPause()
                }
            }
        } else {
            if (resumed) {
                resumed = false
            }
        }
    }

    override fun onThemeChanged(theme: Theme) {
        mainMap.onThemeChanged(theme)
        roadNameText.setTextColor(theme.color(R.color.c_t1))
        roadNameText.setBackground(theme.drawable(context, R.drawable.theme_ivi_map_bg_card7))
        // Restyles the road name for the new theme, then asks the presenter to refresh navigation
        // content.
        presenter.refreshNavigation()
    }

    override fun onUpdateIntervalCameraInfo(
        aMapNaviCameraInfo: AMapNaviCameraInfo?,
        aMapNaviCameraInfo1: AMapNaviCameraInfo?,
        nextRemainDistance: Int
    ) {
        // Forwarded regardless of navigation state, unlike the satellite, speed and camera updates
        // below.
        speedView.updateIntervalCameraInfo(aMapNaviCameraInfo, aMapNaviCameraInfo1, nextRemainDistance)
    }

    override fun onUpdateSatellites(satellite: Int) {
        if (NaviDataManager.isOnNavigation()) {
            speedView.updateSatellites(satellite)
        }
    }

    override fun onUpdateSpeed(speed: Float) {
        if (NaviDataManager.isOnNavigation()) {
            // Re-evaluates visibility on each speed update, so the panel appears once navigation
            // is active even without a start callback.
            updateSpeedVisibility()
            speedView.updateSpeed(speed)
        }
    }

    override fun onUpdateSpeedCamera(aMapNaviCameraInfos: Array<AMapNaviCameraInfo>?) {
        if (NaviDataManager.isOnNavigation()) {
            speedView.updateSpeedCamera(aMapNaviCameraInfos)
        }
    }

    private fun updateSpeedVisibility() {
        speedView.setVisibility(if (NaviDataManager.isOnNavigation()) View.VISIBLE else View.GONE)
    }

    companion object {
        private const val TAG: String = "SplitGdMapView"
    }
}
