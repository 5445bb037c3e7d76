/*
 * Shows the user's service card screen in one of three states (no bound bike, no service card, or
 * card details with a nearby-store panel) and loads the data behind it. `initView` registers for
 * EventBus, builds a one-shot AMap location client, wires the click listeners and then calls
 * `checkStateAndLoadData`. When the user is logged in and has a bike, that call either starts a
 * location fix, whose `onLocationChanged` callback requests store-aware card details with the
 * coordinates, or requests card details without a location. A response with an empty `buyDate`
 * means no card. Granting location later posts event 10001, and `onMessageEvent` answers it by
 * reloading through `checkStateAndLoadData`.
 */
package com.dalvero.custom.newversion.ui.activity.user

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PhoneUtils
import com.bumptech.glide.Glide
import com.clj.fastble.BleManager
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityServiceCardBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BindingCardDetailData
import com.dalvero.custom.newversion.domain.data.bike.BindingCardDetailStoreData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.bike.BikeBleSearchActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeFrameNumActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeScanCode16Activity
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.store.NearbyShopActivity
import com.dalvero.custom.newversion.utils.LoginHelper
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.NavigationUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import org.greenrobot.eventbus.EventBus

class ServiceCardActivity : BaseBindingActivity<ActivityServiceCardBinding>(),
    AMapLocationListener {
    /**
     * Holds the store detail from the last successful location-based request. It is only set in
     * `getServiceCardDetail`, so on the no-location path it stays null and the navigation and
     * phone buttons do nothing.
     */
    var currentStoreData: BindingCardDetailStoreData? = null

    /**
     * Created in `initLocation` before any data load and released in `onDestroy`. Calls go through
     * `?.`, so a null client skips location silently.
     */
    var mLocationClient: AMapLocationClient? = null
    /**
     * Lazily built and configured once in `initLocation`. The same option object is then handed to
     * the client.
     */
    private val mLocationOption: AMapLocationClientOption by lazy {
        AMapLocationClientOption()
    }

    /**
     * Registered as a field initializer because `registerForActivityResult` must be called before
     * the activity is started. The callback dismisses the explanation popup shown by
     * `requestBlePermission` and opens the BLE search only when every requested permission was
     * granted.
     */
    private val requestBlePermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { these ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        // `all` returns true on an empty map, so without this early return an empty result, such
        // as a cancelled request, would open the BLE search.
        if (these.entries.isNullOrEmpty()) return@registerForActivityResult
        if (these.entries.all { it.value }) {
            ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
        }
    }

    /**
     * Result handler for the location prompt opened from the shop panel. A full grant starts a fix
     * and broadcasts 10001, and any denial still loads the card without a location.
     */
    private val requestLocationPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { these ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        // Same guard as the BLE launcher: an empty result must not be counted as a grant.
        if (these.entries.isNullOrEmpty()) return@registerForActivityResult
        if (these.entries.all { it.value }) {
            // 定位权限已授予
            startLocation()
            // This activity also receives 10001 in `onMessageEvent` and reruns
            // `checkStateAndLoadData`. Other subscribers of the default bus receive it too.
            EventBus.getDefault().post(EventBusMsg(10001))
        } else {
            // After a denial the card still loads, and the shop panel stays in its
            // prompt-for-location layout.
            getServiceCardDetailWithoutLocation()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Required so that `onMessageEvent` receives event 10001.
        registerEventBus()
        // Must run before `checkStateAndLoadData`, because `startLocation` uses `mLocationClient`.
        // With a null client no fix starts, `onLocationChanged` never fires and no data loads.
        initLocation()

        binding?.run {
            // 初始化View
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "服务卡"

            // 保修须知
            llWarrantyInstructions.setOnClickListener {
                val intent = Intent(this@ServiceCardActivity, NewWebViewActivity::class.java)
                intent.putExtra("url", UrlConstant.URL_WARRANTY_INSTRUCTIONS)
                ActivityUtils.startActivity(intent)
            }

            // 在线客服
            clCustomerService.setOnClickListener {
                startCustomServiceOnline()
            }

            // 添加车辆按钮
            tvAddBike.setOnClickListener {
                if (UserDataStore.isLogin) {
                    showBindBikeTypePop()
                } else {
                    // Stores `showBindBikeTypePop` as `LoginHelper`'s follow-up action before
                    // opening the login screen, so the bind choice can be offered once login
                    // completes.
                    LoginHelper.apply {
                        this.isExecuteImmediately = false
                        this.loginNextAction = {
                            showBindBikeTypePop()
                        }
                    }
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            }

            // 查看更多门店
            viewShop.tvMoreShop.setOnClickListener {
                ActivityUtils.startActivity(NearbyShopActivity::class.java)
            }

            // 定位
            viewShop.ivLocation.setOnClickListener {
                requestLocationPermission()
            }

            // 导航
            viewShop.btnNavigation.setOnClickListener {
                currentStoreData?.run {
                    NavigationUtils.showNaviPop(
                        this@ServiceCardActivity,
                        latitude?.toDoubleOrNull(),
                        longitude?.toDoubleOrNull(),
                        locationAddress
                    )
                }
            }

            // 拨打门店电话
            viewShop.btnShopPhone.setOnClickListener {
                // Covers both a null store and a null or empty phone number. The `!!` uses below
                // rely on this check having passed.
                if (currentStoreData?.storePhone.isNullOrEmpty()) return@setOnClickListener
                PopCenterUtils.showDialPhonePop(
                    this@ServiceCardActivity, "拨打电话",
                    currentStoreData!!.storePhone.toString(),
                    object : OnSureListener {
                        override fun onClick() {
                            PhoneUtils.dial(currentStoreData!!.storePhone.toString())
                        }
                    }
                )
            }
        }

        // 初始化数据
        checkStateAndLoadData()
    }

    /**
     * Picks the loading path and is called from `initView` and on event 10001. For example, a
     * logged-in user with an empty `bikeCode16` gets the no-bike state and no request is made.
     */
    fun checkStateAndLoadData() {
        if (!UserDataStore.isLogin || BikeDatastore.bikeCode16.isNullOrEmpty()) {
            showStateNoBike()
            return
        }

        // With location permission, the request is deferred until `onLocationChanged` delivers
        // coordinates or reports a failure.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
        } else {
            getServiceCardDetailWithoutLocation()
        }
    }

    /**
     * Requests card details without coordinates and casts the response data to
     * `BindingCardDetailData`. In this state the shop panel always shows the location prompt.
     * `onFinish` is empty, so there is no loading indicator to clear.
     */
    fun getServiceCardDetailWithoutLocation() {
        UserBikeModel.getInstance().getBindingCardDetail(object : BaseObserver<Any>() {
            override fun onSuccess(baseResult: HttpResult<Any>?) {
                val tempData = baseResult?.data as BindingCardDetailData?
                if (tempData?.buyDate.isNullOrEmpty()) {
                    showStateNoServiceCard()
                } else {
                    showStateHasServiceCardWithoutLocation(tempData!!)
                }
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Takes longitude before latitude, both as strings, exactly as `onLocationChanged` passes
     * them. A card with a purchase date is kept in `currentStoreData` for the navigation and phone
     * buttons.
     */
    fun getServiceCardDetail(longitude: String, latitude: String) {
        UserBikeModel.getInstance().getBindingCardDetailStore(longitude, latitude, object: BaseObserver<Any>() {
            override fun onSuccess(baseResult: HttpResult<Any>?) {
                val tempData = baseResult?.data as BindingCardDetailStoreData?
                if (tempData?.buyDate.isNullOrEmpty()) {
                    showStateNoServiceCard()
                } else {
                    currentStoreData = tempData!!
                    showStateHasServiceCard(tempData)
                }
            }
            override fun onFinish() {
            }
        })
    }

    /**
     * Shows the card container but hides the chassis number, purchase date and annotation. Only
     * the warranty link and the no-bike block, with its add-bike button, remain visible.
     */
    fun showStateNoBike() {
        binding?.run {
            llEmptyServiceCard.visibility = View.GONE
            clServiceCardInfo.visibility = View.VISIBLE
            tvChassisnumber.visibility = View.GONE  // 车架号
            tvBuyCarTime.visibility = View.GONE     // 购车时间
            tvCardAnnotation.visibility = View.GONE
            llWarrantyInstructions.visibility = View.VISIBLE    // 保修须知
            llNoBike.visibility = View.VISIBLE      // 未绑车
            viewShop.root.visibility = View.GONE
            clCustomerService.visibility = View.GONE
        }
    }

    /**
     * Shows the empty-card view alone. The store panel and customer service are hidden because
     * there is no card to service.
     */
    fun showStateNoServiceCard() {
        binding?.run {
            llEmptyServiceCard.visibility = View.VISIBLE
            clServiceCardInfo.visibility = View.GONE
            tvCardAnnotation.visibility = View.GONE
            llWarrantyInstructions.visibility = View.GONE       // 保修须知
            llNoBike.visibility = View.GONE         // 未绑车
            viewShop.root.visibility = View.GONE
            clCustomerService.visibility = View.GONE
        }
    }

    /**
     * Full card state. The store panel's content is decided by `updateShopUI`, which checks the
     * permission again.
     */
    fun showStateHasServiceCard(data: BindingCardDetailStoreData) {
        binding?.run {
            llEmptyServiceCard.visibility = View.GONE
            clServiceCardInfo.visibility = View.VISIBLE
            tvChassisnumber.visibility = View.VISIBLE  // 车架号
            tvBuyCarTime.visibility = View.VISIBLE     // 购车时间
            tvCardAnnotation.visibility = View.VISIBLE
            llWarrantyInstructions.visibility = View.VISIBLE    // 保修须知
            llNoBike.visibility = View.GONE      // 未绑车
            viewShop.root.visibility = View.VISIBLE
            clCustomerService.visibility = View.VISIBLE

            // 车架号
            tvChassisnumber.text = "车架号：${data.chassisnumber ?: ""}"

            // 购车时间
            tvBuyCarTime.text = "购车时间：${data.buyDate ?: ""}"

            updateShopUI(data)
        }
    }

    /**
     * Shows store details only while location permission is currently held. Otherwise it produces
     * the same layout as `updateShopUIWithoutPermission`.
     */
    fun updateShopUI(data: BindingCardDetailStoreData) {
        binding?.viewShop?.run {
            if (LyvaPermissionsUtils.isHasLocationPermission()) {
                clLocation.visibility = View.GONE
                tvShopName.visibility = View.VISIBLE
                tvShopAddress.visibility = View.VISIBLE
                tvShopTime.visibility = View.VISIBLE
                btnNavigation.visibility = View.VISIBLE
                btnShopPhone.visibility = View.VISIBLE
                // A null `type` falls back to the nearest-store label. For the purchase store, the
                // more-stores link is made INVISIBLE rather than GONE, so it keeps its layout
                // space.
                tvShopHint.text = data.type ?: "最近门店"
                if (data.type == "购车门店") {
                    //隐藏查看更多门店按钮
                    tvMoreShop.visibility = View.INVISIBLE
                } else {
                    tvMoreShop.visibility = View.VISIBLE
                }
                // 门店名称
                tvShopName.text = data.storeName ?: ""

                // 门店地址
                tvShopAddress.text = data.locationAddress ?: ""

                // 营业时间
                val serviceTime1 = if (data.serviceTime1.isNullOrEmpty()) "" else data.serviceTime1
                val serviceTime2 = if (data.serviceTime2.isNullOrEmpty()) "" else data.serviceTime2
                tvShopTime.text = "营业时间：$serviceTime1-$serviceTime2"

                // 距离
                if (data.distance != null) {
                    tvShopDistance.visibility = View.VISIBLE
                    tvShopDistance.text = "距离您 ${DistanceUtils.m2km(data.distance!!.toInt())}"
                } else {
                    tvShopDistance.visibility = View.GONE
                }

                // 门店图
                Glide.with(this@ServiceCardActivity).load(data.storeImage).into(ivShop)
            } else {
                clLocation.visibility = View.VISIBLE
                tvShopName.visibility = View.GONE
                tvShopAddress.visibility = View.GONE
                tvShopDistance.visibility = View.GONE
                tvShopTime.visibility = View.GONE
                btnNavigation.visibility = View.GONE
                btnShopPhone.visibility = View.GONE
                ivShop.setImageResource(R.mipmap.ic_bind_bike_shop)
                tvShopHint.text = "最近门店"
                tvMoreShop.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Used when no coordinates were sent, so there is no store to show. The panel is always put
     * into the location-prompt layout.
     */
    fun showStateHasServiceCardWithoutLocation(data: BindingCardDetailData) {
        binding?.run {
            llEmptyServiceCard.visibility = View.GONE
            clServiceCardInfo.visibility = View.VISIBLE
            tvChassisnumber.visibility = View.VISIBLE  // 车架号
            tvBuyCarTime.visibility = View.VISIBLE     // 购车时间
            tvCardAnnotation.visibility = View.VISIBLE
            llWarrantyInstructions.visibility = View.VISIBLE    // 保修须知
            llNoBike.visibility = View.GONE      // 未绑车
            viewShop.root.visibility = View.VISIBLE
            clCustomerService.visibility = View.VISIBLE

            // 车架号
            tvChassisnumber.text = "车架号：${data.chassisnumber ?: ""}"

            // 购车时间
            tvBuyCarTime.text = "购车时间：${data.buyDate ?: ""}"

            updateShopUIWithoutPermission()
        }

    }

    /**
     * Prompt layout: `clLocation` is visible, and its `ivLocation` starts
     * `requestLocationPermission`. The store image falls back to a bundled placeholder.
     */
    fun updateShopUIWithoutPermission() {
        binding?.viewShop?.run {
            clLocation.visibility = View.VISIBLE
            tvShopName.visibility = View.GONE
            tvShopAddress.visibility = View.GONE
            tvShopDistance.visibility = View.GONE
            tvShopTime.visibility = View.GONE
            btnNavigation.visibility = View.GONE
            btnShopPhone.visibility = View.GONE
            ivShop.setImageResource(R.mipmap.ic_bind_bike_shop)
            tvShopHint.text = "最近门店"
            tvMoreShop.visibility = View.VISIBLE
        }
    }

    /**
     * 客服
     */
    fun startCustomServiceOnline() {
        // A logged-in user opens the web chat. Otherwise only the login screen opens, with no
        // follow-up action, unlike the add-bike button.
        if (UserDataStore.isLogin) {
            val intent = Intent(this, WebViewActivity::class.java)
            // `Uri.encode` escapes the phone number and nickname so that spaces, `&` or non-ASCII
            // characters cannot break the query. They fill the two `%s` slots in order: visitor
            // id, then nickname.
            val sbUrl =
                String.format(
                    "https://webchat.example/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID&visitorId=%s&nickName=%s",
                    Uri.encode(UserDataStore.cellphone),
                    Uri.encode(UserDataStore.nickname)
                )
            intent.putExtra("URL", sbUrl)
            intent.putExtra("title", "示例客服")
            ActivityUtils.startActivity(intent)
        } else {
            ActivityUtils.startActivity(LoginActivity::class.java)
        }
    }

    /**
     * The popup reports the chosen method as a string. Strings other than "input", "scan" and
     * "ble" are ignored.
     */
    fun showBindBikeTypePop() {
        PopBottomUtils.showBindBikeTypePop(
            this,
            false,
            object : OnReasonListener {
                override fun onReasonClick(reason: String) {
                    when (reason) {
                        "input" -> { // 手动输入绑定
                            ActivityUtils.startActivity(BikeFrameNumActivity::class.java)
                        }
                        "scan" -> { // 二维码扫码绑定
                            ActivityUtils.startActivity(BikeScanCode16Activity::class.java)
                        }
                        "ble" -> { // 蓝牙绑定
                            // Permissions are only requested while Bluetooth is on. When it is
                            // off, the user is first asked to turn it on.
                            if (!BleManager.getInstance().isBlueEnable) {
                                PopCenterUtils.showOpenBlePop(this@ServiceCardActivity)
                            } else {
                                requestBlePermission()
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * With permission already held, the search opens directly. Otherwise the explanation popup is
     * shown first and dismissed in the launcher callback.
     */
    fun requestBlePermission() {
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
        } else {
            PermissionDescPopUtils.sInstance.showBlePermissionDescPop(this)
            requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
        }
    }

    /**
     * There is no check for an existing grant here: the explanation popup and the launch happen
     * every time, and the callback then starts location on a grant.
     */
    private fun requestLocationPermission() {
        PermissionDescPopUtils.sInstance.showLocationPermissionDescPop(
            this,
            "用于获取附近的门店"
        )
        requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
    }


    /**
     * `isOnceLocation` makes each `startLocation` deliver a single fix to `onLocationChanged`. The
     * listener is this activity.
     */
    private fun initLocation() {
        mLocationClient = AMapLocationClient(this)
        mLocationClient!!.setLocationListener(this)

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔，单位毫秒
        mLocationOption.interval = 2000
        //只获取一次
        mLocationOption.isOnceLocation = true
        //设置定位参数
        mLocationClient?.setLocationOption(mLocationOption)

    }

    // 开始定位
    private fun startLocation() {
        mLocationClient?.startLocation()
    }

    // 停止定位
    private fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // Stops the client before handling the result, so each fix leads to at most one detail
        // request.
        stopLocation()
        // An error code of 0 is AMap's success value. On any failure, or a null location, a toast
        // is shown and the card still loads through the no-location request.
        if (aMapLocation != null && aMapLocation.errorCode == 0) {
            getServiceCardDetail(
                aMapLocation.longitude.toString(),
                aMapLocation.latitude.toString()
            )
        } else {
            PopCenterUtils.showToastPop(this, "定位失败")
            getServiceCardDetailWithoutLocation()
        }
    }

    override fun onDestroy() {
        // Releases the AMap client before the base class tears down the activity.
        mLocationClient?.onDestroy()
        super.onDestroy()
    }


    override fun onMessageEvent(msg: EventBusMsg?) {
        super.onMessageEvent(msg)
        // Null messages and types other than 10001 are ignored here after the base handling.
        if (msg?.eventBusType != null) {
            val type = msg.eventBusType
            if (type == 10001) {
                checkStateAndLoadData()
            }
        }
    }

    /**
     * Layout inflated into the `ActivityServiceCardBinding` used throughout as `binding`.
     */
    override fun getLayoutRes() = R.layout.activity_service_card

}
