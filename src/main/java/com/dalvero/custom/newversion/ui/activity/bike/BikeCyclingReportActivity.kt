/*
 * Builds a cycling report screen for one trip: it fills view-model fields, draws five charts and
 * plots the ridden track on an AMap map. The trip summary comes from the intent and fills the
 * header fields at once. `getBikeTripDrive` then fetches drive statistics, and its success
 * callback refreshes the radar, power/speed, temperature, energy pie and slope charts. Each
 * chart's static styling is set by an init method before any data arrives. The track loads only
 * after the map reports it has loaded. It comes from a local JSON copy or from the network, and is
 * either drawn as-is or passed to `LBSTraceClient` for correction, with `setTraceRecords` doing
 * the drawing. The MapView lifecycle calls are forwarded from the activity's own lifecycle
 * methods.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.animation.ArgbEvaluator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceLocation
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.jiuchang.jcqxsdk.R
import com.dalvero.custom.databinding.ActivityBikeCyclingReportBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeMillageSlopeItem
import com.dalvero.custom.newversion.domain.data.bike.BikeRideDetailItem
import com.dalvero.custom.newversion.domain.data.bike.BikeSlopeCheckData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripDriveData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingReportVIewModel
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CoreLogUtils

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 骑行报告Activity
 */
class BikeCyclingReportActivity : BaseMvvmActivity<ActivityBikeCyclingReportBinding, BikeCyclingReportVIewModel>(), AMap.OnMapLoadedListener {
    /**
     * Trip summary taken from the intent extra "bikeTripeInfo". It is null when the extra is
     * absent or has another type, which is why every read of it uses safe calls.
     */
    var bikeTripInfoData: BikeTripInfoData? = null
    /**
     * Set only after a successful drive-statistics response, and only once all charts have been
     * refreshed from it.
     */
    var bikeTripDriveData: BikeTripDriveData? = null //骑行报告
    /**
     * Assigned once in initMap from the MapView. `onMapLoaded` and `setTraceRecords` dereference
     * it with `!!`, so they depend on initMap having run first.
     */
    var mAmap: AMap? = null
    /**
     * Stays null if the constructor threw in initLBSTraceClient. The track loaders test for null
     * and then draw the raw points instead of requesting a corrected trace.
     */
    var lbsTraceClient: LBSTraceClient? = null

    /**
     * Runs the one-time view setup: it reads the trip from the intent, styles the toolbar and
     * wires the click handlers. `mapView.onCreate` receives the saved state before initMap reads
     * `mapView.map`.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // `as?` turns a missing or mismatched extra into null instead of throwing.
        bikeTripInfoData = intent.getSerializableExtra("bikeTripeInfo") as? BikeTripInfoData?  //骑行记录
        binding?.apply {
            StatusBarUtils.defaultStatus(this@BikeCyclingReportActivity, toolbar.root)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.root.setBackgroundResource(R.drawable.layoutbackground_white)
            toolbar.tvTitle.text = "骑行记录"
            toolbar.ivIcon24.visibility = View.VISIBLE
            toolbar.ivIcon24.setImageResource(R.drawable.icon_share_0222)
            mapView.onCreate(savedInstanceState)
            // The explicit receiver is needed because inside `binding.apply` the plain name would
            // resolve against the binding, not the activity.
            this@BikeCyclingReportActivity.initMap()
            initLBSTraceClient()

            // Both help buttons call the same backend query with different keys; see
            // queryBikeSlopeCheck and querySpeedUpGuide.
            ivHelp.setOnClickListener {
                queryBikeSlopeCheck()
            }
            llHelp2.setOnClickListener {
                querySpeedUpGuide()
            }
            // Share: the AI content section is expanded first, only if it is collapsed, and then a
            // map screenshot is requested. `BikeCyclingReportMapShotListener` receives the result
            // along with this activity.
            toolbar.ivIcon24.setOnClickListener {
                this@BikeCyclingReportActivity.viewModel?.isAiContentExpanded?.apply { if (!get()) set(true) }
                binding?.mapView?.map?.getMapScreenShot(BikeCyclingReportMapShotListener(this@BikeCyclingReportActivity))
            }
            // Toggles the expanded flag, so each tap flips the AI content section between open and
            // closed.
            llAiMore.setOnClickListener {
                this@BikeCyclingReportActivity.viewModel?.isAiContentExpanded?.let {
                    it.set(!it.get())
                }
            }
        }
    }

    /**
     * The five chart init methods configure axes and styling before the network request is sent.
     * Each refresh method in the response callback then adds data on top of that configuration and
     * overrides some axis limits, such as the power chart's maxima. updateUI needs only intent
     * data, so it fills the header without waiting for the response.
     */
    override fun afterViewModelCreate() {
        initRadarChart()
        initChartPower()
        initChartControllerTemperature()
        initChartEnergyAnalysis()
        initChartSlope()
        this@BikeCyclingReportActivity.getBikeTripDrive()
        updateUI()
    }

    /**
     * Copies the user profile and the intent's trip summary into view-model observables. The time
     * fields are split on spaces: token 0 is treated as the date and token 1 as the clock time.
     */
    private fun updateUI() {
        this@BikeCyclingReportActivity.apply {
            viewModel?.nickname?.set(UserDataStore.nickname)
            binding?.let { Glide.with(it.ivHead).load(UserDataStore.headerUrl).into(it.ivHead) }
            // The date line is set only when starttime is non-empty. Its first token is parsed as
            // "yyyy-MM-dd" and shown both as a Chinese-formatted date and as the Chinese weekday.
            if (!bikeTripInfoData?.starttime.isNullOrEmpty()) { //正常骑行
                val date =
                    TimeUtils.string2Date(bikeTripInfoData?.starttime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(0), "yyyy-MM-dd")
                viewModel?.date?.set(
                    String.format("%s  %s",
                        TimeUtils.date2String(date, "yyyy年MM月dd日"),
                        TimeUtils.getChineseWeek(
                            bikeTripInfoData?.starttime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(0),
                            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                        )
                    )
                )
            }
            // Start and end lines join the time token (index 1 of the split) and the address with
            // one space.
            viewModel?.startaddress?.set(String.format("%s %s", bikeTripInfoData?.starttime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(1), bikeTripInfoData?.startaddress))
            viewModel?.endaddress?.set(String.format("%s %s", bikeTripInfoData?.endtime?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(1), bikeTripInfoData?.endaddress))
            // `m2kmWithUnit` returns a pair: `first` is the number text and `second` is its unit,
            // and the two are bound to separate fields.
            val kmStr = DistanceUtils.m2kmWithUnit(bikeTripInfoData?.mileage)
            viewModel?.cyclingDistance?.set(kmStr.first)
            viewModel?.cyclingDistanceUnit?.set(kmStr.second)
            viewModel?.cyclingTimeMin?.set(bikeTripInfoData?.runtimes)
            viewModel?.cyclingSpeed?.set(bikeTripInfoData?.avgspeed)
            // When carbonemission is null, the literal text "null" is formatted into the label
            // rather than a placeholder.
            viewModel?.carbonEmission?.set(String.format("碳减排%sg", bikeTripInfoData?.carbonemission ?: "null"))
        }
    }

