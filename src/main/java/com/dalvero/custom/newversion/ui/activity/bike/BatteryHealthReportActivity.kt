/*
 * Shows a battery health report for the current bike. On creation it sets up a radar chart, then
 * loads the stored report for the bike from the local database; if no report is stored, or its
 * JSON can't be parsed, it shows an all-zero report. The detection button asks the server for a
 * new report. It waits three seconds before hiding the loading dialog, then saves the result to
 * the database and redraws. healthReportBean holds whatever is on screen and is what the share
 * icon forwards. entity holds the loaded database row, so whether the local load has already
 * finished decides if a network result is inserted or updated.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.dalvero.custom.R
import com.dalvero.custom.database.entity.BikeHealthReportEntity
import com.dalvero.custom.databinding.ActivityBatteryHealthReportBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.bean.ChargerHealthReportBean
import com.dalvero.custom.review.net.normal.model.ChargerModel
import com.dalvero.custom.review.ui.activity.BatteryHealthReportShareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Description 电池健康报告
 */
class BatteryHealthReportActivity : BaseBindingActivity<ActivityBatteryHealthReportBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_battery_health_report
    }

    /**
     * Null until the local load or a network result sets it; while it is null the share icon does
     * nothing and setData draws nothing.
     */
    var healthReportBean: ChargerHealthReportBean? = null
    /**
     * Stays null when no row is stored for the bike, and also when bikeCode16 is empty, because
     * the load then returns early.
     */
    var entity: BikeHealthReportEntity? = null

    override fun initView(bundle: Bundle?) {
        binding?.let {
            StatusBarUtils.defaultStatus(this@BatteryHealthReportActivity, it.toolbar.root)
            fixNavUI(it.root)
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            it.toolbar.tvTitle.text = "健康报告"
            it.toolbar.ivIcon.setImageResource(R.mipmap.icon_battery_top_share)
            it.toolbar.ivIcon.setOnClickListener {
                // Forwards the "url" extra this activity was started with, together with the
                // report currently shown.
                healthReportBean?.let { data ->
                    val intent = Intent(
                        this@BatteryHealthReportActivity,
                        BatteryHealthReportShareActivity::class.java
                    )
                    intent.putExtra("url", getIntent().getStringExtra("url"))
                    intent.putExtra("data", data)
                    ActivityUtils.startActivity(intent)
                }
            }
            // Uses the nickname when one is set, otherwise the bike model, followed by the fixed
            // suffix.
            binding?.tvBikeName?.text =
                if (BikeDatastore.bikeNickname.isNullOrEmpty()) BikeDatastore.bikeMode + "的数字化电池健康报告" else BikeDatastore.bikeNickname + "的数字化电池健康报告"
            //初始化图表信息
            //内网颜色
            binding?.radarChart?.setWebColorInner(Color.BLACK)
            //是否可点击
            binding?.radarChart?.setTouchEnabled(false)
            //网状外圈的颜色
            binding?.radarChart?.setWebColor(Color.BLACK)
            //网状外圈的透明度，取值范围0-255
            binding?.radarChart?.setWebAlpha(80)
            //以动画方式展示数据
            binding?.radarChart?.animateXY(1000, 1000)
            // X axis runs 0..4 with exactly 5 labels, but its labels are hidden, so only the web
            // spacing is affected.
            val xAxis = binding?.radarChart?.getXAxis()
            //刻度值数量
            xAxis?.setLabelCount(5, true)
            //刻度值颜色
            xAxis?.textColor = Color.BLACK
            //最大刻度值
            xAxis?.axisMaximum = 4f
            //最小刻度值
            xAxis?.axisMinimum = 0f
            xAxis?.textSize = 14f
            xAxis?.setDrawLabels(false)

            val yAxis = binding?.radarChart?.getYAxis()
            yAxis?.setLabelCount(5, true)
            yAxis?.axisMinimum = 0f
            yAxis?.setDrawLabels(false)
            // Fixes the radial scale at 0..100, so an entry of 50 is drawn halfway out from the
            // centre.
            yAxis?.mAxisMaximum = 100f
            yAxis?.setDrawTopYLabelEntry(false)
            yAxis?.textSize = 15f
            yAxis?.textColor = Color.RED

            //是否绘制网状线
            binding?.radarChart?.setDrawWeb(true)
            //不显示描述和图例
            binding?.radarChart?.getDescription()?.setEnabled(false)
            binding?.radarChart?.legend?.setEnabled(false)
            // Runs after the chart is configured, so the first setData draws onto an axis and web
            // that are already set up.
            queryChargerHealthReport()
            //放电深度解释
            binding?.tvDeep?.setOnClickListener {
                PopCenterUtils.showOnButtonPop(
                    this@BatteryHealthReportActivity,
                    "放电深度",
                    "如骑行至电量10%后进行充电，此为深度放电；建议不要电量过低时进行充电，保持良好的充电习惯",
                    "我知道了"
                )
            }
            //重新检测
            binding?.btnDetection?.setOnClickListener {
                // The label changes right away, before the request finishes or even if it fails.
                queryDataByNet()
                binding?.btnDetection?.text = "重新检测"

            }

        }
    }

    //设置数据
    fun setData() {
        // healthReport is split into a hint and a coloured rating word taken from its end; when
        // the text matches no case the evaluation views keep their previous text, e.g. the empty
        // string of the fallback report.
        healthReportBean?.let { report ->
            //更新时间
            binding?.tvUpdateTime?.text = "健康报告更新时间: " + report.updateTime
            //评估
            when {
                // The three-character rating is checked first and always split off the last 3
                // characters, e.g. "电池状态待优化" gives hint "电池状态" and a red "待优化".
                report.healthReport.contains("待优化") -> {
                    binding?.tvEvaluateHint?.text =
                        report.healthReport.substring(0, report.healthReport.length - 3)
                    binding?.tvEvaluate?.setTextColor(Color.parseColor("#F01400"))
                    binding?.tvEvaluate?.text =
                        report.healthReport.substring(report.healthReport.length - 3)
                }
                // Needs more than the two rating characters, so "健康优秀" becomes hint "健康" plus a
                // green "优秀", while a bare "优秀" leaves both views unchanged.
                report.healthReport.contains("优秀") -> {
                    if (report.healthReport.length > 2) {
                        binding?.tvEvaluateHint?.text =
                            report.healthReport.substring(0, report.healthReport.length - 2)
                        binding?.tvEvaluate?.setTextColor(Color.parseColor("#00DC67"))
                        binding?.tvEvaluate?.text =
                            report.healthReport.substring(report.healthReport.length - 2)
                    }
                }
                // Same rule as above, shown in blue; this case is only reached when neither
                // earlier word is present.
                report.healthReport.contains("良好") -> {
                    if (report.healthReport.length > 2) {
                        binding?.tvEvaluateHint?.text =
                            report.healthReport.substring(0, report.healthReport.length - 2)
                        binding?.tvEvaluate?.setTextColor(Color.parseColor("#00ADFC"))
                        binding?.tvEvaluate?.text =
                            report.healthReport.substring(report.healthReport.length - 2)
                    }

                }
            }

            //建议
            binding?.tvAdvice?.text = report.healthReportAdvice
            //上传次数
            binding?.tvUploadCount?.text = report.uploadCount.toString()
            //放电深度
            binding?.tvDeepPct?.text = report.dischargeDeepPct.toString()
            //充电次数
            binding?.tvChargerCount?.text = report.chargeCount.toString()

            //图表数据配置
            //数据，构建一个存放实体的集合
            val list = ArrayList<RadarEntry>()
            // Three axes in this fixed order: upload share, discharge depth, charge share, each
            // scaled against the 0..100 radial axis.
            list.add(RadarEntry(report.uploadCountPct.toFloat()))
            list.add(RadarEntry(report.dischargeDeepPct.toFloat()))
            list.add(RadarEntry(report.chargeCountPct.toFloat()))
            //新建一个RadarDataSet对象，第一个参数是生成曲线的数据，第二个参数是标签名称
            val radarDataSet = RadarDataSet(list, "Petterp")
            radarDataSet.setDrawValues(false)
            radarDataSet.fillColor = Color.parseColor("#00F596")//<--设置填充颜色
            radarDataSet.fillAlpha = 35//<--设置填充区域透明度
            radarDataSet.setDrawFilled(true)//<--设置是否填充
            radarDataSet.setDrawHighlightCircleEnabled(true)//<--设置是否高亮显示
            // 高亮圆的填充颜色
            radarDataSet.setHighlightCircleFillColor(Color.RED)
            // 高亮圆描边的透明度
            radarDataSet.highlightCircleStrokeAlpha = 40
            // 高亮圆的内半径
            radarDataSet.highlightCircleInnerRadius = 20f
            // 高亮圆的外半径
            radarDataSet.highlightCircleOuterRadius = 10f
            //创建网状的数据
            val radarData = RadarData(radarDataSet)
            // Replaces any earlier data set, so a refresh redraws the chart rather than adding
            // another shape.
            binding?.radarChart?.setData(radarData)
            // 刷新View
            binding?.radarChart?.invalidate()
        }

    }

    /**
     * 从本地数据库读取健康报告，没有则显示空报告
     */
    fun queryChargerHealthReport() {
        // Without a bike code nothing is loaded and healthReportBean stays null.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            return
        }
        lifecycleScope.launch {
            // The Room query runs on the IO dispatcher; after await the rest continues on
            // lifecycleScope's main-thread context, so the views can be touched.
            entity = async(Dispatchers.IO) {
                RoomUtils.queryBikeHealthReportEntity(BikeDatastore.bikeCode16)
            }.await()
            if (entity == null) {
                // No stored row: a zero report stamped with the current time and empty text, so no
                // evaluation case matches.
                healthReportBean = ChargerHealthReportBean()
                healthReportBean?.uploadCount = 0
                healthReportBean?.uploadCountPct = 0.0
                healthReportBean?.chargeCount = 0
                healthReportBean?.chargeCountPct = 0.0
                healthReportBean?.dischargeDeepPct = 0.0
                healthReportBean?.updateTime = TimeUtils.getNowString()
                healthReportBean?.healthReportAdvice = ""
                healthReportBean?.healthReport = ""
                setData()
            } else {
                try {
                    // The stored row keeps the report as JSON; a parse exception falls back to the
                    // same zero report as an empty database.
                    healthReportBean = GsonUtils.fromJson(
                        entity?.data,
                        ChargerHealthReportBean::class.java
                    )
                    setData()
                } catch (e: Exception) {
                    e.printStackTrace()
                    healthReportBean = ChargerHealthReportBean()
                    healthReportBean?.uploadCount = 0
                    healthReportBean?.uploadCountPct = 0.0
                    healthReportBean?.chargeCount = 0
                    healthReportBean?.chargeCountPct = 0.0
                    healthReportBean?.dischargeDeepPct = 0.0
                    healthReportBean?.updateTime = TimeUtils.getNowString()
                    healthReportBean?.healthReportAdvice = ""
                    healthReportBean?.healthReport = ""
                    setData()
                }

            }

        }

    }

    fun queryDataByNet() {
        // Same guard as the local load; in this case no loading dialog is shown and no request is
        // made.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            return
        }
        showLoading("检测中")
        ChargerModel.getInstance().queryChargerHealthReport(object : BaseObserver<ChargerHealthReportBean>() {
            override fun onSuccess(result: HttpResult<ChargerHealthReportBean>?) {
                lifecycleScope.launch {
                    // The dialog stays up for three seconds after a successful response. The
                    // coroutine is tied to the activity lifecycle, so it is cancelled along with
                    // the rest of this block if the activity is destroyed first.
                    delay(3000)
                    closeLoading()
                    // A response with no data keeps the report on screen and the stored row as
                    // they were.
                    healthReportBean = result?.data ?: return@launch
                    // A null entity means no row was loaded, so a new one is inserted for the bike
                    // code; otherwise the loaded row's JSON is overwritten and updated.
                    if (entity == null) {
                        val json: String = GsonUtils.toJson(healthReportBean)
                        RoomUtils.insertBikeHealthReport(BikeDatastore.bikeCode16, json)
                    } else {
                        entity?.data = GsonUtils.toJson(healthReportBean)
                        RoomUtils.updateBikeHealthReportEntity(entity!!)
                    }
                    setData()
                }

            }

            // On failure the dialog closes at once with no delay, and the report on screen and in
            // the database are left unchanged.
            override fun onFalse(e: MyResultException?) {
                closeLoading()
            }

        })

    }
}
