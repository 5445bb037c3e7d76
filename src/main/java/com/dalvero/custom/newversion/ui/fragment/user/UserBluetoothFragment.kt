/*
 * Drives the user tab screen: it binds login, bike, medal, banner and unread-message state into
 * the view model, wires every entry on the page to a login check and then to a target screen or
 * web page, and runs a one-shot location fix for the insurance page. Setup is deferred to the
 * first onResume, which registers EventBus, builds the location client, attaches click listeners
 * and starts observing the application-wide sharedViewModel. Network results from the model
 * singletons, sharedViewModel changes and EventBus messages all end in view-model field updates,
 * mostly through updateUI. The two permission launchers are fields, so they are registered when
 * the fragment is constructed.
 */
package com.dalvero.custom.newversion.ui.fragment.user

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.clj.fastble.BleManager
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentUserBluetoothBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.ConfigDataStore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeConfigBannerData
import com.dalvero.custom.newversion.domain.data.bike.MyBanner
import com.dalvero.custom.newversion.domain.data.common.AppConfigCheckVersionData
import com.dalvero.custom.newversion.domain.data.common.MedalUserShowData
import com.dalvero.custom.newversion.domain.data.user.UserInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.activity.bike.BikeBleSearchActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeFrameNumActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeMessageActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeScanCode16Activity
import com.dalvero.custom.newversion.ui.activity.bike.BikeSelectActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeTripRankActivity
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.SettingActivity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.YouZanWebViewActivity
import com.dalvero.custom.newversion.ui.activity.store.NearbyShopActivity
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.ui.activity.user.MyMedalActivity
import com.dalvero.custom.newversion.ui.activity.user.ServiceCardActivity
import com.dalvero.custom.newversion.ui.activity.user.UserInfoActivity
import com.dalvero.custom.newversion.ui.viewModel.user.UserBluetoothViewModel
import com.dalvero.custom.newversion.utils.LoginHelper
import com.dalvero.custom.newversion.utils.common.ChannelUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.UrlUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.NotificationModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.net.normal.model.UserModel
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Back-stack fragment that also acts as the AMap location listener, so location fixes arrive in
 * onLocationChanged on this instance.
 */
