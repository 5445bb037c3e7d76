package com.dalvero.custom.newversion.ui.fragment.bike

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.clj.fastble.BleManager
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonTools.AppConfigUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeConfigBannerData
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.bike.LocationData
import com.dalvero.custom.newversion.domain.data.bike.TripLast
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.AudioPlayer
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.velriria.multimodal_dialog.MultiModalDialog
import com.velriria.multimodal_dialog.record.TYAudioRecorder
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener,
    View.OnClickListener {

    private var bikeValidityData: BikeValidityData? = null

    private var audioRecorder: TYAudioRecorder? = null

    private var audioPlayer: AudioPlayer? = null

    private var multiModalDialog: MultiModalDialog? = null

    private var permissionsBrushFlag = false

    private var expiryDateStr: String? = null

    private var locationData: LocationData? = null

    private var loadMode = "DUPLEX"

    private val audioRecorderCallback: AudioRecorderCallback = AudioRecorderCallback()


    fun helloClose(s: String?) {
        UserBikeModel.getInstance().closeHelloShow(s, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
            }
        })
    }

    fun showHelloPop(s: String?) {
        PopCenterUtils.showHelloPop(context, s, object : OnReasonListener {
            override fun onReasonClick(reason: String) {
                when (reason) {
                    "0" -> helloTrack("0")
                    "1" -> helloClose("0")
                    "2" -> {
                        helloTrack("2")
                        val uri = viewModel?.helloSkipUrl?.get()?.let { Uri.parse(it) }
                        ActivityUtils.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
            }
        })
    }

    fun getBikeConfigShow() {
        val bikeCode16 = BikeDatastore.bikeCode16
        if (!bikeCode16.isNullOrEmpty()) {
            UserBikeModel.getInstance().getBikeConfigShow(
                BikeDatastore.bikeCode16,
                object : BaseObserver<BikeConfigBannerData>() {
                    override fun onSuccess(result: HttpResult<BikeConfigBannerData>?) {
                        if (result?.ok == true) {
                            result.data?.let {
                                lifecycleScope.launch {
                                    updateLayoutForTopBanner()
                                }
                            } ?: run {
                                viewModel?.isShowTopBanner?.set(false)
                                viewModel?.isShowBottomBanner?.set(false)
                            }
                        }
                    }

                    override fun onFalse(e: MyResultException?) {
                        viewModel?.isShowTopBanner?.set(false)
                        viewModel?.isShowBottomBanner?.set(false)
                    }
                })
            // Return so the hiding below only runs when there is no bike code.
            return
        }
        viewModel?.isShowTopBanner?.set(false)
        viewModel?.isShowBottomBanner?.set(false)
    }

    // 顶部横幅显示时，把 llWifiBle 下移到横幅下方
    fun updateLayoutForTopBanner() {
        // Runs later from a coroutine after a network reply. `resources` throws when the fragment
        // is no longer attached, so bail out first.
        if (!isAdded) return
        if (activity?.isFinishing == true) return
        if (activity != null && binding != null) {
            val topPopHeight = binding?.llTopPop?.height
            // Height is 0 before the banner's first layout pass, and then the margin falls back to
            // 0.
            if (topPopHeight != null) {
                val params = binding?.llWifiBle?.layoutParams as? ViewGroup.MarginLayoutParams
                if (viewModel?.isShowTopBanner?.get() == true && topPopHeight > 0) {
                    params?.topMargin = topPopHeight + resources.getDimensionPixelSize(2131165522)
                } else {
                    params?.topMargin = 0
                }
                binding?.llWifiBle?.layoutParams = params
            }
        }
    }

    @Throws(JSONException::class)
    fun initRecorderAndPlayer() {
        audioRecorder = TYAudioRecorder("", context, audioRecorderCallback, 7)
        LogUtils.sInstance.logE(TAG, "Recorder", "录音开始", "")
        audioPlayer = AudioPlayer(getAudioPlayerCallback(), 24000)
        MultiModalDialog.wsUseInternalVAD = true
        // 唤醒词列表
        val keywords = JSONArray()
        // Each wake phrase becomes an object with activation true, its name and main_keyword
        // "custom_main".
        for (name in listOf("你好", "小绿", "你好小绿", "小绿小绿")) {
            val keyword = JSONObject()
            keyword.put("activation", true)
            keyword.put("name", name)
            keyword.put("main_keyword", "custom_main")
            keywords.put(keyword)
        }
        // With multiModalDialog null this call is skipped, but startConversation still runs.
        multiModalDialog?.enableKWS(true, false, keywords)
        startConversation()
    }

    /**
     * The lock only covers issuing the request. onSuccess runs later, outside it.
     */
    @Synchronized
    fun setBikeLiveData() {
        UserBikeModel.getInstance().getBikeIndexLive(BikeDatastore.bikeCode16, object : BaseObserver<BikeLiveData>() {
            override fun onSuccess(bean: HttpResult<BikeLiveData>?) {
                if (bean?.ok == true) {
                    bean.data?.let {
                        lifecycleScope.launch {
                            // Must be assigned before initBailianAiAfterLiveData reads it at the
                            // end of this same coroutine.
                            aiYuanGenie = it.aiYuanGenie

                            it.openZebraCrossing?.let { flag ->
                                viewModel?.isOpenZebra?.set(flag)
                            }

                            it.openRaining?.let { flag ->
                                viewModel?.isOpenRain?.set(flag)
                            }

                            it.openVinduction?.let { flag ->
                                viewModel?.isOpenLight?.set(flag)
                            }

                            it.gpsSignal?.let { s ->
                                viewModel?.gpsSignalGrade?.set(s)
                            }

                            // Passed even when null, unlike the fields above, which keep their
                            // previous value on null.
                            viewModel?.setGearData(it.gears)

                            it.gearRideMode?.let { mode ->
                                viewModel?.vehicleSpeedGrade?.set(mode)
                            }

                            // Unlike the other fields, a missing value overwrites the display with
                            // "无信号".
                            viewModel?.vccGpsSignalGrade?.set(it.vccGpsSignal ?: "无信号")

                            it.powerAssist?.let { level ->
                                viewModel?.powerAssistLevel?.set(level)
                            }

                            // Suspends for 500 ms without blocking the main thread before the AI
                            // step.
                            delay(500)

                            initBailianAiAfterLiveData()
                        }
                    }
                }
            }
        })
    }

    /**
     * The lock only covers issuing the request. onSuccess runs later, outside it.
     */
    @Synchronized
    fun setNoIntelligentBikeLiveData() {
        UserBikeModel.getInstance().getBikeNonIntelligentIndexLive(
            BikeDatastore.bikeCode16,
            object : BaseObserver<BikeLiveData>() {
                override fun onSuccess(bean: HttpResult<BikeLiveData>?) {
                    if (bean?.ok == true) {
                        bean.data?.let {
                            lifecycleScope.launch {
                                // A null gear list leaves the previous list. Otherwise it is
                                // replaced by a mutable copy.
                                it.gears?.let { list ->
                                    viewModel?.gears = list.toMutableList()
                                }
                            }
                        }
                    }
                }

            })
    }

    private var aiYuanGenie = 0

    fun initBailianAiAfterLiveData() {
        // AI 开关打开时请求录音权限，否则关闭对话
        if (aiYuanGenie == 1) {
            // Reset on every enable so a previous mode does not carry over.
            loadMode = "DUPLEX"
            requestRecordAudioPermission()
        } else {
            closeYuanConversation()
        }
    }

    // 最新天气数据更新
    fun updateJiuChangWeather() {
        locationData?.let { location ->
            // 检查经纬度有效性
            if (location.longitude != 0.0 && location.latitude != 0.0) {
                UserBikeNewModel.sInstance.getWeather(
                    location.longitude.toString(),
                    location.latitude.toString(),
                    object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {
                        }
                    }
                )
            }
        }
    }

    /**
     * 权限上报
     */
    fun updateUserPermissionsMsg() {
        // One-shot per fragment instance. The flag is set before the request, so a failed upload
        // is never retried here.
        if (permissionsBrushFlag) return
        permissionsBrushFlag = true
        // blueEnable is whether the adapter is switched on; bleEnable below is whether the
        // permission is granted.
        val blueEnable = if (BleManager.getInstance().isBlueEnable) "1" else "0"
        // The runtime Bluetooth permissions only exist from Android 12 (S), so "-1" marks not
        // applicable rather than denied.
        val bleEnable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            "-1"
        } else {
            if (LyvaPermissionsUtils.isHasBlePermission()) "1" else "0"
        }
        val locationEnable = if (LyvaPermissionsUtils.isHasLocationPermission()) "1" else "0"
        val notifyEnable = if (LyvaPermissionsUtils.isHasNotifyPermission()) "1" else "0"
        val cameraEnable = if (LyvaPermissionsUtils.isHasCameraPermission()) "1" else "0"
        val albumEnable = if (LyvaPermissionsUtils.isHasAlbumPermission()) "1" else "0"
        // Polarity is opposite to the other flags: "0" when the app is exempt from battery
        // optimisation, "1" otherwise.
        val ignoringBatteryOptimizations = if (AppConfigUtils.isIgnoringBatteryOptimizations(
                requireContext()
            )
        ) "0" else "1"
        // Any connection that is not Wi-Fi, including no connection at all, is reported as "4G".
        val networkType = if (NetworkUtils.isWifiConnected()) "wifi" else "4G"
        UserBikeModel.getInstance().userPermissionBrush(
            BikeDatastore.bikeCode16,
            "1",
            "${DeviceUtils.getManufacturer()}${DeviceUtils.getModel()}",
            "Android${DeviceUtils.getSDKVersionName()}",
            AppUtils.getAppVersionName(),
            blueEnable,
            bleEnable,
            locationEnable,
            notifyEnable,
            cameraEnable,
            albumEnable,
            ignoringBatteryOptimizations,
            networkType,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                }
            }
        )
    }

    fun queryValidity() {
        UserBikeModel.getInstance().queryValidity(
            BikeDatastore.bikeCode16,
            object : BaseObserver<BikeValidityData>() {
                override fun onSuccess(result: HttpResult<BikeValidityData>?) {
                    if (result?.ok == true) {
                        val localBikeValidityData = result.data
                        localBikeValidityData?.let { bikeValidityData ->
                            this@BikeHomeFragment.bikeValidityData = bikeValidityData
                            if (bikeValidityData.show == true) {
                                // 处理数据
                                UrlConstant.URL_VIP = "${bikeValidityData.url}"
                                // 到期日期取自 url 的 e= 参数
                                expiryDateStr =
                                    bikeValidityData.url?.substringAfter("e=")?.substringBefore("&")

                                // A null or empty expiry is treated as not overdue.
                                if (expiryDateStr.isNullOrEmpty()) {
                                    BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value =
                                        false
                                } else {
                                    // 车联网日期
                                    val localDate = LocalDate.now()
                                    val lvDate = LocalDate.parse(expiryDateStr)
                                    // ChronoUnit.DAYS.between(today, expiry) is positive only when
                                    // the expiry is strictly after today. An expiry one day ahead
                                    // gives 1 and is not overdue, while an expiry of today gives 0
                                    // and already counts as overdue.
                                    if (ChronoUnit.DAYS.between(localDate, lvDate) > 0) {
                                        BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value =
                                            false
                                    } else {
                                        BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value =
                                            true
                                    }
                                }

                            }
                        }

                    }
                }
            })
    }

    /**
     * The trip states keep exactly one of empty/default/data true. isbikeTripMore is true in all
     * three.
     */
    fun handleEmptyState() {
        viewModel?.isbikeTripEmpty?.set(true)
        viewModel?.isbikeTripDefault?.set(false)
        viewModel?.isbikeTripMore?.set(true)
        viewModel?.isbikeTripData?.set(false)
        viewModel?.isShowTripBg?.set(true)
    }

    fun handleDefaultState() {
        viewModel?.isbikeTripEmpty?.set(false)
        viewModel?.isbikeTripDefault?.set(true)
        viewModel?.isbikeTripMore?.set(true)
        viewModel?.isbikeTripData?.set(false)
        viewModel?.isShowTripBg?.set(false)
    }

    fun handleTripOrNoImgState(tripLast: TripLast?) {
        viewModel?.isbikeTripEmpty?.set(false)
        viewModel?.isbikeTripDefault?.set(false)
        viewModel?.isbikeTripMore?.set(true)
        viewModel?.isbikeTripData?.set(true)
        viewModel?.isShowTripBg?.set(true)

        // A null tripLast still switches to the data state but leaves the previously shown trip
        // content.
        tripLast?.let {
            setTripLast(it)
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(orther: String?): BikeHomeFragment {
            // Stored under the key "other", which is what readers of the arguments must use.
            val args = Bundle().apply { putString("other", orther) }
            val fragment = BikeHomeFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