    override fun getInitViewModelId(): Int = 50
    /**
     * The view model is constructed with this activity as its argument.
     */
    override fun getInitViewModel(): BikeCyclingReportVIewModel = BikeCyclingReportVIewModel(this@BikeCyclingReportActivity)
    override fun getLayoutRes(): Int = R.layout.activity_bike_cycling_report


    /**
     * Requests drive statistics keyed by bikeCode16 and the trip's start time, end time and id. On
     * success it fills view-model fields, sizes the mileage progress bars and refreshes all five
     * charts. onFinish closes the loading state and makes the `clAll` container visible.
     */
    fun getBikeTripDrive() {
        UserBikeModel.getInstance().getBikeTripDrive(BikeDatastore.bikeCode16, bikeTripInfoData?.starttime, bikeTripInfoData?.endtime, bikeTripInfoData?.id, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null) {
                    // The cast expects `data` to already be a `BikeTripDriveData`. A null value
                    // stays null and skips the update, while a different type would throw
                    // `ClassCastException`.
                    val bikeTripDriveData = result.data as BikeTripDriveData?
                    if (bikeTripDriveData != null) {
                        this@BikeCyclingReportActivity.apply {
                            viewModel?.apply {
                                // Each numeric stat falls back to "--" when the server leaves it
                                // null.
                                this.powerConsume.set(bikeTripDriveData.powerConsume?.toString() ?: "--")
                                this.maxPower.set(bikeTripDriveData.maxPower?.toString() ?: "--")
                                this.downMaxSlope.set(bikeTripDriveData.downMaxSlope?.toString() ?: "--")
                                this.upCount.set("上坡时，液冷智慧动力为您助力${bikeTripDriveData.upCount}次")
                                this.downCount.set("下坡时，累计动能回收${bikeTripDriveData.powerRecover}")
                                // Nitro count falls back to "0" here, while `nitroBannerText`
                                // below interpolates the raw value.
                                this.nitroCount.set(bikeTripDriveData.nitroCount?.toString() ?: "0")
                                // Average slope is shown with one decimal, so 3.46 becomes "3.5".
                                // Null shows "--".
                                this.avgSlope.set(if (bikeTripDriveData.avgSlope != null) bikeTripDriveData.avgSlope?.let { String.format("%.1f", it) } else "--")
                                this.maxSlope.set(bikeTripDriveData.maxSlope?.toString() ?: "--")
                                this.nitroBannerText.set("${bikeTripDriveData.nitroCount}")
                                this.socConsume.set(bikeTripDriveData.socConsume?.toString() ?: "--")
                                // rideTypeId values 2, 3 and 4 each pick an image resource. Any
                                // other value, including null, falls to `img_r1`.
                                this.rideType.set(
                                    when (bikeTripDriveData.rideTypeId) {
                                        2 -> R.drawable.img_r2
                                        3 -> R.drawable.img_r3
                                        4 -> R.drawable.img_r4
                                        else -> R.drawable.img_r1 // 默认
                                    }
                                )
                                this.rideScript.set(bikeTripDriveData.rideScript ?: "")
                                // Uses the same rideTypeId mapping as above, this time to pick the
                                // color resource for the ride script text.
                                this.rideScriptColor.set(
                                    when (bikeTripDriveData.rideTypeId) {
                                        2 -> R.color.bikeCyclingScore
                                        3 -> R.color.white
                                        4 -> R.color.bikeOrange
                                        else -> R.color.common_tv_black_16 // 默认
                                    }
                                )
                                // Any non-empty gear1Percent other than the exact string "0"
                                // counts as eco gear having been used. Because the comparison is
                                // on text, "0.0" also passes.
                                if (!bikeTripDriveData.gear1Percent.isNullOrEmpty() && !bikeTripDriveData.gear1Percent.equals("0")) {
                                    // Eco gear was used, but with no positive `ylMileage` the bar
                                    // is hidden and an encouraging message is shown instead.
                                    if ((bikeTripDriveData.ylMileage ?: 0) <= 0) {
                                        viewModel?.modeText?.set("液冷智慧动力助您轻松骑行")
                                        viewModel?.isShowProgressMileage?.set(false)
                                    } else {
                                        viewModel?.isShowProgressMileage?.set(true)
                                        // Weights are the shares of `mileage + ylMileage`, and
                                        // total is positive because ylMileage > 0 in this branch.
                                        // For example, 9000 and 3000 give total 12000, so weights
                                        // are 0.75 and 0.25. With 9000 and 1000, the yl share is
                                        // exactly 0.1, so the layout keeps its original weights.
                                        val km = (bikeTripDriveData.mileage?.toDouble() ?: 0.0)
                                        val ylKm = (bikeTripDriveData.ylMileage?.toDouble() ?: 0.0)
                                        val total = km + ylKm
                                        val kmWeight = (km / total).toFloat()
                                        val ylKmWeight = (ylKm / total).toFloat()
                                        if (ylKmWeight > 0.1f) { //液冷里程占比超过10%时才按比例调整进度条
                                            // 普通进度条
                                            val params = binding?.ivProgressMileage?.layoutParams as LinearLayout.LayoutParams
                                            // Assigning layoutParams back to the view is what
                                            // makes the new weight take effect, because
                                            // `setLayoutParams` requests a relayout.
                                            params.weight = kmWeight
                                            binding?.ivProgressMileage?.layoutParams = params
                                            // 液冷进度条
                                            val ylParams = binding?.ivProgressMileageYlmileage?.layoutParams as LinearLayout.LayoutParams
                                            ylParams.weight = ylKmWeight
                                            binding?.ivProgressMileageYlmileage?.layoutParams = ylParams
                                        }
                                        // The eco-mode distance label is converted from metres by
                                        // `DistanceUtils.m2km`, and is set even when the bar
                                        // weights were left unchanged.
                                        viewModel?.ylMileage?.set((DistanceUtils.m2km(bikeTripDriveData.ylMileage)))
                                    }
                                } else {
                                    // No eco-gear share: the progress bar is hidden and the text
                                    // suggests switching to energy-saving mode.
                                    viewModel?.isShowProgressMileage?.set(false)
                                    viewModel?.modeText?.set("切换节能模式，可以享受液冷智慧动力体验。")
                                }
                            }
                            // The radar chart receives fixed scores 85, 92 and 78, not values from
                            // the response.
                            refreshRadarChart(85f, 92f, 78f)
                            // A null detail list becomes an empty one, which makes the power and
                            // temperature refresh methods clear their charts.
                            refreshChartPower(bikeTripDriveData.detailList ?: emptyList())
                            refreshChartTemperature(bikeTripDriveData.detailList ?: emptyList())
                            refreshChartEnergy(bikeTripDriveData.gear1Percent, bikeTripDriveData.gear2Percent, bikeTripDriveData.gear3Percent)
                            refreshChartSlope(bikeTripDriveData.millageSlopeList ?: emptyList())
                            this.bikeTripDriveData = bikeTripDriveData
                        }
                    }
                }
            }