class UserBluetoothFragment :
    BaseMVVMBackStackFragment<FragmentUserBluetoothBinding, UserBluetoothViewModel>(),
    AMapLocationListener {
    /**
     * Current dismissible banner. It is set only when getBikeConfigShow decides to show it, and
     * the close and click handlers read it. It is never reset to null here, so a hidden banner
     * keeps its last value.
     */
    var myBannerData: MyBanner? = null
    /**
     * Invite banner behind llInviteReward. getBikeConfigShow assigns it only when the server sends
     * one, and updateUI clears it when no bike is bound. An absent or empty skipurl makes the
     * click show the activity-ended toast.
     */
    var inviteMyBannerData: MyBanner? = null
    /**
     * Last medal payload from getUserModel. It is passed as an extra to UserInfoActivity and
     * MyMedalActivity, so it is null until that request succeeds.
     */
    var medalUserShowData: MedalUserShowData? = null
    /**
     * Created by initLocation during the first onResume and released in onDestroy. Calls go
     * through ?., so they do nothing outside that window.
     */
    var mLocationClient: AMapLocationClient? = null
    /**
     * Created on first access through getMLocationOption. The same instance is configured and then
     * handed to the client.
     */
    private val mLocationOption: AMapLocationClientOption by lazy { AMapLocationClientOption() }
    /**
     * -1.0 means no fix yet. The banner HTML branch adds coordinates only when neither value is
     * -1.0.
     */
    var longitude = -1.0
    var latitude = -1.0

    // 注册定位权限请求
    val requestLocationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // The permission description pop shown before launch is dismissed whatever the user
            // chose.
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // An empty result map, for example from a cancelled request, does nothing. A partial
            // grant also does nothing.
            if (it.isNotEmpty()) {
                // 检查所有权限是否都被授予
                val allPermissionsGranted = it.entries.all { entry -> entry.value }
                if (allPermissionsGranted) {
                    // Only a full grant posts event 10001 and starts location from here.
                    EventBus.getDefault().post(EventBusMsg(10001))
                    startLocation()
                }
            }

        }

    // 注册蓝牙权限请求
    val requestBlePermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // Mirrors the location launcher. A full grant goes straight to the BLE search screen,
            // and any denial leaves the user on this page.
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            if (it.isNotEmpty()) {
                // 检查所有权限是否都被授予
                val allPermissionsGranted = it.entries.all { entry -> entry.value }
                // Every entry in the result map must be true, so one denied Bluetooth permission
                // blocks the search screen.
                if (allPermissionsGranted) {
                    ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
                }
            }

        }

    companion object {
        /**
         * Attaches an empty Bundle, so the fragment always has non-null arguments.
         */
        fun newInstance(): UserBluetoothFragment {
            val args = Bundle()
            val fragment = UserBluetoothFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_bluetooth
    }

    /**
     * The view model is built with a reference to this fragment.
     */
    override fun getInitViewModel(): UserBluetoothViewModel {
        return UserBluetoothViewModel(this)
    }

    override fun bindViewModel() {
        binding?.setVm(viewModel)
    }

    /**
     * Left empty on purpose. All setup runs in init on the first onResume, after the binding
     * exists.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View) {

    }
    /**
     * Must run only once, which onResume enforces through isFirstLoad. A second call would
     * register EventBus again and add duplicate LiveData observers.
     */
    private fun init() {
        registerEventBus()
        // The location client must exist before any insurance click, because startLocation only
        // acts on a non-null client.
        initLocation()
        binding?.run {
            //设置
            ivSetting.setOnClickListener {
                // Logged-out users are sent to login instead. Most other entries below use the
                // same guard and return early.
                if (UserDataStore.isLogin) {
                    ActivityUtils.startActivity(SettingActivity::class.java)
                } else {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            }
            //扫码
            ivScan.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                // The top scan button adds hasWatch=true. The scan option in the bind-type pop
                // opens the same activity without the extra.
                val intent = Intent(context, BikeScanCode16Activity::class.java)
                intent.putExtra("hasWatch", true)
                ActivityUtils.startActivity(intent)
            }
            //用户信息
            clUserInfo.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                val intent = Intent(context, UserInfoActivity::class.java)
                // Can be null if the medal request has not succeeded yet. The receiving activity
                // then gets no medal data.
                intent.putExtra("medalUserShowData", medalUserShowData)
                ActivityUtils.startActivity(intent)
            }
            //勋章
            ivMedal.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                // Uses this fragment's private tracker, while the rank button below goes through
                // CommonNetUtils. Both send a fixed event code.
                eventTrackingCommon("12")
                val intent = Intent(context, MyMedalActivity::class.java)
                intent.putExtra("medalUserShowData", medalUserShowData)
                ActivityUtils.startActivity(intent)
            }
            //助力榜
            clRank.setOnClickListener {
                CommonNetUtils.eventTrackingCommon("15")
                ActivityUtils.startActivity(BikeTripRankActivity::class.java)
            }
            //+按钮
            clAddBike.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    // When logged out, the bind-type pop is stored as LoginHelper.loginNextAction
                    // with isExecuteImmediately false, so the flow can resume after login. The
                    // rent-car entry stores its action with true.
                    LoginHelper.isExecuteImmediately = false
                    LoginHelper.loginNextAction = {
                        showBindBikeTypePop()
                    }
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                showBindBikeTypePop()
            }
            //+更多按钮
            tvMore.setOnClickListener {
                // Passes the current bound code16, which may be null, to the bike selection
                // screen.
                val intent = Intent(
                    requireContext(),
                    BikeSelectActivity::class.java
                )
                intent.putExtra("code16", BikeDatastore.bikeCode16)
                ActivityUtils.startActivity(intent)
            }
            //我的订单
            llMineOrder.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                // Three-way choice. youzanAuthorization == 1 opens the order list directly.
                // Otherwise platformImport == 1 opens the authorization page. Otherwise
                // getPlatformImport runs the import call first and then opens the authorization
                // page.
                if (UserDataStore.youzanAuthorization == 1) {
                    val intent = Intent(
                        requireContext(),
                        YouZanWebViewActivity::class.java
                    )
                    intent.putExtra(
                        "URL",
                        "https://shopYOUR_SHOP_ID.youzan.com/wsctrade/order/list?sub_kdt_id=YOUR_KDT_ID&kdt_id=YOUR_KDT_ID&type=all"
                    )
                    intent.putExtra("title", "我的订单")
                    ActivityUtils.startActivity(intent)
                } else {
                    if (UserDataStore.platformImport == 1) {
                        val intent = Intent(
                            requireContext(),
                            YouZanWebViewActivity::class.java
                        )
                        intent.putExtra("title", "我的订单")
                        intent.putExtra(
                            "URL",
                            "https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID"
                        )
                        ActivityUtils.startActivity(intent)
                    } else {
                        // The page title is passed through so getPlatformImport can label the
                        // authorization page it opens.
                        getPlatformImport("我的订单")
                    }
                }
            }
            //我的保险
            llMineInsurance.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                // Insurance needs a bound bike because its URL carries the code16. Without one,
                // only a toast is shown.
                if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
                    PopCenterUtils.showToastPop(
                        requireContext(),
                        "您暂未绑定车辆，无法购买增值服务"
                    )
                    return@setOnClickListener
                }
                // Starts the chain: permission (launcher if needed), then a one-shot fix, then
                // onLocationChanged builds and opens the insurance page. Location is started from
                // nowhere else in this fragment.
                requestLocationPermission()
            }
            //我的积分
            llMineIntegral.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                if (UserDataStore.youzanAuthorization == 1) {
                    val intent = Intent(
                        requireContext(),
                        YouZanWebViewActivity::class.java
                    )
                    intent.putExtra(
                        "URL",
                        "https://shopYOUR_SHOP_ID.youzan.com/wscump/pointstore/pointcenter?kdt_id=YOUR_KDT_ID"
                    )
                    intent.putExtra("title", "我的积分")
                    ActivityUtils.startActivity(intent)
                } else {
                    if (UserDataStore.platformImport == 1) {
                        val intent = Intent(
                            requireContext(),
                            YouZanWebViewActivity::class.java
                        )
                        intent.putExtra("title", "我的积分")
                        intent.putExtra(
                            "URL",
                            "https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID"
                        )
                        ActivityUtils.startActivity(intent)
                    } else {
                        getPlatformImport("我的积分")
                    }
                }
            }
            //骑行教程
            llBeginnerTutorial.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                // The key interleaves userCode with the millisecond timestamp string. With
                // userCode "ABCDEFGHIJKLMN" and rts "1234567890123" it is
                // "ABCDEFGH"+"123456"+"IJKL"+"7890123"+"MN". userCode must be non-null and at
                // least 12 characters for the substring calls. The same scheme appears in the
                // banner click and in onLocationChanged.
                val rts = "" + System.currentTimeMillis()
                val keyStuff = UserDataStore.userCode!!
                val key = (keyStuff.substring(0, 8)
                        + rts.substring(0, 6)
                        + keyStuff.substring(8, 12)
                        + rts.substring(6)
                        + keyStuff.substring(12))
                // Fixed query parameters are appended with "?", so URL_BEGINNER_TUTORIAL must not
                // already carry a query string.
                var beginnerTutorialUrl =  (UrlConstant.URL_BEGINNER_TUTORIAL
                            + "?o=custom&p=android&key=" + key + "&h=1")
                // The bike code parameter c is added only when a bike is bound.
                if (!BikeDatastore.bikeCode16.isNullOrEmpty()) {
                    beginnerTutorialUrl = beginnerTutorialUrl+"&c=" + BikeDatastore.bikeCode16
                }
                val intent = Intent(
                    requireContext(),
                    WebViewActivity::class.java
                )
                intent.putExtra(
                    "URL",beginnerTutorialUrl
                )
                intent.putExtra("hide", true)
                ActivityUtils.startActivity(intent)
            }

            //租车服务
            llRentCar.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    // Same stored-action pattern as the add-bike button, but with
                    // isExecuteImmediately true. The stored lambda repeats the logged-in path
                    // below: track "41", then open the rent-car page.
                    LoginHelper.isExecuteImmediately = true
                    LoginHelper.loginNextAction = {
                        eventTrackingCommon("41")
                        val intent = Intent(
                            requireContext(),
                            NewWebViewActivity::class.java
                        )
                        intent.putExtra(
                            "url", UrlConstant.URL_RENT_CAR
                        )
                        ActivityUtils.startActivity(intent)
                    }
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                eventTrackingCommon("41")
                val intent = Intent(
                    requireContext(),
                    NewWebViewActivity::class.java
                )
                intent.putExtra(
                    "url", UrlConstant.URL_RENT_CAR
                )
                ActivityUtils.startActivity(intent)
            }
            //质保说明
            llWarrantyInstructions.setOnClickListener {
                // NewWebViewActivity reads its address from the lowercase "url" extra.
                // WebViewActivity and YouZanWebViewActivity are given "URL".
                val intent = Intent(
                    requireContext(),
                    NewWebViewActivity::class.java
                )
                intent.putExtra(
                    "url", UrlConstant.URL_WARRANTY_INSTRUCTIONS
                )
                ActivityUtils.startActivity(intent)
            }

            //质保说明2
            llWarrantyInstructionsAlone.setOnClickListener {
                val intent = Intent(
                    requireContext(),
                    NewWebViewActivity::class.java
                )
                intent.putExtra(
                    "url", UrlConstant.URL_WARRANTY_INSTRUCTIONS
                )
                ActivityUtils.startActivity(intent)
            }

            //附近门店
            llNearbyShop.setOnClickListener {
                ActivityUtils.startActivity(NearbyShopActivity::class.java)
            }

            //意见反馈
            llFeedback.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                // Feedback opens only when the configured URL contains the $LYHYUserCode$ token.
                // That token is replaced with the user code. An empty config or a URL without the
                // token makes the click do nothing.
                if (!ConfigDataStore.feedback.isNullOrEmpty()){
                    ConfigDataStore.feedback?.let {
                        if ( it.contains("\$LYHYUserCode\$") ){
                            val intent = Intent(
                                requireContext(),
                                WebViewActivity::class.java
                            )
                            intent.putExtra("URL",ConfigDataStore.feedback?.replace("\$LYHYUserCode\$",UserDataStore.userCode!!))
                            intent.putExtra("title", "意见反馈")
                            ActivityUtils.startActivity(intent)
                        }
                    }
                }
            }
            //客服
            clCustomerService.setOnClickListener {
                startCustomServiceOnline()
            }

            //登录状态
            val sharedViewModel = BaseApplication.instance.sharedViewModel
            // Login state is the main trigger for page data. On login it refreshes user info,
            // which ends in updateUI, and the unread count. On logout it resets the page through
            // updateUI's logged-out branch and forces the normal message icon.
            sharedViewModel.isLoggedIn.observe(this@UserBluetoothFragment) { isLoggedIn ->
                if (isLoggedIn) {
                    // 登录成功后执行操作
                    getUserInfo()
                    getUnreadNotificationNum()
                    // The rank badge is hidden when no bike is bound. When a bike is bound, the
                    // badge is left to the tripRankShow observer.
                    if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
                        viewModel?.isShowRank?.set(false)
                    }
                } else {

                    // At this point UserDataStore.isLogin is expected to be false, so updateUI
                    // clears nickname, bike and banner fields.
                    updateUI()
                    viewModel?.messageImage?.set(R.mipmap.bike_tab_normal)
                    viewModel?.isShowRank?.set(false)
                }
            }

            //连接16码
            sharedViewModel.bikeCode16.observe(this@UserBluetoothFragment) { code16 ->
                LogUtils.sInstance.logE(TAG, "bikeCode16", "bikeCode16", code16.toString())
                // Any code16 change rebuilds the page. The rank badge is hidden for an empty code
                // or a logged-out user.
                updateUI()
                //无助力榜
                if (!UserDataStore.isLogin || code16.isEmpty()) {
                    viewModel?.isShowRank?.set(false)
                }
            }

            //自行车未读消息
            sharedViewModel.bikeMessageCount.observe(this@UserBluetoothFragment) { count ->
                if (count == 0) {
                    // A null count is not 0, so it shows the unread icon. getUnreadNotificationNum
                    // posts to this LiveData after setting the same icon itself.
                    viewModel?.messageImage?.set(R.mipmap.bike_tab_normal)
                } else {
                    viewModel?.messageImage?.set(R.mipmap.bike_tab_unread)
                }
            }

            //助力榜排名
            sharedViewModel.tripRankShow.observe(this@UserBluetoothFragment) { rank ->
                if ((rank as String?).isNullOrEmpty() || sharedViewModel.isLoggedIn.value == false) {
                    // An empty or null rank, or a logged-out state, hides the badge. A null
                    // isLoggedIn value does not count as logged out here.
                    viewModel?.isShowRank?.set(false)
                    return@observe
                }
                viewModel?.isShowRank?.set(true)
                try {
                    // Ranks above 99 are capped: "150" becomes "99+" and "7" stays "7". A
                    // non-numeric value throws in toInt and hides the badge in the catch.
                    val n = if (rank!!.toInt() > 99) "99+" else rank.toInt().toString()
                    viewModel?.tripRank?.set(n)
                } catch (e: Exception) {
                    e.printStackTrace()
                    viewModel?.isShowRank?.set(false)
                }
            }

            //下拉刷新
            smartRefreshLayout.setOnMultiListener(object : SimpleMultiListener() {

                //用户信息区域初始 layout_marginTop（只读一次）
                private var initialMarginTop = -1
                // Moves the user info block down with the pull so it follows the refresh header.
                override fun onHeaderMoving(
                    header: RefreshHeader,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    headerHeight: Int,
                    maxDragHeight: Int
                ) {
                    super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
                    val lp = clUserInfo.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        // The original top margin is captured on the first move only, so later
                        // offsets are measured from that base and do not add up across calls.
                        if (initialMarginTop < 0) initialMarginTop = lp.topMargin
                        // offset = 刷新头需要下拉的距离 像素（0 -> refreshHeight），
                        val value = ( offset * 0.3f).toInt()
                        // The block moves 30% of the header offset. An offset of 200 px gives
                        // value 60, so the margin becomes the initial margin plus 60. At offset 0
                        // it returns to the initial margin.
                        val newTop = initialMarginTop + value
                        // Reassigning layoutParams requests a layout, so it is skipped when the
                        // margin has not changed.
                        if (newTop != lp.topMargin) {
                            lp.topMargin = newTop
                            clUserInfo.layoutParams = lp
                        }
                    }
                }
            })
            // Pull-to-refresh only reloads user info. getUserInfo ends the refresh in onFinish, or
            // at once when logged out.
            smartRefreshLayout.setOnRefreshListener {
                getUserInfo()
            }

            //信息
            ivMessage.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                ActivityUtils.startActivity(
                    Intent(
                        requireContext(),
                        BikeMessageActivity::class.java
                    )
                )
            }
            //广告关闭按钮
            ivCloseMybanner.setOnClickListener {
                // Besides hiding the banner, the id is stored per userCode. getBikeConfigShow then
                // skips this banner for the same user.
                viewModel?.isShowMyBanner?.set(false)
                eventTrackingCommon("11")
                if (myBannerData != null) {
                    RoomUtils.insertCloseBannerId(UserDataStore.userCode, myBannerData?.id.toString())
                }
            }
            //广告
            ivMybannerImage.setOnClickListener {
                // Nothing happens, and nothing is tracked, without a banner and a non-empty
                // skipurl. skiptype selects how the URL is opened.
                if (myBannerData != null && !myBannerData?.skipurl.isNullOrEmpty()) {
                    when (myBannerData?.skiptype) {
                        3 -> {
                            //html
                            if (UserDataStore.isLogin) {
                                val intent = Intent(
                                    context,
                                    WebViewActivity::class.java
                                )
                                // Same interleaved key as the tutorial entry. rts is also sent as
                                // its own parameter beside it.
                                val rts = "" + System.currentTimeMillis()
                                val keyStuff = UserDataStore.userCode!!
                                val key = (keyStuff.substring(0, 8)
                                        + rts.substring(0, 6)
                                        + keyStuff.substring(8, 12)
                                        + rts.substring(6)
                                        + keyStuff.substring(12))
                                // skipurl is expected to already carry a query string, since
                                // parameters are joined with "&". Only the appended parameters go
                                // through String.format, so a % in skipurl is kept as it is.
                                var bannerUrl = myBannerData?.skipurl + String.format(
                                    "&key=%s&rts=%s&p=android&v=%s",
                                    key,
                                    rts,
                                    AppUtils.getAppVersionName()
                                )
                                // Coordinates exist only after a successful fix from the insurance
                                // flow. Until then the banner URL has no location parameters.
                                if (latitude != -1.0 && longitude != -1.0) {
                                    bannerUrl = "$bannerUrl&longitude=$longitude&latitude=$latitude"
                                }
                                intent.putExtra("URL", bannerUrl)
                                intent.putExtra("hide", true)
                                ActivityUtils.startActivity(intent)
                            } else {
                                ActivityUtils.startActivity(LoginActivity::class.java)
                            }
                        }

                        4 -> {
                            //浏览器
                            var bannerUrl = myBannerData?.skipurl!!
                            // The $LYHYBikeCode16$ token is replaced with the bound code16. This
                            // needs a bound bike whenever the token is present.
                            if (bannerUrl.contains("\$LYHYBikeCode16\$")) {
                                bannerUrl = bannerUrl.replace(
                                    "\$LYHYBikeCode16\$",
                                    BikeDatastore.bikeCode16!!
                                )
                            }
                            // The URL opens in an external app through ACTION_VIEW. With no app to
                            // handle it, ActivityNotFoundException is caught and an error pop is
                            // shown.
                            try {
                                val uri: Uri = Uri.parse(bannerUrl)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                ActivityUtils.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                PopCenterUtils.showErrorPop(
                                    context,
                                    "未找到可用的浏览器应用"
                                )
                                e.printStackTrace()
                            }
                        }

                        1 -> {
                            //原生界面
                            val intent = Intent(
                                requireContext(),
                                NewWebViewActivity::class.java
                            )
                            // The raw skipurl is passed unchanged, without key or token
                            // replacement.
                            intent.putExtra(
                                "url", myBannerData?.skipurl
                            )
                            ActivityUtils.startActivity(intent)
                        }
                        2 -> {
                            //有赞网页
                            var webUrl = UrlUtils.replaceUrl(myBannerData?.skipurl ?: "")
                            // The rewritten URL opens only if it contains "youzan". Otherwise the
                            // click opens nothing but is still tracked below.
                            if (webUrl.contains("youzan")) {
                                val intent = Intent(requireContext(), YouZanWebViewActivity::class.java)
                                intent.putExtra("URL", webUrl)
                                ActivityUtils.startActivity(intent)
                            }
                        }
                    }
                    // Tracked for any skiptype, including values matched by no branch, once
                    // skipurl is non-empty.
                    eventTrackingCommon("10")

                }
            }

            //累计奖励
            llInviteReward.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                // A missing invite banner or an empty skipurl shows a 1000 ms toast instead of a
                // page.
                if (inviteMyBannerData == null || inviteMyBannerData?.skipurl.isNullOrEmpty()) {
                    PopCenterUtils.showToastPop(
                        requireContext(),
                        "活动已结束",
                        1000L
                    )
                } else {
                    eventTrackingCommon("30")
                    var webUrl = UrlUtils.replaceUrl(inviteMyBannerData?.skipurl ?: "")
                    // The invite URL goes through UrlUtils.replaceUrl and then opens in
                    // NewWebViewActivity under the lowercase "url" key.
                    val intent = Intent(requireContext(), NewWebViewActivity::class.java)
                    intent.putExtra("url", webUrl)
                    ActivityUtils.startActivity(intent)
                }
            }

            //质保服务
            llWarrantyService.setOnClickListener {
                if (!UserDataStore.isLogin) {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    return@setOnClickListener
                }
                ActivityUtils.startActivity(ServiceCardActivity::class.java)
            }

        }
    }

    /**
     * Returns the lazy option, so the first call creates it. Inside this class it is the only
     * caller of the delegate.
     */
    @JvmName("locationOption")
    private fun getMLocationOption(): AMapLocationClientOption {
        return mLocationOption;
    }

    fun getUnreadNotificationNum() {
        // Sets the message icon from the unread count and republishes the count to
        // sharedViewModel. Other observers of bikeMessageCount therefore see the same value.
        NotificationModel.getInstance().getMessageUnreadNum(object : BaseObserver<Any>() {
            public override fun onSuccess(result: HttpResult<Any>?) {
                val unReadNum =  result?.data as Int?
                if (unReadNum == 0) {
                    viewModel?.messageImage?.set(R.mipmap.bike_tab_normal)
                } else {
                    viewModel?.messageImage?.set(R.mipmap.bike_tab_unread)
                }
                // A null count (missing data) is also posted. The local observer then shows the
                // unread icon.
                BaseApplication.instance.sharedViewModel.bikeMessageCount.value = unReadNum
            }
        })
    }

    //初始化定位
    private fun initLocation() {
        // 设置定位监听
        mLocationClient = AMapLocationClient(context)
        // This fragment is the listener, so onDestroy must unregister it before destroying the
        // client.
        mLocationClient?.setLocationListener(this)
        // 设置高精度定位模式
        getMLocationOption().setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // 设置定位间隔,单位毫秒
        getMLocationOption().interval = 2000
        // 设置只定位一次
        getMLocationOption().isOnceLocation = true
        // 设置定位参数
        mLocationClient?.setLocationOption(getMLocationOption())
    }

    //蓝牙权限
    private fun requestBlePermission() {
        // With permission already granted, the search screen opens directly. Otherwise a
        // description pop is shown, and the launcher callback dismisses it and opens search only
        // on a full grant.
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
        } else {
            PermissionDescPopUtils.sInstance.showBlePermissionDescPop(requireContext())
            requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
        }
    }

    //定位权限
    private fun requestLocationPermission() {
        // With permission already granted, location starts directly. Otherwise the request goes
        // through requestLocationPermissionLauncher, which also posts event 10001 on a full grant.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
        } else {
            PermissionDescPopUtils.sInstance.showLocationPermissionDescPop(
                requireContext(),
                "用于获取附近的门店"
            )
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }

    //开始定位
    private fun startLocation() {
        // No-op if the client is null, i.e. before init or after onDestroy.
        mLocationClient?.startLocation()
    }

    //停止定位
    private fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    /**
     * Reached only through the insurance flow. Each successful fix opens the insurance web page,
     * and a failed one shows a retry toast.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // Stopped before the result is handled, so a late callback does not repeat the request.
        // The client is also set to one-shot mode.
        stopLocation()
        // errorCode 0 is the success case. A null location or any other code goes to the toast.
        if (aMapLocation != null && aMapLocation.errorCode == 0) {
            longitude = aMapLocation.longitude;
            latitude = aMapLocation.latitude;
            val rts = "" + System.currentTimeMillis()
            val keyStuff = UserDataStore.userCode!!
            // Same key layout as the tutorial and banner entries: userCode[0,8) + rts[0,6) +
            // userCode[8,12) + rts[6,] + userCode[12,].
            val key = keyStuff.substring(0, 8) + rts.substring(0, 6) + keyStuff.substring(
                8,
                12
            ) + rts.substring(
                6
            ) + keyStuff.substring(12)
            var insuranceUrl = UrlConstant.URL_INSURANCE
            // URL_INSURANCE must hold seven format specifiers in this order: key, version name,
            // longitude, latitude, code16, bike model, and a connection flag that is 1 when the
            // BLE device reports connected and 0 otherwise.
            insuranceUrl = String.format(
                insuranceUrl, key, AppUtils.getAppVersionName(),aMapLocation.longitude,
                aMapLocation.latitude,BikeDatastore.bikeCode16,
                BikeDatastore.bikeMode,if (BleDeviceConstant.bikeDevice?.isConnected() == true) 1 else 0
            )
            val intent = Intent(
                requireContext(),
                WebViewActivity::class.java
            )
            intent.putExtra(
                "URL", insuranceUrl
            )
            ActivityUtils.startActivity(intent)
        } else {
            // requireContext is used here, so the fragment must still be attached when the
            // callback arrives.
            PopCenterUtils.showToastPop(requireContext(), "定位失败，请重试")
        }
    }

    //选择绑定类型
    private fun showBindBikeTypePop() {
        // The pop returns a reason string: "ble", "scan" or "input". Any other value does nothing.
        PopBottomUtils.showBindBikeTypePop(requireContext(),false,object :
            OnReasonListener {
            override fun onReasonClick(reason: String) {
                when (reason) {
                    //蓝牙绑定
                    "ble" -> {
                        // Bluetooth must be switched on before the permission check. If it is off,
                        // only the open-Bluetooth pop is shown.
                        if (!BleManager.getInstance().isBlueEnable) {
                            PopCenterUtils.showOpenBlePop(requireContext())
                        } else {
                            requestBlePermission()
                        }
                    }

                    //扫码绑定
                    "scan" -> {
                        ActivityUtils.startActivity(BikeScanCode16Activity::class.java)
                    }

                    //手动输入车架号
                    "input" -> {
                        ActivityUtils.startActivity(BikeFrameNumActivity::class.java)
                    }
                }
            }
        })
    }

    //更新页面
    private fun updateUI() {
        // Central refresh from the data stores. When logged in, it also starts three requests:
        // channel check, bike banner config and medal.
        viewModel?.isLogin?.set(UserDataStore.isLogin)
        if (UserDataStore.isLogin) {
            viewModel?.nickname?.set(UserDataStore.nickname)
            viewModel?.headerUrl?.set(UserDataStore.headerUrl)
            // The add-bike button shows exactly when no bike code is stored. The bike name, time
            // and image fields are set only when one is.
            viewModel?.isShowAddBike?.set(BikeDatastore.bikeCode16.isNullOrEmpty())
            if (!BikeDatastore.bikeCode16.isNullOrEmpty()) {
                viewModel?.bikeName?.set(
                    if (BikeDatastore.bikeNickname.isNullOrEmpty()) BikeDatastore.bikeMode else BikeDatastore.bikeNickname
                )
                // Keeps the text before the first space, so a "date time" value shows only the
                // date part. A null bind time gives "绑定于null".
                viewModel?.bikeBindTime?.set("绑定于" + BikeDatastore.bikeBindTime?.split(" ")?.get(0))
                viewModel?.bikeUrl?.set(BikeDatastore.bikeUrl)
            } else {
                //未绑定车辆时清空邀请广告
                inviteMyBannerData = null
            }
            //渠道版本检查
            chanelCheck()
            // Banner config, channel check and medal load are re-requested on every logged-in
            // updateUI. That includes each code16 change and each user info refresh.
            getBikeConfigShow()
            getUserModel()
        } else {
            // Logged-out reset. The medal and banner are hidden here because their loaders only
            // ever turn them on, or leave them as they are.
            viewModel?.nickname?.set("登录/注册")
            viewModel?.headerUrl?.set("")
            viewModel?.isShowInsurance?.set(false)
            viewModel?.isShowAddBike?.set(true)
            viewModel?.bikeName?.set("")
            viewModel?.bikeBindTime?.set("")
            viewModel?.bikeUrl?.set("")
            viewModel?.isShowMyBanner?.set(false)
            viewModel?.isShowMedal?.set(false)
        }
    }

    //勋章
    fun getUserModel() {
        UserModel.getInstance().getMedalUserShow(object :
            BaseObserver<Any>() {
            public override fun onSuccess(result: HttpResult<Any>?) {
                // The medal is shown only for an ok result with data. Failures leave the previous
                // medal state unchanged.
                if (result != null && result.ok) {
                    val data = result.data as MedalUserShowData?
                    if (data != null) {
                        viewModel?.isShowMedal?.set(true)
                        viewModel?.medalImage?.set(data.light2Image)
                        medalUserShowData = data
                    }
                }
            }
        })
    }

    private fun getBikeConfigShow() {

        // Without a bound bike, no request is made and the banner is hidden.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            viewModel?.isShowMyBanner?.set(false)
            return
        }

        // Fetches the banner config for the bound code16. It fills both the dismissible banner and
        // the invite banner.
        UserBikeModel.getInstance().getBikeConfigShow(BikeDatastore.bikeCode16,object : BaseObserver<Any>() {
            public override fun onSuccess(result: HttpResult<Any>?) {
                // A null or not-ok result returns without touching the banner, so its previous
                // visibility stays.
                if (result == null || !result.ok) {
                    return
                }
                val data = result.data as BikeConfigBannerData?
                if (data == null) {
                    viewModel?.isShowMyBanner?.set(false)
                    return
                }
                if (data.myBanner != null) {
                    // The closed-id lookup runs in lifecycleScope, so it is cancelled with the
                    // fragment's lifecycle. The Room query runs on Dispatchers.IO, and the
                    // view-model update resumes on the launching dispatcher.
                    lifecycleScope.launch {
                            // 查询已关闭的广告 id
                            val idTotal = async (Dispatchers.IO) {
                                RoomUtils
                                    .queryCloseBannerIds(UserDataStore.userCode)
                            }.await()
                            // Closed ids are a comma-joined string matched exactly. With "3,12",
                            // banner 12 is hidden, and banner 1 is shown because "1" is not an
                            // element.
                            if (idTotal.isNullOrEmpty() || !idTotal.split(",")
                                    .contains(data.myBanner!!.id.toString())
                            ) {
                                myBannerData = data.myBanner
                                viewModel?.isShowMyBanner?.set(true)
                                viewModel?.myBannerImageUrl?.set(data.myBanner!!.imgandroid)
                            } else {
                                viewModel?.isShowMyBanner?.set(false)
                            }
                    }
                } else {
                    viewModel?.isShowMyBanner?.set(false)
                }
                // The invite banner is kept when the response omits it. Only updateUI's no-bike
                // branch clears it.
                if (data.inviteMyBanner != null) {
                    inviteMyBannerData = data.inviteMyBanner
                }
            }

            // A failed request hides the dismissible banner but leaves inviteMyBannerData as it
            // was.
            override fun onFalse(e: MyResultException?) {
                viewModel?.isShowMyBanner?.set(false)
            }
        })
    }

    private fun eventTrackingCommon(code: String) {
        // Fire-and-forget tracking: the response is ignored.
        CommonModel.getInstance().eventTrackingCommon(code, object : BaseObserver<Any>() {
            public override fun onSuccess(result: HttpResult<Any>?) {
            }
        })
    }

    //客服
    private fun startCustomServiceOnline() {
        // Logged-out users are sent to login instead of the chat page.
        if (!UserDataStore.isLogin) {
            ActivityUtils.startActivity(LoginActivity::class.java)
            return
        }
        val intent = Intent(
            context,
            WebViewActivity::class.java
        )
        // The visitor id is the stored cellphone. The nickname is URI-encoded so spaces or
        // non-ASCII characters survive in the query.
        val url =
            String.format(
                "https://YOUR_TENANT.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID&visitorId=%s&nickName=%s",
                UserDataStore.cellphone,Uri.encode(UserDataStore.nickname)
            )
        intent.putExtra("URL", url)
        intent.putExtra("title", "青禾客服")
        ActivityUtils.startActivity(intent)
    }

    //渠道版本检查
    fun chanelCheck() {
        // Sets isShowInsurance, always requiring login and a bound bike as well. The "local"
        // channel shows it without a request. Other channels decide from the server's config
        // value.
        val channel = ChannelUtils.getChannel()
        var isDisplay = false
        if ("local" == channel) {
            isDisplay = true
            viewModel?.isShowInsurance?.set(
                UserDataStore.isLogin && isDisplay && !BikeDatastore.bikeCode16.isNullOrEmpty()
            )
        } else {
            CommonModel.getInstance()
                .queryAppConfigCheckVersion(channel, object : BaseObserver<Any>() {
                    public override fun onSuccess(result: HttpResult<Any>?) {
                        // A null result or null data leaves isShowInsurance as it was.
                        if (result == null || result.data == null) return
                        val appConfigCheckVersionData = result.data as AppConfigCheckVersionData?
                        val serverVersion = appConfigCheckVersionData!!.configvalue
                        // The fixed value 67 is compared with configvalue. For the six listed
                        // stores, a configvalue of 68 shows insurance and 67 or lower hides it.
                        // Any other channel shows it.
                        val appVersion = 67
                        // 应用市场渠道仅在服务端配置值大于当前版本号时显示保险入口
                        when (channel) {
                            "huawei" -> isDisplay = appVersion < serverVersion
                            "xiaomi" -> isDisplay = appVersion < serverVersion
                            "yingyongbao" -> isDisplay = appVersion < serverVersion
                            "oppo" -> isDisplay = appVersion < serverVersion
                            "vivo" -> isDisplay = appVersion < serverVersion
                            "samsung" -> isDisplay = appVersion < serverVersion
                            else -> isDisplay = true
                        }
                        // isDisplay is a captured local, and it is written inside the callback
                        // before this read.
                        viewModel?.isShowInsurance?.set(
                            UserDataStore.isLogin && isDisplay && !BikeDatastore.bikeCode16.isNullOrEmpty()
                        )

                    }
                })
        }
    }

    fun getPlatformImport(title: String) {
        // Both outcomes open the same authorization page with the given title. They differ only in
        // the platformImport flag they store, which the order and points entries check on the next
        // click.
        UserModel.getInstance().getPlatformImport(object : BaseObserver<Any>() {
            public override fun onSuccess(result: HttpResult<Any>?) {
                // Marking the import as done makes the next order or points click skip this
                // request and open the authorization page directly.
                UserDataStore.platformImport = 1
                val intent = Intent(
                    requireContext(),
                    YouZanWebViewActivity::class.java
                )

                intent.putExtra("title", title)
                intent.putExtra(
                    "URL",
                    "https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID"
                )
                ActivityUtils.startActivity(intent)
            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                // On a response error the flag is reset to 0, so the next click calls the import
                // again.
                UserDataStore.platformImport = 0
                val intent = Intent(
                    requireContext(),
                    YouZanWebViewActivity::class.java
                )

                intent.putExtra("title", title)
                intent.putExtra(
                    "URL",
                    "https://passport.youzan.com/authorization?kdtId=YOUR_KDT_ID"
                )
                ActivityUtils.startActivity(intent)
            }
        })
    }

    //获取用户信息
    fun getUserInfo() {
        // Logged out: the pull-to-refresh spinner is ended at once, because no request will call
        // onFinish.
        if (!UserDataStore.isLogin) {
            binding?.smartRefreshLayout?.finishRefresh()
            return
        }
        // Writes the returned profile into UserDataStore and then runs updateUI. onFinish ends the
        // refresh spinner on every completed request.
        UserModel.getInstance().fetchUserInfo(object : BaseObserver<Any>() {
            public override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null) {
                    val data =  result.data as UserInfoData?;
                    if (data != null) {
                        // userCode is refreshed here and later feeds the key built from it, so its
                        // value sets the substring layout used elsewhere.
                        UserDataStore.userCode = data.userCode
                        UserDataStore.headerUrl = data.avatarUrl
                        UserDataStore.nickname = data.nickName
                        UserDataStore.location = data.location
                        UserDataStore.birthday = data.birthday
                        UserDataStore.cellphone = data.cellphone
                        UserDataStore.sex = data.sex
                        updateUI()
                    }
                }
            }

            override fun onFinish() {
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })
    }


    override fun onResume() {
        super.onResume()
        //友盟统计
        MobclickAgent.onEvent(BaseApplication.instance, "personal_center_page")
        // init runs on the first resume only. Later resumes just log the analytics page event
        // through MobclickAgent.
        if (isFirstLoad) {
            // 初始化数据
            init()
            isFirstLoad = false
        }
    }

    override fun onDestroy() {
        // The listener is unregistered and the client destroyed and nulled before super.onDestroy.
        // Any later startLocation or stopLocation call then does nothing.
        mLocationClient?.unRegisterLocationListener(this)
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        // Handles EventBus codes delivered after registerEventBus in init. Codes not listed are
        // ignored.
        when (msg?.eventBusType) {
            10008 -> {
                viewModel?.nickname?.set(UserDataStore.nickname)
                viewModel?.headerUrl?.set(UserDataStore.headerUrl)
            }
            10011 -> {
                viewModel?.bikeName?.set(BikeDatastore.bikeNickname)
            }
            // Re-fetches the unread count, which updates both the icon and
            // sharedViewModel.bikeMessageCount.
            100021 -> {
                //获取未读消息个数
                getUnreadNotificationNum()
            }
            100033 -> {
                //智能手表登录成功提示
                PopCenterUtils.showSuccessPop(requireContext(), "手表登录成功")
            }
            100042 -> {
                getUserModel()
            }
        }
    }

}
