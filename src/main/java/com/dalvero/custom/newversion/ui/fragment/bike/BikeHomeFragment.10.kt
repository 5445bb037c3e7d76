package com.dalvero.custom.newversion.ui.fragment.bike

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.jiuchang.jcqxsdk.R
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.bike.BottomBanner
import com.dalvero.custom.newversion.domain.data.bike.LocationData
import com.dalvero.custom.newversion.domain.data.bike.MyBanner
import com.dalvero.custom.newversion.domain.data.bike.SatisFaction
import com.dalvero.custom.newversion.domain.data.bike.TopBanner
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.activity.bike.BatteryManagerActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeChangeCyclingRecordActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeLocationActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeMessageActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeMileageStatisticsActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeMoreFunctionActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeSelectActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeTrackExtActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeTripInfoActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatteryActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOCActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEActivity
import com.dalvero.custom.newversion.ui.activity.bike.DigitalBatterySOEPortActivity
import com.dalvero.custom.newversion.ui.activity.bike.EcGuideConnActivity
import com.dalvero.custom.newversion.ui.activity.bike.PressureMonitoringActivity
import com.dalvero.custom.newversion.ui.activity.bike.ShareBikeManagerActivity
import com.dalvero.custom.newversion.ui.activity.bike.SocBatteryManagerActivity
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.AudioPlayer
import com.dalvero.custom.newversion.utils.common.UrlUtils
import com.dalvero.custom.newversion.utils.pop.PopAttachPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.umeng.analytics.MobclickAgent

/**
 * Every click in the layout is routed to onClick and dispatched by view id. The banner, voice,
 * battery and trip state fields below are filled elsewhere and read at click time.
 */
class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(), AMapLocationListener, View.OnClickListener {

    // 顶部banner
    var topBannerData: TopBanner? = null

    // 底部banner
    var bottomBannerData: BottomBanner? = null

    // 邀请banner
    var inviteHomeBanner: MyBanner? = null

    // 问卷调研
    var satisfaction: SatisFaction? = null

    // 骑行记录类型
    var tripType: String = ""

    /**
     * Forwarded to the more-functions page together with the power state.
     */
    var ctrVersion = ""

    // 是否点亮车机
    var power: Boolean = false

    // 是否安装胎压模块
    var beforeInstallTirePressure: Boolean = false

    // 车辆定位信息
    var locationData: LocationData? = null

    // 语音对话模式
    var loadMode = "DUPLEX"

    // 语音播放器
    var audioPlayer: AudioPlayer? = null

    // 电池类型，决定电池信息的跳转页面
    var batteryType = ""

    // 骑行信息类型，决定骑行信息的跳转页面
    var tripBike = ""

    // 到期时间
    var expiryDateStr: String? = null


    // 后台返回的有效时间
    var bikeValidityData: BikeValidityData? = null

