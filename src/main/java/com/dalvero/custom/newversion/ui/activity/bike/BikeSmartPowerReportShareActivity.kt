/*
 * Builds a shareable ride report for one bike trip: it reads the trip summary and drive data from
 * the intent, puts formatted values into the view model's observable fields, fills four
 * MPAndroidChart charts and draws the ride track on an AMap view. initView reads the extras, wires
 * the share and save buttons, creates the map view and the trace-correction client.
 * afterViewModelCreate then configures every chart before getBikeTripDrive and updateUI fill them.
 * Track loading waits for the map: onMapLoaded calls getData, which uses the Room cache or the
 * network, may run trace correction, and always ends in setTraceRecords. The share and save
 * buttons take one map screenshot, keep it in the bitmap field and reuse it until onDestroy
 * recycles it.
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
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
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
import com.amap.api.trace.TraceListener
import com.amap.api.trace.TraceLocation
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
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
import com.jiuchang.jcqxsdk.R
import com.dalvero.custom.databinding.ActivityBikeSmartPowerReportShareBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeMillageSlopeItem
import com.dalvero.custom.newversion.domain.data.bike.BikeRideDetailItem
import com.dalvero.custom.newversion.domain.data.bike.BikeTripDriveData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeSmartPowerReportShareViewModel
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.newversion.utils.common.MyAppUtils
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.utils.CoreLogUtils
import com.dalvero.custom.review.utils.ShareUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 智能动力骑行报告分享
 */
class BikeSmartPowerReportShareActivity : BaseMvvmActivity<ActivityBikeSmartPowerReportShareBinding, BikeSmartPowerReportShareViewModel>(), AMap.OnMapLoadedListener {
    /**
     * Trip summary from the "bikeTripeInfo" extra. Its start and end times, addresses and id feed
     * updateUI, both network requests and the track cache key. It is null when the extra is
     * missing or has another type.
     */
    var bikeTripInfoData: BikeTripInfoData? = null
    /**
     * Drive data passed in by the caller. When it is non-null, getBikeTripDrive fills the screen
     * from it directly; when it is null, the same data is requested from the server.
     */
    private var bikeTripDriveData: BikeTripDriveData? = null
    /**
     * Cached map screenshot shared by the WeChat, Moments and save buttons. The first click that
     * finds it null takes a screenshot. A null result leaves it null, so the next click tries
     * again. onDestroy recycles it.
     */
    var bitmap: Bitmap? = null

    /**
     * 高德地图基本配置
     */
    private var mAmap: AMap? = null
    /**
     * Stays null when the constructor in initLBSTraceClient throws. getData and queryNetData then
     * draw the raw points instead of correcting them.
     */
    private var lbsTraceClient: LBSTraceClient? = null //轨迹纠偏客户端

    override fun initView(savedInstanceState: Bundle?) {
        // The as? cast turns a missing extra or one of another type into null instead of throwing.
        bikeTripInfoData = intent.getSerializableExtra("bikeTripeInfo") as? BikeTripInfoData
        bikeTripDriveData = intent.getSerializableExtra("bikeTripDriveData") as? BikeTripDriveData

        binding?.let { binding ->
            StatusBarUtils.defaultStatus(this, binding.toolbar.root)

            binding.toolbar.ivBack.setOnClickListener { finish() }
            binding.toolbar.tvTitle.text = "分享骑行报告"

            fixNavUI(binding.llBottom)

            binding.tvCancel.setOnClickListener {
                finish()
            }

            // Checks that WeChat is installed. It then shares the cached screenshot at once, or
            // asks the map for a screenshot and shares it from the asynchronous callback.
            binding.llWechat.setOnClickListener {
                if (!MyAppUtils.isWeChatInstall()) {
                    ToastUtils.showShort("请安装微信")
                    return@setOnClickListener
                }

                // The local copy lets the else branch use a smart-cast non-null Bitmap, which a
                // mutable property would not allow.
                val bitmap = bitmap
                if (bitmap == null) {
                    // Only the map is captured here, not the report content around it. The result
                    // is stored before the null check, so a failed capture leaves the field null
                    // for the next attempt.
                    binding.mapView.map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
                        override fun onMapScreenShot(mapBitmap: Bitmap?) {
                            this@BikeSmartPowerReportShareActivity.bitmap = mapBitmap
                            if (mapBitmap != null) {
                                ShareUtils.shareImageWeChat(this@BikeSmartPowerReportShareActivity, mapBitmap)
                            }
                        }

                        // Left empty; all handling is in the one-argument overload above.
                        override fun onMapScreenShot(mapBitmap: Bitmap?, status: Int) {
                        }
                    })
                } else {
                    ShareUtils.shareImageWeChat(this, bitmap)
                }
            }

