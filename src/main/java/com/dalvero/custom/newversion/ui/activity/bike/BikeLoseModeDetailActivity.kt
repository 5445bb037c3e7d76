/*
 * Shows a vehicle's lost-mode screen: a map with the vehicle's reported position and the user's
 * own position, the vehicle address and sampling time, the distance between the two, and switches
 * for the lost-mode options the server returns. initView reads the intent extras, wires the
 * buttons and starts two requests in parallel, one for the vehicle location and one for the option
 * list. When the map has loaded, onMapLoaded asks for location permission, and only then does
 * initMap turn on the my-location layer; its first fix after the vehicle position is known frames
 * both points and fills in the distance. The coordinate fields start at -1.0, which marks them as
 * not known yet for the location callbacks, the camera framing and the navigation button. Switch
 * changes and the confirm button go through updateModelSettingValue, which keeps the cached option
 * values in step with what the server accepted.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeLoseModeDetailBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.domain.data.bike.LostModeListData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.NavigationUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 *     @Description: 丢失模式详情
 *     @File: com.dalvero.custom.newversion.ui.activity.bike.BikeLoseModeDetailActivity
 * </pre>
 */
class BikeLoseModeDetailActivity : BaseBindingActivity<ActivityBikeLoseModeDetailBinding>(), AMap.OnMapLoadedListener {

    /**
     * Target vehicle code from the intent. When it is null or empty, the find-bike, location and
     * lost-mode setting calls fall back to BikeDatastore.bikeCode16.
     */
    private var bikeMode: String? = "" // 丢失模式
    /**
     * Read from the "code16" extra in initView. Every request here sends BikeDatastore.bikeCode16
     * instead when this is null or empty, so the screen also works without the extra.
     */
    private var code16: String? = "" // 指定code16

    /**
     * Created in initMap, so it stays null until location permission is held and the map has
     * loaded.
     */
    private var myLocationStyle: MyLocationStyle? = null
    /**
     * Vehicle position. updateMapUI and the my-location listener compare against exactly -1.0,
     * while the marker, distance and navigation checks require values above 0.
     */
    private var mLongitude: Double = -1.0 // 车辆坐标
    private var mLatitude: Double = -1.0
    /**
     * User position from the map's my-location callback. It stays at -1.0 until the first fix
     * arrives.
     */
    private var userLongitude: Double = -1.0
    private var userLatitude: Double = -1.0
    /**
     * Lets the my-location listener frame the camera and fill in the distance once, on the first
     * fix that arrives after the vehicle position is known. Later fixes only update the user
     * coordinates.
     */
    private var isFirstLocation: Boolean = true
    /**
     * Address from the last location reply, handed to the navigation pop-up. It stays null until a
     * reply arrives.
     */
    private var address: String? = null

    private var mAmap: AMap? = null
    /**
     * The single vehicle marker. addBikeMark removes it before adding a new one, so repeated
     * refreshes never stack markers.
     */
    private var bikeMark: Marker? = null

