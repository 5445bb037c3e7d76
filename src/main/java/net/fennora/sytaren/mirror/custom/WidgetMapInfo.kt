/*
 * Shows a 3x1 map information widget whose only override chooses the layout. All other behaviour
 * comes from AbstractWidgetMapInfo.
 */
package net.fennora.sytaren.mirror.custom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.utils.ChannelUtil
import net.fennora.sytaren.utils.OrientationManager
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "widget_map_info", title = "地图信息", sizeTypes = [WidgetSizeType.S3_1])
class WidgetMapInfo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractWidgetMapInfo(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int {
        val screenType = OrientationManager.get().getMirrorScreenType(context)
        // The branches are checked in order. An Activity context always gets the phone layout.
        // Otherwise, screen type 4 outside the AHJH01 channel gets the square layout. Everything
        // else, such as screen type 4 inside that channel, gets the default landscape layout.
        return when {
            context is Activity -> R.layout.widget_map_info_phone_port
            screenType == 4 && !ChannelUtil.isAHJH01Channel() -> R.layout.widget_map_info_square_port
            else -> R.layout.widget_map_info_default_land
        }
    }
}
