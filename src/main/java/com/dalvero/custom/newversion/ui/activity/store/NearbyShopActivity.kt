/*
 * Shows the stores near the device on an AMap map and in a bottom-sheet list. It asks for location
 * permission and a single location fix once the map has loaded. When the map finishes loading,
 * onMapLoaded calls requestLocationPermission, which either starts the location client directly or
 * launches the permission request whose result starts it. A successful fix passes its coordinates
 * to getNearbyShopData, and the response fills nearbyShopAdapter and then goes to setTraceRecords
 * together with the device position. The adapter items and the map markers share one order: each
 * marker except the last belongs to the adapter item at the same index, and the last marker is the
 * device.
 */
package com.dalvero.custom.newversion.ui.activity.store

import android.os.Bundle
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityNearbyShopBinding
import com.dalvero.custom.newversion.adapter.store.NearbyShopAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.store.StoreItemData
import com.dalvero.custom.newversion.domain.models.StoreModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.common.NavigationUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import org.greenrobot.eventbus.EventBus

/**
 * Implements OnMapLoadedListener so the permission and location flow begins only after initMap has
 * registered this activity and the map has finished loading.
 */
class NearbyShopActivity : BaseBindingActivity<ActivityNearbyShopBinding>(),
    AMap.OnMapLoadedListener {

    /**
     * Holds the adapter position of the store whose navigation button was last tapped; it starts
     * at 0.
     */
    private var position = 0  //门店列表选中的序号
    private var mAmap: AMap? = null //地图对象
    var mLocationClient: AMapLocationClient? = null
    var mLocationListener: AMapLocationListener? = null
    var mLocationOption: AMapLocationClientOption? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * 附近门店列表适配器
     */
    val nearbyShopAdapter: NearbyShopAdapter by lazy {
        NearbyShopAdapter()
    }
    /**
     * Mirrors the markers currently drawn: setTraceRecords clears it together with mAmap.clear()
     * and then adds every marker it creates.
     */
    private val markers: MutableList<Marker> = mutableListOf()

    /**
     * Builds the map before the location client and the list so the map-loaded callback has a map
     * to attach to. The location button reuses requestLocationPermission, so each tap asks for a
     * new single fix, which can reload the list and markers.
     */
    override fun initView(savedInstanceState: Bundle?) {
        /**地图初始化*/
        initMap()
        initLocation()
        binding?.apply {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "附近门店"
            /**弹框*/
            bottomSheetBehavior = BottomSheetBehavior.from(clBottom)
            /**门店列表*/
            //导航
            nearbyShopAdapter.addOnItemChildClickListener(R.id.tvNavigation) { _, _, position: Int ->
                if (this@NearbyShopActivity.position != -1) {
                    this@NearbyShopActivity.position = position
                    val storeItemData = nearbyShopAdapter.getItem(position)!!
                    NavigationUtils.showNaviPop(
                        this@NearbyShopActivity,
                        storeItemData.latitude,
                        storeItemData.longitude,
                        storeItemData.locationAddress,
                    )
                }
            }

            //电话
            nearbyShopAdapter.addOnItemChildClickListener(R.id.tvTel) { _, _, position ->
                if (position != -1) {
                    // The item lookup may return null, so a missing item and a store without a
                    // phone number both end in the same notice popup.
                    val item = nearbyShopAdapter.getItem(position)
                    if (item != null && !item.storePhone.isNullOrEmpty()) {
                        PopCenterUtils.showDialPhonePop(
                            this@NearbyShopActivity,
                            "拨打电话",
                            item.storePhone,
                            object : OnSureListener {
                                override fun onClick() {
                                    // Dialing happens only after the user confirms in the popup,
                                    // and it uses the number of the item captured when the button
                                    // was tapped.
                                    PhoneUtils.dial(item.storePhone)
                                }
                            },
                        )
                    } else {
                        PopCenterUtils.showToastPop(
                            this@NearbyShopActivity,
                            "门店电话待补全，敬请谅解",
                        )
                    }


                }
            }
            recyclerView.adapter = nearbyShopAdapter
            ivLocation.setOnClickListener {
                requestLocationPermission()
            }
        }
    }

    /**
     * MapView needs its own onCreate with the saved state; the MapView calls in onResume, onPause
     * and onDestroy below follow the same pairing with the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.mapView?.onCreate(savedInstanceState) //地图生命周期管理
    }

    /**
     * 保存地图状态
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onSaveInstanceState(outState)
        binding!!.mapView.onSaveInstanceState(outState)
    }

    /**
     * 初始化地图.
     */
    private fun initMap() {
        // The guard keeps the first AMap instance on repeated calls and stops the load listener
        // from being registered twice.
        if (mAmap == null) {
            mAmap = binding!!.mapView.map
            mAmap!!.showBuildings(true) //是否显示楼块图层
            mAmap!!.uiSettings.setZoomControlsEnabled(false) //原生放大缩小控件
            mAmap!!.uiSettings.isScaleControlsEnabled = true //比例尺控件
            mAmap!!.uiSettings.isCompassEnabled = false //罗盘
            mAmap!!.setOnMapLoadedListener(this)
        }
    }

    /**
     * 初始化定位
     */
    private fun initLocation() {
        try {
            // If building the client throws, the catch below only logs, mLocationClient stays null
            // and startLocation does nothing.
            mLocationClient = AMapLocationClient(BaseApplication.instance)
            //设置定位回调监听
            mLocationListener = AMapLocationListener {
                if (it != null) { //可在其中解析amapLocation获取相应内容。
                    // An errorCode of 0 marks a successful fix; any other result is ignored, so
                    // the list and the map stay as they were.
                    if (it.errorCode == 0) {  //定位成功回调信息，设置相关消息
                        //地址 getAddress() getPoiName()
                        //位置 getLatitude()(纬度) getLongitude()(经度)
                        getNearbyShopData(it.longitude, it.latitude)
                    }
                }
            }
            mLocationClient!!.setLocationListener(mLocationListener)
            mLocationOption = AMapLocationClientOption()
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            // In single-shot mode each startLocation call yields one fix, so the location button
            // has to call startLocation again to refresh the position.
            mLocationOption!!.isOnceLocation = true //设置是否只定位一次
            mLocationOption!!.httpTimeOut = 15000 //单位是毫秒
            //给定位客户端对象设置定位参数
            mLocationClient!!.setLocationOption(mLocationOption)
        } catch (e: Exception) {
            Log.e(TAG, "initLocationError:" + e.message)
            e.printStackTrace()
        }
    }

    // 请求位置权限
    private fun requestLocationPermission() {
        // When permission is already granted, the explanation popup is skipped and locating starts
        // at once.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
        } else {
            PermissionDescPopUtils.sInstance.showLocationPermissionDescPop(
                this,
                "用于向您提供附近门店服务时使用",
            )
            // The explanation popup stays open while the system dialog is shown and is dismissed
            // in the launcher's result callback.
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }

    // 申请权限
    private val requestLocationPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { permissions: Map<String, Boolean> ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        // The launcher is created as a property initializer, before the activity starts, as
        // registerForActivityResult requires. An empty result map starts nothing.
        if (permissions.isNotEmpty()) {
            // Every requested permission must be granted. For example, {fine: true, coarse: false}
            // sets isGrantedAll to false, so neither locating nor the event happens.
            var isGrantedAll = true
            for ((_, isGranted) in permissions) {
                if (!isGranted) {
                    isGrantedAll = false
                    break
                }
            }
            if (isGrantedAll) {
                startLocation()
                // This is posted only after every permission was granted through the dialog, not
                // when requestLocationPermission found them already granted.
                EventBus.getDefault().post(EventBusMsg(10001))
            }
        }
    }

    private fun startLocation() {
        if (mLocationClient != null) {
            mLocationClient!!.startLocation()
        }
    }

    /**
     * 在地图上标出各点并调整视野；isNearby为true时最后一个点是当前位置
     */
    fun setTraceRecords(path: List<LatLng>?, isNearby: Boolean) {
        // Null or empty input returns before the camera moves or the map is cleared, so the
        // existing markers remain.
        if (path == null || path.isEmpty()) {
            return
        }
        //设定聚焦中心点以及缩放级别
        val builder = LatLngBounds.Builder()
        //所有的点
        for (data in path) {
            builder.include(data)
        }
        val bounds = builder.build()
        //设置缩放尺度
        val changeImgSize = resources.getDimensionPixelSize(R.dimen.dp_60).toFloat()
        // Fits the bounds of every point, device included, inside pixel padding on four sides,
        // with the last value taken from the dp_60 dimension.
        val update = CameraUpdateFactory.newLatLngBoundsRect(
            bounds,
            SizeUtils.dp2px(60f),
            SizeUtils.dp2px(40f),
            SizeUtils.dp2px(40f),
            changeImgSize.toInt(),
        )
        mAmap!!.animateCamera(update, 500, null)
        // Clearing both the list and the map keeps markers equal to what is drawn; without
        // mAmap.clear() each new fix would add another set of markers on top of the old ones.
        markers.clear()
        mAmap!!.clear()
        //这里设置了渐变动画.
        val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
        // One 10000 ms fade-in is shared by all markers, far longer than the 500 ms camera
        // animation above.
        alphaAnimation.setDuration(10000)
        alphaAnimation.setInterpolator(AccelerateDecelerateInterpolator())
        // With isNearby, the path must be ordered the way getNearbyShopData builds it: stores in
        // adapter order, then the device last. For example, four points give store markers for
        // indices 0 to 2, titled from adapter items 0 to 2, and a device marker for index 3.
        if (isNearby) {
            //附近门店
            if (path.size > 1) {
                //门店标点
                for (i in 0 until path.size - 1) {
                    val data = path[i]
                    val marker = mAmap!!.addMarker(
                        MarkerOptions().position(
                            LatLng(data.latitude, data.longitude),
                        ).title(nearbyShopAdapter.getItem(i)!!.storeName).icon(
                            BitmapDescriptorFactory.fromBitmap(
                                MyImageUtils.drawableToBitmap(
                                    this,
                                    R.mipmap.map_icon_dwh,
                                ),
                            ),
                        ),
                    )
                    marker.setAnimation(alphaAnimation)
                    markers.add(marker)
                }
            }

            //当前位置标点
            val marker = mAmap!!.addMarker(
                MarkerOptions().position(
                    LatLng(
                        path[path.size - 1].latitude,
                        path[path.size - 1].longitude,
                    ),
                ).title("当前位置").icon(
                    BitmapDescriptorFactory.fromBitmap(
                        MyImageUtils.drawableToBitmap(
                            this,
                            R.mipmap.map_icon_wo,
                        ),
                    ),
                ),
            )
            marker.setAnimation(alphaAnimation)
            markers.add(marker)
        } else {

            // Without isNearby, every point gets the store icon and no title, and no point is
            // treated as the device.
            for (data in path) {
                val marker = mAmap!!.addMarker(
                    MarkerOptions().position(LatLng(data.latitude, data.longitude))
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                MyImageUtils.drawableToBitmap(
                                    this,
                                    R.mipmap.map_icon_dwh,
                                ),
                            ),
                        ),
                )
                marker.setAnimation(alphaAnimation)
                markers.add(marker)
            }
        }
    }

    /**
     * 获取附近门店列表信息
     */
    private fun getNearbyShopData(longitude: Double?, latitude: Double?) {
        // Null coordinates skip the request entirely, and no loading indicator is shown.
        if (longitude != null && latitude != null) {
            // The loading indicator shown here is closed in onFinish below.
            showLoading()
            StoreModel.singleton
                .queryStoreList(
                    longitude.toString(),
                    latitude.toString() ,
                    object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {
                            // A null or empty list leaves the adapter and the map unchanged.
                            if (result?.data != null && (result.data as List<*>).isNotEmpty()) {
                                nearbyShopAdapter.submitList(result.data as MutableList<StoreItemData>?)
                                // The points are built from nearbyShopAdapter.items so their order
                                // matches the positions setTraceRecords uses for marker titles.
                                val nearbyLatLng: MutableList<LatLng> = mutableListOf()
                                nearbyShopAdapter.items.forEach {
                                    nearbyLatLng.add(LatLng(it.latitude!!, it.longitude!!))
                                }
                                // The device position is appended last. LatLng takes latitude
                                // first, although this method receives longitude first.
                                nearbyLatLng.add(LatLng(latitude, longitude))
                                setTraceRecords(nearbyLatLng, true)
                            }
                        }

                        override fun onFinish() {
                            super.onFinish()
                            closeLoading()
                        }
                    },
                )
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_nearby_shop

    /**
     * Permission is requested only once the map has loaded, so the markers and the camera move
     * always have a ready map.
     */
    override fun onMapLoaded() {
        requestLocationPermission()
    }

    /**
     * 以下为生命周期管理
     */
    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    /**
     * The MapView is destroyed first. Then the location client is stopped, its listener is removed
     * and the client is released, all before super.onDestroy.
     */
    override fun onDestroy() {
        binding?.mapView?.onDestroy()
        mLocationClient?.stopLocation()
        mLocationClient?.unRegisterLocationListener(mLocationListener)
        mLocationClient?.onDestroy()
        super.onDestroy()
    }
}
