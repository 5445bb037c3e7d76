/*
 * Shows an AMap inside a VirtualMap with every gesture turned off, and keeps a car overlay
 * following the vehicle's position. onCreateView inflates the layout, and onViewCreate then sets
 * up the map, shadow, theme, traffic layer and FollowOverlayManager; later calls rely on these
 * lateinit fields. onResume and onDisplay move the camera to currentLocation, then register
 * mFollowListener with NaviDataManager 120 ms later; its callbacks redraw and orient the overlay.
 * onPause and onHidden cancel that pending start and stop following. onMapLoaded sets mapLoaded,
 * which onDestroy reads to decide where the map view is destroyed.
 */
package net.fennora.sytaren.navi.main

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.reflect.AMapReflectUtil

import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.common.database.dao.SettingsDao
import net.fennora.sytaren.navi.R
import net.fennora.sytaren.navi.location.LocationProviderProxy
import net.fennora.sytaren.navi.presenter.FollowOverlayManager
import net.fennora.sytaren.navi.presenter.NaviDataManager
import net.fennora.sytaren.navi.presenter.NavigationSetting
import net.fennora.sytaren.navi.presenter.inter.listener.IFollowLocationListener
import net.fennora.sytaren.navi.virtual.VirtualMap
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager

class MainMapContent(context: Context) : AbsMainMapContent(context), AMap.OnMapLoadedListener {
    private lateinit var vMapView: VirtualMap
    private lateinit var vMapShadow: View
    private lateinit var mAMap: AMap
    private var mapLoaded = false
    private var followOverlayManager: FollowOverlayManager? = null
    /**
     * Prefers the navigation location and falls back to the provider's location, setting bearing
     * from its angle. Example: if the navigation location exists but its coord is null, the
     * provider's position is used. If neither source has a fix, the result is null.
     */
    val currentLocation: Location?
        get() {
            val aMapNaviLocation = NaviDataManager.get().currentLocation
            if (aMapNaviLocation != null && aMapNaviLocation.coord != null) {
                val location = Location(LocationManager.GPS_PROVIDER)
                location.latitude = aMapNaviLocation.coord.latitude
                location.longitude = aMapNaviLocation.coord.longitude
                location.bearing = aMapNaviLocation.bearing.toFloat()
                return location
            }
            val locationInfo = LocationProviderProxy.get().currentLocation
            if (locationInfo != null) {
                val location = Location(LocationManager.GPS_PROVIDER)
                location.latitude = locationInfo.latitude
                location.longitude = locationInfo.longitude
                location.bearing = locationInfo.angle.toFloat()
                return location
            }
            return null
        }

    override fun onViewCreate(view: View) {
        super.onViewCreate(view)
        // Both shadow views get the same colour, chosen by whether the current theme uses the
        // night map.
        vMapShadow = view.findViewById(R.id.v_map_shadow)!!
        val shadowBg = view.findViewById<View>(R.id.v_map_shadow_bg)!!
        shadowBg.setBackgroundColor(AMapReflectUtil.getMapShadowColor(ThemeManager.get().getTheme(context).isMapNight))
        vMapShadow.setBackgroundColor(AMapReflectUtil.getMapShadowColor(ThemeManager.get().getTheme(context).isMapNight))
        vMapView = view.findViewById(R.id.virtual_map)!!
        // Hide the shadow on the first map action, then stop listening
        vMapView.setActionListener(Runnable {
            vMapShadow.visibility = View.GONE
            vMapView.setActionListener(null)
        })

        // The map must be created before vMapView.map is read and any AMap setting is applied.
        vMapView.create(null)
        mAMap = vMapView.map
        val theme = ThemeManager.get().getTheme(context)
        // followOverlayManager is still null here, so this call only sets the map type; the
        // overlay is themed later.
        onThemeChanged(theme)
        mAMap.setRenderFps(15)
        val settings = mAMap.uiSettings
        if (settings != null) {
            settings.isZoomControlsEnabled = false
            settings.isIndoorSwitchEnabled = false
            settings.isScaleControlsEnabled = true
            settings.setAllGesturesEnabled(false)
        }
        val locationInfo = LocationProviderProxy.get().currentLocation
        if (locationInfo != null) {
            // Without a known location the camera stays where it is; with one it centres there at
            // zoom 16.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationInfo.point, 16f))
        }
        mAMap.addOnMapLoadedListener(this)
        followOverlayManager = FollowOverlayManager(context, vMapView, vMapView.resources)
        mAMap.isTrafficEnabled = SettingsDao.getInstance(context).queryCurrentTraffic(context)

    }

    public override fun onDestroy() {
        // Calling onPause first cancels any pending follow start and detaches the listener before
        // the overlay is released.
        onPause()
        if (followOverlayManager != null) {
            followOverlayManager!!.release()
        }

        mAMap.removeOnMapLoadedListener(this)
        if (mapLoaded) {
            vMapView.destroy()
        } else {
            // If the map never reported loaded, destruction runs on a worker thread through
            // CBThreadPoolExecutor instead of the calling thread.
            CBThreadPoolExecutor.runOnSubThread { vMapView.destroy() }
        }

    }

