/*
 * Drives the service tab: it wires click handlers that open login, web pages, device lists, a mini
 * program or dial dialogs, shows the nearest store and a vehicle-network card, and lists FAQ
 * entries. Setup runs once from the first onResume. It starts a one-shot location fix when
 * permission is already held, and it observes the shared bikeCode16 value to toggle sections and
 * fetch the FAQ list and validity data. Each fix goes to onLocationChanged, which reads the shared
 * locationType flag: 0 looks up the home store and redraws the store card, and 1 opens the
 * insurance page with the coordinates. The location client, the two permission launchers and the
 * cached storeInfoData and bikeValidityData are shared state that later click handlers read.
 */
package com.dalvero.custom.newversion.ui.fragment.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.clj.fastble.BleManager
import com.jiuchang.jcqxsdk.R
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentServiceBinding
import com.dalvero.custom.newversion.adapter.common.ServiceProblemAdapter
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.common.ServiceProblemData
import com.dalvero.custom.newversion.domain.data.store.StoreInfoData
import com.dalvero.custom.newversion.domain.models.StoreModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.bike.BikeBleSearchActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeFrameNumActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeScanCode16Activity
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.device.DeviceListActivity
import com.dalvero.custom.newversion.ui.activity.store.NearbyShopActivity
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.utils.LoginHelper
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MiniProgramUtils
import com.dalvero.custom.newversion.utils.common.NavigationUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopAttachPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.ui.activity.AllProblemActivity
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own location listener and click listener, so every registered view and every
 * location fix ends up in onClick and onLocationChanged below.
 */
