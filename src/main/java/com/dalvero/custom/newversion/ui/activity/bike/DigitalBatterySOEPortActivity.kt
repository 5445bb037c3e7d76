/*
 * Shows the current bike's battery status and checks whether the bike's network service needs
 * attention. On start, autoRefresh fires the pull-to-refresh listener, so the first battery load
 * goes through querySoeData, while queryValidity runs on its own at the same time. The pull
 * gesture and the refresh icon both call querySoeData, and its onFinish closes the loading dialog
 * and ends the refresh animation for either trigger. The remaining listeners only open the history
 * screen, the FAQ web page or an info pop-up.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityDigitalBatterySoePortBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.bike.SoeBatteryInfoPortData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ChargerModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel

class DigitalBatterySOEPortActivity :
    BaseBindingActivity<ActivityDigitalBatterySoePortBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        // Returns early when there is no binding; every later binding!! in this method relies on
        // this check.
        binding ?: return
        StatusBarUtils.defaultStatus(this, binding!!.toolbar.root)
        fixNavUI(binding!!.scrollView)
        binding!!.toolbar.ivBack.setOnClickListener { finish() }
        binding!!.toolbar.tvTitle.text = "电池信息"
        binding!!.smartRefreshLayout.setOnRefreshListener { querySoeData() }
        binding!!.ivRefresh.setOnClickListener {
            // Only the icon shows the loading dialog; a pull already shows the refresh header's
            // own progress.
            showLoading()
            querySoeData()
        }
        binding!!.tvHistory.setOnClickListener {
            val intent = Intent(this, ChargeSOEHistoryPortActivity::class.java)
            // Hands the bike code from BikeDatastore to the history screen under the key "code16".
            intent.putExtra("code16", BikeDatastore.bikeCode16)
            ActivityUtils.startActivity(intent)
        }
        binding!!.tvIssue.setOnClickListener {
            val intent = Intent(this, NewWebViewActivity::class.java)
            intent.putExtra("name", "常见问题")
            intent.putExtra("url", UrlConstant.URL_BATTERY_ISSUE)
            ActivityUtils.startActivity(intent)
        }
        binding!!.clRange.setOnClickListener {
            PopCenterUtils.showOnButtonPop(
                this,
                "预估续航",
                "APP显示的预估续航里程，是指电动车在当前电量下，预计可行驶的剩余公里数。该里程基于车辆实时状态与历史行驶数据综合计算得出，与实际行驶里程可能存在偏差，仅供参考。",
                "我知道了",
                object : OnSureListener {
                    // Left empty because confirming the pop-up needs no further action.
                    override fun onClick() {
                    }
                })
        }
        // Triggers the refresh listener as if the user had pulled, which starts the first battery
        // query.
        binding!!.smartRefreshLayout.autoRefresh()
        queryValidity()
    }

    private fun querySoeData() {
        ChargerModel.getInstance().queryChargerBatteryInfoPort(object : BaseObserver<Any>() {
            override fun onSuccess(httpResult: HttpResult<Any>?) {
                if (httpResult == null) return
                // Unchecked cast of the untyped payload; when the data is null, handling stops
                // without touching any view.
                val soeBatteryInfoPortData = httpResult.data as SoeBatteryInfoPortData?
                if (soeBatteryInfoPortData == null) return
                binding?.let {
                    it.tvCapacity.text = "${soeBatteryInfoPortData.capacity}Ah"
                    it.tvTemperature.text = "${soeBatteryInfoPortData.batterytemperature}℃"
                    // A null or empty mileage hides both the range row and its divider; a value
                    // such as "35" is shown as "35km".
                    if (TextUtils.isEmpty(soeBatteryInfoPortData.remainingMileage)) {
                        it.clRange.visibility = View.GONE
                        it.lineRange.visibility = View.GONE
                    } else {
                        it.tvRange.text = "${soeBatteryInfoPortData.remainingMileage}km"
                        it.clRange.visibility = View.VISIBLE
                        it.lineRange.visibility = View.VISIBLE
                    }
                    try {
                        // "--" means there is no reading: the arc is set to 0, the label shows
                        // "--" and the timestamp is cleared.
                        if ("--" == soeBatteryInfoPortData.battery) {
                            it.tvUpdateTime.text = ""
                            it.arcProgress.setProgress(0)
                            it.tvElectricNum.text = soeBatteryInfoPortData.battery
                        } else {
                            it.tvUpdateTime.text = soeBatteryInfoPortData.batteryTimestamp
                            // Animates from the arc's current progress to the new value, for
                            // example 40 to 75 over 500 ms, so repeated refreshes start from the
                            // last shown level.
                            val valueAnimator = ValueAnimator.ofInt(
                                it.arcProgress.progress,
                                Integer.parseInt(soeBatteryInfoPortData.battery)
                            )
                            valueAnimator.setDuration(500)
                            valueAnimator.addUpdateListener { animation ->
                                it.arcProgress.progress =
                                    animation.animatedValue.toString().toInt()
                                it.tvElectricNum.text = it.arcProgress.progress.toString()
                            }
                            valueAnimator.start()
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        binding?.arcProgress?.progress = 0
                        it.tvElectricNum.text = "--"
                        it.tvUpdateTime.text = ""
                    }
                    when (soeBatteryInfoPortData.chargeStatus) {
                        // Status 0 or 3 hides the charging icon but keeps its space (INVISIBLE);
                        // every other code shows it.
                        0, 3 -> it.ivCharging.visibility = View.INVISIBLE
                        else -> it.ivCharging.visibility = View.VISIBLE

                    }
                }
            }

            override fun onFinish() {
                // Closes the dialog even after a pull-triggered refresh that never opened one.
                closeLoading()
                binding!!.smartRefreshLayout.finishRefresh()
            }
        })
    }

    // 查询车辆是否需要开通网络
    private fun queryValidity() {
        UserBikeModel.getInstance().queryValidity(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
            override fun onSuccess(httpResult: HttpResult<Any>?) {
                httpResult ?: return
                // Only an ok response with non-null data goes on; if show is true, the returned
                // url overwrites the shared static URL_VIP.
                if (httpResult.ok) {
                    val oBikeValidityData = httpResult.data as BikeValidityData? ?: return
                    if (oBikeValidityData.show == true) {
                        UrlConstant.URL_VIP = oBikeValidityData.url.toString()
                        // The expiry pop-up needs both the expired flag and a non-empty expiry
                        // date.
                        if (oBikeValidityData.expired == true && !oBikeValidityData.expiredate.isNullOrEmpty())
                            PopCenterUtils.showBikeInternetPop(
                                this@DigitalBatterySOEPortActivity,
                                oBikeValidityData.expiredate
                            )
                    }
                }
            }
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_digital_battery_soe_port

    }

}
