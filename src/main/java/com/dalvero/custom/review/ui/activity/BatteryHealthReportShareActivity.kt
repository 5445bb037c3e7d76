/*
 * Shows a shareable battery health report. The report bean arrives as a serializable intent extra.
 * initView fills the header, user info and radar chart styling, then calls setData to write the
 * rating text, counts and three radar points. The share and save buttons render the llShare view
 * into a bitmap once, keep it in a field for reuse, and onDestroy recycles it.
 */
package com.dalvero.custom.review.ui.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import androidx.core.graphics.toColorInt
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBatteryHealthReportShareBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.bean.ChargerHealthReportBean
import com.dalvero.custom.review.utils.ShareUtils

class BatteryHealthReportShareActivity : BaseBindingActivity<ActivityBatteryHealthReportShareBinding>() {

    private var healthReportBean: ChargerHealthReportBean? = null
    /**
     * Captured lazily by whichever share or save button is tapped first, then reused by the others
     * until the screen is destroyed.
     */
    private var bitmap: Bitmap? = null // 保存截图

    override fun getLayoutRes(): Int {
        return R.layout.activity_battery_health_report_share
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The safe cast leaves the field null when the extra is absent or of another type; setData
        // then does nothing and the chart stays empty.
        healthReportBean = intent.getSerializableExtra("data") as? ChargerHealthReportBean
        binding?.let { binding ->
            StatusBarUtils.defaultStatus(this, binding.toolbar.root)
            binding.toolbar.tvTitle.text = "分享"
            binding.toolbar.ivBack.setOnClickListener {
                finish()
            }
            fixNavUI(binding.llBottom)
            //设置头像
            Glide.with(binding.ivHead).load(UserDataStore.headerUrl).into(binding.ivHead)
            Glide.with(binding.ivBike).load(BikeDatastore.bikeUrl).into(binding.ivBike)
            binding.tvUserNickname.text = UserDataStore.nickname

            binding.tvCancel.setOnClickListener {
                finish()
            }
            binding.llWechat.setOnClickListener {
               // The capture happens only once, so a later tap shares the same image even if
               // llShare has changed since.
               if (bitmap == null) {
                   bitmap = ConvertUtils.view2Bitmap(binding.llShare)
               }
                ShareUtils.shareImageWeChat(this,bitmap)
            }
            binding.llWechatCircle.setOnClickListener {
                if (bitmap == null) {
                    bitmap = ConvertUtils.view2Bitmap(binding.llShare)
                }
                ShareUtils.shareImageWeChatCircle(this,bitmap)
            }
            binding.llSave.setOnClickListener {
                if (bitmap == null) {
                    bitmap = ConvertUtils.view2Bitmap(binding.llShare)
                }
                // save2Album returns null when saving fails; in that case no message is shown.
                val path = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
                if (path != null) {
                    PopCenterUtils.showSuccessPop(this, "保存成功")
                }
            }
            // 调整图形
            binding.radarChart.webColorInner = Color.BLACK
            binding.radarChart.setTouchEnabled(false)
            binding.radarChart.webColor = Color.BLACK
            binding.radarChart.webAlpha = 50
            binding.radarChart.animateXY(1000, 1000)
            //恒初始化XAxis信息
            val xAxis = binding.radarChart.xAxis
            xAxis.setLabelCount(5, true)
            xAxis.textColor = Color.BLACK
            // With a minimum of 0 and a maximum of 4, the axis spans five positions to match the
            // label count of 5.
            xAxis.axisMaximum = 4F
            xAxis.axisMinimum = 0F
            xAxis.textSize = 13F
            xAxis.setDrawLabels(false)

            val yAxis = binding.radarChart.yAxis
            yAxis.setLabelCount(5, true)
            yAxis.axisMinimum = 0F
            yAxis.setDrawLabels(false)
            yAxis.setDrawTopYLabelEntry(false)
            yAxis.textSize = 15F
            yAxis.textColor = Color.RED
            //是否绘制网格线
            binding.radarChart.setDrawWeb(true)
            //描述信息
            binding.radarChart.description.isEnabled = false
            //图例说明信息
            binding.radarChart.legend.isEnabled = false
            // 设置数据
            setData()
        }
    }

