/*
 * Split-screen status bar showing the time, battery, a gold-finger view and live weather, with its
 * role taken from the usedType attribute: 0 makes it the home bar and 1 the layer bar. Init
 * inflates the layout, captures a full and a compact ConstraintSet, and registers a visibility
 * callback and a live-weather listener. Visibility callbacks switch layouts and start or stop
 * weather polling on a main-thread Handler: every ten minutes, or every two seconds until a city
 * is stored. onDestroy cancels the polling and releases both registrations.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import net.fennora.sytaren.common.CustomMadeManager
import net.fennora.sytaren.common.base.SplitMirrorManager
import net.fennora.sytaren.common.base.mirror.SplitScreenStatusBarManager
import net.fennora.sytaren.common.view.BatteryView
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.navi.utils.WeatherPresenter
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.view.TimeView
import net.fennora.sytaren.weather.OnWeatherResultListener
import net.fennora.sytaren.weather.entity.WeatherInfo

/**
 * The status bar used to display the multi-window
 */
class SplitScreenStatusBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : BaseSplitScreenStatusBar(context, attrs, defStyleAttr) {

    private val rootLayout: ConstraintLayout
    private val timeView: TimeView
    private val goldFingerView: GoldFingerView
    private val weatherContainer: View
    private val weatherContent: View
    private val areaText: TextView
    private val weatherText: TextView
    private val temperatureText: TextView
    private val batteryView: BatteryView
    /**
     * True only for usedType 0; it gates weather display and polling.
     */
    private var isHomeStyle = false
    /**
     * fullLayoutSet is the inflated layout as it is. compactLayoutSet is read from
     * view_split_screen_status_bar1, which must use the same view ids for it to apply to
     * rootLayout.
     */
    private val fullLayoutSet: ConstraintSet
    private val compactLayoutSet: ConstraintSet

