/*
 * Hosts a MirrorWeatherBlockDefault as a 3x1 home widget. It binds the block from
 * widget_weather_layout in onCreate and passes destroy and theme callbacks on to it after the base
 * class runs.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mirror.MirrorWeatherBlockDefault
import net.fennora.sytaren.theme.Theme
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "widget_weather", sizeTypes = [WidgetSizeType.S3_1], title = "天气")
class WidgetWeather @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWidgetThemeView(context, attrs, defStyleAttr) {

    lateinit var vBlock: MirrorWeatherBlockDefault

    override fun getLayoutRes(): Int {
        return R.layout.widget_weather_layout
    }

    override fun onCreate() {
        // The !! throws if the layout has no weather_block view, and the lateinit field stays
        // unset until this runs.
        vBlock = findViewById(R.id.weather_block)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        vBlock.onDestroy()
    }

    override fun onDisplay() {
        super.onDisplay()
        // Display and resume both call refreshIfNull, so the block handles the two events the same
        // way.
        vBlock.refreshIfNull()
    }

    override fun onResume() {
        super.onResume()
        vBlock.refreshIfNull()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        vBlock.onThemeChanged(theme)
    }
}
