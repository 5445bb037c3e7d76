/*
 * Shows one ride's report: trip summary, drive-data charts and the ride track on a map. The trip
 * arrives as a serialized BikeTripInfoData extra and fills the summary fields at once, while a
 * drive request fills the ride-type banner, mileage split and the power, temperature, energy and
 * slope charts. The map must finish loading before any track work starts. onMapLoaded then calls
 * getData, which takes the track from the network if the ride ended within the last hour and from
 * stored JSON otherwise. The points are drawn as they are, or first sent through LBSTraceClient
 * for trace correction, before setTraceRecords draws the gradient polyline and the start and end
 * markers. The MapView is given each lifecycle event the activity receives.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ArgbEvaluator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceListener
import com.amap.api.trace.TraceLocation
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.gson.reflect.TypeToken
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeSmartPowerReportBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeMillageSlopeItem
import com.dalvero.custom.newversion.domain.data.bike.BikeRideDetailItem
import com.dalvero.custom.newversion.domain.data.bike.BikeSlopeCheckData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripDriveData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeSmartPowerReportVIewModel
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CoreLogUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BikeSmartPowerReportActivity : BaseMvvmActivity<ActivityBikeSmartPowerReportBinding, BikeSmartPowerReportVIewModel>(),
    AMap.OnMapLoadedListener {
    /**
     * Read from the intent in initView and forwarded unchanged to the share screen; every summary
     * field and request parameter in this activity comes from it.
     */
    var bikeTripInfoData: BikeTripInfoData? = null
    /**
     * Stays null until getBikeTripDrive succeeds, so opening the share screen before that passes
     * null for this extra.
     */
    var bikeTripDriveData: BikeTripDriveData? = null

    /**
     * Stays null if construction throws in initLBSTraceClient; queryNetData and getData then draw
     * raw points instead of requesting corrected ones.
     */
    var lbsTraceClient: LBSTraceClient? = null
    /**
     * Assigned once in initMap; setTraceRecords and onMapLoaded dereference it with !!, so they
     * depend on initMap having run first.
     */
    var mAmap: AMap? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_smart_power_report
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Uses the same "bikeTripeInfo" key that the share intent below writes, so both screens
        // read the trip the same way.
        bikeTripInfoData = intent.getSerializableExtra("bikeTripeInfo") as? BikeTripInfoData
        binding?.apply {
            StatusBarUtils.defaultStatus(this@BikeSmartPowerReportActivity, toolbar.root)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.root.setBackgroundResource(R.drawable.bg_cycling_statistics)
            toolbar.tvTitle.text = "骑行记录"
            toolbar.ivIcon24.visibility = View.VISIBLE
            toolbar.ivIcon24.setImageResource(R.drawable.qxzp_bike_mode_icon_share)

            // MapView needs onCreate with the saved state before its map is read in initMap; the
            // other lifecycle calls are forwarded in onResume, onPause and onDestroy.
            mapView.onCreate(savedInstanceState)
            initMap()
            initLBSTraceClient()
            ivHelp.setOnClickListener {
                // Each tap sends a fresh request and shows the loading dialog until it finishes;
                // nothing is cached between taps.
                queryBikeSlopeCheck()
            }

            // 加速帮助
            llHelp2.setOnClickListener {
                querySpeedUpGuide()
            }

            toolbar.ivIcon24.setOnClickListener {
                // Passes both the trip summary and whatever drive data has arrived so far.
                ActivityUtils.startActivity(Intent(this@BikeSmartPowerReportActivity, BikeSmartPowerReportShareActivity::class.java).apply {
                    putExtra("bikeTripeInfo", bikeTripInfoData)
                    putExtra("bikeTripDriveData", bikeTripDriveData)
                })
            }
        }
    }

    /**
     * The charts are configured before getBikeTripDrive starts, so its refresh calls only swap
     * data into already styled charts. updateUI reads bikeTripInfoData, which initView fills from
     * the intent.
     */
    override fun afterViewModelCreate() {
        initChartPower()
        initChartControllerTemperature()
        initChartEnergyAnalysis()
        initChartSlope()
        getBikeTripDrive()
        updateUI()
    }

    override fun getInitViewModelId(): Int {
        return 50
    }

    override fun getInitViewModel(): BikeSmartPowerReportVIewModel {
        return BikeSmartPowerReportVIewModel(this)
    }

    /**
     * Fills the header from the trip summary only. Start and end times are split on spaces: the
     * part before the first space is the date and the part after it is the clock time.
     */
    private fun updateUI() {
        viewModel?.bikeUrl?.set(BikeDatastore.bikeUrl)
        if (!bikeTripInfoData?.starttime.isNullOrEmpty()){
            // The date part is parsed as yyyy-MM-dd and reformatted below as a Chinese
            // year-month-day string followed by the Chinese weekday name.
            val date2String = TimeUtils.string2Date(bikeTripInfoData?.starttime?.split(" ".toRegex())!!.dropLastWhile { it.isEmpty() }.toTypedArray()[0], "yyyy-MM-dd")
            viewModel?.date?.set(String.format("%s  %s",
                TimeUtils.date2String(date2String,"yyyy年MM月dd日"), TimeUtils.getChineseWeek(bikeTripInfoData?.starttime?.split(" ".toRegex())!!.dropLastWhile { it.isEmpty() }.toTypedArray()[0],SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))))
        }
        // Joins the clock part of the start time with the start address, separated by one space;
        // the end address on the next line is built the same way.
        viewModel?.startaddress?.set(String.format("%s %s", bikeTripInfoData?.starttime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(1), bikeTripInfoData?.startaddress))
        viewModel?.endaddress?.set(String.format("%s %s", bikeTripInfoData?.endtime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(1), bikeTripInfoData?.endaddress))
        //m转km
        val distance = DistanceUtils.m2kmWithUnit(bikeTripInfoData?.mileage)
        // m2kmWithUnit returns a number and its unit as a pair, so distance and unit are bound to
        // separate fields.
        viewModel?.cyclingDistance?.set(distance.first)
        viewModel?.cyclingDistanceUnit?.set(distance.second)
        viewModel?.cyclingTimeMin?.set(bikeTripInfoData?.runtimes)
        viewModel?.cyclingSpeed?.set(bikeTripInfoData?.avgspeed)
        viewModel?.carbonEmission?.set(bikeTripInfoData?.carbonemission)
    }

    /**
     * Requests the detailed drive data for this trip by bike code, start, end and trip id. On
     * success it fills the view model and refreshes all four charts; the content container clAll
     * becomes visible only in onFinish.
     */
    private fun getBikeTripDrive() {
        UserBikeModel.getInstance().getBikeTripDrive(BikeDatastore.bikeCode16,
            bikeTripInfoData?.starttime, bikeTripInfoData?.endtime, bikeTripInfoData?.id,
            object : BaseObserver<Any>() {
                override fun onSuccess(t: HttpResult<Any>?) {
                    t?.let {
                        it.data?.let {
                                // The response data is cast directly, so the observer must deliver
                                // an already deserialized BikeTripDriveData.
                                bikeTripDriveData = it as BikeTripDriveData
                                viewModel?.apply {
                                    // Numeric fields that are null are shown as "--" rather than
                                    // 0; nitroCount, nitroDuration and the nitro banner fall back
                                    // to 0 instead.
                                    powerConsume.set(if (bikeTripDriveData!!.powerConsume != null){ bikeTripDriveData!!.powerConsume.toString()}else{ "--" })
                                    maxPower.set(if (bikeTripDriveData!!.maxPower != null){ bikeTripDriveData!!.maxPower.toString()}else{ "--" })
                                    downMaxSlope.set(if (bikeTripDriveData!!.downMaxSlope != null){ bikeTripDriveData!!.downMaxSlope.toString()}else{ "--" })
                                    upCount.set(String.format("上坡时，液冷智慧动力为您助力%s次", bikeTripDriveData!!.upCount))
                                    downCount.set(String.format("下坡时，累计动能回收%s", bikeTripDriveData!!.powerRecover))
                                    bikeTripDriveData!!.nitroCount?.let { this.nitroCount.set(it.toString()) }?: this.nitroCount.set("0")
                                    // nitroTime is in milliseconds and shown as minutes with one
                                    // decimal, e.g. 90000 / 60000 = 1.5 gives "1.5".
                                    this.nitroDuration.set(String.format(Locale.getDefault(), "%.1f", (bikeTripDriveData!!.nitroTime ?: 0) / 60000f))
                                    bikeTripDriveData!!.avgSlope?.let { this.avgSlope.set(String.format("%.1f", it))}?: this.avgSlope.set("--")
                                    bikeTripDriveData!!.maxSlope?.let { this.maxSlope.set(it.toString()) } ?: this.maxSlope.set("--")
                                    // The nitro banner is shown only for a count above zero; a
                                    // null count is treated as 0.
                                    isShowNitroBanner.set((bikeTripDriveData!!.nitroCount ?: 0) > 0)
                                    this.nitroBannerText.set(String.format("本次骑行已使用氮气加速%s次", bikeTripDriveData!!.nitroCount ?: 0))
                                    bikeTripDriveData!!.socConsume?.let { this.socConsume.set(it.toString()) }?: this.socConsume.set("--")
                                    // These defaults match case 1, so a rideTypeId outside 1 to 4,
                                    // or null, shows the same image and color as type 1.
                                    var rideType = R.mipmap.bike_smart_power_report_share_activity_mipmap
                                    var typeColor = R.color.blue_0089FF

                                    when (bikeTripDriveData!!.rideTypeId) {
                                        1 -> {
                                            rideType = R.mipmap.bike_smart_power_report_share_activity_mipmap
                                            typeColor = R.color.blue_0089FF
                                        }

                                        2 -> {
                                            rideType = R.mipmap.bike_smart_power_report_share_activity_mipmap_2
                                            typeColor = R.color.mainGreen
                                        }

                                        3 -> {
                                            rideType = R.mipmap.bike_smart_power_report_share_activity_mipmap_3
                                            typeColor = R.color.white
                                        }
                                        4 -> {
                                            rideType = R.mipmap.bike_smart_power_report_share_activity_mipmap_4
                                            typeColor = R.color.grayD3D3D9
                                        }
                                    }
                                    this.rideType.set(rideType)
                                    this.rideScript.set(bikeTripDriveData!!.rideScript ?: "")
                                    this.rideScriptColor.set(typeColor)
                                    // A missing or "0" eco-gear share hides the mileage bar and
                                    // shows a prompt to switch to eco mode; the bar is computed
                                    // only when that share is non-zero.
                                    if (bikeTripDriveData!!.gear1Percent.isNullOrEmpty() || "0" == (bikeTripDriveData!!.gear1Percent)){
                                        isShowProgressMileage?.set(false)
                                        modeText?.set("切换节能模式，可以享受液冷智慧动力体验。")
                                    }else{
                                        // With an eco share but no positive ylMileage, the bar
                                        // stays hidden and only the motto text is shown.
                                        if ((bikeTripDriveData!!.ylMileage ?: 0) <= 0) {
                                            modeText?.set("液冷智慧动力助您轻松骑行")
                                            isShowProgressMileage?.set(false)
                                        } else {
                                            isShowProgressMileage?.set(true)
                                            val rawMile = bikeTripDriveData!!.mileage?.toDouble() ?: 0.0
                                            val rawYlMile = bikeTripDriveData!!.ylMileage?.toDouble() ?: 0.0
                                            // The two weights are the fractions of the combined
                                            // distance, so they always add up to 1 and total is
                                            // above zero here because ylMileage is positive.
                                            val total = rawMile + rawYlMile
                                            val wMile = (rawMile / total).toFloat()
                                            val wYlMile = (rawYlMile / total).toFloat()
                                            // Weights are applied only when the ylMileage part
                                            // exceeds 10%; otherwise the layout keeps its own
                                            // weights. Example: 6000 and 4000 give 0.6 and 0.4 and
                                            // are applied, while 9000 and 1000 give 0.1 and are
                                            // not.
                                            if (wYlMile > 0.1f) {
                                                val milageParams = binding?.ivProgressMileage?.layoutParams as LinearLayout.LayoutParams
                                                milageParams.weight = wMile
                                                binding?.ivProgressMileage?.layoutParams = milageParams
                                                val ylParams = binding?.ivProgressMileageYlmileage?.layoutParams as LinearLayout.LayoutParams
                                                ylParams.weight = wYlMile
                                                binding?.ivProgressMileageYlmileage?.layoutParams = ylParams
                                            }
                                            ylMileage?.set(DistanceUtils.m2km(bikeTripDriveData!!.ylMileage))
                                        }
                                    }
                                }
                                // Each refresh takes an empty list when the field is null, which
                                // clears that chart instead of leaving stale data.
                                refreshChartPower(it.detailList ?: emptyList())
                                refreshChartTemperature(it.detailList ?: emptyList())
                                refreshChartEnergy(it.gear1Percent, it.gear2Percent, it.gear3Percent)
                                refreshChartSlope(it.millageSlopeList ?: emptyList())
                        }
                    }
                }

                // Runs after success or failure, so the loading dialog is closed and the content
                // is revealed even when the request fails.
                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                    binding?.clAll?.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Fetches the slope calibration guide by the "SlopeCalibration" key and shows it in a centered
     * popup; querySpeedUpGuide uses the same request with "NitrogenBoost".
     */
    private fun queryBikeSlopeCheck() {
        showLoading()
        UserBikeModel.getInstance().queryBikeSlopeCheck("SlopeCalibration", object : BaseObserver<Any>() {
            override fun onSuccess(t: HttpResult<Any>?) {
                t?.let {
                    it.data?.let {
                        val slopeCheckBean: BikeSlopeCheckData = it as BikeSlopeCheckData
                        // Only a non-null data payload opens the popup, so a response without data
                        // just closes the loading dialog.
                        PopCenterUtils.showSlopeCheckWayPop(this@BikeSmartPowerReportActivity, slopeCheckBean)
                    }
                }
            }

            override fun onFinish() {
                closeLoading()
            }
        })
    }

    private fun querySpeedUpGuide() {
        showLoading()
        UserBikeModel.getInstance().queryBikeSlopeCheck("NitrogenBoost", object : BaseObserver<Any>() {
            override fun onSuccess(t: HttpResult<Any>?) {
                t?.let {
                    it.data?.let {
                        val slopeCheckBean: BikeSlopeCheckData = it as BikeSlopeCheckData
                        // Unlike the slope popup, this one receives title and content separately
                        // plus a fixed confirm label.
                        PopCenterUtils.showSpeedUpGuidePop(slopeCheckBean.title, slopeCheckBean.content, "我知道了", this@BikeSmartPowerReportActivity)
                    }
                }
            }

            override fun onFinish() {
                closeLoading()
            }
        })
    }

    /**
     * Sets up the combined chart that refreshChartPower fills: power on the left axis and speed on
     * the right axis, both starting at 0 with 5 evenly spaced labels. Touch highlighting, dragging
     * and scaling are all off, so the chart is static. Axis maxima are left for the refresh to
     * set.
     */
    private fun initChartPower() {
        val powerChart = binding?.chartPower ?: return
        powerChart.description.isEnabled = false
        powerChart.setDrawGridBackground(false)
        powerChart.setDrawBarShadow(false)
        powerChart.setScaleEnabled(false)
        powerChart.isDragEnabled = false
        powerChart.setHighlightFullBarEnabled(false)
        powerChart.setHighlightPerTapEnabled(false)
        powerChart.setHighlightPerDragEnabled(false)
        powerChart.drawOrder = arrayOf(CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR)
        powerChart.legend.isEnabled = false
        val xAxis: XAxis = powerChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 11f
        xAxis.setDrawGridLines(false)
        xAxis.textColor = ColorUtils.getColor(R.color.grayA6A6A6)
        // Forces exactly 4 x labels, so the chart shows 4 sample times whatever the number of
        // points.
        xAxis.setLabelCount(4, true)
        xAxis.setAvoidFirstLastClipping(true)
        val leftAxis: YAxis = powerChart.axisLeft
        leftAxis.textSize = 11f
        leftAxis.setDrawGridLines(true)
        leftAxis.gridColor = Color.parseColor("#E0E0E0")
        leftAxis.axisMinimum = 0f
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.textColor = ColorUtils.getColor(R.color.grayA6A6A6)
        leftAxis.setLabelCount(5, true)
        leftAxis.setDrawAxisLine(false)
        val rightAxis: YAxis = powerChart.axisRight
        rightAxis.isEnabled = true
        rightAxis.textSize = 11f
        rightAxis.setDrawGridLines(false)
        rightAxis.textColor = ColorUtils.getColor(R.color.grayA6A6A6)
        rightAxis.axisMinimum = 0f
        rightAxis.setLabelCount(5, true)
        rightAxis.setDrawAxisLine(false)
    }

    /**
     * Plots power and speed against the sample index, with the x labels mapped back to each
     * sample's time. An empty list clears the chart. A nitro icon is drawn on the speed line
     * wherever a nitro phase starts.
     */
    private fun refreshChartPower(detailList: List<BikeRideDetailItem>) {
        if (detailList.isEmpty()) {
            binding?.chartPower?.clear()
            binding?.chartPower?.invalidate()
            return
        }
        // 氮气加速图标
        val nitroIcon: Drawable? = ContextCompat.getDrawable(this, R.drawable.qxzp_bike_smart_power_report_img_ndjs)?.apply {
            // Bounds are set in pixels because entry icons are drawn with these bounds rather than
            // their intrinsic size.
            setBounds(0, 0, 12, 14)
        }
        // Kept in the same order as the entries so the x formatter can look a time up by index.
        val times = detailList.map { it.samplingHMS }
        val powerEntries = mutableListOf<Entry>()
        val speedEntries = mutableListOf<Entry>()
        var prevN2Flag = 0
        detailList.forEachIndexed { index, item ->
            val power = item.power?.toFloat() ?: 0f
            powerEntries.add(Entry(index.toFloat(), power))
            val speed = item.speed?.toFloat() ?: 0f
            val speedEntry = Entry(index.toFloat(), speed)
            val n2Flag = item.n2Flag ?: 0
            // Only the rising edge of n2Flag gets an icon, so a run of consecutive nitro samples
            // shows one icon. Example: flags 0,1,1,0,1 put icons at indices 1 and 4. A null flag
            // counts as 0.
            if (n2Flag == 1 && prevN2Flag == 0) {
                speedEntry.icon = nitroIcon
            }
            speedEntries.add(speedEntry)
            prevN2Flag = n2Flag
        }

        val powerMax = powerEntries.maxOfOrNull { it.y } ?: 1f
        // Adds 15% headroom above the highest power, with a floor of 1 so an all-zero ride still
        // has a positive range. Example: a 200 peak gives a left maximum of 230.
        val leftMax = powerMax.coerceAtLeast(1f) * 1.15f
        binding?.chartPower?.axisLeft?.axisMaximum = leftMax

        // Filling is disabled, so the gradient drawable set here is configured but not drawn.
        val powerSet = LineDataSet(powerEntries, "功率趋势").apply {
            color = Color.parseColor("#2196F3")
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            setDrawIcons(false)
            fillAlpha = 80
            mode = LineDataSet.Mode.CUBIC_BEZIER
            fillDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    Color.parseColor("#E5F8FF"),
                    Color.parseColor("#ffffff")
                )
            )
        }

        val speedMax = speedEntries.maxOfOrNull { it.y } ?: 1f
        // Same 15% headroom rule as the power axis, applied to the right axis that the speed set
        // is bound to.
        val rightMax = speedMax.coerceAtLeast(1f) * 1.15f
        binding?.chartPower?.axisRight?.axisMaximum = rightMax

        val speedSet = LineDataSet(speedEntries, "速度").apply {
            color = Color.parseColor("#00C853")
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            // Icons are enabled only on the speed set, which is where the nitro markers are
            // attached.
            setDrawIcons(true)
            mode = LineDataSet.Mode.CUBIC_BEZIER
            axisDependency = YAxis.AxisDependency.RIGHT
        }

        val data = CombinedData()
        // 组合chart
        data.setData(LineData(powerSet, speedSet))
        binding?.chartPower?.xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // x values are entry indices; an index outside the list gives an empty label
                // rather than an exception.
                return times.getOrNull(value.toInt()) ?: ""
            }
        }
        binding?.chartPower?.data = data
        binding?.chartPower?.invalidate()
    }

    /**
     * Sets up the temperature chart with a fixed 0 to 100 left axis, 5 labels and no right axis.
     * refreshChartTemperature may widen the axis to 125 when the derived curve exceeds 100.
     */
    private fun initChartControllerTemperature() {
        val temperatureChart = binding?.chartControllerTemperature ?: return
        temperatureChart.description.isEnabled = false
        temperatureChart.setDrawGridBackground(false)
        temperatureChart.setDrawBarShadow(false)
        temperatureChart.setScaleEnabled(false)
        temperatureChart.isDragEnabled = false
        temperatureChart.setHighlightFullBarEnabled(false)
        temperatureChart.setHighlightPerTapEnabled(false)
        temperatureChart.setHighlightPerDragEnabled(false)
        temperatureChart.drawOrder = arrayOf(CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.LINE)
        temperatureChart.legend.isEnabled = false
        val xAxis: XAxis = temperatureChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 11f
        xAxis.setDrawGridLines(false)
        xAxis.textColor = ColorUtils.getColor(R.color.grayA6A6A6)
        xAxis.gridColor = ColorUtils.getColor(R.color.grayA6A6A6)
        xAxis.setLabelCount(4, true)
        xAxis.setAvoidFirstLastClipping(true)
        val leftAxis: YAxis = temperatureChart.axisLeft
        leftAxis.textSize = 11f
        leftAxis.setDrawGridLines(true)
        leftAxis.gridColor = Color.parseColor("#F0F0F0")
        leftAxis.axisMinimum = 0f
        leftAxis.axisMaximum = 100f
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.textColor = ColorUtils.getColor(R.color.grayA6A6A6)
        leftAxis.setLabelCount(5, true)
        leftAxis.setDrawAxisLine(false)
        temperatureChart.axisRight.isEnabled = false
    }

    /**
     * Draws the measured sensor temperature and a second curve derived from it, both indexed by
     * sample with time labels. An empty list clears the chart.
     */
    private fun refreshChartTemperature(detailList: List<BikeRideDetailItem>) {
        if (detailList.isEmpty()) {
            binding?.chartControllerTemperature?.clear()
            binding?.chartControllerTemperature?.invalidate()
            return
        }
        val times = detailList.map { it.samplingHMS }
        // 液冷电机
        val entriesWater = detailList.mapIndexed { index, it ->
            Entry(index.toFloat(), it.sensorTemperature?.toFloat() ?: 0f)
        }
        val lineDataSetWater = LineDataSet(entriesWater, "液冷电机").apply {
            color = Color.parseColor("#00E887")
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
        }
        // 非液冷电机
        val entriesNoWater = detailList.mapIndexed { index, data ->
            Entry(index.toFloat(), (data.sensorTemperature?.toFloat() ?: 0f) * 1.2f)
        }
        val lineDataSetNoWater = LineDataSet(entriesNoWater, "非液冷电机").apply {
            color = Color.parseColor("#FEE2CD")
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
        }
        val lineData = CombinedData()
        // Data sets are drawn in list order, so the measured line is painted on top of the derived
        // one.
        lineData.setData(LineData(lineDataSetNoWater, lineDataSetWater))
        val max = entriesNoWater.maxOfOrNull { it.y } ?: 0f
        // Only the derived curve is checked, since it is always the higher of the two for positive
        // readings. Example: a 90 reading becomes 108 and switches the axis to 0 to 125 with 6
        // labels, one every 25.
        if (max > 100) {
            binding?.chartControllerTemperature?.axisLeft?.axisMaximum = 125f
            binding?.chartControllerTemperature?.axisLeft?.setLabelCount(6, true)
        }
        binding?.chartControllerTemperature?.xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return times.getOrNull(value.toInt()) ?: ""
            }
        }
        binding?.chartControllerTemperature?.data = lineData
        binding?.chartControllerTemperature?.invalidate()
    }

    /**
     * Configures the energy donut: values are shown as percentages of the total, entry labels
     * inside slices are off, rotation is disabled and the legend sits centered under the chart.
     */
    private fun initChartEnergyAnalysis() {
        binding?.chartEnergyAnalysis?.apply {
            // With percent mode on, the chart converts raw gear shares into percentages of their
            // sum, so the inputs need not add up to 100.
            setUsePercentValues(true)
            description.isEnabled = false
            setExtraOffsets(10f, 10f, 10f, 10f)
            isDrawHoleEnabled = true
            holeRadius = 45f
            setHoleColor(Color.WHITE)
            setTransparentCircleColor(Color.WHITE)
            setTransparentCircleAlpha(0)
            setDrawEntryLabels(false)
            setDrawCenterText(false)
            setDrawMarkers(true)
            setDrawRoundedSlices(false)
            rotationAngle = 0f
            isRotationEnabled = false
        }

        binding?.chartEnergyAnalysis?.legend?.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            orientation = Legend.LegendOrientation.HORIZONTAL
            setDrawInside(false)
            textSize = 14f
            textColor = Color.parseColor("#797878")
            formSize = 8f
            form = Legend.LegendForm.CIRCLE
            xEntrySpace = 40f
        }
    }

    /**
     * Configures the slope chart with touch disabled, a single left axis and a line-form legend at
     * the top right. The left axis range and labels are set per ride in refreshChartSlope.
     */
    private fun initChartSlope() {
        binding?.chartSlope?.apply {
            legend.isEnabled = true
            legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            legend.orientation = Legend.LegendOrientation.HORIZONTAL
            legend.setDrawInside(false)
            legend.textSize = 11f
            legend.textColor = ColorUtils.getColor(R.color.grayA6A6A6)
            legend.form = Legend.LegendForm.LINE
            legend.formLineWidth = 2f
            description.isEnabled = false
            setTouchEnabled(false)
            isDragEnabled = false
            isScaleXEnabled = false
            isScaleYEnabled = false

            axisRight.isEnabled = false
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textSize = 11f
                textColor = Color.parseColor("#797878")
                setDrawGridLines(false)
                setLabelCount(4, true)
                setAvoidFirstLastClipping(true)
            }
        }
    }

    /**
     * Plots slope against sample index and labels the x axis with cumulative distance in
     * kilometres. The y axis is made symmetric around zero so climbs and descents are drawn on the
     * same scale. An empty list clears the chart.
     */
    private fun refreshChartSlope(detailList: List<BikeMillageSlopeItem>) {
        if (detailList.isEmpty()) {
            binding?.chartSlope?.clear()
            binding?.chartSlope?.invalidate()
            return
        }
        val times = detailList.map { item ->
            if (item.mileage != null && item.mileage!! > 0) {
                val kilo = item.mileage!! / 1000f
                String.format("%.2f", kilo)
            } else {
                "0.00"
            }
        }

        val slopeEntries = detailList.mapIndexed { index, data ->
            Entry(index.toFloat(), data.slope?.toFloat() ?: 0f)
        }

        val slopeSet = LineDataSet(slopeEntries,"坡度曲线").apply{
            color = Color.parseColor("#00D8FF")
            lineWidth = 2f
            mode = LineDataSet.Mode.LINEAR
            setDrawFilled(false)
            setDrawCircles(false)
            setDrawValues(false)
        }

        // The largest absolute slope sets the range, and 10 is added above it. Example: slopes of
        // -5 and 12 give a limit of 12 and an axis from -22 to 22.
        var limit = slopeEntries.maxOfOrNull { abs(it.y) } ?: 30f
        val margin = 10f
        var maxValue = limit + margin
        binding?.chartSlope?.axisLeft?.apply {
            textSize = 11f
            setDrawGridLines(false)
            setDrawZeroLine(true)
            zeroLineColor = Color.parseColor("#F0F0F0")
            zeroLineWidth = 1f
            gridColor = Color.parseColor("#F0F0F0")
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            textColor = ColorUtils.getColor(R.color.grayA6A6A6)
            setLabelCount(4, true)
            axisMinimum = -maxValue
            axisMaximum = maxValue
            setDrawAxisLine(false)
            // This later call is the one in effect: 5 forced labels over a symmetric range always
            // include 0. The -22 to 22 example puts labels at -22, -11, 0, 11 and 22.
            setLabelCount(5, true)
            // 上下边界不显示刻度值
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // The two end labels equal ±maxValue and are blanked, so the example shows
                    // only -11, 0 and 11.
                    return if (abs(value) >= maxValue) "" else String.format("%.0f", value)
                }
            }
        }

        val data = LineData(slopeSet)
        binding?.chartSlope?.xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return times.getOrNull(value.toInt()) ?: ""
            }
        }
        binding?.chartSlope?.data = data
        binding?.chartSlope?.invalidate()
    }

    /**
     * Builds the gear-share donut from three percentage strings. A null or unparsable string
     * counts as 0.
     */
    private fun refreshChartEnergy(gear1Percent: String?, gear2Percent: String?, gear3Percent: String?) {
        val eco = gear1Percent?.toFloatOrNull() ?: 0f
        val standard = gear2Percent?.toFloatOrNull() ?: 0f
        val motion = gear3Percent?.toFloatOrNull() ?: 0f

        // Entry order sets slice order and matches the color list below one to one: eco, standard,
        // sport.
        val entries = mutableListOf(
            PieEntry(eco, "节能"),
            PieEntry(standard, "标准"),
            PieEntry(motion, "运动")
        )

        val colors = mutableListOf(
            Color.parseColor("#4DE09B"),
            Color.parseColor("#5FDBFF"),
            Color.parseColor("#FEF266")
        )

        val dataSet = PieDataSet(entries, "").apply {
            setColors(colors)
            // The later sliceSpace of 0 replaces this value, so slices are drawn without gaps.
            sliceSpace = 24f
            // 显示百分比数值
            setDrawValues(true)
            valueFormatter = PercentFormatter()
            valueTextSize = 14f
            valueTextColor = Color.parseColor("#221814")
            sliceSpace = 0f
            selectionShift = 0f
            valueLinePart1Length = 0.7f
            valueLinePart2Length = 0.2f
            valueLineWidth = 1f
            valueLineColor = Color.GRAY
            valueLineVariableLength = true
            xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            // Labels and values are drawn outside the slices on leader lines, whose lengths are
            // set above.
            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

            // 格式化显示为"标签 数值"
            val formatter = object : ValueFormatter() {
                // Receives the percent value in percent mode, so a 30/50/20 split is labeled with
                // the slice name and "30.0", "50.0" and "20.0".
                override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                    return "${pieEntry?.label ?: ""} ${String.format(Locale.getDefault(), "%.1f", value)}"
                }
            }
            // Replaces the PercentFormatter assigned above, so labels show no percent sign.
            valueFormatter = formatter
        }
        val data = PieData(dataSet)
        binding?.chartEnergyAnalysis?.data = data
        binding?.chartEnergyAnalysis?.invalidate()
    }

    /**
     * Frames the camera on all points and draws the track as a gradient polyline with start and
     * end markers. Null or empty input does nothing. The work is posted to the MapView so it runs
     * after the view has been laid out and bounds-based camera updates can use its size.
     */
    internal fun setTraceRecords(entities: List<LatLng>?) {
        if (entities.isNullOrEmpty()) return
        binding?.mapView?.apply {
            post {
                val startlatLng = entities[0]
                val endLatLng = entities[entities.size - 1]
                val boundsBuilder = LatLngBounds.Builder()
                for (record in entities) {
                    boundsBuilder.include(record)
                }
                // Pads 40 dp on each side and 120 dp at the bottom, keeping the track clear of the
                // lower edge.
                val update: CameraUpdate? = CameraUpdateFactory.newLatLngBoundsRect(
                    boundsBuilder.build(), SizeUtils.dp2px(40f),
                    SizeUtils.dp2px(40f),
                    SizeUtils.dp2px(40f),
                    SizeUtils.dp2px(40f) + SizeUtils.dp2px(80f)
                )
                mAmap?.animateCamera(update, 500, null)

                val evaluator = ArgbEvaluator()
                val colors = ArrayList<Int>()
                val startColor = Color.parseColor("#26E7D3")
                val endColor = Color.parseColor("#F99D24")
                // The first 11 points (indices 0 to 10) all get the start color; after that each
                // point blends by i / size. Example: with 100 points, index 50 is halfway between
                // the two colors.
                for (i in entities.indices) {
                    if (i <= 10) {
                        colors.add(evaluator.evaluate(0f, startColor, endColor) as Int)
                    } else {
                        colors.add(evaluator.evaluate(i.toFloat() / entities.size, startColor, endColor) as Int)
                    }
                }
                // The color list has one entry per point, matching what colorValues with
                // useGradient expects for the points added.
                mAmap!!.addPolyline(
                    PolylineOptions()
                        .addAll(entities)
                        .colorValues(colors)
                        .useGradient(true)
                        .width(25f)
                        .geodesic(false)
                )

                var startLatLonPoint = LatLonPoint(startlatLng.latitude, startlatLng.longitude)
                // The start and end markers are built from inflated layouts, converted to bitmaps
                // by fromView.
                var startview = LayoutInflater.from(this@BikeSmartPowerReportActivity).inflate(R.layout.cycling_track_point_start, null)
                mAmap?.addMarker(MarkerOptions().position(LatLng(startLatLonPoint.getLatitude(), startLatLonPoint.getLongitude())).icon(BitmapDescriptorFactory.fromView(startview)))

                var endlatLonPoint = LatLonPoint(endLatLng.latitude, endLatLng.longitude)
                var endview = LayoutInflater.from(this@BikeSmartPowerReportActivity).inflate(R.layout.cycling_track_point_end, null)
                mAmap?.addMarker(MarkerOptions()
                    .position(LatLng(endlatLonPoint.latitude, endlatLonPoint.longitude))
                    .icon(BitmapDescriptorFactory.fromView(endview)))
            }
        }

    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        // The guard makes repeated calls keep the first map instance and register the load
        // listener only once.
        if (mAmap == null) {
            mAmap = binding?.mapView?.map
            mAmap?.getUiSettings()?.setZoomControlsEnabled(false)
            mAmap?.getUiSettings()?.setScaleControlsEnabled(false)
            mAmap?.getUiSettings()?.setCompassEnabled(false)
            // Negative margins move the logo out of the visible map area.
            mAmap?.getUiSettings()?.setLogoBottomMargin(-200)
            mAmap?.getUiSettings()?.setLogoLeftMargin(-200)
            mAmap?.setOnMapLoadedListener(this)
        }
    }

    /**
     * Construction failures are caught and logged, leaving lbsTraceClient null so the track is
     * drawn uncorrected.
     */
    private fun initLBSTraceClient() {
        try {
            lbsTraceClient = LBSTraceClient(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取轨迹数据
     */
    private fun getData() {
        // Chooses the track source. If the trip ended within the last hour, the network is queried
        // directly. Otherwise the stored JSON is read off the main thread and parsed in the
        // HttpResult shape that queryNetData saves. An empty or unparsable result falls back to
        // the network.
        val inAnHour: Boolean =
            MyTimeUtils.isInAnHour(bikeTripInfoData?.endtime, "yyyy-MM-dd HH:mm:ss")
        // 结束时间在当前1小时内请求网络数据
        if (inAnHour) {
            queryNetData()
        } else {
            lifecycleScope.launch {
                showLoading("加载数据中")
                // async plus an immediate await only moves the read onto the IO dispatcher; the
                // coroutine resumes on the main thread for the map work.
                val json = async(Dispatchers.IO) {
                    queryCyclingTrackJson()
                }.await()
                closeLoading()
                json?.takeIf { it.isNotEmpty() }?.let {
                    try {
                        val detailResult = GsonUtils.fromJson<HttpResult<List<BikeTripInfoDetailData>>>(it, BikeTripInfoDetailListType().type)
                        // Stored data tagged "lieying" is drawn as it is, because the backend has
                        // already corrected those points.
                        if (detailResult.info.equals("lieying") && detailResult.data != null && (detailResult.data as List<BikeTripInfoDetailData>).size > 0) {
                            val entities: MutableList<LatLng>? = ArrayList<LatLng>()
                            for (data: BikeTripInfoDetailData in detailResult.data as List<BikeTripInfoDetailData>) {
                                entities!!.add(
                                    LatLng(
                                        data.latitude,
                                        data.longitude
                                    )
                                )
                            }
                            setTraceRecords(entities)
                        } else if (lbsTraceClient == null && detailResult.data != null) {
                            val entities: MutableList<LatLng>? = ArrayList<LatLng>()
                            for (data: BikeTripInfoDetailData in detailResult.data as List<BikeTripInfoDetailData>) {
                                entities!!.add(
                                    LatLng(
                                        data.latitude,
                                        data.longitude
                                    )
                                )
                            }
                            setTraceRecords(entities)
                        } else {
                            rectificationPrecision(detailResult.data as List<BikeTripInfoDetailData>?)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any parse or cast failure falls back to a fresh network request.
                        queryNetData()
                    }
                } ?: queryNetData()
            }
        }
    }

    /** 请求netdata数据*/
    private fun queryNetData() {
        // Requests the trip's track points by bike code and time range, and stores non-empty
        // results under the trip id for getData to reuse later. It then draws them directly, or
        // sends them for correction, using the same three-way choice as getData.
        showLoading("加载数据中")
        UserBikeModel.getInstance().getBikeTripDetail(
            BikeDatastore.bikeCode16,
            bikeTripInfoData?.starttime,
            bikeTripInfoData?.endtime,
            object : BaseObserver<Any>() {
                override fun onSuccess(t: HttpResult<Any>?) {
                    t?.let {
                        // A null data list skips drawing and saving; only the loading dialog is
                        // closed.
                        val detailList: MutableList<BikeTripInfoDetailData>? =
                            it.data as MutableList<BikeTripInfoDetailData>?
                        if (detailList != null){
                            if (detailList.isNotEmpty()) {
                                //保存数据到本地
                                RoomUtils.insertCyclingTrack(
                                    bikeTripInfoData?.id.toString(),
                                    GsonUtils.toJson(it)
                                )
                            }
                            //后台返回lieying表示轨迹点已经过纠正，直接使用
                            if (it.info.equals("lieying")) {
                                val entities: MutableList<LatLng>? = ArrayList<LatLng>()
                                for (data: BikeTripInfoDetailData in (it.data as MutableList<BikeTripInfoDetailData>)) {
                                    entities!!.add(
                                        LatLng(
                                            data.latitude,
                                            data.longitude
                                        )
                                    )
                                }
                                setTraceRecords(entities)
                            } else if (lbsTraceClient == null) {
                                val entities: MutableList<LatLng>? = ArrayList<LatLng>()
                                for (data: BikeTripInfoDetailData in (it.data as MutableList<BikeTripInfoDetailData>)) {
                                    entities!!.add(
                                        LatLng(
                                            data.latitude,
                                            data.longitude
                                        )
                                    )
                                }
                                setTraceRecords(entities)
                            } else {
                                // Reached only when a trace client exists, so the correction
                                // request below is actually sent.
                                rectificationPrecision(detailList)
                            }
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

    /**
     * 纠偏
     */
    private fun rectificationPrecision(allDatadrginto: List<BikeTripInfoDetailData>?) {
        // Converts the points to TraceLocation and asks LBSTraceClient for a corrected trace with
        // AMap coordinates. The corrected points replace the originals, and on failure the
        // original points are drawn instead. A null list does nothing.
        allDatadrginto?.let {
            val traceLocationList: MutableList<TraceLocation> = ArrayList()
            for (data in it) {
                val traceLocation = TraceLocation(
                    data.latitude,
                    data.longitude,
                    data!!.speed,
                    data.direction,
                    data!!.samplingtime
                )
                traceLocationList.add(traceLocation)
            }
            // 1000 is the line id the listener callbacks report back; only one trace is requested
            // here.
            lbsTraceClient?.queryProcessedTrace(
                1000,
                traceLocationList,
                LBSTraceClient.TYPE_AMAP,
                object : TraceListener {
                    override fun onRequestFailed(lineID: Int, errorInfo: String?) {
                        // 纠偏失败时使用原始轨迹点
                        setTraceRecords(it.map { point -> LatLng(point.latitude, point.longitude) })
                    }

                    // Partial segments are ignored; only the final result in onFinished is drawn.
                    override fun onTraceProcessing(lineID: Int, index: Int, segments: MutableList<LatLng>?) {
                    }

                    override fun onFinished(lineID: Int, linepoints: MutableList<LatLng>?, distance: Int, waitingtime: Int) {
                        // setTraceRecords returns at once for a null or empty result, so an empty
                        // correction draws nothing.
                        setTraceRecords(linepoints)
                    }
                })
        }
    }
    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    /**
     * Runs once the map has loaded, which starts the track loading. The camera is first placed at
     * a fixed default center, three zoom levels below the maximum, and setTraceRecords later
     * animates to the real track bounds.
     */
    override fun onMapLoaded() {
        CoreLogUtils.logE("onMapLoaded","onMapLoaded")
        // 默认地图中心点
        val start = LatLng(29.079195, 119.647265)
        val potionOne = mAmap!!.maxZoomLevel - 3
        mAmap?.moveCamera(CameraUpdateFactory.newLatLngZoom(start, potionOne))
        // Started here rather than in initView so the polyline and markers are added to a map that
        // is ready.
        getData()
    }

    override fun onDestroy() {
        // The MapView is destroyed before the activity's own teardown.
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }
}
