package com.dalvero.custom.newversion.ui.fragment.bike

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.databinding.Observable
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.bailian.billingsignature.utils.DeviceUUIDUtil
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.utils.BleUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BottomBanner
import com.dalvero.custom.newversion.domain.data.bike.TopBanner
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnItemListener
import com.dalvero.custom.newversion.ui.activity.bike.BatteryManagerActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeCheckActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatteryActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOCActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEPortActivity
import com.dalvero.custom.newversion.ui.activity.bike.InsensibilityGuidePermissionActivity
import com.dalvero.custom.newversion.ui.activity.bike.InsensibilitySettingActivity
import com.dalvero.custom.newversion.ui.activity.bike.SocBatteryManagerActivity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.device.DeviceListActivity
import com.dalvero.custom.newversion.ui.activity.firmware.FirmwareListActivity
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MiniProgramUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.umeng.analytics.MobclickAgent
import com.umeng.ut.device.UTDevice
import java.io.Serializable

class BikeHomeFragment :
    BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    View.OnClickListener,
    AMapLocationListener {

    companion object {
        /**
         * "other" goes into the arguments so it survives fragment recreation. initView reads it
         * back.
         */
        fun newInstance(other: String?): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val bundle = Bundle()
            bundle.putString("other", other)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var animationDrawable: AnimationDrawable
    var bottomBannerData: BottomBanner? = null
    var power = false
    var expiryDateStr: String? = null
    var isScroll = false
    var locationFlag = false
    var loveBikeServiceData: List<TopBanner>? = null
    var other: String? = null
    var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    var removeListener = false
    var mDeviceName: String? = ""
    var deviceId: String? = ""


    override fun initView(savedInstanceState: Bundle?, view: View?) {
        initPop()
        registerEventBus()
        registerReceiver()
        initLocation()
        arguments?.let { other = it.getString("other") }
        adapter.setOnItemClickListener { _, _, position ->
            when (adapter.items[position].name) {
                "healthCheck" -> {
                    // When both Bluetooth and power are missing, one combined prompt is shown.
                    // Each check after this covers only one missing condition.
                    if (!BleDeviceConstant.bleIsConnect() && !power) {
                        PopCenterUtils.showToastPop(context, "请先连接车辆并启动车辆")
                        return@setOnItemClickListener
                    }
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(context, "请先连接蓝牙")
                        return@setOnItemClickListener
                    }
                    if (!power) {
                        PopCenterUtils.showToastPop(context, "请启动车辆")
                        return@setOnItemClickListener
                    }
                    ActivityUtils.startActivity(BikeCheckActivity::class.java)
                }

                "bikeRetrofit" -> {
                    ActivityUtils.startActivity(DeviceListActivity::class.java)
                }

                "bikeInternet" -> {
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "ac_vip_click")
                    eventTrackingCommon("28")
                    val time = System.currentTimeMillis().toString()
                    // The key needs a user code of at least 12 characters, or substring throws. If
                    // userCode is null, each part becomes the text "null". Example: code
                    // "ABCDEFGHIJKLMNOP" with time "1234567890123" gives "ABCDEFGH" + "123456" +
                    // "IJKL" + "7890123" + "MNOP".
                    val str = UserDataStore.userCode
                    // The key interleaves parts of the user code with parts of the current timestamp
                    val key =
                        (str?.substring(0, 8)) + time.substring(0, 6) + (str?.substring(8, 12)) + time.substring(
                            6
                        ) + str?.substring(12)
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra(
                        "URL",
                        UrlConstant.URL_VIP + "&key=" + key + "&p=android&v=" + AppUtils.getAppVersionCode()
                    )
                    ActivityUtils.startActivity(intent)
                }

                "numericBatterySoc" -> {
                    ActivityUtils.startActivity(DigitalBatterySOCActivity::class.java)
                }

                "numericBatterySoe" -> {
                    ActivityUtils.startActivity(DigitalBatterySOEActivity::class.java)
                }

                "bikeOTA" -> {
                    ActivityUtils.startActivity(FirmwareListActivity::class.java)
                }

                "numericBatterySoeSP" -> {
                    ActivityUtils.startActivity(DigitalBatterySOEPortActivity::class.java)
                }

                "bikeBatterySoc" -> {
                    val intent = Intent(context, SocBatteryManagerActivity::class.java)
                    intent.putExtra("date", expiryDateStr)
                    ActivityUtils.startActivity(intent)
                }

                "numericBattery" -> {
                    val intent = Intent(context, DigitalBatteryActivity::class.java)
                    intent.putExtra("chargerbind", viewModel?.isBindCharger?.get())
                    intent.putExtra("chargerid", viewModel?.chargerId?.get())
                    intent.putExtra("chargermac16", viewModel?.chargerMac?.get())
                    ActivityUtils.startActivity(intent)
                }

                "感应解锁" -> {
                    if (BleDeviceConstant.bleIsConnect()) {
                        if (BleUtils.isBound(
                                BaseApplication.getInstance(),
                                BleDeviceConstant.getBikeDevice()?.mac
                            )
                        ) {
                            val intent = Intent(
                                context, InsensibilitySettingActivity::class.java
                            )
                            // Items passed here must implement Serializable, or the cast throws
                            // ClassCastException.
                            intent.putExtra("modeBean", adapter.items[position] as Serializable)
                            ActivityUtils.startActivity(intent)
                        } else {
                            val intent = Intent(
                                context, InsensibilityGuidePermissionActivity::class.java
                            )
                            intent.putExtra("modeBean", adapter.items[position] as Serializable)
                            ActivityUtils.startActivity(intent)
                        }
                    } else {
                        PopCenterUtils.showToastPop(context, "请先连接蓝牙")
                    }
                }

                "bikeBattery" -> {
                    val intent = Intent(context, BatteryManagerActivity::class.java)
                    intent.putExtra("date", expiryDateStr)
                    ActivityUtils.startActivity(intent)
                }

                "batterySwap" -> {
                    MiniProgramUtils.openWechatMiniProgram("gh_placeholder", "pages/index/bikeindex")
                }
            }
        }
        safeTravelAdapter.setOnItemClickListener { _, _, position ->
            if (bottomBannerData == null) {
                return@setOnItemClickListener
            }
            val redirect = bottomBannerData?.appShowProducts?.get(position)?.redirect
            if (redirect.isNullOrEmpty()) {
                return@setOnItemClickListener
            }
            // The non-null assertion relies on the empty check just above, because the same entry
            // is read again.
            clickBannerToWebView(bottomBannerData?.appShowProducts?.get(position)?.redirect!!,2)
            eventTrackingCommon("5")

        }
        loveBikeServiceAdapter.setOnItemClickListener { _, _, position ->
            if (loveBikeServiceData == null) {
                return@setOnItemClickListener
            }
            val bikeServiceContext = loveBikeServiceData?.getOrNull(position)
            if (bikeServiceContext == null || bikeServiceContext.skipurl.isNullOrEmpty()) {
                return@setOnItemClickListener
            }
            // A null skiptype falls back to 2. A non-numeric skiptype makes toInt throw
            // NumberFormatException.
            clickBannerToWebView(bikeServiceContext.skipurl,bikeServiceContext.skiptype?.toInt() ?:2)
            // The event id is the service id offset by 20000, so id 7 sends "20007" and a null id
            // sends "20000".
            eventTrackingCommon(((bikeServiceContext.id ?: 0) + 20000).toString())
        }
        binding?.apply {
            deviceId = UTDevice.getUtdid(BaseApplication.getInstance())
            // The drawable set on ivBluetoothAnimation must be an AnimationDrawable, or this cast
            // throws.
            animationDrawable = ivBluetoothAnimation.drawable as AnimationDrawable
            recycler.adapter = adapter
            recyclerSafeTravel.adapter = safeTravelAdapter
            recyclerLoveBikeService.adapter = loveBikeServiceAdapter
            mDeviceName = DeviceUUIDUtil.getAndroidId(context)
            slideToggleView.setSlideToggleListener(object : SlideToggleListener {
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // isLocked == 1 means the bike is locked, so the tip offers unlocking. Any
                    // other value offers locking.
                    if (viewModel?.bikeInfo?.isLocked == 1) {
                        tvSlideTip.text = "滑动或点击，即可解锁车辆"
                        ivSlideTip.setImageResource(R.drawable.ic_slide_tip_unlock)
                    } else {
                        tvSlideTip.text = "滑动或点击，即可上锁车辆"
                        ivSlideTip.setImageResource(R.drawable.ic_slide_tip_lock)
                    }
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Progress 0 returns early, so the thumb is not reset to the middle.
                    if (progress == 0) {
                        return
                    } else if (progress == 100) {
                        //开关锁车
                        viewModel?.controlBikeLock()
                    }
                    // Progress 100 toggles the lock. Every value other than 0 snaps the thumb back
                    // to 50 after 300 ms, so 50 is the resting position. The Handler uses the
                    // current thread's looper, and this callback runs on the UI thread.
                    Handler().postDelayed({ seekBar!!.progress = 50 }, 300)
                }
            })
            // isScroll makes updateCltop run only when scrollY crosses 90, not on every scroll
            // event.
            scrollview.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > 90 && !isScroll) {
                    //向下滑动
                    isScroll = true
                    updateCltop()
                } else if (scrollY <= 90 && isScroll) {
                    //向上滑动
                    isScroll = false
                    updateCltop()
                }
            })
            //init ad banner
            clAd.setRoundCorner(
                0,
                0,
                clAd.resources.getDimension(R.dimen.dp_20).toInt(),
                clAd.resources.getDimension(R.dimen.dp_20).toInt()
            )
            clAd.adapter = adHomeBannerAdapter
            clAd.setAutoPlay(true)
            clAd.registerLifecycleObserver(lifecycle)
            //set indicator style
            clAd.setIndicatorSliderWidth(clAd.resources.getDimension(R.dimen.dp_10).toInt())
            clAd.setIndicatorHeight(clAd.resources.getDimension(R.dimen.dp_2).toInt())
            clAd.setIndicatorMargin(
                0, 0, 0, clAd.resources.getDimension(R.dimen.dp_32).toInt()
            )
            clAd.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
            // Called after the adapter, auto-play and indicator settings so they apply when the
            // banner is built.
            clAd.create()
            adHomeBannerAdapter.setOnListener(object : OnItemListener {
                override fun onClickListener(view: View?, position: Int) {
                    viewModel?.isShowADBanner?.set(false)
                    helloClose("1")
                }
            })
            clAd.setOnPageClickListener { banner, position ->
                when (adHomeBannerAdapter.getData(position)?.skiptype ?: "") {
                    "1" -> {
                        val skipUrl = adHomeBannerAdapter.getData(position)?.skipurl ?: ""
                        val isOpen = MiniProgramUtils.openWechatMiniProgram(skipUrl)
                        // openWechatMiniProgram returns false when the mini program cannot be
                        // opened. The click is still tracked below.
                        if (!isOpen) {
                            ToastUtils.showShort("未找到当前小程序，请检查您的微信客户端")
                        }
                        adHomeBannerAdapter.getData(position)?.let { topBanner ->
                            eventTracking(
                                Event.E_AD_BANNER_CLICK, mutableMapOf(
                                    Pair("skipurl", topBanner.skipurl), Pair("title", topBanner.map),
                                    Pair("id", topBanner.id.toString())
                                )
                            )
                        }
                    }

                    "2" -> {
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra(
                            "URL", "${adHomeBannerAdapter.getData(position)?.skipurl ?: ""}"
                        )
                        ActivityUtils.startActivity(intent)
                        adHomeBannerAdapter.getData(position)?.let { topBanner ->
                            eventTracking(
                                Event.E_AD_BANNER_CLICK, mutableMapOf(
                                    Pair("skipurl", topBanner.skipurl.toString()),
                                    Pair("title", topBanner.map),
                                    Pair("id", topBanner.id.toString())
                                )
                            )
                        }
                    }
                }
            }
            clJiuchangNavi.setOnClickListener {
                // An overdue service with no known expiry date shows only a toast. The pop needs
                // the date string, which is non-null here because of the check above.
                if (viewModel?.isCarServiceOverdue?.get() == true) {
                    if (expiryDateStr.isNullOrEmpty()) {
                        ToastUtils.showShort("车联网服务过期")
                    } else {
                        PopCenterUtils.showBikeInternetPop(context, expiryDateStr!!)
                    }
                } else {
                    updateJiuChangWeather()
                    requestJiuChangNaviPermission()
                }

            }
            clZuhepingNavi.setOnClickListener {
                onZuhepingNaviClick(it)
            }
            BaseApplication.getInstance().sharedViewModel.bikeMessageCount.observe(this@BikeHomeFragment) {
                onBikeMessageCount(it)
            }
            llFortify.setOnClickListener(this@BikeHomeFragment)
            llFindBike.setOnClickListener(this@BikeHomeFragment)
            llSaddle.setOnClickListener(this@BikeHomeFragment)
            clTrip.setOnClickListener(this@BikeHomeFragment)
            ivBluetooth.setOnClickListener(this@BikeHomeFragment)
            tvBikeChoose.setOnClickListener(this@BikeHomeFragment)
            clBikeLocation.setOnClickListener(this@BikeHomeFragment)
            clMoreFunctionBottom.setOnClickListener(this@BikeHomeFragment)
            llMoreFunction.setOnClickListener(this@BikeHomeFragment)
            ivMessage.setOnClickListener(this@BikeHomeFragment)
            clBattery.setOnClickListener(this@BikeHomeFragment)
            clBikeShare.setOnClickListener(this@BikeHomeFragment)
            tvCarServiceOverdue.setOnClickListener(this@BikeHomeFragment)
            ivCloseTopBanner.setOnClickListener(this@BikeHomeFragment)
            ivCloseSafeTravel.setOnClickListener(this@BikeHomeFragment)
            llTopBanner.setOnClickListener(this@BikeHomeFragment)
            ivCloseQuestionnaire.setOnClickListener(this@BikeHomeFragment)
            ivQuestionnaireSurvey.setOnClickListener(this@BikeHomeFragment)
            ivCloseInvite.setOnClickListener(this@BikeHomeFragment)
            ivInviteReward.setOnClickListener(this@BikeHomeFragment)
            ivYuanAi.setOnClickListener(this@BikeHomeFragment)
            clTpmsNormal.setOnClickListener(this@BikeHomeFragment)
            clTpmsAbnormal.setOnClickListener(this@BikeHomeFragment)
            clYilian.setOnClickListener(this@BikeHomeFragment)
            tvLocationHint.setOnClickListener(this@BikeHomeFragment)
            tvHistoryHint.setOnClickListener(this@BikeHomeFragment)
            clAiStatusPop.setOnClickListener(this@BikeHomeFragment)
            smartRefreshLayout.setOnMultiListener(object : SimpleMultiListener() {
                override fun onStateChanged(
                    refreshLayout: RefreshLayout,
                    oldState: RefreshState,
                    newState: RefreshState
                ) {
                    // Refresh and the location button are disabled only on the state change that
                    // leaves Refreshing. The next state change turns them back on.
                    smartRefreshLayout.setEnableRefresh(oldState != RefreshState.Refreshing)
                    clBikeLocation.isEnabled = oldState != RefreshState.Refreshing
                }

            })
            smartRefreshLayout.setOnRefreshListener {
                // Pull-to-refresh reloads through the same path as the first load at the end of
                // initView.
                getCacheBikeDetail()
            }
            viewModel?.isShowTopBanner?.addOnPropertyChangedCallback(object :
                Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    // The top banner layout is recomputed whenever isShowTopBanner changes, and
                    // also before each draw through the listener below.
                    updateLayoutForTopBanner()
                }

            })
            // The listener runs updateLayoutForTopBanner before every draw until removeListener is
            // true. On the draw where it removes itself, it still runs the update once more.
            preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (removeListener) {
                        llTopPop.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    updateLayoutForTopBanner()
                    // Returning true lets the current frame draw.
                    return true
                }
            }
            llTopPop.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }//end binding
        getCacheBikeDetail()
        // 判断是否有定位权限
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            locationFlag = true
            startLocation()
        }
    }
}
