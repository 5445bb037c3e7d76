/*
 * Embeds a MirrorNaviMap in a main-screen content panel and ties the map to the panel's create,
 * show, hide, pause and destroy callbacks. onViewCreate must run first, because it binds the
 * views, registers the listeners, creates the map and fixes its UI settings. When the surface
 * appears, handleSurfaceCreated sets surfaceCreated, sets the map options, refreshes navigation
 * data and joins a room. The surfaceCreated flag then decides whether getVisibleNaviPageAMap
 * returns the map and how onDestroy releases it.
 */
package net.fennora.sytaren.navi.main

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.reflect.AMapReflectUtil
import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.common.database.dao.SettingsDao
import net.fennora.sytaren.navi.R
import net.fennora.sytaren.navi.layer.MirrorNaviMap
import net.fennora.sytaren.navi.presenter.NaviDataManager
import net.fennora.sytaren.navi.presenter.NavigationSetting
import net.fennora.sytaren.sdk_communication.PXCService
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.L

class MainNaviContent(context: Context) : AbsMainMapContent(context) {

    private lateinit var naviMap: MirrorNaviMap
    private lateinit var mapShadow : View
    private lateinit var aMap: AMap
    private var surfaceCreated = false

    private fun handleSurfaceCreated(content: MainNaviContent) {
        L.d(TAG, "onSurfaceCreated()")
        content.surfaceCreated = true
        val mapView = content.naviMap
        with(content.naviMap.viewOptions) {
            isAutoChangeZoom = true
            setPointToCenter(0.5, 0.72)
            mapView.viewOptions = this
        }
        NaviDataManager.get().refreshNavigationData()
        // The only difference between the two branches is the flag passed to joinRoom, which comes
        // from isNiProduct.
        if (PXCService.getInstance(content.context).pxcForCar.isNiProduct) {
            content.naviMap.joinRoom(false)
        } else {
            content.naviMap.joinRoom(true)
        }
    }


    private fun handleMapLoaded(content: MainNaviContent) {
        // Posts to the main thread with a delay of 200, so the shadow stays over the map briefly
        // after loading before it is set to GONE.
        CBThreadPoolExecutor.runOnMainThread({ content.hideMapShadow(content) }, 200)
        L.d(TAG, "onMapLoaded()")
    }


    private fun hideMapShadow(content: MainNaviContent) {
        content.mapShadow.visibility = View.GONE
    }

    /**
     * Changes the navi overlay icon resources.
     *
     * @param from
     */
    fun changeNaviOverlayResources(from: String) = AMapReflectUtil.changeNaviOverlayResources(naviMap, from)


    /**
     * Returns null until the surface callback has fired, so callers never receive a map that has
     * no surface yet.
     */
    override fun getVisibleNaviPageAMap(): AMap? = if (surfaceCreated)
        aMap
    else
        null

    override fun onCreateView(): View = LayoutInflater.from(context).inflate(R.layout.view_main_navi_content, null)

    override fun onDestroy() {
        AMapReflectUtil.releaseResources("MainNaviContent onDestroy()")
        // Clears the listener first, so a late surface callback cannot run handleSurfaceCreated on
        // content that is being destroyed.
        naviMap.setActionListener(null)
        // Destroy right away once the surface exists; otherwise do it on a sub thread.
        if (surfaceCreated)
            naviMap.destroy()
        else
            CBThreadPoolExecutor.runOnSubThread({destroyNaviMap(this)})
    }

    private fun destroyNaviMap(c : MainNaviContent) {
        c.naviMap.destroy()
    }

    override fun onDisplay() {
        onResume()
    }

    override fun onHidden() {
        onPause()
    }

    override fun onPause() {
        L.d(TAG, "onPause")
        naviMap._onPause()
    }

    override fun onPhonePause() {
        // Pauses the map only when the context is an Activity.
        if (context is Activity)
            naviMap._onPause()
    }

    override fun onResume() {
        naviMap._onResume()
        with(naviMap.viewOptions) {
            // Reloads the traffic-line flag from stored settings on every resume, so changes made
            // while the panel was hidden take effect.
            isTrafficLine = SettingsDao.getInstance(context).queryCurrentNaviTraffic(context)
            naviMap.viewOptions = this
        }
    }

    override fun onThemeChanged(theme: Theme) {
        naviMap.onThemeChanged(theme)
    }

    override fun onUpdateNaviSetting(setting: NavigationSetting) {
        val mapView = naviMap
        val aMap = mapView.map
        val is3D = setting.isHeadUp_3d
        // Head-up maps to mode 0 and any other setting to 1.
        naviMap.setNaviMode(if (setting.isHeadUp) 0 else 1)
        val isNaviTraffic = setting.isNaviTrafficOpen
        val naviOptions = naviMap.viewOptions
        // In 2D the camera keeps auto zoom and uses tilt 35. In 3D auto zoom is turned off and the
        // camera is fixed at tilt 60 and zoom 18.
        if (!is3D) {
            naviOptions.isAutoChangeZoom = true
            naviOptions.tilt = 35
        } else {
            naviOptions.isAutoChangeZoom = false
            naviOptions.tilt = 60
            naviOptions.zoom = 18
        }
        // Traffic is changed only when the setting differs from the map's current state, and then
        // it is set on both viewOptions and the map.
        if (isNaviTraffic != aMap.isTrafficEnabled) {
            val viewOptions = naviMap.viewOptions
            viewOptions.isTrafficLine = isNaviTraffic
            naviMap.viewOptions = viewOptions
            aMap.isTrafficEnabled = isNaviTraffic
        }
        naviMap.viewOptions = naviOptions
    }

    override fun onViewCreate(view: View) {
        super.onViewCreate(view)
        // These lookups use !!, so a layout without these ids throws here.
        mapShadow = view.findViewById(R.id.v_map_shadow)!!
        val mapShadowBg = view.findViewById<View>(R.id.v_map_shadow_bg)!!
        // Both shadow layers use the same color, chosen by whether the current theme uses a night
        // map.
        mapShadowBg.setBackgroundColor(AMapReflectUtil.getMapShadowColor(ThemeManager.get().getTheme(context).isMapNight))
        mapShadow.setBackgroundColor(AMapReflectUtil.getMapShadowColor(ThemeManager.get().getTheme(context).isMapNight))
        naviMap = view.findViewById<MirrorNaviMap>(R.id.virtual_navi)!!
        // The listeners are set before create(null), so callbacks fired during creation already
        // reach this content.
        naviMap.setActionListener { handleSurfaceCreated(this@MainNaviContent) }
        naviMap.setOnMapLoadedListener { handleMapLoaded(this@MainNaviContent) }
        naviMap.initViewOptions(ThemeManager.get().getTheme(context).isMapNight)
        naviMap.create(null)
        aMap = naviMap.map
        aMap.setRenderFps(15)
        aMap.uiSettings?.run {
            isZoomControlsEnabled = false
            isIndoorSwitchEnabled = false
            isScaleControlsEnabled = true
            // All gestures are disabled, so the map is for display only and cannot be moved by
            // touch.
            setAllGesturesEnabled(false)
        }
    }

    companion object {
        private val TAG = "MainNaviContent"
    }
}
