/*
 * Lets the user create or edit a circular bike fence on an AMap map: the fence center is the
 * camera target and the radius is derived from the zoom level. initView reads an optional
 * BikeFenceData extra, which picks edit or add mode and seeds the shared coordinate fields. Once
 * the map reports it has loaded, initMap places the camera and installs a camera listener that
 * keeps latitude, longitude and the radius text in sync. The submit button checks those fields and
 * then sends an add or update request. Delete is offered only in edit mode, and each successful
 * request posts the same EventBus message and closes the screen.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeFenceDetailBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeFenceData
import com.dalvero.custom.newversion.domain.data.postData.PostBikeFenceData
import com.dalvero.custom.newversion.domain.models.BikeFenceModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.pow

import org.greenrobot.eventbus.EventBus

/**
 * Implements OnMapLoadedListener so that the map-dependent setup in initMap runs only after the
 * map is ready, not during initView.
 */
class BikeFenceDetailActivity : BaseBindingActivity<ActivityBikeFenceDetailBinding>(),
    AMap.OnMapLoadedListener {


    /**
     * Non-null only in edit mode. The title, the toolbar actions, the location button and the
     * submit path all branch on it.
     */
    private var bikeFenceData: BikeFenceData? = null


    var mAmap: AMap? = null

    var mLocationClient: AMapLocationClient? = null

    /**
     * -1.0 marks an unknown coordinate, and both the submit check and initMap treat it that way.
     * After the map loads, these fields follow the camera target, so they hold whatever center
     * gets submitted.
     */
    var latitude = -1.0
    var longitude = -1.0
    /**
     * The radius in meters of the fence being edited. It is used only to choose the first zoom;
     * later radius changes live only in tvRange's text.
     */
    var range = -1.0

    /**
     * The position the location button returns to. In edit mode it starts as the fence center, and
     * any successful location fix overwrites it.
     */
    var myLatitude = -1.0
    var myLongitude = -1.0

    private val mLocationOption: AMapLocationClientOption by lazy {
        AMapLocationClientOption()
    }

    override fun getLayoutRes() = R.layout.activity_bike_fence_detail

    override fun initView(savedInstanceState: Bundle?) {

        // A missing extra, or one of another type, leaves this null, and null selects add mode.
        bikeFenceData = intent.getSerializableExtra("data") as? BikeFenceData

        initLocation()

        binding?.run {
            bikeFenceData?.run {
                latitude = this.centerLatitude
                longitude = this.centerLongitude
                myLatitude = latitude
                myLongitude= longitude


                etName.setText(this.nickname)
                scFence.isChecked = this.enabled == 1

                range = this.radius.toDouble()
                tvRange.text = this.radius.toString()
                tvRangeHint.text = "${this.radius}米"


            }


            etName.inputFilters()

            // MapView must receive the saved state before its map is fetched further down.
            map.onCreate(savedInstanceState)
            toolbar.ivBack.setOnClickListener {
                finish()
            }


            if (bikeFenceData != null) {
                toolbar.tvTitle.text = "修改围栏"
                toolbar.tvHint.text = "删除"
                toolbar.ivIcon.setImageResource(R.mipmap.ic_top_delete)
            } else {
                toolbar.tvTitle.text = "新增围栏"
                toolbar.tvHint.text = "帮助"
                toolbar.ivIcon.setImageResource(R.mipmap.ic_help)
            }

            // The hint text and the icon run the same action: delete in edit mode, or the help pop
            // in add mode.
            toolbar.tvHint.setOnClickListener {
                if (bikeFenceData != null) {
                    deleteBikeFence()
                } else {
                    PopCenterUtils.showBikeFencePop(context = this@BikeFenceDetailActivity)
                }
            }

            toolbar.ivIcon.setOnClickListener {
                if (bikeFenceData != null) {
                    deleteBikeFence()
                } else {
                    PopCenterUtils.showBikeFencePop(context = this@BikeFenceDetailActivity)
                }
            }


            // Guarded so the map is fetched and the load listener attached only once.
            if (mAmap == null) {
                mAmap = map.map
                mAmap?.setOnMapLoadedListener(this@BikeFenceDetailActivity)
            }


            btnSure.setOnClickListener {

                // In edit mode these come from the fence. In add mode they come from a location
                // fix or from panning the map.
                if (latitude == -1.0 || longitude == -1.0) {
                    ToastUtils.showShort("经纬度无法获取")
                    return@setOnClickListener
                }

                if (tvRange.text.isNullOrEmpty()) {
                    ToastUtils.showShort("请设置范围半径")
                    return@setOnClickListener
                }

                if (etName.text.isNullOrEmpty()) {
                    ToastUtils.showShort("请输入围栏名称")
                    return@setOnClickListener
                }
                if (bikeFenceData != null) {
                    updateBikeFence()
                } else {
                    addBikeFence()
                }


            }


            ivLocation.setOnClickListener {
                if (bikeFenceData == null) {
                    // In add mode with no fix yet, this asks for a fresh fix instead of moving.
                    // The edit branch moves to myLatitude/myLongitude, which start as the fence
                    // center.
                    if (myLongitude == -1.0 || myLatitude == -1.0) {
                        startLocation()
                    } else {
                        mAmap?.moveCamera(
                            CameraUpdateFactory.newLatLng(
                                LatLng(
                                    myLatitude,
                                    myLongitude
                                )
                            )
                        )
                    }
                } else {
                    mAmap?.moveCamera(
                        CameraUpdateFactory.newLatLng(
                            LatLng(
                                myLatitude,
                                myLongitude
                            )
                        )
                    )
                }
            }


        }


    }

    private fun initLocation() {
        mLocationClient = AMapLocationClient(this)


        mLocationClient?.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation?) {
                // An errorCode of 0 means success. Any other code, or a null location, shows a
                // retry toast and leaves every coordinate unchanged.
                if (aMapLocation != null && aMapLocation.errorCode == 0) {

                    myLongitude = aMapLocation.longitude
                    myLatitude = aMapLocation.latitude


                    // The fix also becomes the fence center, so in edit mode it replaces the
                    // stored center.
                    longitude = aMapLocation.longitude
                    latitude = aMapLocation.latitude



                    mAmap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                latitude,
                                longitude
                            ), 15.32454f
                        )
                    )
                    // Resets the shown radius to 200 m without changing range. The camera listener
                    // can rewrite this text once the zoom changes.
                    binding?.tvRange?.setText("200")
                    binding?.tvRangeHint?.setText("200米")

                } else {
                    PopCenterUtils.showToastPop(
                        context = this@BikeFenceDetailActivity,
                        content = "定位失败,请重新定位"
                    )

                }
            }
        })
        // The options must be applied before startLocation is called. With isOnceLocation set,
        // each start produces a single fix.
        mLocationOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔,单位毫秒
        mLocationOption.interval = 2000

        //设置定位参数
        mLocationOption.isOnceLocation = true
        mLocationClient?.setLocationOption(mLocationOption)


    }

    /**
     * Registered as a property initializer so that it exists before the activity starts, which the
     * Activity Result API requires.
     */
    val requestLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            // 检查是否所有权限都被授予
            val denied = permissions.entries.any { !it.value }
            if (!denied) {
                startLocation()
            } else {
                PopCenterUtils.showToastPop(context = this, content = "权限申请失败")

            }
        }


    /**
     * Starts locating at once if permission is already held. Otherwise it asks through the
     * launcher, whose callback starts locating.
     */
    private fun requestLocationPermission() {
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
        } else {
            // 请求定位权限
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }

    /**
     * Runs from onMapLoaded, so latitude, longitude and range already hold the values set in
     * initView.
     */
    private fun initMap() {

        // The help pop appears on its own only the first time, because the persisted flag is set
        // right after it shows.
        val isShow = UserDataStore.isShowBikeFence
        if (!isShow) {
            PopCenterUtils.showBikeFencePop(context = this)
            UserDataStore.isShowBikeFence = true
        }

        // Worked example: a fence at latitude 0 with range 200 gives 156543.03392 × 60 / 200 ≈
        // 46963, and log2 of that is about 15.52.
        val defaultZoom = if (latitude == -1.0 || longitude == -1.0) {
            15.32454f
        } else {
            calculateZoomLevelFromRadius(60.0, latitude, range)
        }

        // With no center, only the zoom is set and location is requested. With a center, the
        // camera animates to the fence at the zoom where its radius spans 60 pixels.
        if (latitude == -1.0 || longitude == -1.0) {
            mAmap?.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom))
            requestLocationPermission()
        } else {
            val mZoom = calculateZoomLevelFromRadius(60.0, latitude, range)
            val cp = CameraPosition(
                LatLng(
                    latitude, longitude
                ), mZoom, 0f, 0f
            )
            mAmap?.animateCamera(CameraUpdateFactory.newCameraPosition(cp))

        }

        // Fixed starting bounds. minZoomLevel is recomputed on every camera change.
        mAmap?.minZoomLevel = 10.711f
        mAmap?.maxZoomLevel = 16.321491f

        // The listener captures this value, so a pan without a zoom change does not recompute the
        // radius.
        var currentZoom = defaultZoom
        mAmap?.setOnCameraChangeListener(

            object : AMap.OnCameraChangeListener {
                override fun onCameraChange(cameraPosition: CameraPosition?) {
                    // The camera target becomes the fence center on every change, pans included.
                    val latLng = cameraPosition?.target ?: return
                    latitude = latLng.latitude
                    longitude = latLng.longitude

                    val zoom = cameraPosition.zoom
                    LogUtils.sInstance.logE(
                        TAG,
                        "onCameraChangeFinish",
                        "zoom",
                        zoom.toString()
                    )
                    // A lower zoom gives a larger radius, so a minimum zoom computed for 5000 m
                    // caps the selectable radius at about 5000 m for the current latitude.
                    val mMinZoom = calculateZoomLevelFromRadius(60.0, latitude, 5000.0)
                    mAmap?.minZoomLevel = mMinZoom

                    if (currentZoom == zoom) return
                    // The inverse of the zoom calculation. At latitude 60 and zoom 14.52,
                    // 156543.03392 × 60 × 0.5 / 2^14.52 ≈ 200 m. The text is rounded to whole
                    // meters, and add and update send that text.
                    val radius = calculateRadiusInMeters(60.0, latLng.latitude, zoom)
                    binding?.tvRange?.text = Math.rint(radius).toInt().toString()
                    binding?.tvRangeHint?.text = "${binding?.tvRange?.text}米"
                    currentZoom = zoom


                }

                override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {

                }


            }
        )

    }

    /**
     * 将地图缩放等级转换为实际半径（米）
     * @param zoomLevel 半径对应的像素数
     * @param latitude 当前中心点纬度
     * @param mapZoom 当前地图缩放等级
     * @return 当前缩放下的实际半径（单位：米）
     */
    fun calculateRadiusInMeters(
        zoomLevel: Double,
        latitude: Double,
        mapZoom: Float
    ): Double {
        // Each zoom step halves the ground distance per pixel, so the zoom-0 figure is divided by
        // 2^mapZoom.
        val m = 2.0.pow(mapZoom.toDouble())
        // The cosine of latitude shrinks the distance per pixel toward the poles; at 60° it halves
        // it.
        val zoomAll = 156543.03392 * zoomLevel * cos(latitude * Math.PI / 180)
        return zoomAll / m
    }

    /**
     * 根据实际半径和纬度计算缩放等级
     * @param zoomLevel 半径对应的像素数
     * @param latitude 地图中心点纬度
     * @param radius 实际半径（米）
     * @return 对应缩放等级
     */
    fun calculateZoomLevelFromRadius(
        zoomLevel: Double,
        latitude: Double,
        radius: Double
    ): Float {
        // 缩放等级为0时这些像素代表的实际距离（米）
        val metersPerPixel = 156543.03392 * zoomLevel * cos(latitude * Math.PI / 180)

        // 计算缩放等级（2^zoom）
        val n = metersPerPixel / radius

        // 计算 zoom
        return log2(n).toFloat()
    }


    /**
     * Reached once permission is granted or already held, and also directly from the location
     * button in add mode.
     */
    private fun startLocation() {
        mLocationClient?.startLocation()
    }

    /**
     * 删除围栏
     */
    fun deleteBikeFence() {
        // Without a server id there is no record to delete, so no request is sent.
        if (bikeFenceData?.id.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(context = this@BikeFenceDetailActivity, content = "信息不存在")
        } else {
            showLoading()

            BikeFenceModel.sInstance.deleteBikeFence(
                "${bikeFenceData?.id}",
                object : BaseObserver<Any>() {
                    override fun onSuccess(t: HttpResult<Any>?) {
                        // Add and update post this same event code before they finish.
                        EventBus.getDefault().post(EventBusMsg(100020))
                        finish()

                    }

                    // Closes the loading shown before the request. The screen stays open unless
                    // onSuccess ran.
                    override fun onFinish() {
                        super.onFinish()
                        closeLoading()
                    }

                }

            )
        }
    }

    /**
     * 添加围栏
     */
    fun addBikeFence() {
        // The center comes from the camera-tracked fields and the radius from the displayed text,
        // so the request matches what the map shows.
        val data = PostBikeFenceData(
            nickname = "${binding?.etName?.text}",
            code16 = "${BikeDatastore.bikeCode16}",
            centerLatitude = latitude,
            centerLongitude = longitude,
            radius = "${binding?.tvRange?.text}",
            enabled = if (binding?.scFence?.isChecked == true) 1 else 0
        )

        showLoading()
        BikeFenceModel.sInstance.addBikeFence(
            data,
            object : BaseObserver<Any>() {
                override fun onSuccess(t: HttpResult<Any>?) {
                    EventBus.getDefault().post(EventBusMsg(100020))
                    finish()

                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }

            }

        )

    }

    /**
     * 用于修改围栏
     */
    fun updateBikeFence() {
        if (bikeFenceData?.id.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(context = this@BikeFenceDetailActivity, content = "信息不存在")
        } else {
            // The same payload as addBikeFence plus the fence id, which names the record to
            // change.
            val data = PostBikeFenceData(
                id = bikeFenceData?.id,
                nickname = "${binding?.etName?.text}",
                code16 = "${BikeDatastore.bikeCode16}",
                centerLatitude = latitude,
                centerLongitude = longitude,
                radius = "${binding?.tvRange?.text}",
                enabled = if (binding?.scFence?.isChecked == true) 1 else 0
            )

            showLoading()
            BikeFenceModel.sInstance.updateBikeFence(data, object : BaseObserver<Any>() {
                override fun onSuccess(t: HttpResult<Any>?) {
                    EventBus.getDefault().post(EventBusMsg(100020))
                    finish()
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }

            })


        }
    }

    /**
     * 使当前界面获得焦点
     */
    override fun onResume() {
        // MapView needs each activity lifecycle call forwarded to it.
        super.onResume()
        //重新绘制加载地图
        binding?.map?.onResume()
    }

    /**
     * 暂停地图的绘制
     */
    override fun onPause() {
        super.onPause()
        binding?.map?.onPause()
    }


    /**
     * 销毁地图
     */
    override fun onDestroy() {
        // The map and the location client are torn down before super. The client is then nulled so
        // later safe calls on it do nothing.
        binding?.map?.onDestroy()
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()

    }


    override fun onMapLoaded() {
        val settings = mAmap?.uiSettings
        settings?.isZoomControlsEnabled = false
        // initMap needs a loaded map for its camera moves, zoom bounds and camera listener.
        initMap()
    }

}