    /**
     * Pushes results from the presenter's live-weather looper into showWeather without changing
     * weatherContainer visibility.
     */
    private val weatherListener = WeatherPresenter.OnWeatherListener { weatherInfo -> onLocalWeatherLiveResult(weatherInfo) }
    /**
     * Holds any pending weather refresh. Every scheduling path first calls
     * removeCallbacksAndMessages(null), so at most one refresh stays queued.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var weatherRefreshTask: Runnable

    init {
        View.inflate(context, R.layout.view_split_screen_status_bar, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SplitScreenStatusBar)
        // An unset attribute gives -1, which registers no callback and leaves isHomeStyle false.
        usedType = ta.getInt(R.styleable.SplitScreenStatusBar_usedType, -1)
        ta.recycle()
        rootLayout = findViewById(R.id.v_root)!!
        timeView = findViewById(R.id.time_view)!!
        goldFingerView = findViewById(R.id.v_gold_finger)!!
        weatherContainer = findViewById(R.id.v_weather_container)!!
        weatherContent = findViewById(R.id.v_weather_content)!!
        areaText = findViewById(R.id.tv_area)!!
        weatherText = findViewById(R.id.tv_weather)!!
        temperatureText = findViewById(R.id.tv_temperature)!!
        batteryView = findViewById(R.id.battery_view)!!

        // The optional SDK typeface is applied only to the weather texts, not to timeView.
        KeyConfig.sdkConfig().uiConfig?.typeface?.let {
            areaText.typeface = it
            weatherText.typeface = it
            temperatureText.typeface = it
        }
        fullLayoutSet = ConstraintSet()
        fullLayoutSet.clone(rootLayout)
        compactLayoutSet = ConstraintSet()
        compactLayoutSet.clone(context, R.layout.view_split_screen_status_bar1)
        when (usedType) {
            // home status bar
            0 -> {
                isHomeStyle = true
                SplitScreenStatusBarManager.get().setHomeStatusBarContentCallback { isHomeShow: Boolean, isLayerShow: Boolean -> this.onHomeVisibilityChanged(isHomeShow, isLayerShow) }
            }
            // layer status bar
            1 -> {
                isHomeStyle = false
                SplitScreenStatusBarManager.get().setLayerStatusBarContentCallback { isHomeShow: Boolean, isLayerShow: Boolean -> this.onLayerVisibilityChanged(isHomeShow, isLayerShow) }
            }
        }
        WeatherPresenter.getPresenter().registerLiveWeatherLooper(weatherListener)

        weatherRefreshTask = Runnable {
            refreshWeather()
        }
    }

    private fun onHomeVisibilityChanged(isHomeShow: Boolean, isLayerShow: Boolean) {
        applyVisibility(isHomeShow, isLayerShow)
    }

    private fun onLayerVisibilityChanged(isHomeShow: Boolean, isLayerShow: Boolean) {
        applyVisibility(isHomeShow, isLayerShow)
    }

    /**
     * Switches between the full and the compact layout depending on which parts are shown.
     */
    private fun applyVisibility(isHomeShow: Boolean, isLayerShow: Boolean) {
        // With both home and layer shown, the full layout is used and the time is aligned to the
        // end. Home only gives the compact layout with the gold finger hidden and the time at the
        // start. Layer only shows just the gold finger and cancels polling. Neither shown changes
        // nothing.
        if (isHomeShow && isLayerShow) {
            // Applied before the visibility calls because applyTo also writes the visibility
            // stored in the set, which would otherwise override them.
            fullLayoutSet.applyTo(rootLayout)
            goldFingerView.visibility = View.VISIBLE
            weatherContent.visibility = if (isHomeStyle) View.VISIBLE else View.GONE
            refreshWeather()
            timeView.visibility = View.VISIBLE
            timeView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            batteryView.visibility = View.VISIBLE
        } else if (isHomeShow) {
            compactLayoutSet.applyTo(rootLayout)
            goldFingerView.visibility = View.GONE
            timeView.visibility = View.VISIBLE
            timeView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            weatherContent.visibility = if (isHomeStyle) View.VISIBLE else View.GONE
            refreshWeather()
            batteryView.visibility = View.VISIBLE
        } else if (isLayerShow) {
            compactLayoutSet.applyTo(rootLayout)
            goldFingerView.visibility = View.VISIBLE
            timeView.visibility = View.GONE
            weatherContent.visibility = View.GONE
            // Cancels any queued weather refresh, since the weather is hidden in this layout.
            handler.removeCallbacksAndMessages(null)
            batteryView.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Clears pending refreshes first so that no queued refresh fires after teardown.
        handler.removeCallbacksAndMessages(null)
        when (usedType) {
            0 -> SplitScreenStatusBarManager.get().setHomeStatusBarContentCallback(null)
            1 -> SplitScreenStatusBarManager.get().setLayerStatusBarContentCallback(null)
        }
        WeatherPresenter.getPresenter().unRegisterLiveWeatherLooper(weatherListener)

    }

    override fun onResume() {
        refreshWeather()
    }

    /**
     * Requests the live weather and refreshes it every ten minutes.
     * Retries after two seconds while no city is stored.
     */
    private fun refreshWeather() {
        // Returns before touching the handler when the configuration does not support weather.
        if (!CustomMadeManager.config().supportWeather()) return
        // Dropping queued tasks first keeps repeated calls, from onResume or visibility changes,
        // from stacking refreshes.
        handler.removeCallbacksAndMessages(null)
        if (isHomeStyle) {
            L.d(TAG, "getWeatherInfo")
            val sharedPreferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE)
            val cityName = sharedPreferences.getString("cityName", "")
            val districtCode = sharedPreferences.getString("districtCode", "")
            // The city name and the district code must both be stored and non-empty; only the
            // district code is sent with the request.
            if (cityName != null && cityName.isNotEmpty() && districtCode != null && districtCode.isNotEmpty()) {
                // A null result hides the weather container; a non-null one shows it and fills the
                // texts.
                WeatherPresenter.getPresenter().getWeatherInfo(true, districtCode, object : OnWeatherResultListener {
                    override fun onWeatherResult(weatherInfo: WeatherInfo?) {
                        if (weatherInfo != null) {
                            weatherContainer.visibility = View.VISIBLE
                            showWeather(weatherInfo)
                        } else {
                            weatherContainer.visibility = View.GONE
                        }
                    }
                })
                // Rescheduled right after the request rather than on its result: 10 * 60 * 1000 =
                // 600000 ms, ten minutes.
                handler.postDelayed(weatherRefreshTask, 10 * 60 * 1000L)
            } else {
                L.d(TAG, "districtCode:" + districtCode + " cityName:" + cityName)
                weatherContainer.visibility = View.GONE
                handler.removeCallbacksAndMessages(null)
                // Retries every 2000 ms until both preference values appear, hiding the weather in
                // the meantime.
                handler.postDelayed({ refreshWeather() }, 2 * 1000L)
            }
        } else {
            // Non-home bars never show weather and keep nothing queued.
            weatherContainer.visibility = View.GONE
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun onLocalWeatherLiveResult(weatherInfo: WeatherInfo) {
        L.d(TAG, "onLocalWeatherLiveResult")
        showWeather(weatherInfo)
    }

    /**
     * Display weather interface information
     */
    private fun showWeather(weatherInfo: WeatherInfo) {
        L.d(TAG, "onWeatherLiveSearched() thread:" + Thread.currentThread().name)
        val lives = weatherInfo.lives
        // Nothing changes when lives is null, so the previous city, weather and temperature stay
        // on screen. Example: a temperature of 23 shows as 23℃.
        if (lives != null) {
            areaText.text = weatherInfo.city
            weatherText.text = lives.weather
            val temperatureLabel = String.format("%s℃", lives.temperature)
            temperatureText.text = temperatureLabel
            val logMessage = String.format("city: %s, temperature: %s ", weatherInfo.city, lives.temperature)
            L.d(TAG, logMessage)
        }
    }

    override fun onThemeChanged(theme: Theme) {
        when (usedType) {
            // The home bar is always transparent; the layer bar uses the theme's layer background
            // unless mirroring is active.
            0 -> setBackgroundColor(Color.TRANSPARENT)
            1 -> {
                if (!SplitMirrorManager.getInstance().onMirroring()) {
                    background = theme.drawable(context, R.drawable.theme_bg_layer_default)
                } else {
                    setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
        // The single theme color c_t12 is shared by the time, the weather texts and the battery.
        val textColor = theme.color(R.color.c_t12)
        timeView.setTextColor(textColor)
        areaText.setTextColor(textColor)
        weatherText.setTextColor(textColor)
        temperatureText.setTextColor(textColor)
        batteryView.setBatteryColor(textColor)
        goldFingerView.onThemeChanged(theme)
    }

    override fun startGoldFingerMarquee() {
        // The marquee starts only when the gold finger is visible, so it stays idle in the
        // home-only layout, where applyVisibility hides it.
        if (goldFingerView.visibility == View.VISIBLE) {
            goldFingerView.startMarquee()
        }
    }

    override fun stopGoldFingerMarquee() {
        goldFingerView.stopMarquee()
    }

    companion object {
        private const val TAG = "SplitScreenStatusBar"
    }
}
