/*
 * Shows a front and rear tire-pressure screen filled with fixed sample readings rather than device
 * data. initView calls registerEventBus, wires the back button, makes both wheel taps only show a
 * notice that the feature is unavailable in the virtual experience, and starts an automatic
 * pull-to-refresh. Each refresh, and each bus message of type 100035, runs queryPressureDetail,
 * which rebuilds both wheels' data, renders it and ends the refresh. Destroying the screen posts a
 * bus message of type 10003.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.TimeUtils
import net.sytaren.engine.map.R
import com.dalvero.custom.databinding.ActivityExperiencePressureMonitoringBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.device.WheelTireData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.utils.common.ColorUtils

import org.greenrobot.eventbus.EventBus

class ExperiencePressureMonitoringActivity :
    BaseBindingActivity<ActivityExperiencePressureMonitoringBinding>() {

    /**
     * Null until the first refresh, then replaced with new sample objects on every call to
     * queryPressureDetail.
     */
    private var frontWheelData: WheelTireData? = null
    private var rearWheelData: WheelTireData? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_experience_pressure_monitoring
    }

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        binding?.apply {
            toolbar.tvTitle.text = "胎压监测"
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            llFrontWheel.setOnClickListener {
                PopCenterUtils.showToastPop(this@ExperiencePressureMonitoringActivity, "虚拟体验下，该功能无法使用")
            }
            llRearWheel.setOnClickListener {
                PopCenterUtils.showToastPop(this@ExperiencePressureMonitoringActivity, "虚拟体验下，该功能无法使用")
            }
            // The listener is set before autoRefresh so that the automatic refresh reaches
            // queryPressureDetail; this is how the first render happens, since nothing calls it
            // directly.
            smartRefreshLayout.setOnRefreshListener {
                queryPressureDetail()
            }
            smartRefreshLayout.autoRefresh()
        }
    }

    private fun queryPressureDetail() {
        // No device is queried, so every refresh renders the same readings and only the timestamp
        // changes.
        frontWheelData = WheelTireData("2.8 bar", 0, null, null, false, null, null, null, null)
        rearWheelData = WheelTireData("2.8 bar", 0, null, null, false, null, null, null, null)
        // Shows the reading views and hides tvBindFront, the same way for every refresh.
        binding?.tvPressure?.visibility = View.VISIBLE
        binding?.tvPressureNumber?.visibility = View.VISIBLE
        binding?.tvBindFront?.visibility = View.GONE
        // A null tirePressure shows an empty string rather than the text "null".
        binding?.tvPressureNumber?.text = frontWheelData?.tirePressure ?: ""

        // Status 0 renders white text, a hidden (INVISIBLE, so it keeps its layout space) warning
        // and the normal icon. 1 shows the low-pressure warning and 2 shows the high-pressure
        // warning, both in red with the abnormal icon. Null or any other value matches no branch
        // and leaves the previous colour, warning and icon in place.
        when (frontWheelData?.tirePressureStatus) {
            0 -> {
                binding?.tvPressureNumber?.setTextColor(ColorUtils.getColor(R.color.white))
                binding?.tvFrontAbnormal?.visibility = View.INVISIBLE
                binding?.ivFrontStatus?.setImageResource(R.drawable.ic_tire_right)
            }

            1 -> {
                binding?.tvPressureNumber?.setTextColor(ColorUtils.getColor(R.color.color_FF4554))
                binding?.tvFrontAbnormal?.text = "胎压低，请检查轮胎状态"
                binding?.tvFrontAbnormal?.visibility = View.VISIBLE
                binding?.ivFrontStatus?.setImageResource(R.drawable.ic_tire_abnormal)
            }

            2 -> {
                binding?.tvPressureNumber?.setTextColor(ColorUtils.getColor(R.color.color_FF4554))
                binding?.tvFrontAbnormal?.text = "胎压高，请检查轮胎状态"
                binding?.tvFrontAbnormal?.visibility = View.VISIBLE
                binding?.ivFrontStatus?.setImageResource(R.drawable.ic_tire_abnormal)
            }
        }

        // The rear wheel repeats the front-wheel logic on the views suffixed 2 and the Rear views.
        binding?.tvPressure2?.visibility = View.VISIBLE
        binding?.tvPressureNumber2?.visibility = View.VISIBLE
        binding?.tvBindRear?.visibility = View.GONE
        binding?.tvPressureNumber2?.text = rearWheelData?.tirePressure ?: ""
        when (rearWheelData?.tirePressureStatus) {
            0 -> {
                binding?.tvPressureNumber2?.setTextColor(ColorUtils.getColor(R.color.white))
                binding?.tvRearAbnormal?.visibility = View.INVISIBLE
                binding?.ivRearStatus?.setImageResource(R.drawable.ic_tire_right)
            }

            1 -> {
                binding?.tvPressureNumber2?.setTextColor(ColorUtils.getColor(R.color.color_FF4554))
                binding?.tvRearAbnormal?.text = "胎压低，请检查轮胎状态"
                binding?.tvRearAbnormal?.visibility = View.VISIBLE
                binding?.ivRearStatus?.setImageResource(R.drawable.ic_tire_abnormal)
            }

            2 -> {
                binding?.tvPressureNumber2?.setTextColor(ColorUtils.getColor(R.color.color_FF4554))
                binding?.tvRearAbnormal?.text = "胎压高，请检查轮胎状态"
                binding?.tvRearAbnormal?.visibility = View.VISIBLE
                binding?.ivRearStatus?.setImageResource(R.drawable.ic_tire_abnormal)
            }
        }

        // Prefixed with "updated at" and the current time as formatted by TimeUtils.getNowString.
        binding?.tvTime?.text = "更新于${TimeUtils.getNowString()}"
        // Ends the refresh animation started by autoRefresh, a pull or a bus message; without it
        // the refresh header would stay visible.
        binding?.smartRefreshLayout?.finishRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy, so any subscriber receives type 10003 once this screen is
        // being torn down.
        EventBus.getDefault().post(EventBusMsg(10003))
    }

    override fun onMessageEvent(busMsg: EventBusMsg?) {
        // Only type 100035 triggers a re-render; a null message or any other type is ignored.
        when (busMsg?.eventBusType) {
            100035 -> {
                queryPressureDetail()
            }
        }
    }
}