            // Runs after the request ends. It shows the main content container, so the report body
            // becomes visible only once the drive request has finished.
            override fun onFinish() {
                super.onFinish()
                closeLoading()
                binding?.clAll?.visibility = View.VISIBLE
            }

        })
    }

    /**
     * 骑行简报详细指标查看：查看坡度的测量方式弹窗
     */
    fun queryBikeSlopeCheck(){
        // Shows loading, then fetches the explanation content for key "SlopeCalibration". A popup
        // opens only when the response data is non-null. onFinish closes the loading state.
        showLoading()
        UserBikeModel.getInstance().queryBikeSlopeCheck("SlopeCalibration", object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if(result != null){
                    val bean = result.data as BikeSlopeCheckData?
                    bean?.let {
                        this@BikeCyclingReportActivity.let { context ->
                            PopCenterUtils.showSlopeCheckWayPop(context, it)
                        }
                    }
                }
            }

            override fun onFinish() {
                closeLoading()
            }
        })
    }

    fun querySpeedUpGuide(){
        showLoading()
        // Uses the same endpoint as queryBikeSlopeCheck with key "NitrogenBoost". The returned
        // title and content go into a guide popup with a fixed confirm label.
        UserBikeModel.getInstance().queryBikeSlopeCheck("NitrogenBoost", object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if(result != null){
                    val bean = result.data as BikeSlopeCheckData?
                    bean?.let {
                        PopCenterUtils.showSpeedUpGuidePop(it.title, it.content, "我知道了", this@BikeCyclingReportActivity)
                    }
                }
            }

            override fun onFinish() {
                closeLoading()
            }
        })
    }

    // 雷达图
    fun initRadarChart() {
        // Makes the radar chart static: no touch, no rotation, no legend or description, and no
        // axis labels.
        binding?.chartRadar?.apply{
            description.isEnabled = false
            legend.isEnabled = false
            isRotationEnabled = false
            setTouchEnabled(false)
            // 移除所有偏移（让内容铺满）
            setExtraOffsets(0f, 0f, 0f, 0f)
            webLineWidth = 1f // 外圈线宽
            webColor = "#6BE5BE".toColorInt()
            webLineWidthInner = 0.8f // 中圈线宽
            webColorInner = "#08D393".toColorInt() // 中圈颜色
            webAlpha = 150
            val labels = listOf("电机峰值功率", "节能表现", "百公里电耗")
            xAxis.apply {
                setDrawLabels(false)
            }
            yAxis.apply {
                // Fixing the radial axis at 0–100 means each score is drawn as a fraction of 100,
                // independent of the other values.
                axisMinimum = 0f
                axisMaximum = 100f
                setDrawLabels(false)
                setLabelCount(4, true)
            }
        }
    }

    /**
     * Renders the round icon drawable into a 10 dp ARGB bitmap and attaches it to each of the
     * three entries, so every vertex shows the icon. Value drawing stays on, but zero text size, a
     * transparent color and `EmptyLabelFormatter` hide the numbers.
     */
    fun refreshRadarChart(maxPower: Float, energySave: Float, pcerLone: Float) {
        val bitmapSize = SizeUtils.dp2px(10f) // 图标大小
        val drawable = ContextCompat.getDrawable(this, R.drawable.icon_bike_cycling_report_green_round_0222)
        val bitmap = drawable?.let {
            // The bitmap is a square of bitmapSize pixels, and the drawable's bounds are set to
            // the same square before drawing.
            val bmp = bitmapSize.let { Bitmap.createBitmap(it, bitmapSize, Bitmap.Config.ARGB_8888) }
            val canvas = Canvas(bmp)
            it.setBounds(0, 0, bitmapSize, bitmapSize)
            it.draw(canvas)
            // Wraps the bitmap as a drawable using the activity's resources, which the radar
            // entries take as their icon.
            bmp.toDrawable(resources)
        }
        val entries = mutableListOf<RadarEntry>()
        // Entry order fixes which radar spoke each score lands on: max power, energy saving, then
        // the third score.
        entries.add(RadarEntry(maxPower, bitmap))
        entries.add(RadarEntry(energySave, bitmap))
        entries.add(RadarEntry(pcerLone  , bitmap))
        val dataSet = RadarDataSet(entries, "骑行雷达").apply {
            color = "#00E887".toColorInt()
            lineWidth = 2f
            setDrawValues(true)
            valueTextSize = 0f
            valueTextColor = 0x00000000
            valueFormatter = EmptyLabelFormatter()
            setDrawIcons(true)
            // 渐变填充
            setDrawFilled(true)
            // The fill is a top-to-bottom gradient from a semi-transparent cyan to a fainter
            // green.
            fillDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    "#8000FFCC".toColorInt(),
                    "#2000E887".toColorInt()
                )
            )
        }
        // Each call replaces the chart data entirely rather than appending to it.
        binding?.chartRadar?.data = RadarData(dataSet)
        binding?.chartRadar?.invalidate()
    }

    /**
     * 初始化动力图表（功率+车速）的基础配置
     * 仅配置图表样式、坐标轴样式、交互行为（不设置数据！）
     */
    fun initChartPower(){
        // Configures the combined power/speed chart with all zoom, drag and highlight disabled.
        // The left axis holds power and the right axis holds speed, both starting at 0. Their
        // maxima are set later in refreshChartPower from the data.
        binding?.chartPower?.apply {
            description.isEnabled = false
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            setScaleEnabled(false)
            setDragEnabled(false)
            setHighlightFullBarEnabled(false) // 配置图表基本属性
            setHighlightPerTapEnabled(false) // 禁用高亮
            setHighlightPerDragEnabled(false)
            // 隐藏图例
            legend.isEnabled = false

            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.textSize = 11f
            xAxis.setDrawGridLines(false)
            xAxis.textColor = ColorUtils.getColor(R.color.common_grey_12)
            // A forced count of 4 spaces the labels evenly, so they fall on fractional x values.
            // `PowerTimeLabelFormatter` maps those values to sampling-time labels.
            xAxis.setLabelCount(4, true)
            xAxis.setAvoidFirstLastClipping(true)

            axisLeft.apply {
                textSize = 11f
                setDrawGridLines(true)
                gridColor = "#E0E0E0".toColorInt()
                axisMinimum = 0f
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                textColor = ColorUtils.getColor(R.color.common_grey_12)
                setLabelCount(5, true)
                setDrawAxisLine(false)
            }

            axisRight.apply {
                isEnabled = true
                textSize = 11f
                setDrawGridLines(false)
                textColor = ColorUtils.getColor(R.color.common_grey_12)
                axisMinimum = 0f
                setLabelCount(5, true)
                setDrawAxisLine(false)
            }
        }
    }

    /**
     * 创建氮气加速段的独立数据集
     */
    fun createNitroDataSet(entries: List<Entry>): LineDataSet {
        // Builds one orange segment for a single nitro run. It is bound to the right axis because
        // its points are speed values and must line up with the speed line.
        return LineDataSet(entries, "氮气加速").apply {
            color = "#F36A03".toColorInt()
            lineWidth = 3f
            // 1. 关闭圆形点
            setDrawCircles(false)
            // 2. 关闭数值显示
            setDrawValues(false)
            // 3. 保持直线模式
            mode = LineDataSet.Mode.LINEAR
            axisDependency = YAxis.AxisDependency.RIGHT
        }
    }

    /**
     * 驱动/控制器温度折线图
     */
    fun initChartControllerTemperature(){
        // Sets up the temperature chart: no interaction, no right axis, and a left axis fixed at
        // 0–120 with five labels. refreshChartTemperature can later raise the maximum to 125.
        binding?.chartControllerTemperature?.apply {
            description.isEnabled = false
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            setScaleEnabled(false)
            setDragEnabled(false)
            setHighlightFullBarEnabled(false)
            setHighlightPerTapEnabled(false)
            setHighlightPerDragEnabled(false)
            // 绘制顺序只包含折线
            drawOrder = arrayOf(CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.LINE)
            // 隐藏图例
            legend.isEnabled = false

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textSize = 11f
                setDrawGridLines(false)
                textColor = ColorUtils.getColor(R.color.common_grey_12)
                gridColor = ColorUtils.getColor(R.color.common_grey_12)
                setLabelCount(4, true)
                setAvoidFirstLastClipping(true)
            }

            // 配置左侧Y轴
            axisLeft.apply {
                textSize = 11f
                setDrawGridLines(true)
                gridColor = "#F0F0F0".toColorInt()
                axisMinimum = 0f       // Y轴最小值0
                axisMaximum = 120f     // Y轴最大值120
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                textColor = ColorUtils.getColor(R.color.common_grey_12)
                setLabelCount(5, true) // 显示5个Y轴标签
                setDrawAxisLine(false)
            }
            axisRight.isEnabled = false
        }
    }

    /**
     * 初始化图表基本配置（饼图）
     */
    fun initChartEnergyAnalysis() {
        // Draws a donut chart with a 45% hole. `setUsePercentValues` makes the slices and their
        // values proportions of the sum of the three entries.
        binding?.chartEnergyAnalysis?.apply {
            setUsePercentValues(true) // 显示百分比
            description.isEnabled = false
            setExtraOffsets(10f, 10f, 10f, 10f)
            // 空心样式
            isDrawHoleEnabled = true
            holeRadius = 45f
            setHoleColor(Color.WHITE)
            setTransparentCircleColor(Color.WHITE)
            setTransparentCircleAlpha(0)
            // 隐藏扇区标签和中心文字
            setDrawEntryLabels(false)
            setDrawCenterText(false)
            setDrawMarkers(true) // 点击显示提示框
            setDrawRoundedSlices(false) // 扇块不圆角
            rotationAngle = 0f
            isRotationEnabled = false

        }

        // 图例样式：底部水平排列
        binding?.chartEnergyAnalysis?.legend?.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            orientation = Legend.LegendOrientation.HORIZONTAL
            setDrawInside(false)
            textSize = 14f
            textColor = "#797878".toColorInt()
            formSize = 8f
            form = Legend.LegendForm.CIRCLE
            xEntrySpace = 40f
        }
    }

    /**
     * Styles the slope chart's legend, interaction and x axis. The left axis is set in
     * refreshChartSlope because its range depends on the data.
     */
    fun initChartSlope() {
        binding?.chartSlope?.apply {
            // 4. 配置图例
            legend.apply {
                isEnabled = true
                verticalAlignment = Legend.LegendVerticalAlignment.TOP
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                orientation = Legend.LegendOrientation.HORIZONTAL
                setDrawInside(false)
                textSize = 11f
                textColor = ColorUtils.getColor(R.color.common_grey_12)
                form = Legend.LegendForm.LINE
                formLineWidth = 2f
            }

            // 5. 基础样式
            description.isEnabled = false
            setTouchEnabled(false)
            isDragEnabled = false
            isScaleXEnabled = false
            isScaleYEnabled = false
            axisRight.isEnabled = false

            // 6. X 轴
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM  // X 轴在底部
                textSize = 11f
                textColor = "#797878".toColorInt()
                setDrawGridLines(false)      // 无垂直网格线
                setLabelCount(4, true)
                setAvoidFirstLastClipping(true)  // 防止首尾标签被截断
            }
        }
    }

    /**
     * 更新能耗饼图数据（支持动态数值）
     * @param ecoPercent 节能占比
     * @param standardPercent 标准占比
     * @param sportsPercent 运动占比
     */
    fun refreshChartEnergy(ecoPercent: String?, standardPercent: String?, sportsPercent: String?) {
        // 构建饼图数据项
        val entries = mutableListOf<PieEntry>()
        // A null or unparseable percentage becomes 0. With percent values on, "60", "30", "10"
        // display as 60%, 30%, 10%, and "1", "1", "2" display as 25%, 25%, 50%.
        val ecoPercentFloat = ecoPercent?.toFloatOrNull() ?: 0f
        val standardPercentFloat = standardPercent?.toFloatOrNull() ?: 0f
        val sportsPercentFloat = sportsPercent?.toFloatOrNull() ?: 0f
        entries.add(PieEntry(ecoPercentFloat, "节能"))
        entries.add(PieEntry(standardPercentFloat, "标准"))
        entries.add(PieEntry(sportsPercentFloat, "运动"))
        // 颜色：节能-绿 标准-蓝 运动-黄
        val colors = mutableListOf(
            "#4DE09B".toColorInt(),  // 节能 绿色
            "#5FDBFF".toColorInt(),  // 标准 蓝色
            "#FEF266".toColorInt()   // 运动 黄色
        )

        // 配置数据集
        val dataSet = PieDataSet(entries, "").apply {
            // The color list order matches the entry order: eco, standard, sports.
            this.colors = colors
            // 扇块间距
            sliceSpace = 24f
            // 显示数值
            setDrawValues(true)
            valueFormatter = PercentFormatter()
            valueTextSize = 14f
            valueTextColor = "#221814".toColorInt()
            // This later assignment is the one in effect, so slices are drawn with no gap.
            sliceSpace = 0f
            selectionShift = 0f
            // 引导线配置
            valueLinePart1Length = 0.7f  // 第一段直线长度
            valueLinePart2Length = 0.2f  // 折线段长度
            valueLineWidth = 1f
            valueLineColor = Color.GRAY
            isValueLineVariableLength = true

            // Both x and y values are placed outside the slices, connected by the leader lines
            // configured above.
            xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            // Assigned last, so `EnergyValueFormatter` is the formatter in use rather than the
            // `PercentFormatter` set earlier.
            valueFormatter = EnergyValueFormatter()
        }
        val data = PieData(dataSet)
        binding?.chartEnergyAnalysis?.data = data
        binding?.chartEnergyAnalysis?.invalidate()
    }


    /**
     * 刷新动力图表数据
     * @param powerDetailList 功率&车速数据
     */
    fun refreshChartPower(powerDetailList: List<BikeRideDetailItem>) {
        // 无数据时清空图表
        if (powerDetailList.isEmpty()) {
            // With no samples, the chart is cleared and redrawn empty, and no axis limits are
            // changed.
            binding?.chartPower?.clear()
            binding?.chartPower?.invalidate()
            return
        }
        // ======================== 1. 生成时间轴标签 =========================
        val timeLabels = powerDetailList.map { item -> item.samplingHMS }
        // ======================== 2. 构建数据集 ========================
        val powerEntries = ArrayList<Entry>()
        // x is the sample index, so every series shares the same x positions as the time labels
        // list.
        val speedEntries = ArrayList<Entry>()
        val nitroDataSets = ArrayList<LineDataSet>()
        // Tracks contiguous runs of `n2Flag == 1`. Each run becomes its own data set, so two
        // separate runs are never joined by a line. For flags 0,1,1,0,1, the runs are x {1,2} and
        // x {4}.
        var currentNitroEntries: ArrayList<Entry> = arrayListOf()
        var isInNitro = false


        // ======================== 3. 构建功率/车速数据 ========================
        powerDetailList.forEachIndexed { index, item ->
            val x = index.toFloat()
            val pointPower = item.power?.toFloat() ?: 0f
            val pointSpeed = item.speed?.toFloat() ?: 0f
            // 添加到主数据集
            powerEntries.add(Entry(x, pointPower))
            speedEntries.add(Entry(x, pointSpeed))
            // 氮气判断 + 橙色独立线段
            val isNitro = item.n2Flag == 1
            // A run starts on the first flagged sample. Each flagged sample adds its speed value
            // to the current run.
            if (isNitro) {
                if (!isInNitro) {
                    isInNitro = true
                    currentNitroEntries = arrayListOf()
                }
                currentNitroEntries.add(Entry(x, pointSpeed))
            } else {
                // The first unflagged sample closes the run, and that sample itself is not part of
                // the segment.
                if (isInNitro) {
                    nitroDataSets.add(createNitroDataSet(currentNitroEntries))
                    isInNitro = false
                }
            }
        }
        // Closes a run that lasts until the last sample, since no unflagged sample follows it
        // inside the loop.
        if (isInNitro && currentNitroEntries.isNotEmpty()) {
            nitroDataSets.add(createNitroDataSet(currentNitroEntries))
        }

        // ======================== 4. 配置功率线样式 ========================
        val maxUp = ((powerEntries.maxOfOrNull { it.y } ?: 1f)).coerceAtLeast(1f) * 1.15f
        binding?.chartPower?.axisLeft?.axisMaximum = maxUp
        val powerDataSet = LineDataSet(powerEntries, "功率趋势").apply {
            // 线条样式
            color = "#2196F3".toColorInt()
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            setDrawIcons(false)
            fillAlpha = 80
            // 曲线模式
            mode = LineDataSet.Mode.CUBIC_BEZIER
            // 渐变填充
            fillDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    "#E5F8FF".toColorInt(),  // 顶部浅蓝
                    "#ffffff".toColorInt()   // 底部白色
                )
            )
        }
        // ======================== 5. 配置速度线样式 ========================
        val speedMaxUp = ((speedEntries.maxOfOrNull { it.y } ?: 1f)).coerceAtLeast(1f) * 1.15f
        // The speed axis is scaled the same way: a peak speed of 32 gives a right maximum of 36.8.
        binding?.chartPower?.axisRight?.axisMaximum = speedMaxUp
        val speedDataSet = LineDataSet(speedEntries, "速度").apply {
            color = "#00C853".toColorInt() // 绿色
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            setDrawIcons(false)
            mode = LineDataSet.Mode.LINEAR // 直线
            axisDependency = YAxis.AxisDependency.RIGHT // 挂载到右侧Y轴（速度轴）
        }

        // ======================== 6. 绑定数据到图表 ========================
        val lineData = LineData().apply {
            // Power and speed are added first and nitro sets last, so the orange segments are
            // drawn over the speed line.
            addDataSet(powerDataSet)
            addDataSet(speedDataSet)
            nitroDataSets.forEach {
                addDataSet(it)
            }
        }
        // The chart takes CombinedData, so the line data is wrapped rather than assigned directly.
        val combinedData = CombinedData().apply {
            setData(lineData)
        }
        // ======================== 7. 设置X轴标签格式化器 ========================
        binding?.chartPower?.xAxis?.valueFormatter = PowerTimeLabelFormatter(timeLabels)
        // The x-axis formatter is assigned before the data so the redraw below uses the new time
        // labels.
        binding?.chartPower?.data = combinedData
        binding?.chartPower?.invalidate() // 刷新图表
    }

    /**
     * 更新坡度曲线数据
     * @param pointDataList 原始数据（用于提取里程标签）
     */
    fun refreshChartSlope(pointDataList: List<BikeMillageSlopeItem>) {
        // An empty list clears the chart and leaves the axis settings unchanged.
        if(pointDataList.isEmpty()){
            binding?.chartSlope?.clear()
            binding?.chartSlope?.invalidate()
            return
        }
        /**
         * 1000米 = 1公里，保留两位小数
         * 里程为空或不大于0 → 显示 0.00
         */
        // 1. 设置X轴标签（里程，单位：公里）
        val labels = ArrayList<String>()
        // Mileage in metres becomes km text with two decimals: 1534 gives "1.53". Null or
        // non-positive values give "0.00". There is one label per sample index.
        pointDataList.forEach { item ->
            labels.add(
                item.mileage?.takeIf { it > 0 }?.let { String.format("%.2f", it / 1000f) } ?: "0.00"
            )
        }

        // 2. 构建坡度数据集
        val slopeEntries = ArrayList<Entry>()
        // A null slope is plotted as 0, so missing samples sit on the zero line.
        pointDataList.forEachIndexed { index, item ->
            slopeEntries.add(Entry(index.toFloat(), item.slope?.toFloat() ?: 0f))
        }
        val slopeDataSet = LineDataSet(slopeEntries, "坡度曲线").apply {
            color = "#00D8FF".toColorInt()
            lineWidth = 2f
            mode = LineDataSet.Mode.LINEAR // 直线波动
            setDrawFilled(false) // 仅显示线条，无填充
            setDrawCircles(false)
            setDrawValues(false)
        }
        // 3. 配置坐标轴（居中零轴，正负范围对称）
        // 动态计算Y轴范围（正负对称）
        val maxSlope = slopeEntries.maxOfOrNull { Math.abs(it.y) } ?: 30f
        // The axis is symmetric around zero. If the largest absolute slope is 8, the range is 18
        // and the axis runs from -18 to 18.
        val yAxisRange = maxSlope + 10f // 额外留10个单位空间，避免贴边

        // 4. 构建数据并绑定
        binding?.chartSlope?.axisLeft?.apply {
            textSize = 11f
            setDrawGridLines(false)
            setDrawZeroLine(true)
            zeroLineColor =  "#F0F0F0".toColorInt()
            zeroLineWidth = 1f
            gridColor =  "#F0F0F0".toColorInt()
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            textColor = ColorUtils.getColor(R.color.common_grey_12)
            // The later `setLabelCount(5, true)` in this block overrides this one.
            setLabelCount(4, true)
            axisMinimum = -yAxisRange // 最小值 = -最大值
            axisMaximum = yAxisRange  // 最大值 = +最大值（零轴严格居中）
            setDrawAxisLine(false)
            setLabelCount(5, true) // 显示5个标签
            // Y轴标签格式化
            valueFormatter = SlopeLabelFormatter(yAxisRange)
        }

        // Labels are looked up by entry index, matching the x values built above.
        binding?.chartSlope?.xAxis?.valueFormatter = SlopeMileageLabelFormatter(labels)
        binding?.chartSlope?.data = LineData(slopeDataSet)
        binding?.chartSlope?.invalidate()
    }


    /**
     * 刷新电机温度折线图
     */
    fun refreshChartTemperature(pointDataList: List<BikeRideDetailItem>) {
        // 设置分割线
        val limitLine = LimitLine(60f, "").apply {
            // A green reference line is drawn at 60 on the temperature axis.
            lineColor = "#10DC4A".toColorInt()
            lineWidth = 1f
        }
        // 未传递数据时清空图表
        if (pointDataList.isEmpty()) {
            binding?.chartControllerTemperature?.clear()
            binding?.chartControllerTemperature?.invalidate()
            return
        }
        // Existing limit lines are removed first so repeated refreshes do not stack duplicate
        // reference lines.
        binding?.chartControllerTemperature?.axisLeft?.apply {
            // 线的下方显示
            removeAllLimitLines()
            addLimitLine(limitLine)
            setDrawLimitLinesBehindData(true)
        }
        // X轴时间标签
        val labels = pointDataList.map { it.samplingHMS }
        // ================= 液冷电机温度（绿色实线）=================
        val controllerEntries = ArrayList<Entry>()
        // The measured sensor temperature is plotted per sample index, with null treated as 0.
        pointDataList.forEachIndexed { index, entry ->
            var param = entry.sensorTemperature?.toFloat() ?: 0f
            controllerEntries.add(Entry(index.toFloat(), param))
        }
        val controllerDataSet = LineDataSet(controllerEntries, "液冷电机").apply {
            color = "#00E887".toColorInt()
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
        }
        // ================= 非液冷电机温度（液冷温度×1.2）=================
        val driveEntries = ArrayList<Entry>()
        // The second series is derived, not measured: each sensor value times 1.2, so 50 becomes
        // 60.
        pointDataList.forEachIndexed { index, entry ->
            val param = 1.2F * (entry.sensorTemperature?.toFloat() ?: 0f)
            driveEntries.add(Entry(index.toFloat(), param))
        }
        val driveDataSet = LineDataSet(driveEntries, "非液冷电机").apply {
            color = "#FEE2CD".toColorInt()
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(true)              // 开启数值显示
            valueTextSize = 11f              // 字体大小
            valueTextColor = "#9E9E9E".toColorInt() // 字体颜色
            // Only this derived series shows values, through `ReferencePointFormatter`, which is
            // given the same entries list.
            valueFormatter = ReferencePointFormatter(driveEntries)
            setDrawFilled(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
        }

        // 复合数据集
        val combinedData = CombinedData()
        val lineData = LineData()
        // The derived series is added first, so it is drawn beneath the measured series.
        lineData.addDataSet(driveDataSet)
        lineData.addDataSet(controllerDataSet)
        combinedData.setData(lineData)
        // 获取当前图表数据的极大值
        val maxTemp = driveEntries.maxOfOrNull { it.y } ?: 0.0f

        // 极大值超过100时Y轴最大值设为125
        if (maxTemp > 100f) {
            binding?.chartControllerTemperature?.axisLeft?.axisMaximum = 125f
            binding?.chartControllerTemperature?.axisLeft?.setLabelCount(6, true)
        }

        // 设置X轴标签格式化器
        binding?.chartControllerTemperature?.xAxis?.valueFormatter =
            TemperatureTimeLabelFormatter(labels)
        binding?.chartControllerTemperature?.data = combinedData
        binding?.chartControllerTemperature?.invalidate()
    }

    /**
     * Runs only while mAmap is null, so repeated calls do not reconfigure the map or register the
     * load listener again.
     */
    fun initMap() {
        if (mAmap == null) {
            mAmap = binding?.mapView?.map
            val mUiSettings = mAmap?.uiSettings //实例化UiSettings类对象
            mUiSettings?.isZoomControlsEnabled = false // 不显示缩放控件
            mUiSettings?.isScaleControlsEnabled = false // 不显示比例尺控件
            mUiSettings?.isCompassEnabled = false // 不显示指南针
            mUiSettings?.setLogoBottomMargin(-200)
            mUiSettings?.setLogoLeftMargin(-200)
            // Track loading is tied to this callback: onMapLoaded calls getData, so nothing is
            // fetched before the map is ready.
            mAmap?.setOnMapLoadedListener(this)  //监听地图初始化完成
        }
    }

    /**
     * 初始化 LBSTraceClient
     */
    private fun initLBSTraceClient() {
        // Any construction exception leaves lbsTraceClient null, which sends both track loaders
        // down the raw-points path.
        try {
            lbsTraceClient = LBSTraceClient(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the track points. Trips that ended within the last hour go straight to the network.
     * Otherwise a locally stored JSON copy is read on the IO dispatcher. An empty copy, or any
     * parse or draw exception, falls back to queryNetData.
     */
    private fun getData() {
        if (MyTimeUtils.isInAnHour(bikeTripInfoData?.endtime, "yyyy-MM-dd HH:mm:ss")) { //本次行程一个小时内，走接口
            queryNetData()
            return
        }
        lifecycleScope.launch {
            showLoading("加载数据中")
            val facilityBitmapDeferred =
                async(Dispatchers.IO) {
                    queryCyclingTrackJson()
                }
            // Suspends the coroutine without blocking the main thread. Loading closes as soon as
            // the read finishes.
            val result = facilityBitmapDeferred.await()
            closeLoading()
            if (!result.isNullOrEmpty()) {
                try {
                    // `BikeTripInfoDetailBeansType` supplies the generic type Gson needs to
                    // rebuild the `HttpResult` list.
                    val httpResult = GsonUtils.fromJson<HttpResult<MutableList<BikeTripInfoDetailData>>>(result, BikeTripInfoDetailBeansType().type)
                    val bikeTripInfoDetailData = httpResult.data as List<BikeTripInfoDetailData?>?
                    //info 为 lieying 时直接绘制，不再走高德纠偏
                    if (httpResult.info.equals("lieying") && bikeTripInfoDetailData != null) {
                        // An empty "lieying" list falls through to the branches below instead of
                        // returning.
                        if (bikeTripInfoDetailData.size > 0) {
                            val list = ArrayList<LatLng>()
                            for (j in bikeTripInfoDetailData.indices) {
                                list.add(
                                    LatLng(
                                        bikeTripInfoDetailData[j]!!.latitude,
                                        bikeTripInfoDetailData[j]!!.longitude
                                    )
                                )
                            }
                            setTraceRecords(list)
                            return@launch
                        }
                    }
                    if (lbsTraceClient == null && bikeTripInfoDetailData != null) {
                        val list = ArrayList<LatLng>()
                        for (j in bikeTripInfoDetailData.indices) {
                            list.add(
                                LatLng(
                                    bikeTripInfoDetailData[j]!!.latitude,
                                    bikeTripInfoDetailData[j]!!.longitude
                                )
                            )
                        }
                        setTraceRecords(list)
                    } else {
                        // With a trace client available, the points are sent for correction
                        // instead of being drawn directly.
                        rectificationPrecision(bikeTripInfoDetailData as List<BikeTripInfoDetailData>?)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    queryNetData()
                }
            } else {
                queryNetData()
            }
        }
    }

    /**
     * Fetches track points for the trip's bike code and time window. A non-empty result is saved
     * to Room as the full response JSON, keyed by trip id. The points are then drawn directly or
     * corrected, using the same rules as getData.
     */
    fun queryNetData() {
        showLoading("加载数据中")
        UserBikeModel.getInstance().getBikeTripDetail(
            BikeDatastore.bikeCode16,
            bikeTripInfoData?.starttime,
            bikeTripInfoData?.endtime,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    if (result != null) {
                        val bikeTripInfoDetailData = result.data as List<BikeTripInfoDetailData>?
                        if (bikeTripInfoDetailData != null) {
                            if (bikeTripInfoDetailData != null && bikeTripInfoDetailData.size > 0) {
                                RoomUtils.insertCyclingTrack("${bikeTripInfoData?.id}",GsonUtils.toJson(result))
                            }
                            // Responses marked "lieying" are drawn as received and skip
                            // correction.
                            if (result.info.equals("lieying")) {
                                val list: MutableList<LatLng> = ArrayList()
                                for (j in bikeTripInfoDetailData.indices) {
                                    list.add(
                                        LatLng(
                                            bikeTripInfoDetailData[j].latitude,
                                            bikeTripInfoDetailData[j].longitude
                                        )
                                    )
                                }
                                setTraceRecords(list)
                                return
                            }
                            if (lbsTraceClient == null) {
                                val list: MutableList<LatLng> = ArrayList()
                                for (j in bikeTripInfoDetailData.indices) {
                                    list.add(
                                        LatLng(
                                            bikeTripInfoDetailData[j].latitude,
                                            bikeTripInfoDetailData[j].longitude
                                        )
                                    )
                                }
                                setTraceRecords(list)
                            } else {
                                rectificationPrecision(bikeTripInfoDetailData)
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
     * Converts each point into a `TraceLocation` built from latitude, longitude, speed, direction
     * and sampling time, and submits the list to `queryProcessedTrace`. `BikeCyclingTraceListener`
     * receives the original points and this activity. A null list does nothing.
     */
    private fun rectificationPrecision(bikeTripInfoDetailBeans: List<BikeTripInfoDetailData>?) {
        if (bikeTripInfoDetailBeans != null) {
            val integerOrderTime = 1000
            val traceList = ArrayList<TraceLocation>()
            for (bean in bikeTripInfoDetailBeans) {
                val traceLocation = TraceLocation(
                    bean.latitude,  //纬度
                    bean.longitude,  //经度
                    bean.speed,  //速度
                    bean.direction,  //角度
                    bean.samplingtime.toLong() //时间
                )
                traceList.add(traceLocation)
            }

            // Passed unchanged as the third argument of `queryProcessedTrace`, alongside the 1000
            // given as its first argument.
            val traceClientType = 1
            val callBack = BikeCyclingTraceListener(bikeTripInfoDetailBeans, this)
            lbsTraceClient?.queryProcessedTrace(
                integerOrderTime,
                traceList,
                traceClientType,
                callBack
            )
        }
    }

    /**
     * Draws the track: the camera fits the points, then a gradient polyline and start and end
     * markers are added. A null or empty list returns at once, which keeps the index 0 and
     * last-index reads below valid.
     */
    fun setTraceRecords(traceRecords: List<LatLng>?) {
        if (traceRecords == null || traceRecords.isEmpty()) return

        // 1. 更新地图视角
        binding?.mapView?.post {
            val boundsBuilder = LatLngBounds.Builder()
            for (point in traceRecords) {
                boundsBuilder.include(point)
            }

            // Padding is 40 dp on the left, top and right, and 120 dp (40 + 80) at the bottom.
            val update = CameraUpdateFactory.newLatLngBoundsRect(
                boundsBuilder.build(),
                SizeUtils.dp2px(40F),  //左边缘内边距（屏幕坐标）
                SizeUtils.dp2px(40F),
                SizeUtils.dp2px(40F),
                SizeUtils.dp2px(40F) + SizeUtils.dp2px(80F)
            )
            // A 500 ms animation replaces the default camera position set in onMapLoaded.
            mAmap?.animateCamera(update, 500, null)

            // 设置渐变色
            // 创建渐变颜色列表
            val colorList = mutableListOf<Int>()
            val startColor = "#26E7D3".toColorInt()  // 起点颜色
            val endColor = "#F99D24".toColorInt()      // 终点颜色
            val totalPoints = traceRecords.size
            val evaluator = ArgbEvaluator()
            // Points 0 to 10 get the start color, and later points get fraction i / total. With
            // 100 points, point 50 sits halfway and point 99 reaches 0.99, just short of the pure
            // end color.
            for (i in 0 until totalPoints) {
                // 计算渐变比例（0.0 到 1.0），前11个点用起点颜色
                val fraction = when {
                    i <= 10 -> 0f
                    else -> i.toFloat() / totalPoints
                }
                // 使用 ArgbEvaluator 计算中间颜色
                val color = evaluator.evaluate(fraction, startColor, endColor) as Int
                colorList.add(color)
            }

            val polylineOptions = PolylineOptions()
                .addAll(traceRecords)
                .colorValues(colorList)  // 使用颜色列表实现渐变
                .useGradient(true)      // 启用渐变效果
                .width(25f)
                .geodesic(false)  // false 表示直线连接，true 表示测地线弧线

            // Relies on initMap having set mAmap, which holds because this runs only after
            // onMapLoaded.
            mAmap!!.addPolyline(polylineOptions)

            // 2. 起点图标
            val startLatLonPoint = LatLonPoint(traceRecords[0].latitude, traceRecords[0].longitude)
            // Marker layouts are inflated without a parent, and `BitmapDescriptorFactory.fromView`
            // renders each one into a bitmap icon.
            val startMarkerView = LayoutInflater.from(this)
                .inflate(R.layout.view_amap_start_marker, null)
            mAmap?.addMarker(
                MarkerOptions()
                    .position(
                        LatLng(
                            startLatLonPoint.getLatitude(),
                            startLatLonPoint.getLongitude()
                        )
                    )
                    .icon(BitmapDescriptorFactory.fromView(startMarkerView))
            )

            // 3. 终点图标
            val endLatLonPoint = LatLonPoint(
                traceRecords[traceRecords.size - 1].latitude,
                traceRecords[traceRecords.size - 1].longitude
            )
            val endMarkerView = LayoutInflater.from(this)
                .inflate(R.layout.view_amap_end_marker, null)
            mAmap?.addMarker(
                MarkerOptions()
                    .position(
                        LatLng(
                            endLatLonPoint.getLatitude(),
                            endLatLonPoint.getLongitude()
                        )
                    )
                    .icon(BitmapDescriptorFactory.fromView(endMarkerView))
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // MapView needs onResume and onPause forwarded to track the activity state.
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    /**
     * Moves the camera to a fixed coordinate at three levels below the maximum zoom, then starts
     * loading the track. Once a track is drawn, setTraceRecords animates away to its bounds.
     */
    override fun onMapLoaded() {
        CoreLogUtils.logE("onMapLoaded", "onMapLoaded")
        val latLngZoom =
            LatLng(29.079195, 119.647265)
        val mapStatusUpdate = CameraUpdateFactory.newLatLngZoom(latLngZoom, mAmap!!.getMaxZoomLevel() - 3f)
        mAmap?.moveCamera(mapStatusUpdate)
        getData()
    }

    override fun onDestroy() {
        // The MapView is destroyed before `super.onDestroy`, so the binding is still in use while
        // the map releases its resources.
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }
}
