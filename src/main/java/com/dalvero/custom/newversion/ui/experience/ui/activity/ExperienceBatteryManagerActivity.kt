/*
 * Shows battery details on a pull-to-refresh screen, built from a fixed JSON sample rather than
 * fetched data. Each refresh parses the sample and copies its cycle count and temperature into the
 * view model. It also animates the charge level toward the sample's percentage. The screen
 * refreshes once by itself after the view model exists, and every refresh ends by stopping the
 * refresh indicator.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.animation.ValueAnimator
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.domain.data.bike.BatteryInfoData
import com.dalvero.custom.newversion.ui.experience.vm.ExperienceBatteryManagerVM
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.databinding.ExperienceActivityBatteryManagerBinding

class ExperienceBatteryManagerActivity :
    BaseMvvmActivity<ExperienceActivityBatteryManagerBinding, ExperienceBatteryManagerVM>() {


    // 体验数据
    private val data =
        "{\n\t\t\"batteryLevelPercentage\": \"72\",\n\t\t\"samplingTime\": \"1759140248000\",\n\t\t\"chargeCycleCount\": \"0\",\n\t\t\"batteryTemperature\": \"28.0\",\n\t\t\"isCharging\": \"false\",\n\t\t\"isOverdue\": true\n\t}"

    override fun afterViewModelCreate() {
        //--------------- 刷新UI ----------------
        binding?.apply {
            // The listener is set before autoRefresh so that the automatic first refresh also runs
            // queryBatteryInfoData.
            smartRefreshLayout.setOnRefreshListener {
                 queryBatteryInfoData()
            }
            smartRefreshLayout.autoRefresh()
            //--------------- 刷新UI ----------------

        }

    }

    override fun initView(bundle: Bundle?) {
        binding?.apply {

            toolbar.root.also {
                StatusBarUtils.defaultStatus(this@ExperienceBatteryManagerActivity, it)
            }
            fixNavUI(scrollView)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "电池信息"

        }
    }

    override fun getInitViewModelId(): Int {
        return 26
    }

    override fun getInitViewModel(): ExperienceBatteryManagerVM {
        return ExperienceBatteryManagerVM(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.experience_activity_battery_manager
    }


    /**
     * 电池管理
     */
    private fun queryBatteryInfoData() {

        // If parsing yields null, the view model is left as it is, but the refresh indicator is
        // still finished below.
        GsonUtils.fromJson(data, BatteryInfoData::class.java)?.let { info ->
            viewModel?.apply {
                cycleTimes?.set(info.chargeCycleCount.toString())
                batteryTemperature?.set(info.batteryTemperature.toString())
            }
            // The level and update time change only when isOverdue is true; the sample always sets
            // it to true, so here they always change.
            if (info.isOverdue) {
                // The animation starts from the level already shown, or 0 when it is unavailable;
                // with the sample, the first refresh counts from 0 to 72 and later ones run from
                // 72 to 72.
                val valueAnimator = ValueAnimator.ofInt(
                    viewModel?.electricNum?.get() ?: 0,
                    info.batteryLevelPercentage.toInt()
                )
                valueAnimator.duration = 500
                valueAnimator.addUpdateListener { animation ->
                    viewModel?.apply {
                        // Each animated value is written to both the numeric level and its string
                        // form, so both bindings move together.
                        electricNum?.set(animation.animatedValue.toString().toInt())
                        strElectricNum?.set(electricNum?.get().toString())
                    }
                }
                valueAnimator.start()
                // The timestamp comes from the current clock, not from the sample's samplingTime.
                viewModel?.updateTime?.set(
                    String.format(
                        "更新于 %s",
                        TimeUtils.millis2String(System.currentTimeMillis())
                    )
                )
            }

        }
        binding?.smartRefreshLayout?.finishRefresh()
    }

}