    companion object {
        /**
         * param1 may be null. It is stored under the key "other".
         */
        fun newInstance(param1: String?): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val bundle = Bundle().apply {
                putString("other", param1)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // 有效期banner
            R.id.tv_valid_value -> {
                if (bikeValidityData != null) {
                    eventTrackingCommon("21")
                    val badyUrl = bikeValidityData?.url
                    // The bike code is joined with '&', so the URL from the validity data is
                    // expected to already contain a query string.
                    val url = "${badyUrl}&c=${BikeDatastore.getBikeCode16()}"
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("URL", url)
                    ActivityUtils.startActivity(intent)
                }
            }
            // 有效期banner（更新车型）
            R.id.tv_valid_time_select -> {
                if (bikeValidityData != null) {
                    eventTrackingCommon("22")
                    val badyUrl = bikeValidityData?.url
                    val url = "${badyUrl}&c=${BikeDatastore.getBikeCode16()}"
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("URL", url)
                    ActivityUtils.startActivity(intent)
                }

            }
            // 关闭问卷调研banner
            R.id.iv_close_questionnaire -> {
                viewModel?.isShowSatisFactionShow?.set(false)
                // There is no server id for this banner, so a fixed label stands in as its key for
                // the current user.
                RoomUtils.insertCloseBannerId(UserDataStore.getUserCode(), "问卷调研")
            }
            // 问卷调研banner
            R.id.iv_safe_guard_banner -> {
                // Once the banner is closed, clicks on its image are ignored. If the view model is
                // null the flag reads as null, so the click still goes through.
                if (viewModel?.isShowSatisFactionShow?.get() == false) {
                    return
                }
                satisfaction?.let {
                    val url = UrlUtils.replaceUrl(it.skipurl ?: "")
                    val intent = Intent(requireContext(), NewWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    ActivityUtils.startActivity(intent)
                }
            }
            // 关闭邀请有礼banner
            R.id.iv_close_invite_reward -> {
                viewModel?.isShowInviteRewardShow?.set(false)
                RoomUtils.insertCloseBannerId(UserDataStore.getUserCode(), "邀请有礼")
            }
            // 邀请有礼banner
            R.id.iv_invite_reward_banner -> {
                // Same rule as the questionnaire banner: a closed banner does nothing, and a
                // missing view model does not block the click.
                if (viewModel?.isShowInviteRewardShow?.get() == false) {
                    return
                }
                if (inviteHomeBanner != null) {
                    eventTrackingCommon("29")
                    val url = UrlUtils.replaceUrl(inviteHomeBanner?.skipurl ?: "")
                    val intent = Intent(requireContext(), NewWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    ActivityUtils.startActivity(intent)
                }

            }
            // 顶部banner
            R.id.iv_top_banner_bg -> {
                if (!topBannerData?.skipurl.isNullOrEmpty()) {
                    // skiptype is forced non-null here, so any banner with a non-empty skipurl
                    // must also carry a skiptype. The tracking event is sent only after the page
                    // has been opened.
                    clickBannerToWebView(topBannerData?.skipurl!!, topBannerData?.skiptype!!)
                    eventTrackingCommon("2")
                }
            }
            // 关闭顶部banner
            R.id.iv_close_top_banner -> {
                viewModel?.isShowTopBanner?.set(false)
                eventTrackingCommon("3")
                // The close is stored under the banner's own id as text, so it applies to this
                // banner only. The banner is hidden and event "3" is sent even when no banner data
                // is loaded.
                if (topBannerData != null) {
                    RoomUtils.insertCloseBannerId(
                        UserDataStore.getUserCode(),
                        "${topBannerData?.id ?: null}"
                    )
                }
            }
            // 关闭底部banner
            R.id.iv_close_safe_travel -> {
                // The popup is anchored to the close button. The banner is hidden and recorded
                // only after the user picks a reason, and that reason is sent as the tracking
                // event id.
                PopAttachPopUtils.showCloseAdvertPop(
                    context,
                    binding?.ivCloseSafeTravel!!,
                    object : OnReasonListener {
                        override fun onReasonClick(reason: String) {
                            viewModel?.isShowBottomBanner?.set(false)
                            eventTrackingCommon(reason)
                            if (bottomBannerData != null) {
                                RoomUtils.insertCloseBannerId(
                                    UserDataStore.getUserCode(),
                                    "${bottomBannerData?.id}"
                                )
                            }
                        }
                    })
            }
            R.id.iv_bottom_banner_bg -> {
                MobclickAgent.onEvent(BaseApplication.getInstance(), "ac_vip_click")
                val currentTime = System.currentTimeMillis().toString()
                // 获取当前账号
                val userCode = UserDataStore.getUserCode()
                // 账号与时间戳交错拼接成key
                val result =
                    userCode?.substring(0, 8) + currentTime.substring(0, 6) + userCode?.substring(
                        8,
                        12
                    ) + currentTime.substring(6) + userCode?.substring(12)
                // The key and the other parameters are joined with '&', so URL_VIP is expected to
                // already contain a query string.
                val url = UrlConstant.URL_VIP + "&key=${result}" + "&p=android&v=${AppUtils.getAppVersionCode()}"
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("URL", url)
                ActivityUtils.startActivity(intent)

            }
            // 按住说话
            R.id.iv_customer_service -> {
                // The mode changes from the default "DUPLEX" before permission is requested.
                // Nothing here sets it back, so later conversations keep push-to-talk.
                loadMode = "PUSH2TALK"
                requestRecordAudioPermission()
            }
            // 停止播放并开始对话
            R.id.iv_stop_voice -> {
                // Playback is stopped first so that the new conversation starts without the
                // current audio still playing.
                audioPlayer?.stop(true, false)
                startConversation()
            }
            // 消息中心
            net.sytaren.engine.map.R.id.iv_message -> {
                ActivityUtils.startActivity(BikeMessageActivity::class.java)
            }
            // 车辆定位
            R.id.iv_car_location -> {
                // The page opens even with no known position. In that case no coordinate extras
                // are sent.
                val intent = Intent(context, BikeLocationActivity::class.java)
                locationData?.let {
                    intent.putExtra("longitude", it.longitude)
                    intent.putExtra("latitude", it.latitude)
                    intent.putExtra("address", it.address)
                    intent.putExtra("samplingtime", it.samplingtime)
                }
                ActivityUtils.startActivity(intent)
            }
            // 更多功能
            R.id.rl_cys_btn_more, R.id.tv_cys_btn_more -> {
                val intent = Intent(context, BikeMoreFunctionActivity::class.java)
                // The power state is passed under the key "acc".
                intent.putExtra("acc", power)
                intent.putExtra("ctrVersion", ctrVersion)
                locationData?.let {
                    intent.putExtra("locationData", it)
                }
                ActivityUtils.startActivity(intent)
            }
            // 切换车型
            R.id.iv_cys_change_vehicle -> {
                ActivityUtils.startActivity(BikeSelectActivity::class.java)
            }
            // 设防
            R.id.lin_set_fortification -> {
                setFortification()
            }
            // 寻车
            R.id.lin_seek_car -> {
                findBike()
            }
            // 开启坐垫
            R.id.lin_open_cushion -> {
                openSaddle()
            }
            // 蓝牙连接
            R.id.iv_cys_ble_connect -> {
                // The bluetooth icon drawable stands for the connection state. Only the
                // unconnected and unpaired icons start the connect flow, and tapping while
                // connected does nothing.
                if (viewModel?.bleRes?.get() == R.drawable.ic_ble_unconnect || viewModel?.bleRes?.get() == R.drawable.ic_ble_no_pair) {
                    clickBleConnectWithBottomPop()
                }
            }
            R.id.tv_no_car_add -> {
                ActivityUtils.startActivity(ShareBikeManagerActivity::class.java)
            }
            // 骑行信息
            R.id.ll_ride_info_btn -> {
                // tripType decides whether trip info exists at all, and tripBike decides which
                // page opens.
                when {
                    tripType.isEmpty() -> {
                        // With no trip type, the trip page opens only when the 4G upgrade notice
                        // is shown. Otherwise the tap does nothing.
                        if (viewModel?.isShowUpdate4G?.get() == true) {
                            val intent = Intent(context, BikeTripInfoActivity::class.java)
                            intent.putExtra("isShowUpdate4G", true)
                            ActivityUtils.startActivity(intent)
                        }
                        return
                    }
                    else -> {
                        // A tripBike value not listed here opens nothing. An empty value shows the
                        // no-record popup.
                        when (tripBike) {
                            "bikeTrip" -> {
                                ActivityUtils.startActivity(BikeTripInfoActivity::class.java)
                            }
                            "bikeTripTime" -> {
                                ActivityUtils.startActivity(BikeChangeCyclingRecordActivity::class.java)
                            }
                            "bikeTripZWX" -> {
                                ActivityUtils.startActivity(BikeTrackExtActivity::class.java)
                            }
                            "liquidCoolPower" -> {
                                val intent = Intent(context, BikeTripInfoActivity::class.java)
                                intent.putExtra("liquidCoolPower", true)
                                ActivityUtils.startActivity(intent)
                            }
                            // 里程统计类型
                            "mileageStats" -> {
                                val intent =
                                    Intent(context, BikeMileageStatisticsActivity::class.java)
                                intent.putExtra("bike_url", BikeDatastore.getBikeUrl())
                                intent.putExtra("date", expiryDateStr)
                                ActivityUtils.startActivity(intent)
                            }
                            "" -> {
                                PopCenterUtils.showToastPop(context, "暂无骑行记录")
                            }
                        }
                    }
                }
            }
            // 电池信息
            R.id.ll_battery_info_btn -> {
                // An empty or unknown battery type opens no page.
                when (batteryType) {
                    "bikeBattery" -> {
                        val intent = Intent(context, BatteryManagerActivity::class.java)
                        intent.putExtra("date", expiryDateStr)
                        ActivityUtils.startActivity(intent)
                    }
                    "numericBattery" -> {
                        val intent = Intent(context, DigitalBatteryActivity::class.java)
                        // If the view model is null, these charger extras are null.
                        intent.putExtra("chargerbind", viewModel?.isBindCharger?.get())
                        intent.putExtra("chargerid", viewModel?.chargerId?.get())
                        intent.putExtra("chargermac16", viewModel?.chargerMac?.get())
                        ActivityUtils.startActivity(intent)
                    }
                    "bikeBatterySoc" -> {
                        val intent = Intent(context, SocBatteryManagerActivity::class.java)
                        intent.putExtra("date", expiryDateStr)
                        ActivityUtils.startActivity(intent)
                    }
                    "numericBatterySoc" -> {
                        ActivityUtils.startActivity(DigitalBatterySOCActivity::class.java)
                    }
                    "numericBatterySoe" -> {
                        ActivityUtils.startActivity(DigitalBatterySOEActivity::class.java)
                    }
                    "numericBatterySoeSP" -> {
                        ActivityUtils.startActivity(DigitalBatterySOEPortActivity::class.java)
                    }
                }
            }
            R.id.tv_pressure_explain_01, R.id.tv_pressure_explain_02 -> {
                val intent = Intent(context, PressureMonitoringActivity::class.java)
                intent.putExtra("code16", BikeDatastore.getBikeCode16())
                intent.putExtra("beforeInstallTirePressure", beforeInstallTirePressure)
                ActivityUtils.startActivity(intent)
            }
            // 车联网服务过期
            R.id.ll_share_car_over -> {
                // When the service is overdue, the expiry date is shown if it is known, and a
                // plain toast appears if it is not. When it is not overdue, the connection guide
                // opens.
                if (viewModel?.isCarServiceOverdue?.get() == true) {
                    if (expiryDateStr.isNullOrEmpty()) {
                        ToastUtils.showShort("车联网服务过期")
                    } else {
                        PopCenterUtils.showBikeInternetPop(context, expiryDateStr!!)
                    }
                } else {
                    ActivityUtils.startActivity(EcGuideConnActivity::class.java)
                }
            }
        }
    }

}
