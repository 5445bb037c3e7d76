/*
 * Shows the current location's live weather and the day's temperature range in a clickable card,
 * filled through a main-looper Handler. refreshIfNull checks permission and location, waits for a
 * district code from whichever location source the config enables, and calls queryWeather.
 * queryWeather posts one live and one forecast message, each with a retry count in arg1. Each
 * message asks WeatherPresenter for data and, on a null result, reposts itself with one less retry
 * after RETRY_DELAY. Pushed results arrive through weatherListener, registered in onFinishInflate,
 * and the owner must call onDestroy to unregister it and drop pending messages.
 */
package net.fennora.sytaren.mirror

import android.Manifest
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import net.fennora.sytaren.MobclickAgent
import net.fennora.sytaren.baidumap.BMapLocationController
import net.fennora.sytaren.bridge.BaiduCallBack
import net.fennora.sytaren.bridge.NaviBridge
import net.fennora.sytaren.common.CustomMadeManager
import net.fennora.sytaren.common.field.NewMotion
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.navi.layer.WeatherLayer
import net.fennora.sytaren.navi.location.LocationProviderProxy
import net.fennora.sytaren.navi.model.LocationInfo
import net.fennora.sytaren.navi.utils.WeatherPresenter
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.NetUtils
import net.fennora.sytaren.utils.PermissionCheck
import net.fennora.sytaren.weather.OnWeatherResultListener
import net.fennora.sytaren.weather.entity.Forecasts
import net.fennora.sytaren.weather.entity.WeatherInfo

/**
 * Open so subclasses can swap the layout through getLayoutId and render the forecast list through
 * setFeatureWeather.
 */