    override fun onDisplay() {
        onResume()
    }

    override fun onHidden() {
        onPause()
    }

    /**
     * Kept as one instance so removeCallbacks in onPause can cancel exactly what onResume posted.
     */
    private val startFollowRunnable = Runnable { NaviDataManager.get().startFollow(mFollowListener) }

    override fun onPause() {
        // Guards the case where onPause runs before onViewCreate has assigned vMapView.
        if (::vMapView.isInitialized) {
            vMapView.removeCallbacks(startFollowRunnable)
        }
        NaviDataManager.get().stopFollow(mFollowListener)
        if (followOverlayManager != null) {
            followOverlayManager!!.pauseOverLay(true)
        }
    }

    override fun onResume() {
        // Requires onViewCreate to have run, because vMapView and mAMap are read without an
        // initialization check.
        vMapView.onResume()
        scheduleResumeFollow()
        // The camera move posted just above runs first, and following starts 120 ms afterwards.
        vMapView.postDelayed(startFollowRunnable, 120)
        // Re-reads the stored traffic preference on each resume, so the layer matches the current
        // setting.
        mAMap.isTrafficEnabled = SettingsDao.getInstance(context).queryCurrentTraffic(context)
    }

    private fun scheduleResumeFollow() {
        // Runs on the view's message queue, after the current pass, using whichever location
        // source has a fix at that moment.
        vMapView.post {
            val location = currentLocation
            if (location != null) {
                Log.i("MainMapContent", "大地图 resumeFollow: 22 " + location.getLatitude() + "    ,  " + location.getLongitude())
            }
            if (location != null) {
                Log.i("MainMapContent", "大地图 resumeFollow: 33")
                mAMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(location.getLatitude(), location.getLongitude())))
                followOverlayManager?.drawCarOverlay(location.getLatitude(), location.getLongitude(), location.getBearing())
                if (followThemeEnabled) {
                    followOverlayManager?.onThemeChanged(ThemeManager.get().getTheme(context))
                }

            }

        }
    }

    override fun onMapLoaded() {
        // Read by onDestroy to choose between destroying the map view directly or on a worker
        // thread.
        mapLoaded = true
        if (followOverlayManager != null) {
            followOverlayManager!!.onMapLoaded()
        }
        joinRoom()
    }

    override fun onThemeChanged(theme: Theme) {
        mAMap.setMapType(if (theme.isMapNight) AMap.MAP_TYPE_NIGHT else AMap.MAP_TYPE_NORMAL)
        if (followOverlayManager != null) {
            followOverlayManager!!.onThemeChanged(theme)
        }
    }

    override fun onUpdateNaviSetting(setting: NavigationSetting) {
        val traffic = setting.isCurrentTrafficOpen
        // The layer is written only when the setting differs from the map's current state.
        if (traffic != mAMap.isTrafficEnabled) {
            mAMap.isTrafficEnabled = traffic
        }
    }

    override fun onPhonePause() {
        // The map view is paused only when hosted directly by an Activity context.
        if (context is Activity) {
            vMapView.onPause()
        }

    }

    /**
     * While true, every car redraw also reapplies the current theme to the overlay.
     */
    private var followThemeEnabled = true

    /**
     * The same instance is passed to startFollow and stopFollow, so stopping removes the listener
     * that was registered.
     */
    private val mFollowListener = object : IFollowLocationListener() {
        override fun onGpsLocationProvider(aMapNaviLocation: AMapNaviLocation?) {
            // Updates without coordinates are ignored, leaving the car where it was.
            if (aMapNaviLocation != null && aMapNaviLocation.coord != null) {
                val coord = aMapNaviLocation.coord
                if (followOverlayManager != null) {
                    followOverlayManager!!.drawCarOverlay(coord.latitude, coord.longitude, aMapNaviLocation.bearing.toFloat())
                    if (followThemeEnabled) {
                        followOverlayManager!!.onThemeChanged(ThemeManager.get().getTheme(context))
                    }
                }
            }
        }

        override fun onUpdateCarUpwards(isHeadUp: Boolean, is3DMode: Boolean) {
            // 3D mode takes precedence: (isHeadUp = true, is3DMode = true) calls only set3DMode.
            if (is3DMode) {
                followOverlayManager!!.set3DMode()
            } else {
                if (isHeadUp) {
                    followOverlayManager!!.setHeadUp()
                } else {
                    followOverlayManager!!.setNorthUp()
                }
            }
        }
    }

    override fun onCreateView(): View {
        // Inflated without a parent, so the caller attaches the returned view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_main_map_content, null)
        return view!!
    }

    fun joinRoom() {
        vMapView.joinRoom(true)
    }

    /**
     * Forwards a load notice to the overlay without setting mapLoaded or joining the room, unlike
     * onMapLoaded.
     */
    fun firstResume() {
        if (followOverlayManager != null) {
            followOverlayManager!!.onMapLoaded()
        }
    }
}
