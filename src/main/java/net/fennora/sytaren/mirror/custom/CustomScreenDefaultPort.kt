/*
 * Builds a portrait home layout with two widget containers, a map block and a music block. Both
 * are found in the inflated layout during initView, and annotations give each a default widget key
 * and size type. A connection state change goes to the base class first and then to the widget
 * held in the map block.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import net.fennora.sytaren.ec.R
import net.fennora.custom.home.annotation.HomeContainer
import net.fennora.custom.home.annotation.HomeLayout
import net.fennora.custom.home.enums.WidgetSizeType

/**
 * Des:竖版领航 默认布局
 */
@HomeLayout(key = "custom_default_port")
class CustomScreenDefaultPort @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AbstractCustomHome(context, attrs, defStyleAttr) {
    override fun getLayoutRes(): Int {
        return R.layout.custom_screen_default_port
    }

    override fun initView() {
        super.initView()
        // Both lookups use !!, so initView throws if the layout resource lacks either id.
        vBlockMap = findViewById(R.id.map_block)!!
        vBlockMusic = findViewById(R.id.music_block)!!
    }

    @HomeContainer(defaultWidget = "widget_map_hud", sizeType = WidgetSizeType.S3_3)
    lateinit var vBlockMap: FrameLayout

    @HomeContainer(defaultWidget = "widget_music", sizeType = WidgetSizeType.S3_1)
    lateinit var vBlockMusic: FrameLayout

    override fun onPXCConnectStateChange(connect: Boolean) {
        super.onPXCConnectStateChange(connect)
        // This is a plain cast to a nullable type, so an empty map block is skipped but the block
        // must not hold a widget of any other type.
        val widgetMapHud = getWidget(vBlockMap) as WidgetMapHud?
        widgetMapHud?.onPXCConnectStateChange(connect)
    }
}
