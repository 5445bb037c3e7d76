/*
 * Shows battery details for the bike whose code is held in BikeDatastore.bikeCode16. A load starts
 * in three ways: automatically once the ViewModel exists, by pull-to-refresh, or from an EventBus
 * message of type 10006. Each load runs queryBatteryInfoData, which writes the response into the
 * ViewModel's observable fields for the layout and colours the arc progress view directly. When
 * isOverdue is false, the raw level text is shown and queryValidity runs, which can set the shared
 * UrlConstant.URL_VIP and show an expiry popup.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ValueAnimator
import android.os.Bundle

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBatteryManagerBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BatteryInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.viewModel.bike.BatteryManagerVM
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel

class BatteryManagerActivity : BaseMvvmActivity<ActivityBatteryManagerBinding, BatteryManagerVM>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_battery_manager
    }

    override fun getInitViewModelId(): Int {
        return 3
    }

    override fun getInitViewModel(): BatteryManagerVM = BatteryManagerVM(this)

    override fun initView(savedInstanceState: Bundle?) {
        // This registration lets onMessageEvent receive the 10006 message that reloads the data.
        registerEventBus()
        binding?.let {
            StatusBarUtils.defaultStatus(this, it.toolbar.root)
            fixNavUI(it.scrollView)
            it.toolbar.ivBack.setOnClickListener { finish() }

            it.toolbar.tvTitle.text = "电池信息"
            // The normal icon colour is used until a response decides between warning and normal.
            viewModel?.electricColor?.set(R.color.color_lock_electric_icon)

            // Tapping the range row only opens an explanatory popup, and its confirm callback does
            // nothing.
            it.clRange.setOnClickListener {
                PopCenterUtils.showOnButtonPop(
                    this,
                    "预估续航",
                    "APP显示的预估续航里程，是指电动车在当前电量下，预计可行驶的剩余公里数。该里程基于车辆实时状态与历史行驶数据综合计算得出，与实际行驶里程可能存在偏差，仅供参考。",
                    "我知道了",
                    object : OnSureListener {
                        override fun onClick() {

                        }

                    }
                )
            }
        }


    }

    override fun afterViewModelCreate() {
        binding?.let {
            it.smartRefreshLayout.setOnRefreshListener {
                queryBatteryInfoData()
            }
            // autoRefresh fires the refresh listener above, so the first load goes through
            // queryBatteryInfoData.
            it.smartRefreshLayout.autoRefresh()
        }
    }


    fun queryBatteryInfoData() {
        // With no bike code nothing is requested, so the spinner is stopped here instead of in
        // onFinish.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            binding?.smartRefreshLayout?.finishRefresh()

            return
        }

        UserBikeModel.getInstance()
            .getBatteryInfo(BikeDatastore.bikeCode16.toString(), object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    result ?: return
                    // A null result, or data that is not BatteryInfoData, leaves every shown value
                    // unchanged.
                    val data  = result.data as? BatteryInfoData ?: return
                    viewModel?.cycleTimes?.set(data.chargeCycleCount.toString())
                    viewModel?.batteryTemperature?.set(data.batteryTemperature.toString())
                    // The range row is visible only for a non-empty remainingMileage, and its text
                    // is filled in at the end of this method.
                    viewModel?.isShowRange?.set(!data.remainingMileage.isNullOrEmpty())
                    if (data.isOverdue) {
                        //电量无效时显示 --，电量不高于30%时进度变为警示色
                        val electric = data.batteryLevelPercentage.toIntOrNull() ?: -1
                        if (electric < 0 || electric > 100) {
                            binding?.arcProgress?.setIndicatorColor(ColorUtils.getColor(R.color.color_lock_electric_progress))
                            viewModel?.electricNum?.set(0)
                            viewModel?.strElectricNum?.set("--")
                        } else {
                            // toIntOrNull already succeeded above, so this parse matches it. For
                            // example, "30" takes the warning colour and "31" takes the normal
                            // colour.
                            if (data.batteryLevelPercentage.toInt() <= 30) {
                                viewModel?.electricColor?.set(R.color.color_ops_main_ff0058)
                                binding?.arcProgress?.setIndicatorColor(ColorUtils.getColor(R.color.color_ops_main_ff0058))
                            } else {
                                viewModel?.electricColor?.set(R.color.color_lock_electric_icon)
                                binding?.arcProgress?.setIndicatorColor(ColorUtils.getColor(R.color.color_lock_electric_progress))
                            }

                            // The number animates from the value currently shown to the new level
                            // over 500 ms, for example from 40 to 75, updating the number and its
                            // text on each frame. The invalid case resets the number to 0, so the
                            // next animation starts from 0.
                            val originElectric = viewModel?.electricNum?.get()
                            ValueAnimator.ofInt(originElectric!!, data.batteryLevelPercentage.toInt()).apply {
                                this.duration = 500L
                                addUpdateListener {
                                    viewModel?.electricNum?.set(it.animatedValue.toString().toInt())
                                    viewModel?.strElectricNum?.set(viewModel?.electricNum?.get().toString())
                                }
                                start()
                            }
                        }


                        // samplingTime is parsed as epoch milliseconds and formatted with
                        // TimeUtils' default pattern.
                        viewModel?.updateTime?.set(
                            "更新于 ${
                                TimeUtils.millis2String(
                                    data.samplingTime.toLong()
                                )
                            }"
                        )
                    }else {
                        // Here the level text is shown as received, with no range check or
                        // animation, and the update time is cleared.
                        viewModel?.electricNum?.set(0)
                        viewModel?.strElectricNum?.set(data.batteryLevelPercentage)
                        viewModel?.updateTime?.set("")
                        queryValidity()
                    }
                    // The text gets "km" appended, so "23" becomes "23km". When the row is hidden,
                    // the previous range text is left as it was.
                    if (viewModel?.isShowRange?.get() == true) {
                        viewModel?.range?.set("${data.remainingMileage}km")
                    }

                }

                // The refresh indicator is stopped here once the request completes.
                override fun onFinish() {
                    binding?.smartRefreshLayout?.finishRefresh()
                }
            })
    }


    //查询权益
    private fun queryValidity(){
        // Only an ok response with BikeValidityData and show set to true has any effect. The URL
        // is stored app-wide, and the expiry popup appears only when expired is true and
        // expiredate is non-empty.
        UserBikeModel.getInstance().queryValidity(BikeDatastore.bikeCode16,object :
            BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result?.ok == true) {
                    val data = result.data as? BikeValidityData ?: return
                    if (data.show == true) {
                        UrlConstant.URL_VIP = data.url.toString()
                        if (data.expired == true && !data.expiredate.isNullOrEmpty()) {
                            PopCenterUtils.showBikeInternetPop(this@BatteryManagerActivity, data.expiredate)
                        }
                    }
                }
            }
        })
    }


    override fun onMessageEvent(msg: EventBusMsg?) {
        // A null message maps to -1, so only type 10006 reloads the battery data.
        if ((msg?.eventBusType ?: -1) == 10006) {
            queryBatteryInfoData()
        }
    }
}
