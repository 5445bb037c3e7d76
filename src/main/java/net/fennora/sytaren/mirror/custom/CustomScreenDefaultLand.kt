/*
 * Landscape custom home made of three containers, a map, a map-info strip and a music strip, each
 * annotated with its default widget and size type. initView binds the containers by id, and
 * connection changes are passed to the widgets currently in the map-info and map containers.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import net.fennora.sytaren.ec.R
import net.fennora.custom.home.annotation.HomeContainer
import net.fennora.custom.home.annotation.HomeLayout
import net.fennora.custom.home.enums.WidgetSizeType

@HomeLayout(key = "custom_default_land")
class CustomScreenDefaultLand @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractCustomHome(context, attrs, defStyleAttr) {

    @HomeContainer(defaultWidget = "map_big",sizeType = WidgetSizeType.S3_3)
    lateinit var vBlockMap: FrameLayout
    @HomeContainer(defaultWidget = "widget_map_info",sizeType = WidgetSizeType.S3_1)
    lateinit var vBlockMapInfo: FrameLayout
    @HomeContainer(defaultWidget = "widget_music",sizeType = WidgetSizeType.S3_1)
    lateinit var vBlockMusic: FrameLayout

    override fun initView() {
        super.initView()
        vBlockMap = findViewById(R.id.map_block)!!
        vBlockMapInfo = findViewById(R.id.map_info_block)!!
        vBlockMusic = findViewById(R.id.music_block)!!

    }

    override fun getLayoutRes(): Int {
        // The layout must contain the map_block, map_info_block and music_block ids that initView
        // looks up.
        return R.layout.custom_screen_default_land
    }

    override fun onPXCConnectStateChange(connect: Boolean) {
        super.onPXCConnectStateChange(connect)
        // A null from getWidget skips the call; the music container is not notified.
        getWidget<WidgetMapInfo>(vBlockMapInfo)?.onPXCConnectStateChange(connect)
        getWidget<WidgetMapBig>(vBlockMap)?.onPXCConnectStateChange(connect)
    }


}
