/*
 * Shows a riding-distance ranking screen with two tabs, one for the user's city and one
 * nationwide, each backed by a fragment in a ViewPager2 driven by a CommonTabLayout. initView
 * either builds the tabs at once with the default province and city when location permission is
 * missing, or starts a single AMap location fix whose listener builds them. Later fixes, started
 * from the location bar, only rename the city tab and post an EventBus message so the city
 * fragment reloads. Building the tabs also checks for a monthly rank-trend popup and for the
 * bike's service validity.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.blankj.utilcode.util.ActivityUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeTripRankBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.bike.RefreshTripRankData
import com.dalvero.custom.newversion.domain.data.bike.TripRankMonthTrendData
import com.dalvero.custom.newversion.domain.models.TripRankModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.fragment.bike.BikeTripRankCityFragment
import com.dalvero.custom.newversion.ui.fragment.bike.BikeTripRankCountryFragment
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.tab.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity
import org.greenrobot.eventbus.EventBus

class BikeTripRankActivity : BaseBindingActivity<ActivityBikeTripRankBinding>() {

    /**
     * Tab entries handed to the tab layout; updateTabData appends to this list, so it has to be
     * filled only once per screen.
     */
    private val tabs: ArrayList<CustomTabEntity> = ArrayList()

    /**
     * Coordinates of the last successful fix; they stay at -1.0 until the listener receives a
     * location with errorCode 0.
     */
    private var longitude = -1.0
    private var latitude = -1.0
    /**
     * Province and city used for the city tab and fragment; they start at the default values and
     * are overwritten only by a successful fix, so a failed fix keeps the previous ones.
     */
    private var province: String? = "北京市"
    private var city: String? = "北京市"
    /**
     * True while the tabs have not been built yet; the location listener builds them when this is
     * set, and otherwise only refreshes the existing city tab.
     */
    private var isFirstLocation = true
    //声明AMapLocationClient类对象
    var mLocationClient: AMapLocationClient? = null

    /**
     * initLocation runs first so the client exists before requestLocationPermission or the
     * location bar can call startLocation.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initLocation()
        binding?.apply {
            StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this@BikeTripRankActivity, toolbar)

            ivBack.setOnClickListener {
                finish()
            }

            ivSetting.setOnClickListener {
                ActivityUtils.startActivity(BikeTripRankSettingActivity::class.java)
            }

            tvRule.setOnClickListener {
                ActivityUtils.startActivity(BikeTripRankRuleActivity::class.java)
            }

            // Without permission the tabs are built at once with the default city and
            // isLocationSuccess false; with permission, building waits for the first fix, which
            // arrives through the listener set in initLocation.
            if (!LyvaPermissionsUtils.isHasLocationPermission()) {
                province = "北京市"
                city = "北京市"
                updateTabData(false)
                isFirstLocation = false
            } else {
                isFirstLocation = true
                requestLocationPermission()
            }

            // Tapping the location bar asks for permission again or starts a new fix;
            // isFirstLocation is false by then, so the result updates the existing tabs instead of
            // rebuilding them.
            clLocation.setOnClickListener {
                requestLocationPermission()
            }
        }
    }

    /**
     * Creates the client and its listener and applies a one-shot, high-accuracy, address-returning
     * option with caching off; the fix itself starts only in startLocation.
     */
    private fun initLocation() {
        mLocationClient = AMapLocationClient(this)
        mLocationClient?.setLocationListener { location ->
            stopLocation()
            // The client is stopped on every callback; a fix counts as successful only with a
            // non-null location and errorCode 0, and only then are coordinates, city and province
            // replaced and the coordinates sent to queryReloadCity.
            if (location != null && location.errorCode == 0) {
                longitude = location.longitude
                latitude = location.latitude
                city = location.city
                province = location.province
                updateLocationUI()
                queryReloadCity(longitude.toString(), latitude.toString())
            } else {
                updateLocationUI()
            }
            // Example: with permission held at start, isFirstLocation is true, so the first
            // callback builds the tabs via updateTabData, passing true only if the fix succeeded
            // and gave a non-empty city; a later fix from the location bar instead renames tab 0
            // and posts code 100043 with the same province, city and success flag.
            if (isFirstLocation) {
                updateTabData(location != null && location.errorCode == 0 && !city.isNullOrEmpty())
                isFirstLocation = false
            } else {
                updateTabUI(0)
                // 告诉fragment地址变化
                EventBus.getDefault()
                    .post(EventBusMsg(100043, RefreshTripRankData(province, city, location != null && location.errorCode == 0 && !city.isNullOrEmpty())))
            }
        }
        //初始化定位参数
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置是否返回地址信息
        mLocationOption.isNeedAddress = true
        //不使用缓存定位
        mLocationOption.isLocationCacheEnable = false
        //设置定位间隔,单位毫秒
        mLocationOption.interval = 1000L
        //设置只定位一次
        mLocationOption.isOnceLocation = true
        //给定位客户端对象设置定位参数
        mLocationClient?.setLocationOption(mLocationOption)
    }

    /**
     * Created on first access inside initLocation, configured there, then passed to the client.
     */
    private val mLocationOption: AMapLocationClientOption by lazy {
        AMapLocationClientOption()
    }

    /**
     * Builds the two tabs and their fragments: an empty city falls back to the default province
     * and city, and the city fragment receives province, city and isLocationSuccess. Swiping is
     * disabled, so pages change only through the tab listener. It then refreshes the location bar
     * and starts the trend and validity queries.
     */
    fun updateTabData(isLocationSuccess: Boolean) {
        if (city.isNullOrEmpty()) {
            province = "北京市"
            city = "北京市"
        }
        binding?.apply {
            tabs.add(TabEntity(city))
            tabs.add(TabEntity("全国"))
            commonTabLayout.setTabData(tabs)
            commonTabLayout.currentTab = 0
            val fragments: MutableList<Fragment> = ArrayList()
            fragments.add(BikeTripRankCityFragment.newInstance(RefreshTripRankData(province, city, isLocationSuccess)))
            fragments.add(BikeTripRankCountryFragment.newInstance())
            viewPager2.adapter = ViewPager2Adapter(supportFragmentManager, lifecycle, fragments)
            viewPager2.isUserInputEnabled = false //禁止滑动viewpager2
            viewPager2.isSaveEnabled = false //禁止自动重新加载fragment
            // A limit of 2 keeps both pages loaded while either is showing.
            viewPager2.offscreenPageLimit = 2
            viewPager2.currentItem = 0

            commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                // Selecting a tab switches the page and re-evaluates the location bar, which can
                // only appear on the city tab; picking the nationwide tab also sends tracking code
                // "19".
                override fun onTabSelect(position: Int) {
                    viewPager2.currentItem = position
                    updateLocationUI()
                    if (position == 1) {
                        CommonNetUtils.eventTrackingCommon("19")
                    }
                }

                override fun onTabReselect(position: Int) {
                }
            })
            updateLocationUI()
            //查询里程排名趋势
            queryRankMonthTrend()
            //有效期查询
            queryValidity()
        }
    }

    /**
     * With permission the fix starts at once; otherwise an explanation popup is shown and the
     * system request is launched, and the launcher callback starts the fix only if everything was
     * granted.
     */
    private fun requestLocationPermission() {
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
        } else {
            PermissionDescPopUtils.sInstance.showLocationPermissionDescPop(this, "用于获取当前所在的城市")
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }

    private fun startLocation() {
        mLocationClient?.startLocation()
    }

    private fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    /**
     * Registered as a property initializer because AndroidX requires registerForActivityResult
     * before the activity is started. The explanation popup is dismissed first; startLocation runs
     * only when the result has entries and none was denied, so an empty result does nothing.
     */
    private val requestLocationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        if (result.entries.isNotEmpty()) {
            var flag = false
            for (isGranted: Map.Entry<String?, Boolean> in result.entries) {
                if (!isGranted.value) {
                    flag = true
                    break
                }
            }
            if (!flag) {
                startLocation()
            }
        }
    }

    /**
     * Renames the tab at tabIndex to the current city by reaching into the tab layout: its first
     * child is the ViewGroup holding one view per tab, each with a tv_tab_title TextView. Nothing
     * changes when city is null or empty.
     */
    fun updateTabUI(tabIndex: Int) {
        if (!city.isNullOrEmpty()) {
            binding?.commonTabLayout?.let { commonTabLayout ->
                (commonTabLayout.getChildAt(0) as ViewGroup).let {
                    it.getChildAt(tabIndex).findViewById<TextView>(R.id.tv_tab_title)!!.text = city
                }
            }
        }
    }

    //更新抬头地址是否显示
    fun updateLocationUI() {
        // On the city tab the location bar shows only when permission is missing or no city is
        // known; on the nationwide tab it is always hidden. Nothing happens while binding is null.
        binding?.commonTabLayout?.currentTab?.let { currentTab ->
            when (currentTab) {
                0 -> {
                    binding?.clLocation?.visibility = if (!LyvaPermissionsUtils.isHasLocationPermission() || city.isNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                1 -> {
                    binding?.clLocation?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Reports the new coordinates to the server; the response is ignored.
     */
    fun queryReloadCity(longitude: String, latitude: String) {
        TripRankModel.singleton.queryReloadCity(longitude, latitude, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
            }
        })
    }

    private fun queryValidity() {
        // Queries by bike code; only an ok result with show true updates URL_VIP from the returned
        // url, and the expiry popup appears only when expired is true and an expiry date is
        // present.
        UserBikeModel.getInstance().queryValidity(BikeDatastore.bikeCode16.toString(), object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null && result.ok) {
                    val data: BikeValidityData? = result.data as BikeValidityData?
                    if (data != null && data.show == true) {
                        UrlConstant.URL_VIP = data.url.toString()
                        if (data.expired == true && !data.expiredate.isNullOrEmpty()) {
                            PopCenterUtils.showBikeInternetPop(this@BikeTripRankActivity, data.expiredate)
                        }
                    }
                }
            }
        })
    }

    //查询里程排名趋势
    fun queryRankMonthTrend() {
        // Skipped entirely when MyTimeUtils.isCurrentYearMoth accepts the stored bikeTripRankTime.
        // Otherwise a result of type UP, DOWN or FIRST shows the trend popup; any other type, or
        // null data, shows nothing.
        if (MyTimeUtils.isCurrentYearMoth(BikeDatastore.bikeTripRankTime)) {
            return
        }
        TripRankModel.singleton.queryRankMonthTrend(BikeDatastore.bikeCode16.toString(), object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null) {
                    val data: TripRankMonthTrendData? = result.data as TripRankMonthTrendData?
                    if (data != null) {
                        when (data.type) {
                            "UP", "DOWN", "FIRST" -> {
                                PopCenterUtils.showTripRankPop(this@BikeTripRankActivity, data, object : OnSureListener {
                                    // Confirming the popup sends tracking code "20" and opens the
                                    // share screen with the trend data under the "data" extra.
                                    override fun onClick() {
                                        eventTrackingCommon("20")
                                        val intent = Intent(this@BikeTripRankActivity, BikeTripRankShareActivity::class.java)
                                        intent.putExtra("data", data)
                                        ActivityUtils.startActivity(intent)
                                    }

                                })
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Sends a tracking code through CommonModel and ignores the response.
     */
    private fun eventTrackingCommon(code: String) {
        CommonModel.getInstance().eventTrackingCommon(code, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {}
        })
    }

    /**
     * The client is stopped, destroyed and cleared before the base teardown, so later
     * mLocationClient?. calls in this class do nothing.
     */
    override fun onDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_trip_rank
    }
}