class ServiceFragment : BaseBindingBackStackFragment<FragmentServiceBinding>(),
    AMapLocationListener, View.OnClickListener {

    /**
     * True while the scroll view is past the 80 px threshold; lets the top bar background change
     * only when the threshold is crossed, not on every scroll event.
     */
    private var isScroll = false

    companion object {
        fun newInstance(): ServiceFragment {
            return ServiceFragment()
        }
    }

    /**
     * Decides what onLocationChanged does with the next fix; each caller sets it right before
     * starting location, and since it is a single field the last value set wins if requests
     * overlap.
     */
    private var locationType = 0 //0: 查询附近门店, 1: 保险
    /**
     * Last store returned by queryStoreList; null until a lookup succeeds, and read by
     * updateNearShop and by the navigation and phone buttons.
     */
    private var storeInfoData: StoreInfoData? = null
    /**
     * Last successful validity result; the card click handler returns early while it is null.
     */
    private var bikeValidityData: BikeValidityData? = null
    /**
     * Created in initLocation and released and cleared in onDestroy; the safe calls make start and
     * stop do nothing before init or after destroy.
     */
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Built on first access inside initLocation, configured there and then handed to the client.
     */
    private val mLocationOption: AMapLocationClientOption by lazy {
        AMapLocationClientOption()
    }

    override fun initView(savedInstanceState: Bundle?, view: View) {
    }

    override fun getLayoutRes(): Int = R.layout.fragment_service

    /**
     * Backs recyclerProblem; its list is replaced by queryProblem.
     */
    val serviceProblemAdapter: ServiceProblemAdapter by lazy {
        ServiceProblemAdapter()
    }

    /**
     * One-time setup called from the first onResume; initLocation must create the client before
     * startLocation below, and updateNearShop draws the store card before any fix arrives.
     */
    private fun init() {
        registerEventBus()
        binding?.apply {
            initLocation()
            ivCustom.setOnClickListener(this@ServiceFragment)
            llRoadside.setOnClickListener(this@ServiceFragment)
            llRepair.setOnClickListener(this@ServiceFragment)
            llOrder.setOnClickListener(this@ServiceFragment)
            llSurroundings.setOnClickListener(this@ServiceFragment)
            llBikeNet.setOnClickListener(this@ServiceFragment)
            llAddValue.setOnClickListener(this@ServiceFragment)
            tvAllProblem.setOnClickListener(this@ServiceFragment)
            clCustomerService.setOnClickListener(this@ServiceFragment)
            viewShop.tvMoreShop.setOnClickListener(this@ServiceFragment)
            viewShop.btnNavigation.setOnClickListener(this@ServiceFragment)
            viewShop.btnShopPhone.setOnClickListener(this@ServiceFragment)
            viewShop.ivLocation.setOnClickListener(this@ServiceFragment)
            viewShop.tvMoreShop.setOnClickListener(this@ServiceFragment)
            clBikeInternetModel.setOnClickListener(this@ServiceFragment)
            llWarrantyInstructions.setOnClickListener(this@ServiceFragment)
            llRentCar.setOnClickListener(this@ServiceFragment)
            llPlayWithIntelligence.setOnClickListener(this@ServiceFragment)

            recyclerProblem.adapter = serviceProblemAdapter
            // Opens the tapped entry's faqurl; for a logged-in user the user code is appended with
            // &, e.g. a stored ...?id=3 becomes ...?id=3&usercode=U1, while logged-out users get
            // the URL unchanged.
            serviceProblemAdapter.setOnItemClickListener { _, _, position ->
                val intent = Intent(context, NewWebViewActivity::class.java)
                val item = serviceProblemAdapter.items[position]
                // Items are cast to ServiceProblemData, the type queryProblem submits.
                val url: String? = (item as ServiceProblemData).faqurl
                LogUtils.sInstance
                    .logE(TAG, "serviceProblemAdapter", "url", "" + url)
                if (UserDataStore.isLogin) {
                    val myUrl = "$url&usercode=" + UserDataStore.userCode
                    LogUtils.sInstance.logE(TAG, "serviceProblemAdapter", "myUrl", "" + myUrl)
                    intent.putExtra("url", myUrl)
                    ActivityUtils.startActivity(intent)
                } else {
                    val url2 = "$url"
                    Log.e(TAG, url2)
                    intent.putExtra("url", url2)
                    ActivityUtils.startActivity(intent)
                }
            }

            updateNearShop()
            // Starts a store lookup only when permission already exists; without it the card stays
            // on the prompt drawn by updateNearShop and no permission dialog is shown here.
            if (LyvaPermissionsUtils.isHasLocationPermission()) {
                locationType = 0
                startLocation()
            }

            // Observed with the fragment as lifecycle owner, so each change of the shared bike
            // code while the fragment is active re-toggles the sections below.
            BaseApplication.instance.sharedViewModel.bikeCode16.observe(this@ServiceFragment) {
                // No bound code: hide the FAQ block and the validity card but keep the device and
                // network entries visible.
                if (it == null || it.isEmpty()) {
                    clProblem.visibility = View.GONE
                    llSurroundings.visibility = View.VISIBLE
                    llBikeNet.visibility = View.VISIBLE
                    clBikeInternetModel.visibility = View.GONE
                } else {
                    clProblem.visibility = View.VISIBLE
                    llSurroundings.visibility = View.VISIBLE
                    // The network entry shows only when a GPS value is stored for the bike; the
                    // FAQ list and validity card are then fetched.
                    llBikeNet.visibility =
                        if (BikeDatastore.bikeGps.isNullOrEmpty()) View.GONE else View.VISIBLE
                    queryProblem()
                    queryValidity()
                }
                updateExpandState()
            }

            //监听scrollview滚动
            scrollview.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > 80) {
                    if (!isScroll) {
                        isScroll = true
                        updateCltop()
                    }

                } else {
                    if (isScroll) {
                        isScroll = false
                        updateCltop()
                    }
                }
            }
        }
    }

    /**
     * Maps isScroll to the top bar background: transparent near the top, white once scrolled.
     */
    private fun updateCltop() {
        if (!isScroll) {
            binding?.clTop?.setBackgroundResource(R.color.transparent)
        } else {
            binding?.clTop?.setBackgroundResource(R.color.white)
        }
    }

    /**
     * Dispatches by view id; branches that need an account send a logged-out user to LoginActivity
     * and return instead of continuing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            //引导
            R.id.ll_play_with_intelligence -> {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return
                }
                var baseUrl = UrlConstant.URL_BEGINNER_TUTORIAL
                //动态生成key
                val timestamp = System.currentTimeMillis().toString() + ""
                val cellphone = UserDataStore.userCode!!
                // Interleaves the user code with the current millisecond timestamp and needs a
                // non-null userCode of at least 12 characters; e.g. code ABCDEFGHIJKLMN and time
                // 1234567890123 give ABCDEFGH + 123456 + IJKL + 7890123 + MN.
                val key = (cellphone.substring(0, 8) + timestamp.substring(0, 6) +
                        cellphone.substring(8, 12) + timestamp.substring(6) + cellphone.substring(12))

                // Starts the query string with ?; the c parameter is added only when a bike code
                // is stored.
                baseUrl += "?o=custom&p=android&key=${key}&h=1"

                if (!BikeDatastore.bikeCode16.isNullOrEmpty()) {
                    baseUrl += "&c=${BikeDatastore.bikeCode16}"
                }
                val intent = Intent(requireContext(), WebViewActivity::class.java)
                intent.putExtra("URL", baseUrl)
                intent.putExtra("hide", true)
                ActivityUtils.startActivity(intent)
            }
            //保险
            R.id.ll_add_value -> {
                if (!isLoginAndBindBike()) {
                    return
                }
                // Insurance needs coordinates, so it takes the same location path with type 1;
                // onLocationChanged then calls startInsurance.
                locationType = 1
                requestLocationPermission()
            }
            //设备列表
            R.id.ll_surroundings -> {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return
                }
                val intent = Intent(requireContext(), DeviceListActivity::class.java)
                intent.putExtra("type", 1)
                ActivityUtils.startActivity(intent)
            }
            //微信小程序
            R.id.ll_order, R.id.ll_repair, R.id.ll_roadside -> {
                // All three service entries open the same mini program page.
                MiniProgramUtils.openWechatMiniProgram(
                    "YOUR_MINI_PROGRAM_ID",
                    "pages/index/index"
                )
            }
            //更多门店
            R.id.tv_more_shop -> {
                ActivityUtils.startActivity(NearbyShopActivity::class.java)
            }
            //车联网
            R.id.ll_bike_net -> {
                if (isLoginAndBindBike()) {
                    startBikeNet()
                }
            }
            //车联网卡片
            R.id.cl_bike_internet_model -> {
                // Ignored without a bound bike; the elvis return below also ignores taps before
                // queryValidity has stored a result.
                if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
                    return
                }
                // Types 1 to 3 send tracking code 27 and open the network page via startBikeNet;
                // type 4 sends code 26 and opens the URL from the validity data with the bike code
                // appended; other values do nothing.
                when (bikeValidityData?.zfType ?: return) {
                    1, 2, 3 -> {
                        eventTrackingCommon("27")
                        startBikeNet()
                    }

                    4 -> {
                        eventTrackingCommon("26")
                        val url = bikeValidityData?.url + "&c=${BikeDatastore.bikeCode16}"
                        val intent = Intent(requireContext(), WebViewActivity::class.java)
                        intent.putExtra("URL", url)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }
            //客服在线
            R.id.cl_customer_service -> {
                startCustomServiceOnline()
            }

            //所有问题
            R.id.tv_all_problem -> {
                ActivityUtils.startActivity(AllProblemActivity::class.java)
            }

            //客服
            R.id.iv_custom -> {
                // The popup reports its choice as a string: 0 opens online service, 1 offers to
                // dial the hotline from the string resource, and any other value is ignored.
                PopAttachPopUtils.showCustomServicePop(requireContext(), binding?.ivCustom!!, object : OnReasonListener {
                    override fun onReasonClick(reason: String) {
                        if (reason == "0") {//在线客服
                            startCustomServiceOnline()
                        } else if (reason == "1") {//客服热线
                            val phone = StringUtils.getString(R.string.text_service_hot_line_phone)
                            PopCenterUtils.showDialPhonePop(
                                requireContext(),
                                "客服热线",
                                phone,
                                object : OnSureListener {
                                    override fun onClick() {
                                        PhoneUtils.dial(StringUtils.getString(R.string.text_service_hot_line_phone))
                                    }
                                }
                            )
                        }
                    }
                })
            }
            //导航
            R.id.btn_navigation -> {
                // Passes the cached store's coordinates and address, which are null until a store
                // lookup succeeds.
                NavigationUtils.showNaviPop(
                    requireContext(),
                    storeInfoData?.storeInfo?.latitude,
                    storeInfoData?.storeInfo?.longitude,
                    storeInfoData?.storeInfo?.locationAddress
                )
            }
            //电话
            R.id.btn_shop_phone -> {
                // Does nothing until a store with a phone number has been loaded; confirming the
                // popup hands the number to the dialer.
                if (storeInfoData?.storeInfo?.storePhone.isNullOrEmpty()) return
                PopCenterUtils.showDialPhonePop(
                    requireContext(),
                    "拨打电话",
                    storeInfoData?.storeInfo?.storePhone.toString(),
                    object : OnSureListener {
                        override fun onClick() {
                            PhoneUtils.dial(storeInfoData?.storeInfo?.storePhone.toString())
                        }
                    }
                )
            }
            //门店定位
            net.sytaren.engine.map.R.id.iv_location -> {
                locationType = 0
                requestLocationPermission()
            }

            //保修说明
            R.id.ll_warranty_instructions -> {
                val intent = Intent(requireContext(), NewWebViewActivity::class.java)
                intent.putExtra("url", UrlConstant.URL_WARRANTY_INSTRUCTIONS)
                ActivityUtils.startActivity(intent)
            }

            //车辆租赁
            R.id.ll_rent_car -> {
                if (!UserDataStore.isLogin) {
                    LoginHelper.isExecuteImmediately = true
                    // When logged out, the same tracking call and page launch are stored as
                    // LoginHelper.loginNextAction, with isExecuteImmediately set, before login
                    // opens; the logged-in path below repeats that block.
                    LoginHelper.loginNextAction = {
                        eventTrackingCommon("42")
                        val intent = Intent(requireContext(), NewWebViewActivity::class.java)
                        intent.putExtra("url", UrlConstant.URL_RENT_CAR)
                        ActivityUtils.startActivity(intent)
                    }
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return
                }
                eventTrackingCommon("42")
                val intent = Intent(requireContext(), NewWebViewActivity::class.java)
                intent.putExtra("url", UrlConstant.URL_RENT_CAR)
                ActivityUtils.startActivity(intent)
            }
        }
    }

    fun updateExpandState() {
    }

    /**
     * 获取车联网信息
     */
    private fun queryValidity() {
        // Without a bound bike the card is hidden and no request is made.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            binding?.clBikeInternetModel?.visibility = View.GONE
            return
        }
        // Response data is cast to BikeValidityData; a null, not-ok or data-less response leaves
        // both the card and the cached value unchanged.
        UserBikeModel.getInstance().queryValidity(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
            override fun onSuccess(baseResultResponse: HttpResult<Any>?) {
                if (baseResultResponse != null && baseResultResponse.ok) {
                    val data: BikeValidityData? = baseResultResponse.data as BikeValidityData?
                    if (data != null) {
                        bikeValidityData = data
                        binding?.apply {
                            // The background image loads with full disk caching for any type,
                            // before the type is checked.
                            Glide.with(this@ServiceFragment).load(data.backgroundUrl).diskCacheStrategy(
                                DiskCacheStrategy.ALL
                            ).skipMemoryCache(false).into(ivInternetModel)
                            // Each known type sets up the card and returns. Type 1 shows only
                            // tvTime2 in black with the expiry date. Type 2 shows all three time
                            // views, with the remaining days in color_F77581, e.g. 5 becomes 5天.
                            // Type 3 shows the date in grey and makes the hint invisible so it
                            // keeps its space. Type 4 shows the image alone.
                            val zfType = data.zfType
                            if (zfType == 1) {
                                clBikeInternetModel.visibility = View.VISIBLE
                                tvTime1.visibility = View.GONE
                                tvTime3.visibility = View.GONE
                                tvTime2.visibility = View.VISIBLE
                                tvTime2.setTextColor(ColorUtils.getColor(R.color.black))
                                tvTime2.text =  "将于"+ data.expiredate +"到期"
                                tvInternetHint.visibility = View.GONE
                                return
                            } else if (zfType == 2) {
                                clBikeInternetModel.visibility = View.VISIBLE
                                tvTime1.visibility = View.VISIBLE
                                tvTime3.visibility = View.VISIBLE
                                tvTime2.visibility = View.VISIBLE
                                tvTime2.setTextColor(ColorUtils.getColor(R.color.color_F77581))
                                tvTime2.text =  data.expireDays.toString() +"天"
                                tvInternetHint.visibility = View.GONE

                                return
                            } else if (zfType == 3) {
                                clBikeInternetModel.visibility = View.VISIBLE
                                tvTime1.visibility = View.GONE
                                tvTime3.visibility = View.GONE
                                tvTime2.visibility = View.VISIBLE
                                tvTime2.setTextColor(ColorUtils.getColor(R.color.color_7E7E7E))
                                tvTime2.text =  data.expiredate +"到期"
                                tvInternetHint.visibility = View.INVISIBLE
                                return
                            } else if (zfType == 4) {
                                clBikeInternetModel.visibility = View.VISIBLE
                                tvTime1.visibility = View.GONE
                                tvTime2.visibility = View.GONE
                                tvTime3.visibility = View.GONE
                                tvInternetHint.visibility = View.GONE
                                return
                            }
                            // Reached only for a zfType other than 1 to 4.
                            clBikeInternetModel.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }

    /**
     * 客服在线
     */
    private fun startCustomServiceOnline() {
        // Online chat needs the user's phone and nickname, so a logged-out user is sent to login.
        if (!UserDataStore.isLogin) {
            ActivityUtils.startActivity(LoginActivity::class.java)
            return
        }
        val myIntent = Intent(context, WebViewActivity::class.java)
        var url = "https://im3f7eb39.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID" +
                "&chatId=YOUR_CHAT_ID&visitorId=%s&nickName=%s"
        // Fills the two %s slots with the URI-encoded cellphone and nickname, so spaces or & in
        // them cannot split the query.
        url = String.format(
            url, Uri.encode(UserDataStore.cellphone), Uri.encode(UserDataStore.nickname)
        )
        myIntent.putExtra("URL", url)
        myIntent.putExtra("title", "星禾客服")
        ActivityUtils.startActivity(myIntent)
    }

    /**
     * 判断是否登录绑定车辆
     */
    fun isLoginAndBindBike(): Boolean {
        if (!UserDataStore.isLogin) {
            ActivityUtils.startActivity(LoginActivity::class.java)
            return false
        }
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            // The binding hint offers three routes, reported as ble, scan and input; the bluetooth
            // route first needs the adapter switched on, then the bluetooth permissions.
            PopCenterUtils.showBindBikeHIntPop(requireContext(), onSureListener = object : OnSureListener {
                override fun onClick() {
                    PopBottomUtils.showBindBikeTypePop(requireContext(), false, object : OnReasonListener {
                        override fun onReasonClick(reason: String) {
                            when (reason) {
                                "ble" -> {//蓝牙扫描
                                    if (!BleManager.getInstance().isBlueEnable) {
                                        PopCenterUtils.showOpenBlePop(requireContext())
                                    } else {
                                        requestBlePermission()
                                    }
                                }

                                "scan" -> {//二维码扫描
                                    ActivityUtils.startActivity(BikeScanCode16Activity::class.java)
                                }

                                "input" -> { // 手动输入车架号
                                    ActivityUtils.startActivity(BikeFrameNumActivity::class.java)
                                }
                            }
                        }
                    })
                }
            }, onCancelListener = null)
            return false
        }
        return true
    }

    /**
     * 车联网
     */
    fun startBikeNet() {
        var baseUrl = UrlConstant.URL_VIP
        //动态生成key
        val timestamp = System.currentTimeMillis().toString() + ""
        val cellphone = UserDataStore.userCode!!
        // Same interleaved key as the tutorial entry, so userCode must be non-null and at least 12
        // characters.
        val key =
            (cellphone.substring(0, 8) + timestamp.substring(0, 6) +
                    cellphone.substring(8, 12) + timestamp.substring(6) + cellphone.substring(12))
        // Parameters are appended with &, and the app's version code, not its name, is sent.
        baseUrl += "&key=$key&p=android&v=${AppUtils.getAppVersionCode()}"
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra("URL", baseUrl)
        ActivityUtils.startActivity(intent)
    }

    /**
     * Called only from onLocationChanged when locationType is 1.
     */
    fun startInsurance(location:AMapLocation){
        var baseUrl = UrlConstant.URL_INSURANCE
        //动态生成key
        val timestamp = System.currentTimeMillis().toString() + ""
        val cellphone = UserDataStore.userCode!!
        val key =
            (cellphone.substring(0, 8) + timestamp.substring(0, 6) +
                    cellphone.substring(8, 12) + timestamp.substring(6) + cellphone.substring(12))

        // Fills URL_INSURANCE's placeholders in order: key, version name, longitude, latitude,
        // bike code, bike model, and 1 or 0 for whether the stored device reports isConnected.
        baseUrl = String.format(baseUrl,
            key,
            AppUtils.getAppVersionName(),
            location.longitude,
            location.latitude,
            BikeDatastore.bikeCode16,
            BikeDatastore.bikeMode,
            if (BleDeviceConstant.bikeDevice?.isConnected() == true) 1 else 0)

        val intent = Intent(requireContext(), NewWebViewActivity::class.java)
        intent.putExtra("url", baseUrl)
        ActivityUtils.startActivity(intent)
    }


    /**
     * 初始化定位
     */
    private fun initLocation() {
        // The client is bound to this fragment as listener and set to high accuracy;
        // isOnceLocation makes each startLocation call deliver one fix.
        mLocationClient = AMapLocationClient(context)
        mLocationClient?.apply {
            setLocationListener(this@ServiceFragment)
            mLocationOption.apply {
                locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                interval = 2000
                isOnceLocation = true
            }
            setLocationOption(mLocationOption)
        }
    }

    //定位权限申请
    private fun requestLocationPermission() {
        // With permission the fix starts directly; otherwise a description popup is shown
        // alongside the system request and dismissed in the launcher callback.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
        } else {
            val desc = "用于获取附近的门店"
            PermissionDescPopUtils.sInstance
                .showLocationPermissionDescPop(requireContext(), desc)
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }

    //权限申请弹窗
    val requestLocationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { map ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        // Proceeds only if every requested permission was granted; an empty result does nothing.
        // Type 10001 is posted after starting the fix, and onMessageEvent below answers that type
        // by calling requestLocationPermission, which with permission now held starts location
        // again.
        if (map.isNotEmpty() && map.values.all { it }) {
            startLocation()
            EventBus.getDefault().post(EventBusMsg(10001))
        }
    }

    //权限申请弹窗
    val requestBlePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { map ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        // Opens the bluetooth search screen only when every requested bluetooth permission was
        // granted.
        if (map.isNotEmpty() && map.values.all { it }) {
            ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
        }
    }

    /**
     * Same pattern as the location request: start directly with permission, otherwise show the
     * description popup and launch the system request.
     */
    fun requestBlePermission() {
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
        } else {
            PermissionDescPopUtils.sInstance.showBlePermissionDescPop(requireContext())
            requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
        }
    }

    /**
     * 查询问题
     */
    fun queryProblem() {
        // Submits the FAQ list to the adapter; null data leaves the current list in place, and
        // onFinish adds nothing beyond the base behaviour.
        CommonModel.getInstance()
            .queryAppConfigFaqList(object : BaseObserver<Any>() {
                override fun onSuccess(t: HttpResult<Any>?) {
                    if (null != t && null != t.data) {
                        serviceProblemAdapter.submitList(t.data as List<ServiceProblemData>)
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * 根据经纬度查询门店信息
     */
    private fun queryStoreList(lon: String?, lat: String?) {
        // Coordinates arrive as strings from onLocationChanged; a non-null data object replaces
        // storeInfoData and redraws the card, otherwise the previous store stays.
        StoreModel.singleton.queryHomeStore(lon.toString(), lat.toString(),
            object : BaseObserver<Any>() {
                override fun onSuccess(baseResultResponse: HttpResult<Any>?) {
                    if (baseResultResponse != null) {
                        val data: StoreInfoData? = baseResultResponse.data as StoreInfoData?
                        if (data != null) {
                            storeInfoData = data
                            updateNearShop()
                        }
                    }
                }
            })
    }

    private fun updateNearShop() {
        // Skipped once the fragment is not attached, since queryStoreList can call back at any
        // time.
        if (!isAdded || activity == null) {
            return
        }
        // Without location permission the card shows only the location prompt and hides every
        // store field and both buttons.
        if (!LyvaPermissionsUtils.isHasLocationPermission()) {
            binding?.viewShop?.apply {
                //定位
                clLocation.visibility = View.VISIBLE
                tvShopName.visibility = View.GONE
                tvShopAddress.visibility = View.GONE
                tvShopDistance.visibility = View.GONE
                tvShopTime.visibility = View.GONE
                btnNavigation.visibility = View.GONE
                btnShopPhone.visibility = View.GONE
            }
            return
        }

        binding?.apply {
            // INVISIBLE rather than GONE keeps the prompt's space in the layout.
            viewShop.clLocation.visibility = View.INVISIBLE
            //门店名称
            viewShop.tvShopName.visibility = View.VISIBLE
            viewShop.tvShopName.text = storeInfoData?.storeInfo?.storeName
            //地址
            viewShop.tvShopAddress.visibility = View.VISIBLE
            viewShop.tvShopAddress.text = storeInfoData?.storeInfo?.locationAddress
            //我的距离
            viewShop.tvShopDistance.visibility = View.VISIBLE
            // Distance is formatted by DistanceUtils.m2km; the opening hours are joined by plain
            // concatenation, so a missing time shows as the text null.
            viewShop.tvShopDistance.text =
                "距离您 " + DistanceUtils.m2km(storeInfoData?.storeInfo?.distance)
            //营业时间
            viewShop.tvShopTime.visibility = View.VISIBLE
            viewShop.tvShopTime.text =
                "营业时间：" + storeInfoData?.storeInfo?.serviceTime1 + "-" + storeInfoData?.storeInfo?.serviceTime2
            //导航、电话
            viewShop.btnNavigation.visibility = View.VISIBLE
            viewShop.btnShopPhone.visibility = View.VISIBLE
            Glide.with(this@ServiceFragment).load(storeInfoData?.storeInfo?.storeImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                .into(viewShop.ivShop)
        }
    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        mLocationClient?.startLocation()
    }

    /**
     * 停止定位
     */
    private fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    /**
     * Stops the client, then treats errorCode 0 as success: type 1 opens insurance, any other
     * value looks up the store at that longitude and latitude; a null or failed fix shows a toast
     * popup.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        stopLocation()
        if (location != null && location.errorCode == 0) {
            if (locationType == 1) {
                startInsurance(location)
            }else{
                queryStoreList(
                    location.longitude.toString(),
                    location.latitude.toString()
                )
            }
        } else {
            PopCenterUtils.showToastPop(requireContext(), "定位失败")
        }
    }

    /**
     * The client is destroyed and cleared before super.onDestroy, so later start and stop calls do
     * nothing.
     */
    override fun onDestroy() {
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }

    /**
     * Setup runs on the first resume only, guarded by the base class's isFirstLoad flag; validity
     * is fetched again on every resume for a logged-in user with a bound bike.
     */
    override fun onResume() {
        super.onResume()
        // Records a page view event for the service tab.
        MobclickAgent.onEvent(BaseApplication.instance, "service_page")
        if (isFirstLoad) {
            init()
            isFirstLoad = false
        }
        if(UserDataStore.isLogin) {
            if (!BikeDatastore.bikeCode16.isNullOrEmpty()) {
                queryValidity()
            }
        }
    }

    /**
     * 用户行为埋点
     */
    private fun eventTrackingCommon(code:String){
        // Fire-and-forget tracking call; the result is ignored.
        CommonModel.getInstance().eventTrackingCommon(code,object : BaseObserver<Any>(){
            override fun onSuccess(baseResultResponse: HttpResult<Any>?) {
            }
        })
    }

    /**
     * Handles only type 10001, by going through requestLocationPermission with whatever
     * locationType is currently set.
     */
    override fun onMessageEvent(event: EventBusMsg?) {
        super.onMessageEvent(event)
        when (event?.eventBusType) {
            10001 -> {
                requestLocationPermission()
            }
        }
    }
}