    /**
     * Each of these three holds the list entry with the matching name, and a null value hides its
     * row. notifyData and lockData also keep the last setting value the server accepted, which is
     * used to roll a switch back when a request fails.
     */
    private var tripData: LostModeListData? = null // 轨迹追踪数据
    private var notifyData: LostModeListData? = null // 点火通知数据
    private var lockData: LostModeListData? = null // 锁车数据

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_lose_mode_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both extras are read before any listener below can run, because all the requests use
        // them.
        code16 = intent.getStringExtra("code16")
        bikeMode = intent.getStringExtra("bikeMode")
        binding?.apply {
            // The MapView has to get onCreate with the saved state before mapView.map is read. The
            // onResume, onPause, onSaveInstanceState and onDestroy forwards below depend on this
            // call.
            mapView.onCreate(savedInstanceState)
            toolbar.tvTitle.text = "丢失模式"
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            clTrip.setOnClickListener {
                ActivityUtils.startActivity(BikeLoseModeTripActivity::class.java)
            }
            mAmap = mapView.map
            // Map readiness is what triggers the permission request and then initMap, so the
            // location layer is never set up before onMapLoaded.
            mAmap?.setOnMapLoadedListener(this@BikeLoseModeDetailActivity)

            // Passes showPop = true so a manual refresh shows a success pop-up.
            // queryBikeLocation's onFinish stops this animation.
            ivRefresh.setOnClickListener {
                ivRefresh?.playAnimation()
                queryBikeLocation(true)
            }
            ivNavigation.setOnClickListener {
                // A value at or below 0, including the -1.0 start value, counts as no usable
                // vehicle position.
                if (mLatitude <= 0 || mLongitude <= 0) {
                    PopCenterUtils.showToastPop(this@BikeLoseModeDetailActivity, "车辆定位不准确请刷新车辆定位信息")
                } else {
                    NavigationUtils.showNaviPop(
                        this@BikeLoseModeDetailActivity,
                        mLatitude,
                        mLongitude,
                        address
                    )
                }
            }
            ivLocation.setOnClickListener {
                // Does nothing until the my-location layer has reported a fix.
                if (userLongitude > 0 && userLatitude > 0) {
                    mAmap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(userLatitude, userLongitude)))
                }
            }
            // 只处理用户手动切换开关
            swNotify.setOnCheckedChangeListener { _, isChecked ->
                if (swNotify.isPressed && notifyData != null) {
                    // The isPressed check keeps the isChecked assignments in queryData and in the
                    // failure rollback from sending a request back to the server. A touch sends 1
                    // for on or 0 for off, together with the option's name and its smarttype.
                    updateModelSettingValue(if (isChecked) 1 else 0, "${notifyData?.name}", notifyData?.smarttype!!)
                }
            }
            swLock.setOnCheckedChangeListener { _, isChecked ->
                if (swLock.isPressed && lockData != null) {
                    // Same flow for the lock option. A failed request restores the switch from
                    // lockData.settingvalue.
                    updateModelSettingValue(if (isChecked) 1 else 0, "${lockData?.name}", lockData?.smarttype!!)
                }
            }
            ivFindCar.setOnClickListener {
                findBikeByGPS()
            }
            btnSure.setOnClickListener {
                // Sends value 0 for the mode named by the "bikeMode" extra, with smartType left at
                // 0. When that name is "lostMode", success posts an event and closes the screen.
                updateModelSettingValue(0, "${bikeMode}")
            }
            // false means the first load shows no success pop-up. The two requests fill separate
            // parts of the screen, so their order does not matter.
            queryBikeLocation(false)
            queryData() // 查询丢失模式配置项
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwarded so the MapView can restore its own state when onCreate later receives this
        // bundle.
        binding?.mapView?.onSaveInstanceState(outState)
    }

    /**
     * Sets up the map controls, the my-location marker built from the user's head image, and the
     * listener for the user's position. It runs only after location permission is held, either
     * from requestLocationPermission or from the permission launcher.
     */
    private fun initMap() {
        mAmap?.apply {
            showBuildings(true)
            uiSettings?.isZoomControlsEnabled = false
            uiSettings?.isScaleControlsEnabled = true
            uiSettings?.isCompassEnabled = false
        }
        myLocationStyle = MyLocationStyle()

        // Inflated without a parent. It serves only as the source for
        // BitmapDescriptorFactory.fromView and is never attached to the screen.
        val headView = LayoutInflater.from(this).inflate(R.layout.view_map_my_location, null)
        val ivHead = headView.findViewById<CircleImageView>(R.id.ivHead)!!
        // The head view, as it is drawn now, becomes the my-location marker.
        fun showHeadOnMap() {
            // fromView takes a snapshot of the view, so this has to run after the head image is
            // set. Called earlier, the marker would show whatever ivHead held at that moment.
            myLocationStyle?.myLocationIcon(BitmapDescriptorFactory.fromView(headView))
            myLocationStyle?.strokeColor(0)
            myLocationStyle?.radiusFillColor(0)
            myLocationStyle?.myLocationType(5)
            mAmap?.setMyLocationStyle(myLocationStyle)
            mAmap?.isMyLocationEnabled = true
        }
        // In this branch the marker is built at once, without waiting for Glide, so it shows
        // whatever ivHead holds at this moment.
        if (UserDataStore.headerUrl.isNullOrEmpty()) {
            Glide.with(ivHead).load(UserDataStore.headerUrl)
                .placeholder(R.drawable.icon_head_report)
                .into(ivHead)
            showHeadOnMap()
        } else {
            // Otherwise Glide loads into a CustomTarget. The marker is built only after the image
            // is ready or has failed, so the snapshot includes the final picture.
            Glide.with(ivHead).load(UserDataStore.headerUrl)
                .placeholder(R.drawable.icon_head_report)
                .into(object : CustomTarget<Drawable>(){
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?,
                    ) {
                        // Runs through lifecycleScope on the main thread, so the view work is
                        // cancelled if the activity is destroyed first.
                        lifecycleScope.launch(Dispatchers.Main) {
                            ivHead!!.setImageDrawable(resource)
                            showHeadOnMap()
                        }
                    }

                    // Nothing to release here, because the drawable is handed to ivHead rather
                    // than kept in this target.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // On failure the placeholder icon is used, so the location marker still
                    // appears.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            ivHead.setImageResource(R.drawable.icon_head_report)
                            showHeadOnMap()
                        }
                    }

                })
        }
        // Every non-null fix stores the user position. The camera and distance work happens only
        // on the first fix after the vehicle position is known.
        mAmap?.setOnMyLocationChangeListener {
            it?.let { location ->
                userLatitude = location.latitude
                userLongitude = location.longitude
                LogUtils.sInstance?.logE(
                    TAG,
                    "onLocationChanged",
                    "success",
                    "lat=" + location.latitude + ", lng=" + location.longitude
                )
                // Until the vehicle position arrives, only the user position is kept.
                // isFirstLocation stays true, so a later fix can still frame both points.
                if (mLatitude == -1.0 && mLongitude == -1.0){
                    return@let
                }
                if (isFirstLocation){
                    updateMapUI()
                    if (userLatitude > 0 && userLongitude > 0 && mLatitude > 0 && mLongitude > 0) {
                        val distance = AMapUtils.calculateLineDistance(
                            LatLng(userLatitude, userLongitude),
                            LatLng(mLatitude, mLongitude)
                        )
                        binding?.apply {
                            // m2km receives whole meters, because toInt drops the fraction: 1234.7
                            // m is passed as 1234.
                            tvNavigation.text = DistanceUtils.m2km(distance.toInt())
                        }
                    } else {
                        binding?.apply {
                            tvNavigation.text = ""
                        }
                    }
                    // This flag is cleared only here, so the framing happens once per screen.
                    // Later refreshes frame the map through queryBikeLocation instead.
                    isFirstLocation = false
                }
            } ?: let {
                // Reached when the callback delivers a null location.
                LogUtils.sInstance?.logE(TAG, "onLocationChanged", "error", "定位失败")
            }
        }
    }

    /* ---------------------------寻车--------------------------- */
    @Suppress("KotlinConstantConditions")
    fun findBikeByGPS() {
        // The animation is reset in onFinish, whether the request succeeds or fails.
        binding?.lvFindBike?.playAnimation()
        ModeSettingModel.getInstance()
            .findBike(if (code16.isNullOrEmpty()) BikeDatastore.bikeCode16 else code16,
                object : BaseObserver<Any>() {

                    override fun onSuccess(result: HttpResult<Any>?) {
                        // Success only confirms that the vehicle has sounded its horn. No screen
                        // state changes.
                        PopCenterUtils.showSuccessPop(this@BikeLoseModeDetailActivity, "车辆已鸣笛")
                    }

                    override fun onFalse(e: MyResultException?) {
                        PopCenterUtils.showToastPop(this@BikeLoseModeDetailActivity, "寻车失败，请重试")
                    }

                    override fun onFinish() {
                        super.onFinish()
                        binding?.lvFindBike?.apply {
                            // Setting progress to 0 before cancelling leaves the animation on its
                            // first frame, ready for the next play.
                            progress = 0f
                            cancelAnimation()
                        }

                    }
                })
    }

    /* ---------------------------车辆定位--------------------------- */
    @Suppress("KotlinConstantConditions")
    private fun queryBikeLocation(showPop: Boolean = true) {
        // Fetches the vehicle's last reported position and applies it to the marker, camera,
        // address, sampling time and distance.
        UserBikeModel.getInstance()
            .getBikeLocation(if (code16.isNullOrEmpty()) BikeDatastore.bikeCode16 else code16,
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        if (showPop) {
                            PopCenterUtils.showSuccessPop(this@BikeLoseModeDetailActivity, "定位刷新成功")
                        }
                        result?.data?.let {

                            // The reply data is cast to BikeTripInfoDetailData, and its latitude,
                            // longitude and address replace the stored vehicle position.
                            val bikeTripInfoDetailData = result.data as BikeTripInfoDetailData?
                            bikeTripInfoDetailData?.let { data ->
                                mLatitude = data.latitude
                                mLongitude = data.longitude
                                address = data.address
                                // addBikeMark animates to the vehicle at zoom 15. updateMapUI then
                                // starts a second animation that frames the vehicle together with
                                // the user when the user position is known.
                                addBikeMark()
                                updateMapUI()

                                binding?.tvLocation?.text = data.address
                                // samplingtime goes to TimeUtils.millis2String, so it is read as
                                // epoch milliseconds and shown in that utility's default format.
                                binding?.tvRefreshTime?.text =
                                    "定位更新时间：${TimeUtils.millis2String(data.samplingtime)}"
                                // The distance is shown only when both positions are valid.
                                // Otherwise the text is cleared so an old distance does not stay
                                // on screen.
                                if (userLatitude > 0 && userLongitude > 0 && mLatitude > 0 && mLongitude > 0) {
                                    val distance = AMapUtils.calculateLineDistance(
                                        LatLng(userLatitude, userLongitude),
                                        LatLng(mLatitude, mLongitude)
                                    )
                                    binding?.tvNavigation?.text =
                                        DistanceUtils.m2km(distance.toInt())
                                } else {
                                    binding?.tvNavigation?.text = ""
                                }
                            }
                        }
                    }

                    override fun onResponseError(e: MyResultException?) {
                        super.onResponseError(e)
                        // Only the "bike_internet_expire" error is handled here. Other errors get
                        // only the base handling from super.
                        if ("bike_internet_expire" == e?.error) {
                            PopCenterUtils.showErrorPop(
                                this@BikeLoseModeDetailActivity,
                                e?.info.toString(),
                                1000
                            )
                            // 定位断网，直接固定定位北京天安门广场
                            mLatitude = 39.9087
                            // After setting this position, the screen goes through the same
                            // marker, camera, address and distance steps as a real reply, with the
                            // sampling time shown as "--".
                            mLongitude = 116.3975
                            address = "北京市天安门广场"
                            addBikeMark()
                            updateMapUI()
                            binding?.tvLocation?.text = "北京市天安门广场"
                            binding?.tvRefreshTime?.text = "定位更新时间：--"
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

                    override fun onFinish() {
                        // Only the manual refresh starts this animation. The check skips the reset
                        // after the silent first load.
                        if (binding?.ivRefresh?.isAnimating == true) {
                            binding?.ivRefresh?.apply {
                                progress = 0f
                                cancelAnimation()
                            }
                        }
                    }
                })
    }

    /* ---------------------------查询丢失模式配置项--------------------------- */
    private fun queryData() {
        // Fetches the lost-mode option list. Each of the three rows is shown only when the list
        // has an entry with that row's name.
        ModeSettingModel.getInstance().queryLostModeList(if (code16.isNullOrEmpty()) BikeDatastore.bikeCode16 else code16,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    result?.data?.let {
                        // The data must be a List. An empty list hides all three rows, and return
                        // leaves onSuccess because let is inline.
                        val it = it as List<*>
                        if (it.isNullOrEmpty()) {
                            binding?.clTrip?.visibility = View.GONE
                            binding?.clNotify?.visibility = View.GONE
                            binding?.clLock?.visibility = View.GONE
                            return
                        }
                        // Entries are matched by name. When a name appears twice, find takes the
                        // first match.
                        val list = result.data as List<LostModeListData>?
                        list?.let {
                            // The trip row only shows text. Its click opens
                            // BikeLoseModeTripActivity without passing code16.
                            tripData = it.find { item -> item.name == "trackTrace" }
                            if (tripData == null) {
                                binding?.clTrip?.visibility = View.GONE
                            } else {
                                binding?.clTrip?.visibility = View.VISIBLE
                                binding?.tvTripHint?.text = tripData?.describe
                                binding?.tvTripDesc?.text = tripData?.remark
                            }

                            notifyData = it.find { item -> item.name == "bikeIgnitionAlert" }
                            if (notifyData == null) {
                                binding?.clNotify?.visibility = View.GONE
                            } else {
                                binding?.clNotify?.visibility = View.VISIBLE
                                binding?.tvNotifyHint?.text = notifyData?.describe
                                binding?.tvNotifyDesc?.text = notifyData?.remark
                                // Set from code, so the switch listener skips it because the
                                // switch is not pressed. Only "1" shows on; any other value,
                                // including null, shows off.
                                binding?.swNotify?.isChecked =
                                    notifyData?.settingvalue == "1"
                            }

                            lockData = it.find { item -> item.name == "bikeLock" }
                            if (lockData == null) {
                                binding?.clLock?.visibility = View.GONE
                            } else {
                                binding?.clLock?.visibility = View.VISIBLE
                                binding?.tvLockHint?.text = lockData?.describe
                                binding?.tvLockDesc?.text = lockData?.remark
                                binding?.swLock?.isChecked =
                                    lockData?.settingvalue == "1"
                            }
                        }
                    }
                        ?: let {
                            // Null data hides all rows, the same as an empty list.
                            binding?.clTrip?.visibility = View.GONE
                            binding?.clNotify?.visibility = View.GONE
                            binding?.clLock?.visibility = View.GONE
                        }
                }

            })
    }

    /* ---------------------------车辆Marker添加与移除--------------------------- */
    private fun addBikeMark() {
        // The old marker is removed first, even when the new position is invalid. In that case the
        // map is left with no vehicle marker.
        bikeMark?.remove()
        bikeMark = null
        if (mLongitude > 0 && mLatitude > 0) {
            val bikeLocation = LatLng(mLatitude, mLongitude)
            // 地图中心点自动移动到车辆位置
            mAmap?.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(bikeLocation, 15f, 0f, 0f)
                )
            )
            // The icon is a snapshot of view_map_bike. Anchor 0.5, 0.5 centers it on the
            // coordinate, and it cannot be dragged.
            val bikeMarkOption = MarkerOptions()
            val markViewCenter =
                LayoutInflater.from(this).inflate(R.layout.view_map_bike, null)
            bikeMarkOption.icon(BitmapDescriptorFactory.fromView(markViewCenter))
                .anchor(0.5f, 0.5f).position(LatLng(mLatitude, mLongitude))
                .draggable(false)
            bikeMark = mAmap?.addMarker(bikeMarkOption)
        }
    }

    /*----------------------------更新地图中心点----------------------------*/
    private fun updateMapUI() {
        // Builds bounds from whichever positions are known. With both known, the camera fits both
        // points with 80 dp padding on each side. With only one known, the bounds shrink to that
        // point.
        val builder: LatLngBounds.Builder = LatLngBounds.Builder()

        // Only positions that have moved off their -1.0 start value are included.
        if (userLongitude != -1.0 && userLatitude != -1.0) {
            builder.include(LatLng(userLatitude, userLongitude))
        }

        if (mLatitude != -1.0 && mLongitude != -1.0) {
            builder.include(LatLng(mLatitude, mLongitude))
        }

        val update: CameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
            builder.build(),
            SizeUtils.dp2px(80f),
            SizeUtils.dp2px(80f),
            SizeUtils.dp2px(80f),
            SizeUtils.dp2px(80f),
        )
        // The animation lasts 500 ms and has no completion callback.
        mAmap?.animateCamera(update, 500, null)
    }

    /*----------------------------------------权限检测start-------------------------------------*/
    // 定位权限申请结果
    private val requestLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            PermissionDescPopUtils.sInstance?.cancelPermissionDescPop()
            // A single denied permission is enough to skip initMap, and an empty result map skips
            // it as well. The description pop-up is dismissed first in every case.
            var isDenied = false
            if (!result.entries.isNullOrEmpty()) {
                // 检测是否有权限被拒绝
                for (info in result.entries) {
                    if (!info.value) {
                        isDenied = true
                        break
                    }
                }
                if (!isDenied) {
                    // 所有权限同意了，则初始化地图
                    initMap()
                    // Posted to EventBus subscribers only after the map has been set up by a fresh
                    // grant, not when permission was already held.
                    EventBus.getDefault().post(EventBusMsg(10001))
                }
            }
        }


    /**
     * 请求定位权限
     */
    private fun requestLocationPermission() {
        // When permission is already held, initMap runs directly. Otherwise the distance text is
        // cleared, the description pop-up is shown and the launcher is started; its callback
        // closes the pop-up.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            // 开启地图定位
            initMap()
        } else {
            // 申请定位权限
            binding?.tvNavigation?.text = ""
            // 展示权限说明弹窗
            PermissionDescPopUtils.sInstance?.showLocationPermissionDescPop(
                this@BikeLoseModeDetailActivity,
                "用于向您提供车辆定位时使用"
            )
            // The launcher is registered as a property during construction, because
            // registerForActivityResult must be called before the activity is started.
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }
    /*----------------------------------------权限检测end-------------------------------------*/

    /*---------------------------修改车辆配置项状态----------------------------*/
    private fun updateModelSettingValue(settingValue: Int, mode: String, smartType: Int = 0) {
        // showLoading here is paired with closeLoading in onFinish, which runs after success or
        // failure.
        showLoading()
        ModeSettingModel.getInstance()
            .functionSetting(if (code16.isNullOrEmpty()) BikeDatastore.bikeCode16 else code16,
                settingValue,
                mode,
                smartType,
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        // 0 shows "关闭成功" (closed), and any other value shows "打开成功" (opened).
                        ToastUtils.showShort(if (settingValue == 0) "关闭成功" else "打开成功")
                        // "lostMode" posts an event and closes the screen. The other two names
                        // store the new value as a string, so a later rollback uses it. Any other
                        // name only shows the toast.
                        when (mode) {
                            "lostMode" -> {
                                EventBus.getDefault()
                                    .post(EventBusMsg(100016))
                                finish()
                            }

                            "bikeIgnitionAlert" -> {
                                notifyData?.settingvalue = settingValue.toString()
                            }

                            "bikeLock" -> {
                                lockData?.settingvalue = settingValue.toString()
                            }
                        }
                    }

                    override fun onFalse(e: MyResultException?) {
                        // On failure the switch goes back to the cached value. Because this is set
                        // from code, the isPressed check in the listener keeps it from sending
                        // another request.
                        super.onFalse(e)
                        if (mode == "bikeIgnitionAlert") {
                            binding?.swNotify?.isChecked = notifyData?.settingvalue == "1"
                        } else if (mode == "bikeLock") {
                            binding?.swLock?.isChecked = lockData?.settingvalue == "1"
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Runs whether the request succeeded or failed, so the loading view never
                        // stays up.
                        closeLoading()
                    }

                })
    }

    /*---------------------------------------地图相关start-----------------------------------------*/
    override fun onMapLoaded() {
        // 申请定位权限
        requestLocationPermission()
    }

    override fun onResume() {
        super.onResume()
        // The MapView needs these lifecycle calls forwarded to render and pause correctly.
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onDestroy() {
        // The map is destroyed before super.onDestroy, while binding is still read here.
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }
    /*---------------------------------------地图相关end-----------------------------------------*/

}
