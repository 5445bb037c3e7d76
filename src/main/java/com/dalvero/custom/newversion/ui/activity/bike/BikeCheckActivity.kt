/*
 * Runs an eight-item fault check on the connected bike over Bluetooth and shows the results one
 * row at a time. A tap on the check button resets every row and queues a fault-detection order on
 * the bike device. When an EventBus message of type 1021 arrives, faultDetectionBle queries the
 * device and parses an eight-character reply into checkResult. startCheck then reveals each row in
 * turn, 500 ms apart, through the shared checkPosition counter. After the last row it shows a
 * summary panel and uploads a report. Every failure path hides the animation, re-enables the
 * button and resets checkPosition to 0.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE

import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeCheckBinding
import com.dalvero.custom.newversion.adapter.bike.BikeCheckAdapter
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeCheckData
import com.dalvero.custom.newversion.domain.data.postData.ExaminingReportData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.store.NearbyShopActivity
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen whose rows come from BikeCheckAdapter; checkResult and checkPosition connect the
 * Bluetooth reply to the row-by-row display.
 */
class BikeCheckActivity : BaseBindingActivity<ActivityBikeCheckBinding>() {

    /**
     * Its items are changed in place by setting status, so each change must be followed by an
     * explicit notify call.
     */
    val bikeCheckAdapter by lazy { BikeCheckAdapter() }

    /**
     * Holds one entry per check item, and its index matches the adapter position. An entry is null
     * when that reply character is not a digit. It is cleared at the start of each run and of each
     * Bluetooth reply.
     */
    val checkResult = arrayListOf<Int?>()
    /**
     * Index of the row startCheck is revealing; valid values are 0..7. It is set back to 0 on
     * completion and on every error path.
     */
    var checkPosition = 0

    override fun getLayoutRes() = R.layout.activity_bike_check

