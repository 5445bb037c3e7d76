/*
 * Shows a bike's position on an AMap map in a try-out mode, where queryBikeLocation writes fixed
 * bike coordinates and a fixed address instead of fetching them. initView wires the toolbar and
 * buttons, starts the map view and places the bike marker straight away. When the map reports it
 * has loaded, onMapLoaded asks for location permission, and initMap then styles the user's
 * location dot with their avatar. The first user location fix redraws the bike marker and shows
 * the straight-line distance in tvNavigation. The activity forwards its own lifecycle callbacks to
 * the MapView, and an EventBus message starts a Bluetooth bike-find that can fall back to a
 * network request.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeLocationExperienceBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * 体验模式下车辆定位
 */
class ExperienceBikeLocationActivity : BaseBindingActivity<ActivityBikeLocationExperienceBinding>(),
    AMap.OnMapLoadedListener {
    // 车辆mark
    private var bikeMark: Marker? = null

    // 高德地图实例
    private var mAmap: AMap? = null

    // 地图我的位置style
    private var myLocationStyle: MyLocationStyle? = null

    // 是否首次定位
    private var isFirstLocation = true

    // 车辆经纬度
    private var mLongitude = -1.0
    /**
     * -1.0 marks a bike position that is not set yet; the checks below treat only values above
     * zero as a usable position.
     */
    private var mLatitude = -1.0

    //用户手机定位经纬度
    private var userLongitude = -1.0
    /**
     * Set only by the my-location listener in initMap, so both stay -1.0 until the first fix
     * arrives after permission is granted.
     */
    private var userLatitude = -1.0

    // 详细地点
    private var address: String? = null

    // 16位车辆编码
    private var code16: String? = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_location_experience
    }

    /**
     * mapView.onCreate must get savedInstanceState before mapView.map is read below. The load
     * listener is registered before queryBikeLocation runs, so the permission request waits for
     * the map, but the bike marker is placed at once.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        // May be null when the extra is absent; findBikeByGPS then uses BikeDatastore.bikeCode16
        // instead.
        code16 = intent.getStringExtra("code16")
        binding?.mapView?.onCreate(savedInstanceState)
        binding?.apply {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "车辆定位"
            // 找车按钮是否显示
            btnFindCar.visibility = if (BikeDatastore.bikeHasFind) View.VISIBLE else View.GONE
            tvNavigation.setOnClickListener {
                // tvNavigation also serves as the distance label, but tapping it only shows a
                // notice in this mode.
                PopCenterUtils.showToastPop(this@ExperienceBikeLocationActivity,"虚拟体验下，该功能无法使用")
            }
            ivLocation.setOnClickListener {
                // Recenters only after a positive user fix, so updateMapUI can frame both the user
                // and the bike.
                if (userLongitude > 0 && userLatitude > 0) {
                    updateMapUI()
                }
            }
            btnFindCar.setOnClickListener {
                // Shows the success message without sending any command; the Bluetooth path is
                // findBikeOnBle, started by an EventBus message.
                PopCenterUtils.showSuccessPop(this@ExperienceBikeLocationActivity, "车辆已鸣笛")
            }

            // 获取AMap引用
            mAmap = mapView.map
            // onMapLoaded runs requestLocationPermission, which is the only path into initMap from
            // this screen.
            mAmap?.setOnMapLoadedListener(this@ExperienceBikeLocationActivity)

            // 地图刷新动画
            ivRefresh.setOnClickListener {
                // queryBikeLocation runs synchronously and cancels the animation at its end if it
                // is still running.
                binding?.ivRefresh?.playAnimation()
                queryBikeLocation()
            }
            // Places the bike marker before the map has loaded; the first user fix in initMap
            // removes and redraws it.
            queryBikeLocation(false)
        }
    }

    /**
     * 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
     * 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
     * 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
     * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the map state in the bundle that mapView.onCreate receives when the activity is
        // recreated.
        binding?.mapView?.onSaveInstanceState(outState)
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        //设置显示3D建筑
        mAmap?.showBuildings(true)
        //去除缩放控件
        mAmap?.uiSettings?.isZoomControlsEnabled = false
        //设置地图比例尺显示
        mAmap?.uiSettings?.isScaleControlsEnabled = true
        //设置地图上指南针显示
        mAmap?.uiSettings?.isCompassEnabled = false

        //高德地图中心定位蓝点以及样式
        myLocationStyle = MyLocationStyle()
        // The inflated view is never attached to a window; it is only drawn into a bitmap by
        // BitmapDescriptorFactory.fromView, so no parent is passed.
        @SuppressLint("InflateParams")
        val headView = LayoutInflater.from(this).inflate(R.layout.layout_amap_location_icon, null)
        // The layout must contain ivHead, or this assertion throws before any location setup
        // happens.
        val ivHead = headView.findViewById<CircleImageView>(R.id.ivHead)!!

        //头像地址不为空，同时更新头像显示
        if (!UserDataStore.headerUrl.isNullOrEmpty()) {
            // With an avatar URL, the icon is built only after Glide finishes, because fromView
            // snapshots headView at that moment; building it earlier would capture whatever ivHead
            // held before the avatar arrived.
            Glide.with(ivHead)
                .load(UserDataStore.headerUrl)
                .placeholder(R.mipmap.ic_default_header_white)
                .into(object : CustomTarget<Drawable>(){
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // On failure the URL is loaded again directly into ivHead, and the icon is
                        // snapshotted right away without waiting for that second load, so it shows
                        // whatever ivHead holds at that instant.
                        Glide.with(ivHead)
                            .load(UserDataStore.headerUrl)
                            .placeholder(R.mipmap.ic_default_header_white)
                            .into(ivHead)
                        myLocationStyle?.myLocationIcon(BitmapDescriptorFactory.fromView(headView))
                        myLocationStyle?.strokeColor(Color.TRANSPARENT)
                        myLocationStyle?.radiusFillColor(Color.TRANSPARENT)
                        myLocationStyle?.myLocationType(5)
                        // Setting the style and then enabling my-location starts the fixes that
                        // reach the listener below.
                        mAmap?.myLocationStyle = myLocationStyle
                        mAmap?.isMyLocationEnabled = true
                    }

                    override fun onResourceReady(resource: Drawable,transition: Transition<in Drawable>?) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            // The drawable is set before the snapshot so the location icon
                            // contains the loaded avatar.
                            ivHead!!.setImageDrawable(resource)
                            myLocationStyle?.myLocationIcon(BitmapDescriptorFactory.fromView(headView))
                            myLocationStyle?.strokeColor(Color.TRANSPARENT)
                            myLocationStyle?.radiusFillColor(Color.TRANSPARENT)
                            myLocationStyle?.myLocationType(5)
                            mAmap?.myLocationStyle = myLocationStyle
                            mAmap?.isMyLocationEnabled = true
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        } else {
            //加载默认头像
            Glide.with(ivHead)
                .load(UserDataStore.headerUrl)
                .placeholder(R.mipmap.ic_default_header_white)
                .into(ivHead)
            // The snapshot is taken right after the load starts, without waiting for Glide to
            // finish.
            myLocationStyle?.myLocationIcon(BitmapDescriptorFactory.fromView(headView))
            myLocationStyle?.strokeColor(Color.TRANSPARENT)
            myLocationStyle?.radiusFillColor(Color.TRANSPARENT)
            myLocationStyle?.myLocationType(5)
            mAmap?.myLocationStyle = myLocationStyle
            mAmap?.isMyLocationEnabled = true
        }

        // Fires on every fix. All fixes update the user coordinates used by ivLocation and
        // queryBikeLocation, but only one fix places the marker and writes the distance.
        mAmap?.setOnMyLocationChangeListener { location ->
            if (location != null) {
                userLatitude = location.latitude
                userLongitude = location.longitude
                LogUtils.sInstance.logE(
                    TAG, "onLocationChanged", "success",
                    "lat=${location.latitude}, lng=${location.longitude}"
                )
                // Because initView already ran queryBikeLocation, the bike coordinates are
                // normally set by the first fix; if they are not, isFirstLocation stays true and
                // the first fix after they are set does this work.
                if (mLatitude != -1.0 || mLongitude != -1.0) {
                    if (isFirstLocation) {
                        if (mLongitude > 0 && mLatitude > 0) {
                            addBikeMark()
                        }
                        if (userLatitude > 0 && userLongitude > 0 && mLatitude > 0 && mLongitude > 0) {
                            // calculateLineDistance returns metres as a float, and toInt truncates
                            // it, so 1234.7 m is passed to m2km as 1234.
                            val distance = AMapUtils.calculateLineDistance(
                                LatLng(userLatitude, userLongitude),
                                LatLng(mLatitude, mLongitude)
                            )
                            binding?.tvNavigation?.text = DistanceUtils.m2km(distance.toInt())
                        } else {
                            binding?.tvNavigation?.text = ""
                        }
                        // Cleared only inside this branch, so a failed fix or a fix before the
                        // bike position is set does not use up the first-fix handling.
                        isFirstLocation = false
                    }
                }
            } else {
                LogUtils.sInstance.logE(TAG, "onLocationChanged", "error", "定位失败")
            }
        }
    }

    /**
     * 更新到车mark
     */
    private fun addBikeMark() {
        // Removing the old marker first keeps exactly one bike marker on the map across repeated
        // refreshes.
        if(bikeMark != null){
            bikeMark?.remove()
            bikeMark = null
        }
        //添加到车标记点
        if (mLongitude > 0 && mLatitude > 0) {
            val lng = LatLng(mLatitude, mLongitude)
            // CameraPosition arguments are target, zoom 15, tilt 0 and bearing 0, so the camera
            // looks straight down at the bike.
            mAmap?.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        lng,
                        15f,
                        0f,
                        0f
                    )
                )
            )
            val bikeIcon = BitmapDescriptorFactory
                .fromView(
                    LayoutInflater.from(this).inflate(
                        R.layout.layout_amap_bike_location_icon,
                        null
                    )
                )
            // The 0.5, 0.5 anchor centres the icon on the bike position rather than putting its
            // bottom edge there.
            bikeMark = mAmap?.addMarker(
                MarkerOptions()
                    .icon(bikeIcon)
                    .anchor(0.5f, 0.5f)
                    .position(LatLng(mLatitude, mLongitude))
                    .draggable(false)
            )
        }
    }

    /**
     * 更新地图缩放级别
     */
    private fun updateMapUI() {
        // Includes only the points that are set. With the ivLocation guard and the bike position
        // written at start, both points are normally present.
        val builder = LatLngBounds.Builder()
        if (userLongitude != -1.0 && userLatitude != -1.0) {
            builder.include(LatLng(userLatitude, userLongitude))
        }
        if (mLatitude != -1.0 && mLongitude != -1.0) {
            builder.include(LatLng(mLatitude, mLongitude))
        }
        // Posted so that clLocationInfo has been measured and its height is known when the bottom
        // padding is computed.
        binding?.clLocationInfo?.post {
            val latLngBounds = builder.build()

            // Left, right and top padding are 80 dp. The bottom is the panel height plus 80 raw
            // pixels (not converted from dp), so a 600 px panel gives 680 px and keeps both points
            // above the panel.
            val update = CameraUpdateFactory.newLatLngBoundsRect(
                latLngBounds,
                SizeUtils.dp2px(80f),
                SizeUtils.dp2px(80f),
                SizeUtils.dp2px(80f),
                (binding?.clLocationInfo?.height?.plus(80)!!)
            )
            // Animates over 500 ms with no completion callback.
            mAmap?.animateCamera(update, 500, null)
        }
    }

    /**
     * 请求定位权限
     */
    private fun requestLocationPermission() {
        // With permission already granted, initMap runs directly. Otherwise the distance is
        // cleared and an explanation popup stays up while the system dialog is open, and initMap
        // runs from the launcher result.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            //已有位置权限
            initMap()
        } else {
            binding?.tvNavigation?.text = ""
            PermissionDescPopUtils.sInstance.showLocationPermissionDescPop(this,
                "用于向您提供车辆定位时使用"
            )
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }

    /**
     * 请求定位权限回调
     */
    private val requestLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // Created as a field initializer, as registerForActivityResult requires, so it is
            // registered before the activity starts. initMap runs only when every requested
            // permission is granted; an empty result or any denial leaves the map without the
            // location layer.
            if (map.entries.isNotEmpty()) {
                var selected = false
                for (entry in map.entries) {
                    if (!entry.value) {
                        // selected becomes true as soon as one permission is denied.
                        selected = true
                        break
                    }
                }
                if (!selected) {
                    //已获取全部定位权限
                    initMap()
                    // Broadcasts message type 10001 to other subscribers, and only after a full
                    // grant.
                    EventBus.getDefault().post(EventBusMsg(10001))
                }
            }
        }

    /**
     * 获取车辆定位信息
     */
    private fun queryBikeLocation(isFromNet: Boolean = true) {
        //体验模式模拟定位
        mLatitude = 29.05671
        // Every call writes the same coordinates and address, so a refresh only redraws the
        // marker, updates the time and recomputes the distance.
        mLongitude = 119.60486
        address = "示例省示例市示例路1号"

        // 添加车辆标志地标
        addBikeMark()

        // 更新UI
        binding?.tvLocation?.text = address
        binding?.tvRefreshTime?.text = "定位更新时间：${TimeUtils.getNowString()}"
        // Stays blank until a positive user fix exists, for example on the first call from
        // initView.
        if (userLatitude > 0 && userLongitude > 0 && mLatitude > 0 && mLongitude > 0) {
            val distance = AMapUtils.calculateLineDistance(
                LatLng(userLatitude, userLongitude),
                LatLng(mLatitude, mLongitude)
            )
            binding?.tvNavigation?.text = DistanceUtils.m2km(distance.toInt())
        } else {
            binding?.tvNavigation?.text = ""
        }
        // 刷新动画结束
        binding?.ivRefresh?.let {
            if(it.isAnimating){
                // Resetting progress to 0 returns the refresh icon to its first frame before the
                // animation is stopped.
                it.progress = 0f
                it.cancelAnimation()
            }
        }
    }

    /**
     * 蓝牙找车
     */
    private fun findBikeOnBle() {
        // When no bike device is set, nothing happens and no message is shown.
        BleDeviceConstant.bikeDevice?.let { bike ->
            bike.findBikeLocation(object : BleOrderListener {
                override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                    when (status) {
                        BleOrderStatusEnum.SUCCESS -> {
                            PopCenterUtils.showSuccessPop(this@ExperienceBikeLocationActivity, "车辆已鸣笛")
                            // 上报结果
                            CommonNetUtils.instructionBrushNew("寻车", false, bleData)
                        }
                        else -> {
                            // 寻车失败，尝试用GPS
                            if (!BikeDatastore.bikeGps.isNullOrEmpty()) {
                                // Any status other than SUCCESS falls back to the network find,
                                // but only when bikeGps is non-empty; otherwise the failure is
                                // reported and a toast is shown.
                                findBikeByGPS(bleData = bleData)
                            } else {
                                // 上报结果
                                CommonNetUtils.instructionBrushNew("寻车", false, bleData)
                                // 提示用户
                                PopCenterUtils.showToastPop(this@ExperienceBikeLocationActivity, "寻车失败,请重试")
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * GPS寻车
     */
    private fun findBikeByGPS(startOpertationTime: Long = TimeUtils.getNowMills(), bleData: BleData? = null){
        // The default startOpertationTime is taken when the call starts and is passed to every
        // report below.
        ModeSettingModel.getInstance().findBike(if (code16.isNullOrEmpty()) BikeDatastore.bikeCode16 else code16, object : BaseObserver<Any>() {
            override fun onSuccess(response: HttpResult<Any>?) {
                PopCenterUtils.showSuccessPop(this@ExperienceBikeLocationActivity, "车辆已鸣笛")
                CommonNetUtils.instructionBrushNew(
                    "寻车",
                    true,
                    bleData,
                    "成功",
                    null,
                    startOpertationTime
                )
            }

            /**
             * 寻车接口失败时回调
             */
            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                // Only this error code shows the server's info text to the user. The report detail
                // is the errorinfo entry, or "" when map is null; a missing key becomes the text
                // "null" through toString.
                if ("bike_internet_expire" == e?.error) {
                    PopCenterUtils.showToastPop(this@ExperienceBikeLocationActivity, e?.info.toString())
                }
                //上报寻车失败
                CommonNetUtils.instructionBrushNew("寻车", true, bleData, "失败",
                    (if (e?.map == null) "" else e.map?.get("errorinfo")).toString(),
                    startOpertationTime
                )
            }

            /**
             * 寻车接口超时时回调
             */
            override fun onTimeout(e: Throwable?) {
                // A timeout is reported with no detail text.
                super.onTimeout(e)
                //上报寻车超时
                CommonNetUtils.instructionBrushNew("寻车", true, bleData, "超时", null, startOpertationTime)
            }

            /**
             * 接口返回失败时回调
             */
            override fun onFalse(e: MyResultException?) {
                // Only shows a toast: it does not call super and sends no report, unlike the error
                // and timeout callbacks.
                PopCenterUtils.showToastPop(this@ExperienceBikeLocationActivity, "寻车失败，请重试")
            }

            /**
             * 请求结束时回调
             */
            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onDestroy() {
        // The map is destroyed before super.onDestroy, the reverse of onResume and onPause, where
        // super runs first.
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }

    /**
     * Because this is the only caller of requestLocationPermission, location tracking never starts
     * before the map has loaded.
     */
    override fun onMapLoaded() {
        //地图加载完成，可以定位了
        requestLocationPermission()
    }

    override fun onMessageEvent(eventBusMsg: EventBusMsg?) {
        super.onMessageEvent(eventBusMsg)
        // Only type 1068 is handled here; the base class receives every message first.
        when (eventBusMsg?.eventBusType) {
            1068 -> {
                findBikeOnBle()
            }
        }
    }
}
