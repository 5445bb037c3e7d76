/*
 * Shows the current bike's battery state. Pull-to-refresh, which is started once automatically
 * after the view model exists, and event-bus messages of type 10006 both call
 * queryBatteryInfoData. That method fetches battery info for BikeDatastore.bikeCode16 and writes
 * the results into observable fields on SocBatteryManagerVM, which the layout displays. When the
 * response's isOverdue is false, the page shows the raw percentage text and then runs a second
 * request, queryValidity, which may store a VIP url and show an expiry popup.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ValueAnimator
import android.os.Bundle
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivitySocBatteryManagerBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BatteryInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.viewModel.bike.SocBatteryManagerVM
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel

/**
 * 电池信息页面
 */
class SocBatteryManagerActivity : BaseMvvmActivity<ActivitySocBatteryManagerBinding, SocBatteryManagerVM>() {

    override fun initView(savedInstanceState: Bundle?) {
        // Registering here lets onMessageEvent receive the 10006 message that reloads the battery
        // data.
        registerEventBus()
        binding?.run {
            StatusBarUtils.defaultStatus(this@SocBatteryManagerActivity, toolbar.root)
            fixNavUI(scrollView)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "电池信息"
            // The percentage starts in the normal text color before any data arrives.
            viewModel?.electricColor?.set(R.color.color_221814)
            clRange.setOnClickListener {
                PopCenterUtils.showOnButtonPop(
                    this@SocBatteryManagerActivity,
                    "预估续航",
                    "APP显示的预估续航里程，是指电动车在当前电量下，预计可行驶的剩余公里数。该里程基于车辆实时状态与历史行驶数据综合计算得出，与实际行驶里程可能存在偏差，仅供参考。",
                    "我知道了",
                    object:OnSureListener{
                        // Nothing runs when the popup's button is pressed.
                        override fun onClick() {
                        }

                    }
                )
            }

        }
    }

    override fun afterViewModelCreate() {
        binding?.run {
            smartRefreshLayout.setOnRefreshListener {
                queryBatteryInfoData()
            }
            // autoRefresh fires the listener set just above, so the listener must be attached
            // first or the first load would not happen.
            smartRefreshLayout.autoRefresh()
        }
    }

    override fun getInitViewModel(): SocBatteryManagerVM {
        return SocBatteryManagerVM(this)
    }

    private fun queryBatteryInfoData() {
        // With no bike code there is nothing to query, so the spinner is closed here; otherwise it
        // would keep spinning.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            binding?.smartRefreshLayout?.finishRefresh()
            return
        }
        UserBikeModel.getInstance().getBatteryInfo(
            "${BikeDatastore.bikeCode16}", object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    (result?.data as BatteryInfoData?)?.let {
                        viewModel?.cycleTimes?.set(it.chargeCycleCount.toString())
                        viewModel?.batteryTemperature?.set(it.batteryTemperature.toString())
                        // This flag is set only when remainingMileage is non-empty, and it is read
                        // back below to decide whether the range text is written at all.
                        viewModel?.isShowRange?.set(!it.remainingMileage.isNullOrEmpty())
                        // socCommand also forces the level to "--" and the range to "--km" further
                        // down.
                        viewModel?.isShowHint?.set(it.socCommand)
                        if (it.isOverdue) {
                            // A non-numeric percentage gives null, for example "abc" gives null,
                            // and is then shown as "--" with a zero level.
                            val batteryLevel = it.batteryLevelPercentage.toIntOrNull()
                            if (batteryLevel == null || it.socCommand) {
                                binding?.arcProgress?.setIndicatorColor(
                                    ColorUtils.getColor(R.color.color_22D675)
                                )
                                viewModel?.electricColor?.set(R.color.color_221814)
                                viewModel?.electricNum?.set(0)
                                viewModel?.strElectricNum?.set("--")
                            } else {

                                // A level of 30 or below is drawn in red, so 30 is red and 31 is
                                // green.
                                if (batteryLevel <= 30) {
                                    viewModel?.electricColor?.set(R.color.color_FF2828)
                                    binding?.arcProgress?.setIndicatorColor(
                                        ColorUtils.getColor(R.color.color_FF2828))
                                } else {
                                    viewModel?.electricColor?.set(R.color.color_221814)
                                    binding?.arcProgress?.setIndicatorColor(
                                        ColorUtils.getColor(R.color.color_22D675)
                                    )
                                }
                                // The count starts from the value already shown. A refresh from 40
                                // to 65 counts up from 40 over 500 ms, while the first load starts
                                // from 0.
                                val start = viewModel?.electricNum?.get() ?: 0
                                val end = batteryLevel

                                val valueAnimator = ValueAnimator.ofInt(start, end)
                                valueAnimator.duration = 500 // 动画持续时间（毫秒）
                                valueAnimator.addUpdateListener { animation ->
                                    viewModel?.electricNum?.set(
                                        animation.animatedValue.toString().toInt()
                                    )
                                    // The text mirrors each animated integer, so it ticks along
                                    // with the arc.
                                    viewModel?.strElectricNum?.set("${viewModel?.electricNum?.get()}")
                                }
                                valueAnimator.start()
                            }
                            // samplingTime is treated as epoch milliseconds and formatted by
                            // TimeUtils.
                            viewModel?.updateTime?.set(
                                String.format(
                                    "更新于 %s",
                                    TimeUtils.millis2String(it.samplingTime.toLong())
                                )
                            )
                        } else {
                            // In this branch the numeric level is reset to 0, the text shows the
                            // percentage string exactly as received with no animation or red
                            // check, and the update time is cleared.
                            viewModel?.electricColor?.set(R.color.color_221814)
                            viewModel?.electricNum?.set(0)
                            viewModel?.strElectricNum?.set(it.batteryLevelPercentage)
                            viewModel?.updateTime?.set("")
                            // Only this branch checks service validity.
                            queryValidity()
                        }
                        // When the range is hidden, the range field is left holding its previous
                        // value.
                        if (viewModel?.isShowRange?.get() == true) {
                            if (it.socCommand) {
                                viewModel?.range?.set("--km")
                            } else {
                                viewModel?.range?.set("${it.remainingMileage}km")
                            }
                        }
                    }
                }

                // This closes the refresh spinner started by the pull or by autoRefresh.
                override fun onFinish() {
                    binding?.smartRefreshLayout?.finishRefresh()
                }
            })
    }

    private fun queryValidity() {
        UserBikeModel.getInstance()
            .queryValidity(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // Null or not-ok results are ignored without any message.
                    if (result != null && result.ok) {
                        (result.data as BikeValidityData?)?.let { data ->
                            if (data.show == true) {
                                // The string template turns a null url into the text "null".
                                UrlConstant.URL_VIP = "${data.url}"
                                // The expiry popup appears only when the service is both expired
                                // and has a non-empty expiry date.
                                if (data.expired == true && !data.expiredate.isNullOrEmpty()) {
                                    PopCenterUtils.showBikeInternetPop(
                                        this@SocBatteryManagerActivity,
                                        data.expiredate
                                    )
                                }
                            }
                        }
                    }
                }
            })
    }

    override fun getInitViewModelId(): Int {
        return 46
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // Type 10006 reloads the battery data, and all other message types are ignored.
            10006 -> {
                queryBatteryInfoData()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_soc_battery_manager
    }
}