    override fun initView(savedInstanceState: Bundle?) {
        // Registration is needed so that onMessageEvent receives the 1021 message that starts
        // reading the result.
        registerEventBus()
        binding?.apply {
            toolbar
                .ivBack
                .setOnClickListener {
                    finish()
                }
            toolbar.tvTitle.text = "智能体检"

            Glide.with(this@BikeCheckActivity)
                .load(BikeDatastore.bikeUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivBike)

            // Kept invisible until a run finishes, and hidden again at the start of each new run.
            clCheckResult.visibility = INVISIBLE

            // Eight rows, each starting at status -2, which is the same value the check button
            // resets them to. Their order matches checkResult indices 0..7 and
            // abnormal1..abnormal8 in the report.
            bikeCheckAdapter.submitList(
                arrayListOf(
                    BikeCheckData("控制器故障", -2),
                    BikeCheckData("电机缺相", -2),
                    BikeCheckData("电机霍尔故障", -2),
                    BikeCheckData("转把故障", -2),
                    BikeCheckData("欠压保护", -2),
                    BikeCheckData("防飞车保护", -2),
                    BikeCheckData("过流保护", -2),
                    BikeCheckData("堵转保护", -2)
                )
            )

            recyclerView.adapter = bikeCheckAdapter
            // Turning off change animations stops each notifyItemChanged during the step-by-step
            // reveal from cross-fading the row.
            recyclerView.itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }

            btnCheck.setOnClickListener {
                // Without a connected device no order is queued, and the UI stays in its current
                // state.
                if (BleDeviceConstant.bikeDevice?.isConnected() != true) {
                    PopCenterUtils.showToastPop(
                        this@BikeCheckActivity,
                        "蓝牙未连接，请连接后重试"
                    )
                    return@setOnClickListener
                }
                // Statuses are reset in place, so notifyItemRangeChanged below is what redraws the
                // rows.
                for (checkBean in bikeCheckAdapter.items) {
                    checkBean.status = -2
                }
                bikeCheckAdapter.notifyItemRangeChanged(0, bikeCheckAdapter.items.size)
                clCheckResult.visibility = INVISIBLE
                lottie.visibility = VISIBLE
                lottie.playAnimation()
                // The button stays disabled for the whole run, which prevents a second run from
                // interleaving with this one. Each end path of a run enables it again.
                btnCheck.isEnabled = false
                btnCheck.text = "检测中"
                checkResult.clear()
                // The result is not read here. It is read in faultDetectionBle, which runs when
                // onMessageEvent receives type 1021.
                BleDeviceConstant.bikeDevice?.addOrderQueue(
                    BleFunctionEnum.FAULT_DETECTION
                )
            }

        }
    }

    /**
     * 开始体检
     */
    fun startCheck() {
        // Entry guard for each step. It requires exactly eight non-null results and a position in
        // 0..7; otherwise it aborts the run and resets the UI.
        binding?.apply {
            if (checkPosition !in 0..7 || checkResult.isEmpty() || checkResult.size != 8 || checkResult.contains(
                    null
                )
            ) {
                PopCenterUtils.showToastPop(this@BikeCheckActivity, "检测结果异常，请重试")
                lottie.cancelAnimation()
                lottie.visibility = INVISIBLE
                btnCheck.isEnabled = true
                btnCheck.text = "重新检测"
                checkPosition = 0
                return@apply
            }
            // Sets status -1 on the current row for the 500 ms wait before its real result is
            // shown.
            bikeCheckAdapter.items[checkPosition].status = -1
            bikeCheckAdapter.notifyItemChanged(checkPosition)
            // Each step launches a new coroutine and calls startCheck again from inside it, so the
            // steps form a timed chain rather than a deep call stack. lifecycleScope stops the
            // chain when the activity is destroyed.
            lifecycleScope.launch {
                delay(500.milliseconds)
                // checkResult is checked again after the delay because a Bluetooth callback can
                // clear the shared list during the wait.
                if (checkPosition < 0 || checkPosition >= checkResult.size) {
                    PopCenterUtils.showToastPop(this@BikeCheckActivity, "检测索引异常，请重试")
                    lottie.cancelAnimation()
                    lottie.visibility = INVISIBLE
                    btnCheck.isEnabled = true
                    btnCheck.text = "重新检测"
                    checkPosition = 0
                    return@launch
                }
                val status = checkResult[checkPosition]
                if (status == null) {
                    PopCenterUtils.showToastPop(this@BikeCheckActivity, "检测状态异常，请重试")
                    lottie.cancelAnimation()
                    lottie.visibility = INVISIBLE
                    btnCheck.isEnabled = true
                    btnCheck.text = "重新检测"
                    checkPosition = 0
                    return@launch
                }
                // The reply digit itself becomes the row status. For example, "00100000" gives row
                // 2 the status 1.
                bikeCheckAdapter.items[checkPosition].status = status
                bikeCheckAdapter.notifyItemChanged(checkPosition)
                // Positions 0 to 6 advance and recurse; position 7 finishes the run. Eight steps
                // take about 4 seconds in total.
                if (checkPosition != 7) {
                    checkPosition++
                    startCheck()
                } else {
                    PopCenterUtils.showSuccessPop(this@BikeCheckActivity, "检测完成")
                    lottie.cancelAnimation()
                    lottie.visibility = INVISIBLE
                    btnCheck.isEnabled = true
                    btnCheck.text = "重新检测"
                    // Only the value 1 selects the fault summary here, whereas saveExaminingReport
                    // marks any non-zero value as abnormal. For example, "00200000" shows the
                    // normal summary but reports abnormal3 as "异常".
                    if (checkResult.contains(1)) {
                        ivCheckResult.setImageResource(R.mipmap.ic_bike_check_result_fault)
                        // The ClickableSpan below receives taps only when LinkMovementMethod is
                        // set on the TextView.
                        tvCheckResult.movementMethod = LinkMovementMethod.getInstance()
                        tvCheckResult.text =
                            buildSpannedString {
                                color(ColorUtils.getColor(R.color.orange)) {
                                    append("设备检测异常，建议您前往")
                                }
                                inSpans(object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        ActivityUtils.startActivity(NearbyShopActivity::class.java)
                                    }

                                    // Sets the link to black and underlined, replacing the default
                                    // link colour set by super.
                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.color = ColorUtils.getColor(R.color.black)
                                        ds.isUnderlineText = true
                                    }
                                }) {
                                    color(ColorUtils.getColor(R.color.black)) {
                                        append("附近门店")
                                    }
                                }
                                color(ColorUtils.getColor(R.color.orange)) {
                                    color(ColorUtils.getColor(R.color.orange)) {
                                        append("进一步检测。")
                                    }
                                }
                            }
                    } else {
                        ivCheckResult.setImageResource(R.mipmap.ic_bike_check_result_normal)
                        tvCheckResult.text =
                            buildSpannedString {
                                color(ColorUtils.getColor(R.color.orange)) {
                                    append("设备检测正常，请放心骑行。")
                                }
                            }
                    }
                    // Reset so that the next run starts from the first row.
                    checkPosition = 0
                    saveExaminingReport()
                    clCheckResult.visibility = VISIBLE
                }
            }
        }
    }

    /**
     * 保存检测报告
     */
    fun saveExaminingReport() {
        // With no bike code the report is not sent; the on-screen result is unaffected.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            return
        }
        // Relies on checkResult holding eight entries, which startCheck has already checked before
        // it reaches this call.
        val examiningReport = ExaminingReportData()
        // Only 0 maps to "正常"; any other value, such as 1 or 2, maps to "异常".
        examiningReport.abnormal1 = if (checkResult[0] == 0) "正常" else "异常"
        examiningReport.abnormal2 = if (checkResult[1] == 0) "正常" else "异常"
        examiningReport.abnormal3 = if (checkResult[2] == 0) "正常" else "异常"
        examiningReport.abnormal4 = if (checkResult[3] == 0) "正常" else "异常"
        examiningReport.abnormal5 = if (checkResult[4] == 0) "正常" else "异常"
        examiningReport.abnormal6 = if (checkResult[5] == 0) "正常" else "异常"
        examiningReport.abnormal7 = if (checkResult[6] == 0) "正常" else "异常"
        examiningReport.abnormal8 = if (checkResult[7] == 0) "正常" else "异常"
        ModeSettingModel.getInstance().saveExaminingReport(
            examiningReport,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                }
            }
        )
    }

    /**
     * Ignores every event type except 1021.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            1021 -> {
                faultDetectionBle()
            }

            else -> {}
        }
    }

    fun faultDetectionBle() {
        BleDeviceConstant.bikeDevice?.let {
            // This reply is what fills checkResult; the queued order from the button tap does not
            // fill it.
            it.queryFaultDetection(object : BleOrderListener {
                override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                    // Cleared before any branch runs, so a failed reply also leaves checkResult
                    // empty. An in-progress startCheck step will then abort on its guard after the
                    // delay.
                    checkResult.clear()
                    when (status) {
                        BleOrderStatusEnum.SUCCESS -> {
                            try {
                                // A null value or a non-String value becomes null here and takes
                                // the format-error path.
                                val result = bleData.other as? String
                                if (result == null || result.length != 8) {
                                    checkPosition = 0
                                    PopCenterUtils.showToastPop(
                                        this@BikeCheckActivity,
                                        "检测数据格式错误，请重试"
                                    )
                                    binding?.lottie?.cancelAnimation()
                                    binding?.lottie?.visibility = INVISIBLE
                                    binding?.btnCheck?.isEnabled = true
                                    binding?.btnCheck?.text = "重新检测"
                                    // Returns from bleOrder, so no parsing or startCheck follows a
                                    // malformed reply.
                                    return
                                }
                                // Each character adds exactly one entry: '0' to '9' become their
                                // digit and any other character becomes null. For example,
                                // "01x00000" gives [0,1,null,0,0,0,0,0], which startCheck rejects
                                // because it contains null.
                                result.toCharArray().forEach { char ->
                                    checkResult.add(char.toString().toIntOrNull())
                                }
                                // Reveal always begins at the first row.
                                if (checkResult.size == 8) {
                                    checkPosition = 0
                                    startCheck()
                                } else {
                                    checkPosition = 0
                                    PopCenterUtils.showToastPop(
                                        this@BikeCheckActivity,
                                        "智能体检失败,请重试"
                                    )
                                    binding?.lottie?.cancelAnimation()
                                    binding?.lottie?.visibility = INVISIBLE
                                    binding?.btnCheck?.isEnabled = true
                                    binding?.btnCheck?.text = "重新检测"
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                checkPosition = 0
                                PopCenterUtils.showToastPop(
                                    this@BikeCheckActivity,
                                    "智能体检失败,请重试"
                                )
                                binding?.lottie?.cancelAnimation()
                                binding?.lottie?.visibility = INVISIBLE
                                binding?.btnCheck?.isEnabled = true
                                binding?.btnCheck?.text = "重新检测"
                            }
                        }

                        else -> {
                            checkPosition = 0
                            PopCenterUtils.showToastPop(
                                this@BikeCheckActivity,
                                "智能体检超时,请打开电源后重试"
                            )
                            binding?.lottie?.cancelAnimation()
                            binding?.lottie?.visibility = INVISIBLE
                            binding?.btnCheck?.isEnabled = true
                            binding?.btnCheck?.text = "重新检测"
                        }
                    }
                }
            })
        }
    }

}