    /**
     * Must run after the chart styling in initView, since it only supplies data and triggers a
     * redraw.
     */
    private fun setData() {
        healthReportBean?.let {report ->
            binding?.let { binding ->
                val healthReportStr: String = report.healthReport
                // The rating is taken as the last characters of the string: three for 待优化, two for
                // 优秀 and 良好. The rest goes to the hint view. The checks run in this order and only
                // the first match applies.
                if (healthReportStr.contains("待优化")) {
                    binding.tvEvaluateHint.text = healthReportStr.substring(0, healthReportStr.length - 3)
                    binding.tvEvaluate.text = healthReportStr.substring(healthReportStr.length - 3)
                    binding.tvEvaluate.setTextColor(Color.parseColor("#F01400"))
                } else if (healthReportStr.contains("优秀")) {
                    // A string that is only the two-character marker, or shorter, sets neither
                    // view and leaves the layout defaults.
                    if (healthReportStr.length > 2) {
                        binding.tvEvaluateHint.text = healthReportStr.substring(0, healthReportStr.length - 2)
                        binding.tvEvaluate.text = healthReportStr.substring(healthReportStr.length - 2)
                        binding.tvEvaluate.setTextColor(Color.parseColor("#00DC67"))
                    }
                } else if (healthReportStr.contains("良好")) {
                    if (healthReportStr.length > 2) {
                        binding.tvEvaluateHint.text = healthReportStr.substring(0, healthReportStr.length - 2)
                        binding.tvEvaluate.text = healthReportStr.substring(healthReportStr.length - 2)
                        binding.tvEvaluate.setTextColor(Color.parseColor("#00ADFC"))
                    }
                }
                binding.tvUploadCount.text = report.uploadCount.toString()
                binding.tvDeepPct.text = report.dischargeDeepPct.toString()
                binding.tvChargerCount.text = report.chargeCount.toString()
                // Three entries give a three-cornered radar in this fixed order: upload
                // percentage, discharge depth, then charge count percentage.
                val entries: MutableList<RadarEntry> = ArrayList()
                entries.add(RadarEntry(report.uploadCountPct.toFloat()))
                entries.add(RadarEntry(report.dischargeDeepPct.toFloat()))
                entries.add(RadarEntry(report.chargeCountPct.toFloat()))
                // The label is never shown because the legend is disabled in initView.
                val dataSet: RadarDataSet = RadarDataSet(entries, "Petterp")
                dataSet.setDrawValues(false)
                dataSet.fillColor = "#00F596".toColorInt()
                dataSet.fillAlpha = 35
                dataSet.setDrawFilled(true)
                // Touch is disabled on the chart, so these highlight settings only take effect if
                // a highlight is set in code.
                dataSet.setDrawHighlightCircleEnabled(true)
                dataSet.highlightCircleFillColor = Color.RED      // 选中点填充颜色
                dataSet.highlightCircleStrokeAlpha = 40          // 选中点边框透明度
                dataSet.highlightCircleInnerRadius = 20f          // 选中点内圈半径
                dataSet.highlightCircleOuterRadius = 10f        // 选中点外圈半径

                val radarData: RadarData = RadarData(dataSet)
                // Assigning data does not redraw by itself; invalidate forces the chart to draw
                // the new set.
                binding.radarChart.data = radarData
                binding.radarChart.invalidate()
            }
        }
    }

    override fun onDestroy() {
        // The captured bitmap is recycled and cleared before the activity is torn down so it is
        // not kept in memory.
        bitmap?.recycle()
        bitmap = null
        super.onDestroy()
    }
}
