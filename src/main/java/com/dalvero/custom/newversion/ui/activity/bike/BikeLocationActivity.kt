/*
 * Shows a bike's last known position on an AMap map, together with the user's own position, the
 * distance between them, signal icons and buttons to navigate, recenter, refresh and make the bike
 * sound. initView draws any position passed in the intent at once, then asks the server for live
 * signal data and for the bike's service validity; the validity reply decides whether the bike's
 * location is fetched next. Once the map has loaded, location permission is requested and, if
 * granted, initMap turns on the user-location layer, whose first fix draws the marker and the
 * distance. Bike position, user position and the validity flags live in fields that all these
 * callbacks share. The MapView must receive each lifecycle call forwarded here.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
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
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeLocationBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.utils.common.BikeUtils
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.NavigationUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BikeLocationActivity : BaseBindingActivity<ActivityBikeLocationBinding>(), AMap.OnMapLoadedListener {
    /**
     * Position data passed in by the caller; the intent position is used only when this address is
     * non-empty (see initMapUIWithCacheData).
     */
    private var intentAddress: String? = null
    private var intentSamplingTime: Long = 0
    /**
     * Current bike marker; addBikeMark removes it before adding a new one, so at most one bike
     * marker is on the map.
     */
    private var bikeMark: Marker? = null
    private var mAmap: AMap? = null
    /**
     * Cleared after the first usable location fix, so the location listener draws the marker and
     * distance once; later fixes only update the user's coordinates.
     */
    private var isFirstLocation: Boolean = true
    private var myLocationStyle: MyLocationStyle? = null
    /**
     * Bike position used for the marker, navigation and distance. These defaults equal the intent
     * defaults, and the distance text shows '--' when the position still equals this exact pair.
     */
    private var mLongitude: Double = 116.3975
    private var mLatitude: Double = 39.9087
    /**
     * Sampling time in milliseconds of the shown position; 0 makes the refresh-time label show
     * '--'.
     */
    private var samplingtime: Long = 0
    private var address: String = "北京市天安门广场"
    /**
     * User position from the map's location layer; -1 means no fix yet, and the recenter button
     * and distance need both values above 0.
     */
    private var userLongitude: Double = -1.0
    private var userLatitude: Double = -1.0
    /**
     * Bike identifier from the intent; when null or empty, queryBikeLocation, findBikeByGPS and
     * queryValidity fall back to BikeDatastore.bikeCode16.
     */
    private var code16: String? = ""
    private var intentLongitude: Double = 116.3975
    private var intentLatitude: Double = 39.9087
    /**
     * Set from the validity reply when zfType equals 4; while true the find-car button opens the
     * 4G upgrade dialog instead of sending a command, and the location query is skipped.
     */
    private var isUpdate4G = false
    /**
     * Once true it stays true for this screen, so every later refresh also skips the location
     * query.
     */
    private var isExpired = false
    private var bikeValidityData: BikeValidityData? = null
    /**
     * -1 until live data arrives, and -1 hides the matching icon; a missing value in the reply is
     * stored as 0.
     */
    private var currentGpsSignal: Int = -1
    private var currentLocationSignal: Int = -1

    override fun getLayoutRes(): Int = R.layout.activity_bike_location

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        // Read the caller's bike and position extras; the coordinate defaults match the field
        // defaults, so a missing extra looks the same as no real position.
        code16 = intent.getStringExtra("code16")
        intentLongitude = intent.getDoubleExtra("longitude", 116.3975)
        intentLatitude = intent.getDoubleExtra("latitude", 39.9087)
        intentAddress = intent.getStringExtra("address")
        intentSamplingTime = intent.getLongExtra("samplingtime", 0)
        // The MapView must get onCreate with the saved state before its map is used; the other
        // lifecycle calls are forwarded further down.
        binding?.mapView?.onCreate(savedInstanceState)
        binding?.apply {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "车辆定位"
            // The find-car button is shown only when the stored bikeHasFind flag is set.
            btnFindCar.visibility = if (BikeDatastore.bikeHasFind) View.VISIBLE else View.GONE
            // 导航
            tvNavigation.setOnClickListener {
                // Non-positive coordinates count as no usable bike position, so navigation is
                // refused with a toast.
                if (mLatitude <= 0.0 || mLongitude <= 0.0) {
                    PopCenterUtils.showToastPop(
                        this@BikeLocationActivity,
                        "车辆定位不准确请刷新车辆定位信息"
                    )
                } else {
                    NavigationUtils.showNaviPop(this@BikeLocationActivity, mLatitude, mLongitude, address)
                }
            }
            // 定位
            ivLocation.setOnClickListener {
                // Recentering needs a user fix; updateMapUI then fits both the user and the bike
                // into view.
                if (userLongitude > 0 && userLatitude > 0) {
                    updateMapUI()
                }
            }
            // 找车
            btnFindCar.setOnClickListener {
                // When the validity reply marked the bike for the 4G upgrade, the button opens
                // that dialog; confirming records event "23" and opens the validity URL, with the
                // stored bike code appended as c, in a WebView.
                if (isUpdate4G) {
                    PopCenterUtils.showBikeUpdate4GPop(
                        this@BikeLocationActivity,
                        object : OnSureListener {
                            override fun onClick() {
                                eventTrackingCommon("23")
                                val url = "${bikeValidityData?.url}&c=${BikeDatastore.bikeCode16}"
                                val intent = Intent(this@BikeLocationActivity, WebViewActivity::class.java)
                                intent.putExtra("URL", url)
                                ActivityUtils.startActivity(intent)
                            }
                        },
                        object : OnCancelListener {
                            override fun onCancelClick(t: Any?) {
                            }
                        })
                } else {
                    // Routing by device type: BLE-only bikes need a live connection, GPS-only
                    // bikes go through the server, and BLE+GPS bikes prefer the connection and
                    // fall back to the server. The BLE path only queues FIND_CAR_LOCATION;
                    // findBikeOnBle runs when an event bus message of type 1068 arrives. If no
                    // type matches, the tap does nothing.
                    if (BikeUtils.isBle()) {
                        if (BleDeviceConstant.bleIsConnect()) {
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.FIND_CAR_LOCATION)
                        } else {
                            PopCenterUtils.showToastPop(
                                this@BikeLocationActivity,
                                "当前蓝牙没有连接,请连接后重试"
                            )
                        }
                    } else if (BikeUtils.isGps()) {
                        findBikeByGPS()
                    } else if (BikeUtils.isBleAndGps()) {
                        if (BleDeviceConstant.bleIsConnect()) {
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.FIND_CAR_LOCATION)
                        } else {
                            findBikeByGPS()
                        }
                    }
                }
            }
            // GPS 信号
            val signalClickListener = View.OnClickListener {
                // The GPS and the signal icon share this listener; the weak-signal notice appears
                // only when the location signal is 0 or 1, and other values ignore the tap.
                if (currentLocationSignal == 0 || currentLocationSignal == 1) {
                    PopCenterUtils.showOnButtonNewPop(
                        this@BikeLocationActivity,
                        "卫星定位信号弱",
                        "当前车辆卫星定位信号弱，车况和位置更新可能延迟。",
                        "好的",
                        object : OnSureListener {
                            override fun onClick() {
                            }
                        }
                    )
                }
            }
            ivGps.setOnClickListener(signalClickListener)
            ivGsm.setOnClickListener(signalClickListener)

            // 获取地图
            mAmap = binding?.mapView?.map
            // 地图加载状态监听
            mAmap?.setOnMapLoadedListener(this@BikeLocationActivity)

            // Refresh plays the animation and restarts the validity check; the animation is
            // stopped in queryValidity's or queryBikeLocation's onFinish, depending on which path
            // ends the refresh.
            ivRefresh.setOnClickListener {
                binding?.ivRefresh?.playAnimation()
                queryValidity()
            }
            // Draw whatever position is already known before any request returns, then start the
            // live-signal and validity requests; onMapLoaded later triggers the permission request
            // and initMap.
            initMapUIWithCacheData()

            queryBikeLiveData()
            queryValidity()
        }
    }

    /**
     * Fetches signal strengths for the stored bike code only; with no stored code or no GPS value
     * it returns early and updateSignalUI is not called.
     */
    private fun queryBikeLiveData() {
        if (BikeDatastore.bikeCode16.isNullOrEmpty() || BikeDatastore.bikeGps.isNullOrEmpty()) {
            return
        }
        UserBikeModel.getInstance()
            .getBikeIndexLive(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // Only an ok reply whose data is BikeLiveData updates the icons; a null signal
                    // is shown as 0, the weakest icon.
                    if (result?.ok == true) {
                        (result.data as? BikeLiveData)?.let {
                            currentGpsSignal = it.gpsSignal ?: 0
                            currentLocationSignal = it.locationSignal ?: 0
                            updateSignalUI()
                        }
                    }
                }
            })
    }

    /**
     * Maps each signal to an icon, and -1 hides it. GPS values 0 to 3 get their own icons, and
     * anything else, e.g. 7, gets the fourth. The location signal shows the second icon only for 2
     * and the fourth for every other value, including 0 and 1.
     */
    private fun updateSignalUI() {
        binding?.apply {
            if (currentGpsSignal != -1) {
                ivGps.visibility = View.VISIBLE
                val resId = when (currentGpsSignal) {
                    0 -> R.mipmap.ic_index_zero_gps_signal
                    1 -> R.mipmap.ic_index_one_gps_signal
                    2 -> R.mipmap.ic_index_two_gps_signal
                    3 -> R.mipmap.ic_index_three_gps_signal
                    else -> R.mipmap.ic_index_four_gps_signal
                }
                ivGps.setImageResource(resId)
            } else {
                ivGps.visibility = View.GONE
            }

            if (currentLocationSignal != -1) {
                ivGsm.visibility = View.VISIBLE
                val resId = if (currentLocationSignal == 2) {
                    R.mipmap.ic_index_two_gsm_signal
                } else {
                    R.mipmap.ic_index_four_gsm_signal
                }
                ivGsm.setImageResource(resId)
            } else {
                ivGsm.visibility = View.GONE
            }
        }
    }

    /**
     * Forwarded so the MapView can save its state in the same bundle as the activity.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.mapView?.onSaveInstanceState(outState)
    }

    /**
     * 有页面传入的定位时先用它显示地图UI
     */
    private fun initMapUIWithCacheData() {
        // A caller-supplied position counts only with a non-empty address; otherwise the field
        // defaults stay. For example, with no extras the default pair is kept and the refresh
        // label shows '--' because samplingtime is 0.
        if (!intentAddress.isNullOrEmpty()) {
            mLatitude = intentLatitude
            mLongitude = intentLongitude
            address = intentAddress!!
            samplingtime = intentSamplingTime
        }
        // 显示UI
        binding?.apply {
            tvLocation.text = address
            tvRefreshTime.text = if (samplingtime > 0) {
                "定位更新时间：${TimeUtils.millis2String(samplingtime)}"
            } else {
                "定位更新时间：--"
            }
            // addBikeMark places the marker and moves the camera only for positive coordinates.
            addBikeMark()
            // The distance needs a user fix, and with none yet the navigation text is cleared.
            // When the bike position equals the default pair, '--' is shown instead of a distance.
            if (userLatitude > 0 && userLongitude > 0) {
                val distance = AMapUtils.calculateLineDistance(
                    LatLng(userLatitude, userLongitude),
                    LatLng(mLatitude, mLongitude)
                )
                tvNavigation.text =
                    if (mLongitude == 116.3975 && mLatitude == 39.9087) "--" else DistanceUtils.m2km(distance.toInt())
            } else {
                tvNavigation.text = ""
            }

        }
    }

    // 显示地图
    private fun initMap() {
        // Runs once location permission is held; it styles the map and turns on the user-location
        // layer with the user's avatar as its icon.
        mAmap?.showBuildings(true)
        // 自定义设置
        mAmap?.uiSettings?.isZoomControlsEnabled = false
        mAmap?.uiSettings?.isScaleControlsEnabled = true
        mAmap?.uiSettings?.isCompassEnabled = false
        myLocationStyle = MyLocationStyle()

        // The avatar layout is inflated offscreen and turned into a bitmap by
        // BitmapDescriptorFactory.fromView, so the image must be in the view before fromView runs.
        // Each branch below applies the same transparent-circle style and enables the location
        // layer.
        val headView = LayoutInflater.from(this).inflate(R.layout.layout_custom_map_head_view, null)
        val ivHead: CircleImageView = headView.findViewById<CircleImageView>(R.id.iv_location_head) as CircleImageView
        if (!UserDataStore.headerUrl.isNullOrEmpty()) {
            Glide.with(ivHead).load(UserDataStore.headerUrl).placeholder(R.mipmap.ic_index_default_header)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Applied through lifecycleScope on the main thread, so it does not run
                        // after the activity is destroyed.
                        this@BikeLocationActivity.lifecycleScope.launch(Dispatchers.Main) {
                            ivHead.setImageDrawable(resource)
                            myLocationStyle?.myLocationIcon(BitmapDescriptorFactory.fromView(headView))
                            myLocationStyle?.strokeColor(Color.TRANSPARENT)
                            myLocationStyle?.radiusFillColor(Color.TRANSPARENT)
                            myLocationStyle?.myLocationType(5)
                            mAmap?.setMyLocationStyle(myLocationStyle)
                            mAmap?.isMyLocationEnabled = true
                        }
                    }

                    // On failure the style is still applied, so the location layer is enabled even
                    // without the avatar image.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        Glide.with(ivHead).load(UserDataStore.headerUrl)
                            .placeholder(R.mipmap.ic_index_default_header)
                            .into(ivHead)
                        myLocationStyle?.myLocationIcon(BitmapDescriptorFactory.fromView(headView))
                        myLocationStyle?.strokeColor(Color.TRANSPARENT)
                        myLocationStyle?.radiusFillColor(Color.TRANSPARENT)
                        myLocationStyle?.myLocationType(5)
                        mAmap?.setMyLocationStyle(myLocationStyle)
                        mAmap?.isMyLocationEnabled = true
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } else {
            // With no avatar URL, the placeholder is loaded and the style applied straight away.
            Glide.with(ivHead).load(UserDataStore.headerUrl).placeholder(R.mipmap.ic_index_default_header)
                .into(ivHead)
            myLocationStyle?.myLocationIcon(BitmapDescriptorFactory.fromView(headView))
            myLocationStyle?.strokeColor(Color.TRANSPARENT)
            myLocationStyle?.radiusFillColor(Color.TRANSPARENT)
            myLocationStyle?.myLocationType(5)
            mAmap?.setMyLocationStyle(myLocationStyle)
            mAmap?.isMyLocationEnabled = true
        }

        // 地图定位后回调
        mAmap?.setOnMyLocationChangeListener { location ->
            if (location != null) {
                // Each fix updates the user position used by recenter and distance, including
                // fixes after the first.
                userLatitude = location.latitude
                userLongitude = location.longitude
                LogUtils.sInstance.logE(
                    TAG, "onLocationChanged", "success",
                    "lat=${location.latitude}, lng=${location.longitude}"
                )
                // 缓存和车辆定位信息丢失
                if (mLatitude == -1.0 && mLongitude == -1.0) {
                    // A bike position of -1,-1 stops here before isFirstLocation is cleared, so
                    // the next fix tries again.
                    return@setOnMyLocationChangeListener
                }
                // Only the first usable fix redraws the marker and the distance. For example, a
                // user at (30.5, 114.3) and a bike at (30.6, 114.3) are about 11 km apart in a
                // straight line, passed to DistanceUtils.m2km as whole metres.
                if (isFirstLocation) {
                    if (mLongitude > 0.0 && mLatitude > 0.0) {
                        addBikeMark()
                    }
                    // 显示距离
                    if (userLatitude > 0 && userLongitude > 0 && mLatitude > 0 && mLongitude > 0) {
                        val distance = AMapUtils.calculateLineDistance(
                            LatLng(userLatitude, userLongitude),
                            LatLng(mLatitude, mLongitude)
                        )
                        if (mLongitude == 116.3975 && mLatitude == 39.9087) {
                            binding?.tvNavigation?.text = "--"
                        } else {
                            binding?.tvNavigation?.text = DistanceUtils.m2km(distance.toInt())
                        }
                    } else {
                        binding?.tvNavigation?.text = ""
                    }
                    isFirstLocation = false
                }
            } else {
                LogUtils.sInstance.logE(TAG, "onLocationChanged", "error", "定位失败")
            }
        }
    }

    /**
     * 添加车辆Mark
     */
    private fun addBikeMark() {
        // 移除车辆Marker
        bikeMark?.remove()
        // Clearing the reference before re-adding means a position that fails the check below
        // leaves no bike marker at all.
        bikeMark = null

        // Centres the camera on the bike at zoom 18 with no tilt or bearing, and draws the marker
        // from an inflated layout centred on the point by anchor 0.5, 0.5.
        if (mLongitude > 0.0 && mLatitude > 0.0) {
            val postion = LatLng(mLatitude, mLongitude)
            mAmap?.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(postion, 18f, 0f, 0f)))
            bikeMark = mAmap?.addMarker(
                MarkerOptions()
                    .icon(
                        BitmapDescriptorFactory.fromView(
                            LayoutInflater.from(this).inflate(R.layout.layout_map_bike, null)
                        )
                    )
                    .anchor(0.5f, 0.5f)
                    .position(LatLng(mLatitude, mLongitude))
                    .draggable(false)
            )
        }
    }

    /**
     * 更新
     */
    private fun updateMapUI() {
        // Builds bounds from whichever of the user and bike positions are known (not -1), so the
        // camera shows both.
        val builder = LatLngBounds.Builder()
        if (userLongitude != -1.0 && userLatitude != -1.0) {
            builder.include(LatLng(userLatitude, userLongitude))
        }
        if (mLatitude != -1.0 && mLongitude != -1.0) {
            builder.include(LatLng(mLatitude, mLongitude))
        }
        // Posted so the info panel's height is read after pending layout. Bottom padding is that
        // height plus 80 pixels, so neither point sits behind the panel, while the other sides use
        // 80 dp.
        binding?.clLocationInfo?.post {
            val bounds = builder.build()
            val paddingLeft = SizeUtils.dp2px(80f)
            val paddingRight = SizeUtils.dp2px(80f)
            val paddingTop = SizeUtils.dp2px(80f)
            val paddingBottom = (binding?.clLocationInfo?.height!! + 80)
            val update: CameraUpdate =
                CameraUpdateFactory.newLatLngBoundsRect(
                    bounds,
                    paddingLeft,
                    paddingRight,
                    paddingTop,
                    paddingBottom
                )
            // Animates to the fitted bounds over 500 ms.
            mAmap?.animateCamera(update, 500, null)
        }
    }

    /**
     * 申请定位权限的launcher
     */
    private val requestLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // Registered as a property so it exists before the activity starts, as the result API
            // requires. The description pop is closed first; initMap runs and bus message 10001 is
            // posted only when every requested permission was granted, otherwise the map stays
            // without the user layer.
            if (result.isNotEmpty() && result.all { it.value }) {
                initMap()
                EventBus.getDefault().post(EventBusMsg(10001))
            }
        }

    /**
     * 申请定位权限
     */
    private fun requestLocationPermission() {
        // With permission already held, the map is set up right away; otherwise the distance text
        // is cleared, because no user fix can arrive until permission is granted.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            initMap()
            return
        } else {
            binding?.tvNavigation?.text = ""
        }
        // 显示UI
        PermissionDescPopUtils.sInstance
            .showLocationPermissionDescPop(this@BikeLocationActivity, "用于向您提供车辆定位时使用")
        // The explanation pop stays up while the system dialog is shown and is closed in the
        // launcher callback.
        requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
    }

    /**
     * 查询车辆最后定位信息
     */
    private fun queryBikeLocation(refreshByUser: Boolean) {
        // The intent's code16 takes precedence over the stored one.
        UserBikeModel.getInstance().getBikeLocation(
            if (!code16.isNullOrEmpty()) code16 else BikeDatastore.bikeCode16.toString(),
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // The success pop is shown only for refreshByUser, and queryValidity calls
                    // this with false.
                    if (refreshByUser) {
                        PopCenterUtils.showSuccessPop(
                            this@BikeLocationActivity,
                            "定位刷新成功"
                        )
                    }
                    // Null data leaves the previous position. Otherwise the reply replaces
                    // position, address and time, then the marker and distance are redrawn.
                    result?.data?.let {
                        it as BikeTripInfoDetailData
                        mLatitude = it.latitude
                        mLongitude = it.longitude
                        address = it.address.toString()
                        // 更新车辆Marker
                        addBikeMark()
                        binding?.tvLocation?.text = it.address.toString()
                        binding?.tvRefreshTime?.text = "定位更新时间：${TimeUtils.millis2String(it.samplingtime)}"
                        // The distance is shown only when both positions are positive; otherwise
                        // the text is cleared.
                        if (userLatitude > 0 && userLongitude > 0 && mLatitude > 0 && mLongitude > 0) {
                            val distance = AMapUtils.calculateLineDistance(
                                LatLng(userLatitude, userLongitude),
                                LatLng(mLatitude, mLongitude)
                            )
                            binding?.tvNavigation?.text = DistanceUtils.m2km(distance.toInt())
                        } else {
                            binding?.tvNavigation?.text = ""
                        }
                    }
                }

                override fun onResponseError(error: MyResultException?) {
                    super.onResponseError(error)
                }

                // Whatever the outcome, stops the refresh animation started by the refresh button
                // and resets its progress to 0.
                override fun onFinish() {
                    binding?.apply {
                        if (ivRefresh.isAnimating) {
                            ivRefresh.progress = 0f
                            ivRefresh.cancelAnimation()
                        }
                    }
                }

                override fun onFalse(error: MyResultException?) {
                }

            })
    }

    /**
     * 蓝牙找车
     */
    private fun findBikeOnBle() {
        // Sends the find command over BLE; on success it reports that the bike sounded and records
        // the instruction.
        BleDeviceConstant.bikeDevice?.findBikeLocation(object : BleOrderListener {
            override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, bleData: BleData) {
                when (bleOrderStatusEnum) {
                    BleOrderStatusEnum.SUCCESS -> {
                        PopCenterUtils.showSuccessPop(this@BikeLocationActivity, "车辆已鸣笛")
                        CommonNetUtils.instructionBrushNew("寻车", false, bleData)
                    }

                    else -> {
                        // 蓝牙寻车发送失败后，通过gps再次寻车
                        if (BikeDatastore.bikeGps.isNullOrEmpty()) {
                            // On any other status, a bike with a GPS value retries through the
                            // server with the BLE data attached. A bike without one records the
                            // failed instruction and asks the user to retry.
                            CommonNetUtils.instructionBrushNew("寻车", false, bleData)
                            PopCenterUtils.showToastPop(this@BikeLocationActivity, "寻车失败,请重试")
                        } else {
                            this@BikeLocationActivity.findBikeByGPS(bleData = bleData)
                        }
                    }
                }
            }
        })
    }

    /**
     * GPS找车
     */
    private fun findBikeByGPS(startOperationTime: Long = TimeUtils.getNowMills(), bleData: BleData? = null) {
        // startOperationTime defaults to the time of each call, so the records written from the
        // server result carry when the request began; bleData is set only when this is a BLE
        // fallback.
        ModeSettingModel.getInstance().findBike(
            if (!code16.isNullOrEmpty()) code16 else BikeDatastore.bikeCode16,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    PopCenterUtils.showSuccessPop(this@BikeLocationActivity, "车辆已鸣笛")
                    // Records the instruction as a server-path success, with the start time, after
                    // reporting that the bike sounded.
                    CommonNetUtils.instructionBrushNew(
                        "寻车", true,
                        bleData,
                        "成功",
                        null,
                        startOperationTime
                    )
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onResponseError(error: MyResultException?) {
                    super.onResponseError(error)
                    // Only the bike_internet_expire error shows its own message. Every response
                    // error is recorded as failed, with the errorinfo entry of the error map, or
                    // an empty string when there is no map.
                    if (error?.error == "bike_internet_expire") {
                        PopCenterUtils.showToastPop(
                            this@BikeLocationActivity,
                            error.info.toString()
                        )
                    }
                    CommonNetUtils.instructionBrushNew(
                        "寻车", true,
                        bleData,
                        "失败",
                        if (error?.map == null) "" else error?.map?.get("errorinfo").toString(),
                        startOperationTime
                    )
                }

                // A timeout is recorded with its own outcome and no error text.
                override fun onTimeout(e: Throwable?) {
                    super.onTimeout(e)
                    CommonNetUtils.instructionBrushNew(
                        "寻车", true,
                        bleData,
                        "超时",
                        null,
                        startOperationTime
                    )
                }

                override fun onFalse(error: MyResultException?) {
                    // Business failures: an offline device gets a dialog and anything else a retry
                    // toast; no instruction record is written on this path.
                    when (error?.error) {
                        "device_not_online" -> {
                            PopCenterUtils.showOnButtonNewPop(this@BikeLocationActivity,
                                "车辆离线", "车辆离线，无法执行此操作", "好的", object : OnSureListener {
                                    override fun onClick() {
                                    }
                                })
                        }

                        else -> {
                            PopCenterUtils.showToastPop(this@BikeLocationActivity, "寻车失败，请重试")
                        }
                    }
                }
            }
        )
    }

    /**
     * Checks the bike's service status; its onFinish decides whether the location request follows.
     */
    private fun queryValidity() {
        UserBikeModel.getInstance().queryValidity(
            if (!code16.isNullOrEmpty()) code16 else BikeDatastore.bikeCode16.toString(),
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    if (result != null) {
                        if (result.ok) {
                            result.data?.let {
                                it as BikeValidityData
                                bikeValidityData = it
                                // Only when show is true, the URL is stored globally. For an
                                // expired bike with an expiry date, the expiry pop is shown and
                                // the refresh animation stopped.
                                if (it.show == true) {
                                    UrlConstant.URL_VIP = it.url.toString()
                                    if (it.expired == true && !it.expiredate.isNullOrEmpty()) {
                                        isExpired = true
                                        PopCenterUtils.showBikeInternetPop(
                                            this@BikeLocationActivity,
                                            it.expiredate
                                        )
                                        // 过期了，刷新按钮结束刷新动画
                                        binding?.apply {
                                            if (ivRefresh.isAnimating) {
                                                ivRefresh.progress = 0f
                                                ivRefresh.cancelAnimation()
                                            }
                                        }
                                    }
                                }
                                // Set on every ok reply with data, whatever the value of show.
                                isUpdate4G = it.zfType == 4
                            }
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Expired or 4G-upgrade bikes end the refresh here without fetching the
                    // location; otherwise queryBikeLocation runs, and its onFinish ends the
                    // animation.
                    if (isExpired || isUpdate4G) {
                        binding?.apply {
                            if (ivRefresh.isAnimating) {
                                ivRefresh.progress = 0f
                                ivRefresh.cancelAnimation()
                            }
                        }
                    } else {
                        queryBikeLocation(refreshByUser = false)
                    }
                    // The 4G dialog appears after each finished check while isUpdate4G is set,
                    // including checks started by the refresh button.
                    if (isUpdate4G) {
                        PopCenterUtils.showBikeUpdate4GPop(
                            this@BikeLocationActivity,
                            object : OnSureListener {
                                override fun onClick() {
                                    eventTrackingCommon("23")
                                    val url = "${bikeValidityData?.url}&c=${BikeDatastore.bikeCode16}"
                                    val intent = Intent(
                                        this@BikeLocationActivity,
                                        WebViewActivity::class.java
                                    )
                                    intent.putExtra("URL", url)
                                    ActivityUtils.startActivity(intent)
                                }
                            },
                            object : OnCancelListener {
                                override fun onCancelClick(t: Any?) {
                                }
                            })
                    }
                }
            })
    }

    /**
     * Fire-and-forget tracking call; the reply is ignored.
     */
    private fun eventTrackingCommon(eventName: String) {
        CommonModel.getInstance().eventTrackingCommon(eventName, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
            }
        })
    }

    /**
     * Forwarded so the MapView resumes and pauses together with the activity.
     */
    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onDestroy() {
        // The MapView is destroyed before the activity's own teardown.
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }

    /**
     * The permission request and initMap wait for the map to finish loading, so the location layer
     * is set on a ready map.
     */
    override fun onMapLoaded() {
        requestLocationPermission()
    }

    override fun onMessageEvent(eventBusMsg: EventBusMsg?) {
        super.onMessageEvent(eventBusMsg)
        // Bus type 1068 starts the BLE find-car exchange; other types go only to the base handler.
        if (eventBusMsg?.eventBusType == 1068) {
            findBikeOnBle()
        }
    }
}
