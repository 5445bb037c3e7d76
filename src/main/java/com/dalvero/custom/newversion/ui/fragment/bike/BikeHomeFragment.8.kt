package com.dalvero.custom.newversion.ui.fragment.bike

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.LocationData
import com.dalvero.custom.newversion.domain.data.bike.TripLast
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyDateUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.bottom.YuanElfPop
import com.dalvero.custom.review.utils.CoreLogUtils
import com.velriria.multimodal_dialog.MultiModalDialog

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener,
    View.OnClickListener {

    lateinit var requestLocationPermissionLauncher: ActivityResultLauncher<Array<String>>
    lateinit var requestJiuChangNaviPermissionLauncher: ActivityResultLauncher<Array<String>>
    var mLocationClient: AMapLocationClient? = null

    var yuanElfPop: YuanElfPop? = null
    var multiModalDialog: MultiModalDialog? = null

    var fortify: Boolean = false
    var charge: Boolean = false
    var mileageShow = 0
    var silenceValue = 0
    var voiceValue = 0
    var isSupportSilence = false
    var locationFlag: Boolean = false // 是否通过AI方式获取一次定位

    var locationForBrush: String = "0,0"
    /**
     * -1.0 until onLocationChanged overwrites both with a successful fix.
     */
    var longitude: Double = -1.0
    var latitude: Double = -1.0
    var aiSaddleOn: Boolean = false
    var addressForAi = ""

    /**
     * A null data leaves the address untouched. A missing samplingtime keeps the previous update
     * text.
     */
    fun setLocationAddress(data: LocationData?) {
        if (data != null) {
            if (data.address.isNullOrEmpty()) {
                // 默认北京市天安门广场
                viewModel?.bikeAddress?.set("北京市天安门广场")
                viewModel?.bikeAddressUpdate?.set("更新于--")
            } else {
                viewModel?.bikeAddress?.set(data.address)
                data.samplingtime?.let {
                    viewModel?.bikeAddressUpdate?.set("更新于${MyDateUtils.convertTimestamp2Date(it, "yyyy-MM-dd HH:mm")}")
                }
            }
        }
    }

    /**
     * The raw value is persisted before mapping. Anything outside 0..3, negatives included, gets
     * the fallback icon.
     */
    fun setGpsSignal(gpsSignal: Int) {
        BikeDatastore.setBikeGpsSignal(gpsSignal.toString())
        when (gpsSignal) {
            0 -> {
                viewModel?.gpsRes?.set(2131234495)
            }

            1 -> {
                viewModel?.gpsRes?.set(2131234492)
            }

            2 -> {
                viewModel?.gpsRes?.set(2131234493)
            }

            3 -> {
                viewModel?.gpsRes?.set(2131234494)
            }

            else -> {
                viewModel?.gpsRes?.set(2131234491)
            }
        }
    }

    fun setTripLast(last: TripLast) {

        // An overdue service hides trip data instead of showing stale values.
        if (viewModel?.isCarServiceOverdue?.get() == true) {
            viewModel?.bikeTripMileage?.set("--")
            viewModel?.bikeTripRunTimes?.set("--")
            return
        }

        viewModel?.bikeTripMileage?.set("${last.mileage}")

        viewModel?.bikeTripRunTimes?.set("${last.runtimes}")
    }

    /**
     * -1 marks the charge as unknown and displays "--". Example: 25 while not charging uses the
     * low colour, 31 uses the normal colour.
     */
    fun setQuantitypct(quantitypct: Int, sRange: String) {
        var quantitypctFlag = quantitypct
        var sRangeFlag = sRange
        // 过服务期的情况下,删除电池续航数据
        if (viewModel?.isCarServiceOverdue?.get() == true) {
            quantitypctFlag = -1
            sRangeFlag = "--"
        }

        // The raw argument is checked, so readings above 255 are shown as unknown even without an
        // overdue service.
        if (quantitypct > 255) {
            quantitypctFlag = -1
        }

        // Cleared first so earlier range or charging text does not survive into this update.
        viewModel?.batteryText?.set("")
        if (quantitypctFlag == -1) {
            viewModel?.batteryElectric?.set("--")
            viewModel?.batteryElectricTextColor?.set(2131100346)
            viewModel?.batteryElectricProgressText?.set(0)
            binding?.progress?.setIndicatorColor(ColorUtils.getColor(2131100286))
            if (mileageShow == 1) {
                if (sRange.isNotEmpty())
                    viewModel?.batteryText?.set("续航 $sRangeFlag km")
            }
        } else {
            viewModel?.batteryElectric?.set("$quantitypctFlag")
            viewModel?.batteryElectricProgressText?.set(quantitypctFlag)
            // While charging, the charging text replaces any range text.
            if (charge) { // 充电中
                viewModel?.batteryElectricTextColor?.set(2131100350)
                binding?.progress?.setIndicatorColor(
                    ColorUtils.getColor(2131100350)
                )
                viewModel?.batteryText?.set("车辆充电中...")
            } else {
                if (mileageShow == 1) { // 有续航公里数
                    if (sRangeFlag.isNotEmpty())
                        viewModel?.batteryText?.set("续航 $sRangeFlag km")
                }
                if (quantitypctFlag <= 30) { // 电量不高于30时使用低电量颜色
                    viewModel?.batteryElectricTextColor?.set(2131100525)
                    binding?.progress?.setIndicatorColor(ColorUtils.getColor(2131100525))
                } else {
                    viewModel?.batteryElectricTextColor?.set(2131100346)
                    binding?.progress?.setIndicatorColor(ColorUtils.getColor(2131100286))
                }
            }
        }
    }

    /**
     * With silence support, either flag counts as fortified, and voice wins over silence for the
     * label. Values other than 0 and 1 leave fortifyText unchanged.
     */
    fun setFortifyStatus() {
        if (isSupportSilence) {
            fortify = voiceValue == 1 || silenceValue == 1
            if (voiceValue == 1) {
                viewModel?.fortifyText?.set("有声设防")
            } else if (silenceValue == 1) {
                viewModel?.fortifyText?.set("静音设防")
            } else if (voiceValue == 0 && silenceValue == 0) {
                viewModel?.fortifyText?.set("车辆设防")
            }
        } else {
            fortify = voiceValue == 1
            if (voiceValue == 1) {
                viewModel?.fortifyText?.set("车辆已设防")
            } else viewModel?.fortifyText?.set("车辆设防")
        }
        viewModel?.fortifyImageRes?.set(if (fortify) 2131234151 else 2131234154)
    }

    fun showBikeInternetPop(serviceExpireTime: String?) {
        // The pop appears only for a non-empty expiry time that MyTimeUtils reports as expired.
        if (serviceExpireTime.isNullOrEmpty()) return
        if (!MyTimeUtils.isInternetExpire(serviceExpireTime)) return
        PopCenterUtils.showBikeInternetPop(context, serviceExpireTime)
    }

    private fun initLocation() {
        mLocationClient = AMapLocationClient(context).apply {
            this.setLocationListener(this@BikeHomeFragment)
        }
        // isNeedAddress is required because the address feeds addressForAi and the log.
        getMLocationOption().locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        getMLocationOption().interval = 1000L
        getMLocationOption().isOnceLocation = true
        getMLocationOption().isNeedAddress = true
        mLocationClient?.setLocationOption(getMLocationOption())
    }

    // 检查位置权限
    private fun requestLocationPermission() {
        // The animation starts only when permission is already held. Otherwise the explanation pop
        // is shown before the system request.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
            // gps动画效果
            binding?.lvSaddle?.playAnimation()
        } else {
            PermissionDescPopUtils.sInstance
                .showLocationPermissionDescPop(context, "用于获取附近的门店")
            requestLocationPermissionLauncher.launch(
                LyvaPermissionsUtils.getLocationPermission()
            )
        }
    }

    // 检查九畅导航权限
    fun requestJiuChangNaviPermission() {
        if (LyvaPermissionsUtils.isHasJiuChangNaviPermission()) {
            startJiuChangNavi()
        } else {
            requestJiuChangNaviPermissionLauncher.launch(
                LyvaPermissionsUtils.getJiuChangNaviPermission()
            )
        }
    }

    /**
     * 开始定位.
     */
    private fun startLocation() {
        mLocationClient?.startLocation()
    }

    /**
     * 停止定位.
     */
    private fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    /**
     * Location is one-shot, so the client is stopped before the result is read. A pending AI
     * request (locationFlag) consumes the result either way, so it is never reused for the saddle
     * flow.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        stopLocation() // 停止定位
        if (location != null && location.errorCode == 0) {
            // 可在其中解析amapLocation获取相应内容。
            LogUtils.sInstance.logE(
                TAG, "address", "address", location.address
            )

            longitude = location.longitude
            latitude = location.latitude

            // The AI path returns before openSaddleByGps, so one fix serves either the AI or the
            // saddle, never both.
            if (locationFlag) { // 通过AI方式获取一次定位,一次使用后,置为false.
                locationFlag = false
                // Longitude first, then latitude, e.g. "120.15,30.28". It stays "0,0" until an
                // AI-requested fix succeeds.
                locationForBrush = location.longitude.toString() + "," + location.latitude
                addressForAi = location.address
                if (multiModalDialog != null) { // AI对话窗口存在时开始对话
                    startConversation()
                }
                return
            }

            openSaddleByGps(location, TimeUtils.getNowMills())
            return
        }

        // A failed AI-requested fix returns silently, with no toast, no AI reply and no animation
        // reset.
        if (locationFlag) { // 通过AI方式获取一次定位,一次使用后,置为false.
            locationFlag = false
            return
        }

        // aiSaddleOn is cleared so the failure code 8 is reported to the AI only once.
        if (aiSaddleOn) {
            aiSaddleOn = false
            commandReplyAI(8)
        }
        // The failure goes to the open pop if there is one; otherwise a toast is shown, never
        // both.
        if (yuanElfPop?.isShow == true) {
            yuanElfPop?.let {
                it.setStatusByGps(8)
            }
        } else {
            PopCenterUtils.showToastPop(
                context,
                "定位失败,请稍后重试"
            )
        }

        //定位失败,停止动画
        binding?.lvSaddle?.let {
            it.progress = 0f
            it.cancelAnimation()
        }

        // location may be null here, in which case the log shows "null" for both fields.
        CoreLogUtils.logE(
            "AmapError", "location Error, ErrCode:"
                    + location?.errorCode + ", errInfo:"
                    + location?.errorInfo
        )
    }

}