            // Same flow as the WeChat button, but the image goes to shareImageWeChatCircle.
            binding.llWechatCircle.setOnClickListener {
                if (!MyAppUtils.isWeChatInstall()) {
                    ToastUtils.showShort("请安装微信")
                    return@setOnClickListener
                }

                val bitmap = bitmap
                if (bitmap == null) {
                    binding.mapView.map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
                        override fun onMapScreenShot(mapBitmap: Bitmap?) {
                            this@BikeSmartPowerReportShareActivity.bitmap = mapBitmap
                            if (mapBitmap != null) {
                                ShareUtils.shareImageWeChatCircle(this@BikeSmartPowerReportShareActivity, mapBitmap)
                            }
                        }

                        override fun onMapScreenShot(mapBitmap: Bitmap?, status: Int) {
                        }
                    })
                } else {
                    ShareUtils.shareImageWeChatCircle(this, bitmap)
                }
            }
            // Saving needs no WeChat check. save2Album returns null on failure, and the success
            // pop-up appears only for a non-null result. A failed save shows nothing.
            binding.llSave.setOnClickListener {
                val bitmap = bitmap
                if (bitmap == null) {
                    binding.mapView.map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
                        override fun onMapScreenShot(mapBitmap: Bitmap?) {
                            this@BikeSmartPowerReportShareActivity.bitmap = mapBitmap
                            if (mapBitmap != null && ImageUtils.save2Album(mapBitmap, Bitmap.CompressFormat.PNG) != null) {
                                PopCenterUtils.showSuccessPop(this@BikeSmartPowerReportShareActivity, "保存成功")
                            }
                        }

                        override fun onMapScreenShot(mapBitmap: Bitmap?, status: Int) {
                        }
                    })
                } else {
                    val uriFromBitmap = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
                    if (uriFromBitmap != null) {
                        PopCenterUtils.showSuccessPop(this, "保存成功")
                    }
                }
            }

            // The MapView must get onCreate with the saved state before its map is used. initMap
            // below reads binding.mapView.map, and the later lifecycle callbacks are forwarded in
            // onResume, onPause and onDestroy.
            binding.mapView.onCreate(savedInstanceState)

            // Glide bound to the ImageView ties the avatar request to that view's lifecycle.
            Glide.with(binding.ivHead).load(UserDataStore.headerUrl).into(binding.ivHead)

            // initMap registers this activity as the map-loaded listener, so no track request
            // starts until onMapLoaded fires.
            initMap()
            initLBSTraceClient()
        }
    }

    /**
     * Runs once the view model exists. The charts are configured first because the refresh methods
     * called from getBikeTripDrive layer axis maxima, formatters and data on top of that static
     * setup. The bike name falls back to the model when no nickname is stored.
     */
    override fun afterViewModelCreate() {
        viewModel?.bikeName?.set(BikeDatastore.bikeNickname ?: BikeDatastore.bikeMode)
        viewModel?.bikeMode?.set(BikeDatastore.bikeMode)

        initChartPower()
        initChartControllerTemperature()
        initChartEnergyAnalysis()
        initChartSlope()

        getBikeTripDrive()
        updateUI()
    }

    /**
     * Copies the trip summary into view-model fields: date with weekday, start and end lines,
     * distance with unit, riding time, average speed and carbon emission.
     */
    private fun updateUI() {
        viewModel?.bikeUrl?.set(BikeDatastore.bikeUrl)

        val starttime = bikeTripInfoData?.starttime
        if (!starttime.isNullOrEmpty()) {
            // Splits the start time on spaces and drops trailing empty tokens. For a value in
            // yyyy-MM-dd HH:mm:ss form, element 0 is the date part that is parsed below.
            val date = starttime.split(" ").run {
                subList(0, indexOfLast { it.isNotEmpty() } + 1)
            }[0]

            val stringDate = TimeUtils.string2Date(date, "yyyy-MM-dd")
            // The shown text is the date in Chinese year-month-day form, two spaces, then the
            // Chinese weekday computed from the same yyyy-MM-dd string.
            viewModel?.date?.set(String.format("%s  %s", TimeUtils.date2String(stringDate, "yyyy年MM月dd日"), TimeUtils.getChineseWeek(date, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))))
        }
        // Token 1 of the same split is the time of day, which is placed before the start address;
        // the end line below does the same with endtime.
        viewModel?.startaddress?.set(String.format("%s %s", bikeTripInfoData?.starttime?.split(" ")?.run {
            subList(0, indexOfLast { it.isNotEmpty() } + 1)
        }?.get(1), bikeTripInfoData?.startaddress))
        viewModel?.endaddress?.set(String.format("%s %s", bikeTripInfoData?.endtime?.split(" ")?.run {
            subList(0, indexOfLast { it.isNotEmpty() } + 1)
        }?.get(1), bikeTripInfoData?.endaddress))

        val m = bikeTripInfoData?.mileage
        // The first value of the result is the number text and the second is its unit; they go
        // into separate fields.
        val m2km = DistanceUtils.m2kmWithUnit(m)
        viewModel?.cyclingDistance?.set(m2km.first)
        viewModel?.cyclingDistanceUnit?.set(m2km.second)

        viewModel?.cyclingTimeMin?.set(bikeTripInfoData?.runtimes)
        viewModel?.cyclingSpeed?.set(bikeTripInfoData?.avgspeed)
        viewModel?.carbonEmission?.set(bikeTripInfoData?.carbonemission)
    }

    /**
     * View 转 Bitmap
     */
    fun view2Bitmap(view: View?): Bitmap? {
        if (view == null) return null

        try {
            // 1. 确保 ScrollView 滚到顶部，否则截图只有当前可见区域
            val parent: ViewParent = view.parent
            if (parent is NestedScrollView) {
                parent.scrollTo(0, 0)
            } else if (parent is ScrollView) {
                parent.scrollTo(0, 0)
            }

            // 2. 测量
            view.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            // 3. 获取宽高
            val w = view.measuredWidth
            // With ARGB_8888 each pixel takes 4 bytes, so a 1080 × 5000 view needs 21,600,000
            // bytes.
            val h = view.measuredHeight

            // 防止宽高为0导致崩溃
            if (w <= 0 || h <= 0) return null

            // 4. 创建 Bitmap
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

            // 5. 画到 Canvas
            val canvas = Canvas(bitmap)
            if (view.background != null) {
                view.background.draw(canvas) // 绘制背景颜色
            }
            view.draw(canvas)

            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


    override fun getInitViewModel(): BikeSmartPowerReportShareViewModel {
        // The view model is built with this activity passed to its constructor.
        return BikeSmartPowerReportShareViewModel(this)
    }

    override fun getInitViewModelId(): Int {
        return 50
    }

    override fun getLayoutRes(): Int {
        return com.dalvero.custom.R.layout.activity_bike_smart_power_report_share
    }

    /**
     * Two sources feed the same fields. Drive data passed in the intent is used at once, and
     * otherwise it is requested from the server. The intent branch also sets downMaxSlope,
     * upCount, downCount, modeText and the mileage bar. The network branch sets neither these
     * fields nor the mileage bar.
     */
    private fun getBikeTripDrive() {
        if (bikeTripDriveData != null) {
            bikeTripDriveData?.let { data ->
                if (viewModel != null) {
                    // Each metric falls back to "--" when null, except the nitro count, which
                    // falls back to "0".
                    viewModel?.powerConsume?.set(data.powerConsume?.toString() ?: "--")
                    viewModel?.maxPower?.set(data.maxPower?.toString() ?: "--")
                    viewModel?.downMaxSlope?.set(data.downMaxSlope?.toString() ?: "--")
                    viewModel?.upCount?.set("上坡时，液冷智慧动力为您助力${data.upCount}次")
                    viewModel?.downCount?.set("下坡时，累计动能回收${data.powerRecover}")


                    viewModel?.nitroCount?.set(data.nitroCount?.toString() ?: "0")
                    // nitroTime is in milliseconds and is shown as minutes with one decimal, for
                    // example 90000 gives 1.5. The default locale decides the decimal separator.
                    viewModel?.nitroDuration?.set(String.format(Locale.getDefault(), "%.1f", (data.nitroTime ?: 0) / 60000f))
                    // The average slope is shown with one decimal; the maximum slope is shown with
                    // its raw toString.
                    viewModel?.avgSlope?.set(data.avgSlope?.let { String.format("%.1f", it) } ?: "--")
                    viewModel?.maxSlope?.set(data.maxSlope?.toString() ?: "--")
                    // The nitro banner shows only for a count above zero; a null count counts as
                    // zero.
                    viewModel?.isShowNitroBanner?.set((data.nitroCount ?: 0) > 0)
                    viewModel?.nitroBannerText?.set("本次骑行已使用氮气加速${data.nitroCount ?: 0}次")
                    viewModel?.socConsume?.set(data.socConsume?.toString() ?: "--")
                    // rideTypeId 2, 3 and 4 pick their own image. Any other id, null included,
                    // gets the default image.
                    viewModel?.rideType?.set(
                        when (data.rideTypeId) {
                            2 -> com.dalvero.custom.R.mipmap.bike_smart_power_report_share_activity_mipmap_2
                            3 -> com.dalvero.custom.R.mipmap.bike_smart_power_report_share_activity_mipmap_3
                            4 -> com.dalvero.custom.R.mipmap.bike_smart_power_report_share_activity_mipmap_4
                            else -> com.dalvero.custom.R.mipmap.bike_smart_power_report_share_activity_mipmap
                        }
                    )
                    viewModel?.rideScript?.set(data.rideScript ?: "")
                    //脚本颜色
                    viewModel?.rideScriptColor?.set(
                        when (data.rideTypeId) {
                            2 -> com.dalvero.custom.R.color.color_ED5A00
                            3 -> R.color.white
                            4 -> com.dalvero.custom.R.color.color_00AED9
                            else -> com.dalvero.custom.R.color.color_00498F
                        }
                    )


                    // The mileage section shows only when gear1Percent is a non-empty string other
                    // than the literal "0". A value such as "0.0" still passes this test.
                    if (!data.gear1Percent.isNullOrEmpty() && data.gear1Percent != "0") {
                        // A null or non-positive ylMileage hides the split bar and shows the
                        // encouragement text instead.
                        if ((data.ylMileage ?: 0) <= 0) {
                            viewModel?.modeText?.set("液冷智慧动力助您轻松骑行")
                            viewModel?.isShowProgressMileage?.set(false)

                        } else {
                            viewModel?.isShowProgressMileage?.set(true)
                            val mileage = data.mileage?.toDouble() ?: 0.0
                            val ylMileage = data.ylMileage?.toDouble() ?: 0.0

                            // The two bar weights are each part's share of the total. For example,
                            // mileage 3000 and ylMileage 1000 give a total of 4000, so the weights
                            // are 0.75 and 0.25.
                            val totalMileage = mileage + ylMileage

                            val mileagePercent = (mileage / totalMileage).toFloat()
                            val ylMileagePercent = (ylMileage / totalMileage).toFloat()

                            // The weights change only when the ylMileage share is above 10%. For
                            // 9500 and 500 the share is 0.05, so the weights from the layout stay
                            // as they are.
                            if (ylMileagePercent > 0.1f) {
                                // The cast assumes both bar images sit directly inside a
                                // LinearLayout.
                                val mileageParams = binding?.ivProgressMileage?.layoutParams as LinearLayout.LayoutParams
                                mileageParams.weight = mileagePercent
                                binding?.ivProgressMileage?.layoutParams = mileageParams

                                val ylMileageParams = binding?.ivProgressMileageYlmileage?.layoutParams as LinearLayout.LayoutParams
                                ylMileageParams.weight = ylMileagePercent
                                binding?.ivProgressMileageYlmileage?.layoutParams = ylMileageParams
                            }
                            viewModel?.ylMileage?.set(DistanceUtils.m2km(data.ylMileage))
                        }
                    } else {
                        viewModel?.isShowProgressMileage?.set(false)
                        viewModel?.modeText?.set("切换节能模式，可以享受液冷智慧动力体验。")
                    }
                }
            }

            // An empty list makes each refresh method clear its chart instead of drawing it.
            refreshChartPower(bikeTripDriveData?.detailList ?: listOf())
            refreshChartTemperature(bikeTripDriveData?.detailList ?: listOf())
            refreshChartEnergy(bikeTripDriveData?.gear1Percent, bikeTripDriveData?.gear2Percent, bikeTripDriveData?.gear3Percent)
            refreshChartSlope(bikeTripDriveData?.millageSlopeList ?: listOf())
        } else {
            // Requests drive data with the bike code, trip start and end times and trip id. A
            // response whose data is not a BikeTripDriveData is ignored without a message.
            UserBikeModel.getInstance().getBikeTripDrive(BikeDatastore.bikeCode16, bikeTripInfoData?.starttime, bikeTripInfoData?.endtime, bikeTripInfoData?.id, object : BaseObserver<Any>() {
                override fun onSuccess(baseDataBen: HttpResult<Any>?) {
                    (baseDataBen?.data as? BikeTripDriveData)?.let { data ->
                        viewModel?.powerConsume?.set(data.powerConsume?.toString() ?: "--")
                        viewModel?.maxPower?.set(data.maxPower?.toString() ?: "--")
                        viewModel?.nitroCount?.set(data.nitroCount?.toString() ?: "0")
                        viewModel?.nitroDuration?.set(String.format(Locale.getDefault(), "%.1f", (data.nitroTime ?: 0) / 60000f))
                        viewModel?.avgSlope?.set(data.avgSlope?.let { String.format("%.1f", it) } ?: "--")
                        viewModel?.maxSlope?.set(data.maxSlope?.toString() ?: "--")
                        viewModel?.isShowNitroBanner?.set((data.nitroCount ?: 0) > 0)
                        viewModel?.nitroBannerText?.set("本次骑行已使用氮气加速${data.nitroCount ?: 0}次")
                        viewModel?.socConsume?.set(data.socConsume?.toString() ?: "--")
                        viewModel?.rideType?.set(
                            when (data.rideTypeId) {
                                2 -> com.dalvero.custom.R.mipmap.bike_smart_power_report_share_activity_mipmap_2
                                3 -> com.dalvero.custom.R.mipmap.bike_smart_power_report_share_activity_mipmap_3
                                4 -> com.dalvero.custom.R.mipmap.bike_smart_power_report_share_activity_mipmap_4
                                else -> com.dalvero.custom.R.mipmap.bike_smart_power_report_share_activity_mipmap
                            }
                        )
                        viewModel?.rideScript?.set(data.rideScript ?: "")
                        viewModel?.rideScriptColor?.set(
                            when (data.rideTypeId) {
                                2 -> com.dalvero.custom.R.color.color_ED5A00
                                3 -> R.color.white
                                4 -> com.dalvero.custom.R.color.color_00AED9
                                else -> com.dalvero.custom.R.color.color_00498F
                            }
                        )

                        refreshChartPower(data.detailList ?: listOf())
                        refreshChartTemperature(data.detailList ?: listOf())
                        refreshChartEnergy(data.gear1Percent, data.gear2Percent, data.gear3Percent)
                        refreshChartSlope(data.millageSlopeList ?: listOf())
                    }
                }

                // Hides the loading indicator when the request ends, after success or failure.
                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
        }
    }

    /**
     * Static setup of the power and speed chart: no interaction, no legend, power on the left axis
     * and speed on the right. refreshChartPower sets both axis maxima and the x-axis labels for
     * each data set.
     */
    private fun initChartPower() {
        binding?.chartPower?.apply {
            description.isEnabled = false // 不显示描述文字
            setDrawGridBackground(false) // 不显示网格背景
            setDrawBarShadow(false) // 不需要柱子阴影
            setScaleEnabled(false) // 禁用缩放
            isDragEnabled = false  // 禁用拖拽

            setHighlightFullBarEnabled(false) // 禁用高亮整个柱子
            setHighlightPerTapEnabled(false) // 禁用点击高亮
            setHighlightPerDragEnabled(false) // 禁用拖拽高亮

            // --- 设置混合图的绘制顺序：先 LINE 后 BAR ---
            drawOrder = arrayOf(CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR)

            legend.isEnabled = false

            // --- X 轴配置 ---
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textSize = 11f
                setDrawGridLines(false)
                textColor = ColorUtils.getColor(com.dalvero.custom.R.color.color_797878)
                // Forcing exactly 4 evenly spaced labels can put labels between sample indices.
                // The formatter truncates them with toInt to pick the sampling time.
                setLabelCount(4, true)
                setAvoidFirstLastClipping(true)

                // ValueFormatter 将由 refreshChart 方法动态设置和更新
            }

            // --- Y 轴左侧配置 (功率 W) ---
            axisLeft.apply {
                textSize = 11f
                setDrawGridLines(true) // 显示水平网格线
                gridColor = Color.parseColor("#E0E0E0") // 网格线颜色浅灰
                // The left axis starts at 0; its top is set later to 115% of the peak power.
                axisMinimum = 0f
                // AxisMaximum 将在 refresh 方法中动态设置
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                textColor = ColorUtils.getColor(com.dalvero.custom.R.color.color_797878)
                setLabelCount(5, true)
                setDrawAxisLine(false) // 不显示轴线
            }

            // --- Y 轴右侧配置 (速度 km/h) ---
            axisRight.apply {
                // The speed data set uses AxisDependency.RIGHT, so this axis must stay enabled to
                // give speed its own scale.
                isEnabled = true
                textSize = 11f
                setDrawGridLines(false) // 不显示网格线
                textColor = ColorUtils.getColor(com.dalvero.custom.R.color.color_797878)
                axisMinimum = 0f
                setLabelCount(5, true)

                setDrawAxisLine(false) // 不显示轴线
            }
        }
    }

    /**
     * Static setup of the temperature chart with a fixed 0–100 left axis. refreshChartTemperature
     * raises the top to 125 when the derived series goes above 100. The right axis is turned off.
     */
    private fun initChartControllerTemperature() {
        binding?.chartControllerTemperature?.apply {
            description.isEnabled = false // 不显示描述文字
            setDrawGridBackground(false) // 不显示网格背景
            setDrawBarShadow(false) // 不需要柱子阴影
            setScaleEnabled(false) // 禁用缩放
            isDragEnabled = false  // 禁用拖拽

            setHighlightFullBarEnabled(false) // 禁用高亮整个柱子
            setHighlightPerTapEnabled(false) // 禁用点击高亮
            setHighlightPerDragEnabled(false) // 禁用拖拽高亮

            drawOrder = arrayOf(CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.LINE)

            legend.isEnabled = false

            // --- X 轴配置 ---
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textSize = 11f
                setDrawGridLines(false)
                textColor = ColorUtils.getColor(com.dalvero.custom.R.color.color_797878)
                gridColor = ColorUtils.getColor(com.dalvero.custom.R.color.color_797878)
                setLabelCount(4, true)
                setAvoidFirstLastClipping(true)

                // ValueFormatter 将由 refreshChart 方法动态设置和更新
            }

            // --- Y 轴左侧配置 (温度) ---
            axisLeft.apply {
                textSize = 11f
                setDrawGridLines(true) // 显示水平网格线
                gridColor = Color.parseColor("#F0F0F0") // 网格线颜色浅灰
                axisMinimum = 0f
                // This fixed maximum gives five labels at 0, 25, 50, 75 and 100 unless the refresh
                // replaces it.
                axisMaximum = 100f
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                textColor = ColorUtils.getColor(com.dalvero.custom.R.color.color_797878)
                setLabelCount(5, true)
                setDrawAxisLine(false) // 不显示轴线
            }

            // --- Y 轴右侧不显示 ---
            axisRight.apply {
                isEnabled = false
            }
        }
    }

    /**
     * Sets up the energy ring chart: percentage values, a white centre hole, no slice labels or
     * centre text, no rotation and a centred horizontal legend below. refreshChartEnergy supplies
     * the slices.
     */
    private fun initChartEnergyAnalysis() {
        binding?.chartEnergyAnalysis?.apply {
            // The chart hands the formatter each slice's share of the total times 100, so the raw
            // gear values need not add up to 100. For example, 2, 1 and 1 show as 50.0%, 25.0% and
            // 25.0%.
            setUsePercentValues(true) // 使用百分比显示
            description.isEnabled = false
            setExtraOffsets(10f, 10f, 10f, 10f) // 充当饼图的 margin 效果

            // 设置中心孔
            isDrawHoleEnabled = true
            holeRadius = 45f
            setHoleColor(Color.WHITE)
            setTransparentCircleColor(Color.WHITE)
            // Alpha 0 hides the translucent ring that would otherwise sit around the hole.
            setTransparentCircleAlpha(0)

            // 设置中心文字
            setDrawEntryLabels(false) // 中间不显示标签，只在外面显示
            setDrawCenterText(false)


            setDrawMarkers(true) // 允许显示默认的 MarkerView

            // 旋转配置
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
            form = Legend.LegendForm.CIRCLE       // 图例符号是圆点
            formSize = 8f
            // The wide space between legend entries spreads the three mode names across the width.
            xEntrySpace = 40f
        }
    }

    /**
     * Sets up the slope chart with a legend at the top right, no touch, no right axis and four x
     * labels. refreshChartSlope sets the left axis range and the formatters for each data set.
     */
    private fun initChartSlope() {
        binding?.chartSlope?.apply {
            // 图例
            legend.apply {
                isEnabled = true
                verticalAlignment = Legend.LegendVerticalAlignment.TOP
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                orientation = Legend.LegendOrientation.HORIZONTAL
                setDrawInside(false)
                textSize = 11f
                textColor = ColorUtils.getColor(com.dalvero.custom.R.color.color_797878)
                form = Legend.LegendForm.LINE
                formLineWidth = 2f
            }

            // 描述
            description.isEnabled = false

            // 交互
            setTouchEnabled(false)
            isDragEnabled = false
            isScaleXEnabled = false
            isScaleYEnabled = false

            // 右侧不显示
            axisRight.isEnabled = false

            // X轴
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textSize = 11f
                setTextColor(Color.parseColor("#797878"))
                setDrawGridLines(false)
                setLabelCount(4, true)
                setAvoidFirstLastClipping(true)
            }
        }
    }

    /**
     * Parses the three gear shares, turning null or unparseable strings into 0. It builds slices
     * in a fixed order with fixed colours: energy-saving in green, standard in light blue and
     * sport in yellow.
     */
    private fun refreshChartEnergy(
        gear1: String?, gear2: String?, gear3: String?
    ) {
        val ecoValue = gear1?.toFloatOrNull() ?: 0f

        val standardValue = gear2?.toFloatOrNull() ?: 0f

        val sportValue = gear3?.toFloatOrNull() ?: 0f

        val entries = ArrayList<PieEntry>().apply {
            add(PieEntry(ecoValue, "节能"))
            add(PieEntry(standardValue, "标准"))
            add(PieEntry(sportValue, "运动"))
        }

        val colors = mutableListOf<Int>().apply {
            add(Color.parseColor("#4DE09B"))
            add(Color.parseColor("#5FDBFF"))
            add(Color.parseColor("#FEF266"))
        }

        // Several properties are set twice in this block, and the later value wins. sliceSpace
        // ends at 0, and the custom formatter replaces PercentFormatter.
        val dataSet = PieDataSet(entries, "").apply {
            // 设置颜色
            setColors(colors)

            // 设置扇区间隔
            sliceSpace = 24f // 扇区之间的间隔，单位：dp


            // 值显示配置
            setDrawValues(true)
            valueFormatter = PercentFormatter() // 显示百分比

            valueTextSize = 14f
            valueTextColor = Color.parseColor("#221814")

            // This replaces the 24f set above, so the slices touch. A selection shift of 0 keeps a
            // tapped slice in place.
            sliceSpace = 0f // 取消扇区间隔
            selectionShift = 0f // 选中时扇区不向外偏移


            // 使用简单的配置来实现外部标签
            valueLinePart1Length = 0.7f
            // The leader line from slice to value text is built from two parts given as fractions.
            // With variable length on, the first part can stretch to keep labels apart.
            valueLinePart2Length = 0.2f
            valueLineWidth = 1f
            valueLineColor = Color.GRAY
            isValueLineVariableLength = true

            // 值显示在外部
            xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            // Both the value and the x label go outside the slices. Entry labels are off, so only
            // the percentage text sits at the end of each leader line.
            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

            // 自定义值格式
            valueFormatter = object : ValueFormatter() {
                // Receives the percentage value because percent values are on. For example, 33.333
                // prints as 33.3%, with the default locale's decimal separator.
                override fun getFormattedValue(value: Float): String {
                    return String.format(Locale.getDefault(), "%.1f%%", value)
                }
            }
        }

        binding?.chartEnergyAnalysis?.data = PieData(dataSet)
        binding?.chartEnergyAnalysis?.invalidate()
    }

    /**
     * Builds two line series indexed by sample position from the ride detail list: power on the
     * left axis and speed on the right. The x labels are the sampling times. An icon marks each
     * speed point where nitro turns on.
     */
    private fun refreshChartPower(detailList: List<BikeRideDetailItem>) {
        if (detailList.isEmpty()) {
            binding?.chartPower?.clear()
            binding?.chartPower?.invalidate()
            return
        }

        val powerMax: Float
        val speedMax: Float

        // 氮气加速起点图标
        val drawableIcon = ContextCompat.getDrawable(this, com.dalvero.custom.R.mipmap.bike_smart_power_report_share_activity_mipmap_5)?.apply {
            // The bounds are given in pixels, not dp.
            setBounds(0, 0, 12, 14)
        }

        // 1. 数据解析
        var lastN2Flag = 0 // 上一个点的 N2 状态
        val labels = ArrayList<String>()
        val powerEntries = ArrayList<Entry>()
        val speedEntries = ArrayList<Entry>()

        for (i in detailList.indices) {
            val item = detailList[i]
            // labels keeps the same index as the entries, so the x formatter can look up the time
            // for position i.
            labels.add(item.samplingHMS ?: "")

            // 功率
            val powerVal = (item.power ?: 0).toFloat()
            powerEntries.add(Entry(i.toFloat(), powerVal))

            // 速度
            val speedVal = item.speed?.toFloat() ?: 0f
            val speedEntry = Entry(i.toFloat(), speedVal)

            val n2Flag = item.n2Flag ?: 0
            // An icon goes only on a rising edge from 0 to 1; a null flag counts as 0. For flags
            // 0, 1, 1, 0 and 1, icons go on points 1 and 4.
            if (n2Flag == 1 && lastN2Flag == 0) {
                speedEntry.icon = drawableIcon
            }
            lastN2Flag = n2Flag
            speedEntries.add(speedEntry)
        }

        // The list is non-empty here, so a maximum always exists. coerceAtLeast(1f) keeps the axis
        // height non-zero when all power is 0. For a peak of 400 the axis top is 460.
        val powerMaxVal = powerEntries.maxOfOrNull { it.y } ?: 1f
        powerMax = powerMaxVal.coerceAtLeast(1f)
        binding?.chartPower?.axisLeft?.axisMaximum = powerMax * 1.15f

        val powerSet = LineDataSet(powerEntries, "功率趋势").apply {
            color = Color.parseColor("#2196F3")
            lineWidth = 2f
            // 不显示数据点
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            // Icons are off for power, so only the speed series shows the nitro markers.
            setDrawIcons(false)
            fillAlpha = 80
            mode = LineDataSet.Mode.CUBIC_BEZIER
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.parseColor("#E5F8FF"), Color.parseColor("#ffffff")))
            fillDrawable = gradientDrawable
        }

        // The same 15% headroom applies to speed: a peak of 25 gives a right-axis top of 28.75.
        val speedMaxVal = speedEntries.maxOfOrNull { it.y } ?: 1f
        speedMax = speedMaxVal.coerceAtLeast(1f)
        binding?.chartPower?.axisRight?.axisMaximum = speedMax * 1.15f

        val speedSet = LineDataSet(speedEntries, "速度").apply {
            color = Color.parseColor("#00C853")
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            setDrawIcons(true)
            mode = LineDataSet.Mode.CUBIC_BEZIER
            // Ties speed to the right axis, which is why initChartPower enables it.
            axisDependency = YAxis.AxisDependency.RIGHT
        }

        val lineData = LineData(powerSet, speedSet)
        // The CombinedData holds only line data, even though the draw order lists BAR.
        val combinedData = CombinedData().apply {
            // 仅添加折线数据集
            setData(lineData)
        }

        // The formatter captures this call's labels. It truncates the axis value to an index and
        // returns an empty string outside the list.
        binding?.chartPower?.xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return labels.getOrNull(value.toInt()) ?: ""
            }
        }
        binding?.chartPower?.data = combinedData
        binding?.chartPower?.invalidate()
    }

    /**
     * Plots slope against sample index. The x labels show each item's mileage converted to
     * kilometres with two decimals. The left axis is symmetric around zero and reaches 10 past the
     * steepest slope in either direction.
     */
    private fun refreshChartSlope(list: List<BikeMillageSlopeItem>) {
        if (list.isEmpty()) {
            binding?.chartSlope?.clear()
            binding?.chartSlope?.invalidate()
            return
        }

        val distanceList = list.map {
            val mileage = it.mileage
            if (mileage != null && mileage > 0) {
                // For example, 1234 m becomes "1.23" with the default locale's separator. A null
                // or non-positive mileage shows "0.00".
                String.format("%.2f", mileage / 1000f)
            } else {
                "0.00"
            }
        }
        // 1. 准备数据 Entry
        val slopeEntries = list.mapIndexed { index, item ->
            Entry(index.toFloat(), item.slope?.toFloat() ?: 0f)
        }


        // 蓝色线 (坡度)
        val slopeSet = LineDataSet(slopeEntries, "坡度曲线").apply {
            color = Color.parseColor("#00D8FF") // 亮蓝色
            lineWidth = 2f
            mode = LineDataSet.Mode.LINEAR // 直线
            setDrawFilled(false)
            setDrawCircles(false)
            setDrawValues(false)
        }

        // 3. 动态计算 Y 轴范围 (核心逻辑)
        // 遍历数据，找到坡度绝对值的最大值
        var maxAbsSlope = slopeEntries.maxOfOrNull { abs(it.y) } ?: 30f
        // 留出一点余量，不然线会顶到最顶端
        val limit = maxAbsSlope + 10f


        // --- 配置左侧 Y 轴 (显示实际坡度值) ---
        binding?.chartSlope?.axisLeft?.apply {
            textSize = 11f
            setDrawGridLines(false)
            setDrawZeroLine(true)
            setZeroLineColor(Color.parseColor("#F0F0F0"))
            setZeroLineWidth(1f)
            setGridColor(Color.parseColor("#F0F0F0"))
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            textColor = ColorUtils.getColor(com.dalvero.custom.R.color.color_797878)
            // The call to setLabelCount(5, true) further down overrides this one.
            setLabelCount(4, true)
            axisMinimum = -limit
            axisMaximum = limit
            setDrawAxisLine(false)
            // Five forced labels on -16 to 16 fall at -16, -8, 0, 8 and 16.
            setLabelCount(5, true)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Blanks the labels at ±limit, so the example above shows only -8, 0 and 8.
                    return if (abs(value) >= limit) "" else String.format("%.0f", value)
                }
            }
        }


        // 2. 设置自定义 X 轴标签显示
        binding?.chartSlope?.xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Any fractional axis position is truncated to the nearest lower index before the
                // lookup.
                return distanceList.getOrNull(value.toInt()) ?: ""
            }
        }

        binding?.chartSlope?.data = LineData(slopeSet)
        binding?.chartSlope?.invalidate()
    }

    /**
     * Draws the sensor temperature for each sample and a second series that is 1.2 times that
     * value at every point. When the second series goes above 100, the axis is raised to 0–125.
     */
    private fun refreshChartTemperature(detailList: List<BikeRideDetailItem>) {
        if (detailList.isEmpty()) {
            binding?.chartControllerTemperature?.clear()
            binding?.chartControllerTemperature?.invalidate()
            return
        }

        // 1. 数据解析
        val labels = ArrayList<String>()
        val powerTempEntries = ArrayList<Entry>()
        for (i in detailList.indices) {
            val item = detailList[i]
            labels.add(item.samplingHMS ?: "")

            // 液冷电机温度
            powerTempEntries.add(Entry(i.toFloat(), (item.sensorTemperature ?: 0).toFloat()))
        }


        // 液冷电机温度
        val powerTempSet = LineDataSet(powerTempEntries, "液冷电机").apply {
            color = Color.parseColor("#00E887")
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
        }


        // 2. 非液冷电机温度 (在每个时间点上 = 液冷电机温度 * 1.2)
        val scoTempEntries = detailList.mapIndexed { index, item ->
            Entry(index.toFloat(), (item.sensorTemperature ?: 0).toFloat() * 1.2f)
        }
        val scoTempSet = LineDataSet(scoTempEntries, "非液冷电机").apply {
            color = Color.parseColor("#FEE2CD")
            lineWidth = 2f
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(false)
            mode = LineDataSet.Mode.CUBIC_BEZIER
        }

        // 3. 组合数据
        val lineData = LineData(scoTempSet, powerTempSet)
        val combinedData = CombinedData().apply {
            setData(lineData)
        }


        // 判断 scoTempEntries 中的最大值
        if ((scoTempEntries.maxOfOrNull { it.y } ?: 0f) > 100f) {
            binding?.chartControllerTemperature?.axisLeft?.axisMaximum = 125f
            binding?.chartControllerTemperature?.axisLeft?.setLabelCount(6, true)
        }

        // 设置 X轴 Formatter
        binding?.chartControllerTemperature?.xAxis?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Same index lookup as the power chart, using this call's sampling times.
                return labels.getOrNull(value.toInt()) ?: ""
            }
        }

        binding?.chartControllerTemperature?.data = combinedData
        binding?.chartControllerTemperature?.invalidate()
    }


    /*以下为骑行轨迹地图*/
    private fun initMap() {
        // The null check keeps a second call from setting up the map again. The map's zoom, scale
        // and compass controls are turned off, the logo gets negative margins, and the load
        // listener is registered that starts track loading.
        if (this.mAmap == null) {
            mAmap = binding?.mapView?.map
            mAmap?.uiSettings?.isZoomControlsEnabled = false
            mAmap?.uiSettings?.isScaleControlsEnabled = false
            mAmap?.uiSettings?.isCompassEnabled = false
            mAmap?.uiSettings?.setLogoBottomMargin(-200)
            mAmap?.uiSettings?.setLogoLeftMargin(-200)
            mAmap?.setOnMapLoadedListener(this)
        }
    }

    private fun initLBSTraceClient() {
        try {
            // Any exception from the constructor is caught and leaves the client null.
            lbsTraceClient = LBSTraceClient(this)
        } catch (e: Exception) {
            e.printStackTrace() // 如果高德库加载失败，防止闪退
        }
    }

    private fun getData() {
        // When MyTimeUtils.isInAnHour returns true for the end time, the cache is skipped and the
        // network is queried. Otherwise the cached track is tried first.
        if (MyTimeUtils.isInAnHour(bikeTripInfoData?.endtime, "yyyy-MM-dd HH:mm:ss")) {
            queryNetData()
        } else {
            lifecycleScope.launch {
                // The loading indicator is shown on the main thread before the cache read starts.
                showLoading("加载数据中")

                // 1. 读取缓存
                val traceJson = async(Dispatchers.IO) {
                    // async followed at once by await runs the Room read on the IO dispatcher and
                    // resumes on the main thread with its result.
                    queryBikeTrackJson(this@BikeSmartPowerReportShareActivity)
                }.await()

                if (!traceJson.isNullOrEmpty()) {
                    try {
                        val baseDataBean = GsonUtils.fromJson<HttpResult<List<BikeTripInfoDetailData>>>(
                            traceJson,
                            object : TypeToken<HttpResult<List<BikeTripInfoDetailData>>>() {}.type
                        )

                        // 安全转型
                        @Suppress("UNCHECKED_CAST")
                        val cachedList = baseDataBean.data as? List<BikeTripInfoDetailData>

                        // A response whose info equals "lieying" is drawn as stored, without
                        // correction, and the coroutine ends here.
                        if (baseDataBean.info == "lieying" && cachedList != null && cachedList.isNotEmpty()) {
                            // 如果数据齐全，直接画图
                            val list = ArrayList<LatLng>()
                            cachedList.forEach { data ->
                                list.add(LatLng(data.latitude, data.longitude))
                            }
                            setTraceRecords(list)
                            closeLoading()
                            return@launch
                        }

                        // Client 未初始化时直接画轨迹，否则走纠偏流程
                        if (lbsTraceClient == null && cachedList != null) {
                            // 兜底逻辑：直接画
                            val list = ArrayList<LatLng>()
                            // With no trace client, the cached points are drawn directly.
                            cachedList.forEach { data -> list.add(LatLng(data.latitude, data.longitude)) }
                            setTraceRecords(list)
                        } else {
                            // 这里如果 cachedList 为 null，rectification 内部需要处理空指针
                            rectificationPrecision(cachedList)
                        }
                        // In the correction branch this hides the loading indicator before
                        // correction finishes. The correction callbacks call closeLoading again.
                        closeLoading()

                    } catch (e: Exception) {
                        // 缓存解析失败，由 queryNetData 兜底
                        e.printStackTrace()
                        // A cache that fails to parse falls back to the network request.
                        queryNetData()
                    }
                } else {
                    // 缓存不存在，走网络请求
                    queryNetData()
                }
            }
        }
    }

    private fun queryNetData() {
        showLoading("加载数据中")
        // Fetches the raw track points for this bike and trip time range.
        UserBikeModel.getInstance().getBikeTripDetail(BikeDatastore.bikeCode16, bikeTripInfoData?.starttime, bikeTripInfoData?.endtime, object : BaseObserver<Any>() {
            override fun onSuccess(baseDataBen: HttpResult<Any>?) {
                // 安全转型 + 判空
                val list = baseDataBen?.data as? List<BikeTripInfoDetailData> ?: return

                if (list.isNotEmpty()) { // 只有有数据才缓存，避免缓存空数据
                    // Stores the whole HttpResult as JSON under the trip id. getData later parses
                    // it back with the same HttpResult<List<BikeTripInfoDetailData>> type.
                    RoomUtils.insertCyclingTrack(bikeTripInfoData?.id.toString(), GsonUtils.toJson(baseDataBen))
                }

                // The same "lieying" check as the cache path: these points are drawn without
                // correction.
                if (baseDataBen.info == "lieying") {
                    val latLngList = ArrayList<LatLng>()
                    list.forEach { data ->
                        latLngList.add(LatLng(data.latitude, data.longitude))
                    }
                    setTraceRecords(latLngList)
                    closeLoading()
                    return
                }

                // With no trace client, the raw points are drawn directly.
                if (lbsTraceClient == null) {
                    val latLngList = ArrayList<LatLng>()
                    list.forEach { data ->
                        latLngList.add(LatLng(data.latitude, data.longitude))
                    }
                    setTraceRecords(latLngList)
                    closeLoading()
                    return
                }

                // 进行轨迹纠偏
                rectificationPrecision(list)
            }

            // Hides the loading indicator when the request ends. The correction started in
            // onSuccess hides it again in its own callbacks.
            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }

        })
    }

    /**
     * 轨迹纠偏
     */
    private fun rectificationPrecision(list: List<BikeTripInfoDetailData>?) {
        // A null list returns before anything is drawn or the loading indicator is closed.
        if (list == null) return

        val traceLocationList = ArrayList<TraceLocation>()
        // Each point carries latitude, longitude, speed, direction and sampling time into the
        // correction request.
        list.forEach { data ->
            traceLocationList.add(TraceLocation(data.latitude, data.longitude, data.speed, data.direction, data.samplingtime))
        }

        // The callbacks receive the same line id, 1000, that is passed here.
        lbsTraceClient?.queryProcessedTrace(1000, traceLocationList, 1, object : TraceListener {
            // On failure the uncorrected points are drawn, so the map still shows a track.
            override fun onRequestFailed(lineId: Int, errorInfo: String?) {
                closeLoading()
                val latLngList = ArrayList<LatLng>()
                list.forEach { data ->
                    latLngList.add(LatLng(data.latitude, data.longitude))
                }
                setTraceRecords(latLngList)
            }

            // Partial segments are ignored; only the final result in onFinished is drawn.
            override fun onTraceProcessing(lineId: Int, index: Int, segments: MutableList<LatLng>?) {

            }

            override fun onFinished(lineId: Int, points: MutableList<LatLng>?, distance: Int, waitingTime: Int) {
                closeLoading()
                // setTraceRecords ignores null or empty corrected points, which leaves the map
                // without a track.
                setTraceRecords(points)
            }
        })
    }

    private fun setTraceRecords(list: MutableList<LatLng>?) {
        // A null or empty list does nothing, so the map keeps the default camera from onMapLoaded.
        if (list == null || list.isEmpty()) return

        // Posting to the map view runs the drawing on the UI thread after the view has its size,
        // which the bounds camera update needs.
        binding?.mapView?.post {
            val builder = LatLngBounds.Builder()
            list.forEach { builder.include(it) }
            val bounds = builder.build()

            val padding = SizeUtils.dp2px(40f)
            // Each side gets 40dp of padding and the bottom gets 80dp more, 120dp in all, so the
            // track sits higher in the frame.
            val extra = SizeUtils.dp2px(80f)

            val cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
                bounds,
                padding,
                padding,
                padding,
                padding + extra
            )
            mAmap?.animateCamera(cameraUpdate, 500, null)

            val colorOval = ArgbEvaluator()
            val colorList: ArrayList<Int> = ArrayList()
            val startColor = Color.parseColor("#26E7D3")
            val endColor = Color.parseColor("#F99D24")
            val size: Int = list.size
            // Makes one colour per point for the gradient. Points 0 to 10 keep the start colour,
            // and after that each point i uses i/size between the two colours. With 100 points,
            // point 50 is the midpoint and point 99 is at 0.99. A list of 11 points or fewer is
            // drawn entirely in the start colour.
            for (i in 0..<size) {
                val ovalColor: Int
                if (i <= 10) {
                    ovalColor = colorOval.evaluate(0f, startColor, endColor) as Int
                } else {
                    ovalColor = colorOval.evaluate(i / size.toFloat(), startColor, endColor) as Int
                }
                colorList.add(ovalColor)
            }

            /*绘制轨迹*/
            val lPolyOpt = PolylineOptions().addAll(list).colorValues(colorList).useGradient(true).width(25f).geodesic(false)
            // colorValues must hold one colour per point, which the loop above ensures. The line
            // is 25 pixels wide and drawn as straight segments.
            mAmap!!.addPolyline(lPolyOpt)

            /*起始点*/
            val startPoint = LatLonPoint(list[0].latitude, list[0].longitude)
            // The marker layout is inflated without a parent, and fromView renders it into a
            // marker image. A one-point track puts the start and end markers at the same position.
            val startMarkerView = LayoutInflater.from(this).inflate(com.dalvero.custom.R.layout.marker_bike_view, null)
            mAmap?.addMarker(MarkerOptions().position(LatLng(startPoint.latitude, startPoint.longitude)).icon(BitmapDescriptorFactory.fromView(startMarkerView)))

            /*终点*/
            val endPoint = LatLonPoint(list[list.size - 1].latitude, list[list.size - 1].longitude)
            // The end marker uses the last point and its own layout.
            val endMarkerView = LayoutInflater.from(this).inflate(com.dalvero.custom.R.layout.marker_car_end_view, null)
            mAmap?.addMarker(MarkerOptions().position(LatLng(endPoint.latitude, endPoint.longitude)).icon(BitmapDescriptorFactory.fromView(endMarkerView)))
        }
    }

    override fun onResume() {
        super.onResume()
        // The AMap MapView needs its lifecycle forwarded here and in onPause, as it was in
        // onCreate.
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.mapView?.onPause()
    }

    override fun onMapLoaded() {
        CoreLogUtils.logE("onMapLoaded", "onMapLoaded")
        // Puts the camera on a fixed centre, three levels below maximum zoom, before the track
        // loads. setTraceRecords later animates to the track bounds. The data load starts here,
        // after the map has loaded.
        val center = LatLng(29.079195, 119.647265)
        val update = CameraUpdateFactory.newLatLngZoom(center, mAmap!!.maxZoomLevel - 3)
        mAmap?.moveCamera(update)

        getData()
    }

    override fun onDestroy() {
        // The cached screenshot is recycled and cleared before the map view is destroyed and
        // super.onDestroy runs.
        bitmap?.recycle()
        bitmap = null
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }
}
