/*
 * Builds a portrait home layout with three widget containers: a large map, a map info strip and a
 * music block. initView binds each one from the inflated layout, and annotations give each a
 * default widget key and size type. When the connection state changes, the base class is told
 * first and then the widgets in the two map containers are told.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R
import net.fennora.custom.home.annotation.HomeContainer
import net.fennora.custom.home.annotation.HomeLayout
import net.fennora.custom.home.base.InterceptFrameLayout
import net.fennora.custom.home.enums.WidgetSizeType

/**
 * Des:通用版 竖版领航
 */
@HomeLayout(key = "custom_phone_port")
class CustomScreenPhonePort @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AbstractCustomHome(context, attrs, defStyleAttr) {
    override fun getLayoutRes(): Int {
        return R.layout.custom_screen_phone_port
    }

    override fun initView() {
        super.initView()
        // Each lookup uses !!, so a missing id makes initView throw. The lateinit fields stay
        // unset until this runs, so reading them earlier, for example in onPXCConnectStateChange,
        // throws.
        vBlockMap = findViewById(R.id.map_block)!!
        vBlockMapInfo = findViewById(R.id.map_info_block)!!
        vBlockMusic = findViewById(R.id.music_block)!!
    }

    @HomeContainer(defaultWidget = "map_big", sizeType = WidgetSizeType.S3_6)
    lateinit var vBlockMap: InterceptFrameLayout

    @HomeContainer(defaultWidget = "widget_map_info", sizeType = WidgetSizeType.S3_1)
    lateinit var vBlockMapInfo: InterceptFrameLayout

    @HomeContainer(defaultWidget = "widget_music", sizeType = WidgetSizeType.S3_1)
    lateinit var vBlockMusic: InterceptFrameLayout

    override fun onPXCConnectStateChange(connect: Boolean) {
        super.onPXCConnectStateChange(connect)
        // The connect state goes only to the map info and big map widgets; the music block gets
        // nothing. A null widget is skipped, and a different widget type is skipped too.
        val widgetMapInfo = getWidget(vBlockMapInfo) as? WidgetMapInfo
        widgetMapInfo?.onPXCConnectStateChange(connect)
        val widgetMapBig = getWidget(vBlockMap) as? WidgetMapBig
        widgetMapBig?.onPXCConnectStateChange(connect)
    }
}