open class MirrorWeatherBlockDefault @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        private const val TAG = "MirrorWeatherBlockDefault"
        /**
         * Delay in milliseconds between district checks and between failed weather queries.
         */
        private const val RETRY_DELAY = 2000L
        private const val MSG_QUERY_LIVE = 1
        private const val MSG_QUERY_FORECAST = 2 // 预报
        private const val MSG_WAIT_DISTRICT = 3
    }

    /**
     * Looked up lazily on first use, after init has inflated the layout; the !! throws if the
     * layout returned by getLayoutId lacks this id.
     */
    val tvAddress: TextView by lazy { findViewById<TextView>(R.id.tv_address)!! }
    val tvTemperature: TextView by lazy { findViewById<TextView>(R.id.tv_temperature)!! }
    val tvTemperatureUnit: TextView by lazy { findViewById<TextView>(R.id.tv_temperature_unit)!! }
    val tvTemperatureRang: TextView by lazy { findViewById<TextView>(R.id.tv_temperature_rang)!! }
    val tvWeather: TextView by lazy { findViewById<TextView>(R.id.tv_weather)!! }
    val ivWeather: ImageView by lazy { findViewById<ImageView>(R.id.iv_weather)!! }

    var runnableList = ArrayList<Runnable>()
    /**
     * Last live weather text, kept so onThemeChanged can reload the matching icon; null until a
     * live result arrives.
     */
    private var currentWeather: String? = null
    /**
     * Held so onDestroy can detach a pending one-shot location request.
     */
    private var lbsListener: LocationProviderProxy.ILocationListener? = null

    init {
        // Runs during construction, so an override of getLayoutId executes before any subclass
        // fields are initialised and must not read them.
        inflate(context, getLayoutId(), this)
    }

    open fun getLayoutId() : Int {
        return R.layout.widget_weather_default
    }

    /**
     * Each message kind keeps at most one pending copy, because every sender removes that kind
     * before sending. arg1 carries the retries left.
     */
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_QUERY_LIVE -> {
                    val retryCount = msg.arg1
                    // At zero the view shows the placeholder. If queryWeather ran with 0 and still
                    // found a district, this branch resets instead of querying.
                    if (retryCount <= 0) {
                        L.d(TAG, "queryWeather() retryCount <= 0")
                        resetWeatherView()
                        return
                    }
                    val districtCode: String? = getDistrictCode2()
                    if (districtCode.isNullOrEmpty()) {
                        L.d(TAG, "cannot get live weather because districtCode null")
                        return
                    }
                    //查询实时天气信息
                    WeatherPresenter.getPresenter().getWeatherInfo(true, districtCode, object : OnWeatherResultListener {
                        override fun onWeatherResult(weatherInfo: WeatherInfo?) {
                            weatherInfo?.let {
                                //找到天气
                                updateLiveWeather(it)
                            } ?: run {
                                L.d(TAG, "queryWeather() onWeatherLiveSearched() failed retryCount = $retryCount")
                                // Failure trace from arg1 = 2: repost with 1 after 2 s, then with
                                // 0 after another 2 s, which resets the view. So there are at most
                                // two live queries.
                                mHandler.obtainMessage(MSG_QUERY_LIVE).let { msg ->
                                    msg.arg1 = retryCount
                                    msg.arg1 = msg.arg1 - 1
                                    mHandler.removeMessages(MSG_QUERY_LIVE)
                                    mHandler.sendMessageDelayed(msg, RETRY_DELAY)
                                }
                            }
                        }
                    })
                }
                MSG_QUERY_FORECAST -> {
                    val retryForecastCount = msg.arg1
                    // Unlike the live branch, running out of forecast retries leaves the views
                    // untouched.
                    if (retryForecastCount <= 0) return
                    val districtCode: String? = getDistrictCode2()
                    if (districtCode.isNullOrEmpty()) {
                        L.d(TAG, "cannot get forecast weather because districtCode null")
                        return
                    }
                    //查询预报天气信息
                    WeatherPresenter.getPresenter().getWeatherInfo(false, districtCode, object : OnWeatherResultListener {
                        override fun onWeatherResult(weatherInfo: WeatherInfo?) {
                            weatherInfo?.let {
                                //找到天气
                                updateForecast(it)
                            } ?: run {
                                L.d(TAG, "queryWeather() onWeatherForecastSearched() failed retryForecastCount = $retryForecastCount")
                                mHandler.obtainMessage(MSG_QUERY_FORECAST).let { msg ->
                                    msg.arg1 = retryForecastCount
                                    msg.arg1 = msg.arg1 - 1
                                    mHandler.removeMessages(MSG_QUERY_FORECAST)
                                    mHandler.sendMessageDelayed(msg, RETRY_DELAY)
                                }
                            }
                        }
                    })
                }
                // Loops back through queryWeather with one less retry. From queryWeather(2) with
                // no district ever, the code is checked at 0, 2 and 4 s, and the view resets at
                // about 6 s.
                MSG_WAIT_DISTRICT -> {
                    val retryCount = msg.arg1
                    if (retryCount <= 0) {
                        L.d(TAG, "waitDistrict no districtCode")
                        resetWeatherView()
                        return
                    }
                    queryWeather(retryCount - 1)
                }
            }
        }
    }

    /**
     * Refreshes only when the temperature still shows the "—" placeholder or the range text is
     * empty. It returns early otherwise, so repeated calls after a good load cost nothing.
     */
    fun refreshIfNull() {
        if ("—" != tvTemperature.text.toString() && !TextUtils.isEmpty(tvTemperatureRang.text)) return
        L.d(TAG, "生命周期  空所以再刷新一次")
        if (!PermissionCheck.checkPermissionGrant(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            L.e(TAG, "startQuery no permission")
            resetWeatherView()
            return
        }
        val districtCode: String? = getDistrictCode2()
        // A missing district is tolerated only while location is enabled, since a fix may still
        // produce one. This test uses == null, so an empty code passes on to the later checks.
        if (!NetUtils.isLocationEnabled(context) && districtCode == null) {
            L.e(TAG, "startQuery no districtCode")
            resetWeatherView()
            return
        }
        if (CustomMadeManager.config().supportNavi()) {
            if (districtCode == null) {
                // With no code yet, the query waits for a single location fix. The listener
                // removes itself on the first callback and then starts the normal two-retry query.
                LocationProviderProxy.get().startLbsOnce(object : LocationProviderProxy.ILocationListener() {
                    override fun onLbsLocationProvider(locationInfo: LocationInfo) {
                        LocationProviderProxy.get().removeLbsLocationProviderListener(this)
                        queryWeather(2)
                    }
                }.also { lbsListener = it })
                return
            }
        } else if (CustomMadeManager.config().supportBaiduNavi()) {
            if (districtCode == null) {
                // The query starts when this callback's isSuccess is invoked. Its false return
                // values are handed back to BMapLocationController.
                BMapLocationController.get().addCityCodeCallback(object : BaiduCallBack {
                    // The city code is ready once this is asked
                    override fun isSuccess(): Boolean {
                        queryWeather(2)
                        return false
                    }

                    override fun isError(): Boolean {
                        return false
                    }
                })
                return
            }
        } else {
            // When neither location source is configured, nothing is queried and the view is not
            // reset.
            return
        }
        queryWeather(2)
    }

    /**
     * Receives weather pushed by WeatherPresenter's live looper and updates both live and forecast
     * views from the same object.
     */
    private val weatherListener = WeatherPresenter.OnWeatherListener { weatherInfo ->
        refreshWeather(weatherInfo)
    }

    fun onDestroy() {
        // Undoes the registration made in onFinishInflate. Clearing all messages stops pending
        // retries from touching the views after teardown.
        WeatherPresenter.getPresenter().unRegisterLiveWeatherLooper(weatherListener)
        lbsListener?.let { LocationProviderProxy.get().removeLbsLocationProviderListener(it) }
        lbsListener = null
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Registration happens here, once inflation has finished, so pushed results find the child
        // views present.
        WeatherPresenter.getPresenter().registerLiveWeatherLooper(weatherListener)
        setOnClickListener { v: View -> onCardClick(v) }
    }

    /**
     * Returns the location source's code, or null when neither source is enabled. The Baidu branch
     * is chosen by NaviBridge.enableBaidu(), not by the supportBaiduNavi() test used in
     * refreshIfNull.
     */
    private fun getDistrictCode2():String? {
        val districtCode: String?
        if (CustomMadeManager.config().supportNavi()) {//需要使用高德地图实现方式
            districtCode = LocationProviderProxy.get().districtCode
        } else if (NaviBridge.getImpl().enableBaidu()) {//需要使用百度地图实现方式
            districtCode = BMapLocationController.get().cityCode
        } else {
            districtCode = null
            L.e(TAG, "cannot get location because not support amap and bmap")
        }
        return districtCode
    }

    /**
     * 检查当前有没有districtCode
     * 如果没有，延时2s重试
     * @param retryCount 剩余重试次数
     */
    private fun queryWeather(retryCount: Int) {
        val districtCode: String? = getDistrictCode2()
        L.d(TAG, "onReceiveQueryWeather() districtCode: $districtCode retryCount = $retryCount")
        // A null or empty code is not queried. The MSG_WAIT_DISTRICT handler calls back here with
        // retryCount - 1.
        if (districtCode.isNullOrEmpty()) {
            mHandler.obtainMessage(MSG_WAIT_DISTRICT).let { msg ->
                msg.arg1 = retryCount
                mHandler.removeMessages(MSG_WAIT_DISTRICT)
                mHandler.sendMessageDelayed(msg, RETRY_DELAY)
            }
            return
        }
        // Live and forecast messages start with the same retry count and run independently, so one
        // can succeed while the other exhausts its retries.
        mHandler.obtainMessage(MSG_QUERY_LIVE).let { msg ->
            msg.arg1 = retryCount
            mHandler.removeMessages(MSG_QUERY_LIVE)
            mHandler.sendMessage(msg)
        }
        mHandler.obtainMessage(MSG_QUERY_FORECAST).let { msg ->
            msg.arg1 = retryCount
            mHandler.removeMessages(MSG_QUERY_FORECAST)
            mHandler.sendMessage(msg)
        }
    }

    private fun onCardClick(view: View) {
        Log.i("jdoe", "普通模式  点击跳转")
        // Forwards the tap to MirrorWeatherCard and records a home-card click event labelled with
        // the weather tag.
        MirrorWeatherCard.performTopClick()
        MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "天气")
    }

    private fun refreshWeather(weatherInfo: WeatherInfo?) {
        updateLiveWeather(weatherInfo)
        updateForecast(weatherInfo)
    }

    /**
     * Uses only the first forecast entry for the range. For example, nightTemp "12" and dayTemp
     * "20" give "12℃ / 20℃". A null or empty list leaves the range unchanged.
     */
    private fun updateForecast(weatherInfo: WeatherInfo?) {
        L.d(TAG, "onWeatherForecastRefresh weatherInfo=$weatherInfo")
        weatherInfo?.let {
            val weatherForecast = weatherInfo.forecasts
            if (weatherForecast != null) {
                if (weatherForecast.isEmpty()) L.d(TAG, "weatherForecast is null or is empty$weatherForecast") else {
                    L.d(TAG, "adapter.setWeatherForecast")
                    tvTemperatureRang.text = weatherForecast[0].nightTemp + "℃ / " + weatherForecast[0].dayTemp + "℃"
                    setFeatureWeather(weatherForecast)
                }
            }
        }
    }

    private fun updateLiveWeather(weatherInfo: WeatherInfo?) {
        L.d(TAG, "onWeatherLivesRefresh weatherInfo=$weatherInfo")
        weatherInfo?.let {
            val weatherLives = weatherInfo.lives
            if (weatherLives != null) {
                val cityName: String?
                if (CustomMadeManager.config().supportNavi()) {
                    //需要使用高德地图实现方式
                    cityName = LocationProviderProxy.get().cityName
                } else if (NaviBridge.getImpl().enableBaidu()) {
                    //需要使用百度地图实现方式
                    cityName = BMapLocationController.get().currentCity
                } else {
                    cityName = null
                    L.e(TAG, "cannot get location because not support amap and bmap")
                }
                // Prefixes the located city when it differs from the weather's city. For example,
                // cityName "A" and city "B" show "A-B", while equal names show just "B".
                tvAddress.text = (if (cityName != null && cityName != weatherInfo.city) "$cityName-" else "") + weatherInfo.city
                tvTemperature.text = weatherLives.temperature
                tvTemperature.visibility = VISIBLE
                tvTemperatureUnit.visibility = VISIBLE
                tvWeather.visibility = VISIBLE
                currentWeather = weatherLives.weather
                tvWeather.text = weatherLives.weather ?: ""
                // A null weather string becomes "" both for the text and for the icon lookup.
                ivWeather.setImageDrawable(ThemeManager.get().getTheme(context).drawable(context, WeatherLayer.getWeatherIcon(weatherLives.weather ?: "")))
            }
        }
    }

    /**
     * Sets the "—" placeholder that refreshIfNull tests and falls back to the unknown icon. The
     * weather text and range are left as they were.
     */
    private fun resetWeatherView() {
        if (tvTemperature != null) {
            PermissionCheck.checkPermissionGrant(context, Manifest.permission.ACCESS_FINE_LOCATION)
            NetUtils.isLocationEnabled(context)
            tvTemperature.text = "—"
            tvTemperatureUnit.visibility = INVISIBLE
            ivWeather.setImageDrawable(ThemeManager.get().getTheme(context).drawable(context, R.drawable.theme_ivi_weather_ic_unknown))
        }
    }

    fun onThemeChanged(theme: Theme) {
        // c_t1 colours the address and temperature, and c_t2 colours the range and weather text.
        val color1 = theme.color(R.color.c_t1)
        val color2 = theme.color(R.color.c_t2)
        tvAddress.setTextColor(color1)
        tvTemperature.setTextColor(color1)
        tvTemperatureUnit.setTextColor(color1)
        tvTemperatureRang.setTextColor(color2)
        tvWeather.setTextColor(color2)
        // The icon comes from ThemeManager's current theme, not from the theme parameter. Without
        // a live result it shows the unknown icon.
        ivWeather.setImageDrawable(ThemeManager.get().getTheme(context).drawable(context, if (currentWeather == null) R.drawable.theme_ivi_weather_ic_unknown else WeatherLayer.getWeatherIcon(currentWeather)))
    }

    /**
     * Receives the full non-empty forecast list after the range is set. It does nothing here.
     */
    open fun setFeatureWeather(weatherForecast: MutableList<Forecasts>) {

    }
}
