package com.dalvero.custom.newversion.ui.activity.common

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityMainNewBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.ConfigDataStore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.common.AppConfigCheckVersionData
import com.dalvero.custom.newversion.domain.data.common.AppConfigVersionData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.bike.BikeMessageActivity
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.ui.fragment.common.CommunityFragment
import com.dalvero.custom.newversion.ui.fragment.common.HomeFragment
import com.dalvero.custom.newversion.ui.fragment.common.ServiceFragment
import com.dalvero.custom.newversion.ui.fragment.user.UserBluetoothFragment
import com.dalvero.custom.newversion.utils.LoginHelper
import com.dalvero.custom.newversion.utils.common.ChannelUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.baseAdapter.ViewPager2Adapter
import com.dalvero.custom.review.bean.AdDetailBean
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.net.normal.model.UserModel
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : BaseBindingActivity<ActivityMainNewBinding>() {


    var mIndex: Int = 0
    
    var firstClickTime: Long = 0

    val baseFragments = ArrayList<Fragment>()

    var hasTrackedService = false
    var hasTrackedUser = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_main_new;
    }


    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        onBackPressedDispatcher.addCallback(
            this@MainActivity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The list is still empty while the channel config request is pending, so back
                    // falls through to the double-press exit instead of indexing into it.
                    if (baseFragments.isEmpty()) {
                        goBack()
                        return
                    }
                    // mIndex always points into baseFragments because it is only set from the menu
                    // mapping that matches the list built for that menu.
                    val fragment = baseFragments[mIndex]
                    if (fragment is CommunityFragment) {
                        // Community gets the back press first while it has its own history; only
                        // when it cannot go back does the exit logic run.
                        return if (fragment.canGoback()) {
                            fragment.goBack()
                        } else {
                            goBack()
                        }
                    }
                    goBack()
                    return
                }
            })
        val openType = intent.getStringExtra("openType")
        val batchId = intent.getStringExtra("batchid")
        // The message screen opens only for a logged-in user with a non-empty openType; batchid is
        // forwarded only when present.
        if (openType?.isNotEmpty() == true && UserDataStore.isLogin) {
            val bikeMessageActivity =
                Intent(this@MainActivity, BikeMessageActivity::class.java)
            if (batchId?.isNotEmpty() == true) {
                bikeMessageActivity.putExtra("batchid", batchId)
            }
            bikeMessageActivity.putExtra("type", openType)
            ActivityUtils.startActivity(bikeMessageActivity)
        }
        binding?.apply {
            initData()
            updateApp()
            // INVISIBLE rather than GONE keeps the label's space in the layout when not on the dev
            // server.
            tvAppInfo.visibility =
                if (RetrofitManager.getInstance().baseUrl?.contains(UrlConstant.URL_DEV) == true) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            // The availability check and request run on the IO dispatcher because the check can
            // block.
            lifecycleScope.launch(Dispatchers.IO) {

                if (UserDataStore.isLogin && NetworkUtils.isAvailable()) {
                    queryAdDetail()
                }


            }
        }
        handleDeepLink(intent)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Handles intents delivered to an instance that is already running; deep links are
        // processed the same way as at creation.
        if ((intent?.getBooleanExtra("need_go_login", false) == true)) {
            ActivityUtils.startActivity(LoginActivity::class.java)
        }
        handleDeepLink(intent)
    }


    fun handleDeepLink(intent: Intent?) {
        val data = intent?.data ?: return
        if (data.scheme == "dalvero" && data.host == "app") {
            when (data.path) {
                "/open" -> {
                    when (data.getQueryParameter("target")) {
                        "internetRenew" -> {
                            LogUtils.sInstance
                                .logE(TAG, "handleDeepLink", "handleDeepLink", ":internetRenew")
                            // The validity query needs a logged-in user and a non-empty
                            // 16-character-field bike code; without either nothing happens.
                            if (UserDataStore.isLogin && BikeDatastore.bikeCode16
                                    ?.isNotEmpty() == true
                            ) {
                                queryValidity()
                            }
                        }
                    }
                }

            }
        }
    }

    private fun queryValidity() {
        UserBikeModel.getInstance()
            .queryValidity(BikeDatastore.bikeCode16, object : BaseObserver() {
                override fun onSuccess(result: HttpResult?) {

                    result?.apply {
                        if (ok) {
                            (data as BikeValidityData?)?.apply {
                                // The web page opens only when the server marks it to be shown.
                                if (show == true) {
                                    // The returned url is stored globally, so later readers of
                                    // URL_VIP see this value; the key, platform and app version
                                    // code are appended to it as extra query parameters.
                                    UrlConstant.URL_VIP = "${url}"

                                    val timestamp = System.currentTimeMillis().toString()
                                    val userCode = UserDataStore.userCode
                                    // Interleaves the user code with the current millisecond time:
                                    // code[0,8) + time[0,6) + code[8,12) + time[6,) + code[12,).
                                    // With code "AAAAAAAABBBBCCCC" and time "1234567890123" this
                                    // gives "AAAAAAAA123456BBBB7890123CCCC". The user code must
                                    // hold at least 12 characters or substring throws.
                                    val routeCode = userCode?.substring(0, 8) + timestamp.substring(0, 6) + userCode?.substring(8, 12) + timestamp.substring(
                                        6) + userCode?.substring(12)

                                    ActivityUtils.startActivity(Intent(this@MainActivity,
                                            WebViewActivity::class.java).apply {
                                            putExtra(
                                                "URL",
                                                "${UrlConstant.URL_VIP}&key=$routeCode&p=android&v=${AppUtils.getAppVersionCode()}"
                                            )
                                        })
                                }
                            }

                        }
                    }

                }
            })
    }


    private fun initData() {
        // Marks the main page as open in the shared view model before the tabs are built.
        BaseApplication.instance.sharedViewModel.isMainPageOpen.value = true
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this)
        binding?.apply {
            bottomNavigationView.itemIconTintList = null
            // Clears any earlier fragments so the list always matches the menu inflated below.
            baseFragments.clear()
            if (ChannelUtils.getChannel() == "huawei") {
                CommonModel.getInstance()
                    .queryAppConfigCheckVersion(ChannelUtils.getChannel(), object : BaseObserver() {
                        override fun onSuccess(result: HttpResult?) {
                            val configCheckVerion = result!!.data as AppConfigCheckVersionData
                            val versionCode = configCheckVerion.configvalue
                            // Above 67 the four-tab menu with Community is used; otherwise the
                            // three-tab menu without it, which shifts every later tab index down
                            // by one.
                            val b = 67 < versionCode
                            if (b) {
                                bottomNavigationView.inflateMenu(R.menu.bottom_nav_menu_course)
                                baseFragments.add(HomeFragment.newInstance())
                                baseFragments.add(CommunityFragment.newInstance())
                                baseFragments.add(ServiceFragment.newInstance())
                                baseFragments.add(UserBluetoothFragment.newInstance())
                            } else {
                                bottomNavigationView.inflateMenu(R.menu.bottom_nav_menu_receive)
                                baseFragments.add(HomeFragment.newInstance())
                                baseFragments.add(ServiceFragment.newInstance())
                                baseFragments.add(UserBluetoothFragment.newInstance())
                            }
                            val viewPager2Adapter = ViewPager2Adapter(
                                supportFragmentManager,
                                lifecycle,
                                baseFragments
                            )
                            // The pager does not restore its own saved state; the fragment list is
                            // rebuilt from scratch each time this runs.
                            viewpager.setSaveEnabled(false)
                            viewpager.setAdapter(viewPager2Adapter)
                            // 禁止Fragment左右滑动
                            viewpager.setUserInputEnabled(false)
                            // 预加载
                            viewpager.setOffscreenPageLimit(baseFragments.size)
                            viewpager.setCurrentItem(0, false)
                            bottomNavigationView.setOnNavigationItemSelectedListener { item: MenuItem? ->
                                var newIndex = mIndex
                                // Each index here must match both the menu order and the order of
                                // baseFragments above; the three-tab layout has no shop or help
                                // entry.
                                if (!b) {
                                    newIndex = when (item!!.itemId) {
                                        R.id.menu_home -> 0
                                        R.id.menu_service -> {
                                            // Each tracking event is sent at most once per
                                            // activity instance, on the first visit to that tab.
                                            if (!hasTrackedService) {
                                                eventTrackingCommon("40")
                                                hasTrackedService = true
                                            }
                                            1
                                        }
                                        R.id.menu_user -> {
                                            if (!hasTrackedUser) {
                                                eventTrackingCommon("39")
                                                hasTrackedUser = true
                                            }
                                            2
                                        }
                                        else -> 0
                                    }
                                } else {
                                    newIndex = when (item!!.itemId) {
                                        R.id.menu_home -> 0
                                        R.id.menu_shop -> {
                                            ActivityUtils.startActivity(ShopActivity::class.java)
                                            // Returning false leaves the current tab selected; the
                                            // shop opens as its own screen rather than a pager
                                            // page.
                                            return@setOnNavigationItemSelectedListener false
                                        }
                                        R.id.menu_help -> {
                                            if (UserDataStore.isLogin == false) {
                                                // A logged-out user is sent to login and the tab
                                                // stays unselected; after login the stored action
                                                // reselects help, which runs this listener again
                                                // with the user now logged in.
                                                LoginHelper.isExecuteImmediately = true
                                                LoginHelper.loginNextAction =
                                                    {
                                                        // 登录成功后，重新触发菜单点击事件或刷新相关页面
                                                        bottomNavigationView.setSelectedItemId(R.id.menu_help)
                                                    }
                                                // 如果未登录，返回 false
                                                ActivityUtils.startActivity(LoginActivity::class.java)
                                                return@setOnNavigationItemSelectedListener false
                                            }
                                            1
                                        }
                                        R.id.menu_service -> {
                                            if (!hasTrackedService) {
                                                eventTrackingCommon("40")
                                                hasTrackedService = true
                                            }
                                            2
                                        }
                                        R.id.menu_user -> {
                                            if (!hasTrackedUser) {
                                                eventTrackingCommon("39")
                                                hasTrackedUser = true
                                            }
                                            3
                                        }
                                        else -> 0
                                    }
                                }
                                // Reselecting the current tab does nothing, so the pager is not
                                // reset.
                                if (mIndex == newIndex) return@setOnNavigationItemSelectedListener true
                                viewpager.setCurrentItem(newIndex, false)
                                mIndex = newIndex
                                true
                            }
                        }
                    })
            } else {
                // Every channel except huawei gets the four-tab menu without waiting on a server
                // check.
                bottomNavigationView.inflateMenu(R.menu.bottom_nav_menu_course)
                initNormalMenu(this)
            }


            tvAppInfo.visibility =
                if (RetrofitManager.getInstance().baseUrl!!.contains(UrlConstant.URL_DEV)) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
        }
    }





    fun queryAdDetail() {

        Log.e("queryAdDetail","start")

        CommonModel.getInstance()
            .queryAdDetail(object : BaseObserver() {
                override fun onSuccess(result: HttpResult?) {
                    val data = result?.data as AdDetailBean?
                    if (data == null) {
                        Log.e("queryAdDetail","data == null")
                        return
                    }
                    val intent = Intent(this@MainActivity, AdActivity::class.java)
                    intent.putExtra("data", result!!.data as Serializable)
                    ActivityUtils.startActivity(intent)
                    //上报打开
                    CommonModel.getInstance()
                        .queryAdDetailPageview(data.id, object : BaseObserver() {
                            override fun onSuccess(result: HttpResult?) {

                            }
                        })
                }

                override fun onFinish() {
                    super.onFinish()
                    Log.e("queryAdDetail","finsh")
                }


            })

    }

    fun initNormalMenu(binding: ActivityMainNewBinding) {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this@MainActivity)
        baseFragments.add(HomeFragment.newInstance())
        baseFragments.add(CommunityFragment.newInstance())
        baseFragments.add(ServiceFragment.newInstance())
        baseFragments.add(UserBluetoothFragment.newInstance())
        val viewPager2Adapter =
            ViewPager2Adapter(supportFragmentManager, lifecycle, baseFragments)
        binding.viewpager.setSaveEnabled(false)
        binding.viewpager.setAdapter(viewPager2Adapter)
        binding.bottomNavigationView.itemIconTintList = null
        binding.bottomNavigationView.setOnNavigationItemSelectedListener { item: MenuItem? ->
            val newIndex: Int
            when (item!!.itemId) {
                R.id.menu_home -> newIndex = 0
                R.id.menu_shop -> {
                    ActivityUtils.startActivity(ShopActivity::class.java)
                    return@setOnNavigationItemSelectedListener false
                }
                R.id.menu_help -> {
                    if (UserDataStore.isLogin == false) {
                        LoginHelper.isExecuteImmediately = true
                        LoginHelper.loginNextAction =
                            {
                                // 登录成功后，重新触发菜单点击事件或刷新相关页面
                                binding.bottomNavigationView.setSelectedItemId(R.id.menu_help)
                            }
                        // 如果未登录，返回 false
                        ActivityUtils.startActivity(LoginActivity::class.java)
                        return@setOnNavigationItemSelectedListener false
                    }
                    newIndex = 1
                }
                R.id.menu_service -> {
                    if (!hasTrackedService) {
                        eventTrackingCommon("40")
                        hasTrackedService = true
                    }
                    newIndex = 2
                }
                R.id.menu_user -> {
                    if (!hasTrackedUser) {
                        eventTrackingCommon("39")
                        hasTrackedUser = true
                    }
                    newIndex = 3
                }
                else -> newIndex = 0
            }
            // Same rule as the huawei listener: reselecting the current tab leaves the pager
            // alone.
            if (mIndex == newIndex) return@setOnNavigationItemSelectedListener true

            binding.viewpager.setCurrentItem(newIndex, false)
            mIndex = newIndex
            true
        }

        binding.viewpager.setUserInputEnabled(false)
        binding.viewpager.setOffscreenPageLimit(baseFragments.size)
        binding.viewpager.setCurrentItem(0, false)
    }

    fun updateApp() {
        CommonModel.getInstance()
            .getLatestAndroidVersion(AppUtils.getAppVersionName(), object : BaseObserver() {
                override fun onSuccess(result: HttpResult?) {
                    val appConfig = result!!.data as AppConfigVersionData

                    // Service phone and feedback values are stored only when the server sends an
                    // app config.
                    if (appConfig.appconfig != null) {
                        ConfigDataStore.setServicePhone(
                            (result.data as AppConfigVersionData).appconfig?.servicephone
                        )
                        ConfigDataStore.feedback =
                            (result.data as AppConfigVersionData).appconfig?.feedback
                    }
                    // A non-null version entry means an update is offered, so the update screen
                    // opens.
                    if (appConfig.appversion != null) {
                        ActivityUtils.startActivity(
                            Intent(this@MainActivity, UpdateAppActivity::class.java).apply {
                                putExtra(
                                    "update_bean",
                                    (result.data as AppConfigVersionData).appversion
                                )
                            }
                        )
                    }
                    if (UserDataStore.isLogin) {
                        // Built as maker + model + "#Android" + SDK name + "#APP" + version name,
                        // for example "MakerModelX#Android13#APP2.0.0".
                        val deviceModel =
                            DeviceUtils.getManufacturer() + DeviceUtils.getModel() + "#Android" + DeviceUtils.getSDKVersionName() + "#APP" + AppUtils.getAppVersionName()
                        UserModel.getInstance().updateDeviceInfo(
                            deviceModel,
                            "android",
                            object : BaseObserver() {
                                override fun onSuccess(result: HttpResult?) {
                                    // The stored version code changes only after the server
                                    // accepts the device info.
                                    UserDataStore.appversonCode = AppUtils.getAppVersionCode()
                                }

                            })
                    }
                }
            })
    }

    private fun eventTrackingCommon(type: String) {
        CommonModel.getInstance()
            .eventTrackingCommon(type, object : BaseObserver() {
                override fun onSuccess(result: HttpResult?) {

                }
            })
    }


    /**
     * The first press shows a toast and records the time; a second press within 2000 ms finishes.
     * Presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show the toast again.
     */
    private fun goBack() {
        // 在2秒内按返回键才会退出
        if (System.currentTimeMillis() - firstClickTime > 2000L) {
            PopCenterUtils.showToastPop(
                this@MainActivity,
                "双击退出" + StringUtils.getString(R.string.app_name)
            )
            firstClickTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }


    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // Event 20001 switches to the help tab through the normal selection listener, so the
            // login check still applies.
            20001 ->
                binding?.apply {
                    bottomNavigationView?.selectedItemId = R.id.menu_help
                }
        }
    }

}
