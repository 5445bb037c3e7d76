/*
 * Shows a 3x3 HUD widget that stacks a Gd map view and a map info view, both taken from its
 * layout. initView binds the two views. Each later lifecycle and PXC callback goes to the map view
 * first and then the info view. Apart from initView, these overrides do not call the
 * BaseWidgetView implementations.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import net.fennora.sytaren.ec.R
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.base.BaseWidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "widget_map_hud", title = "地图HUD", sizeTypes = [WidgetSizeType.S3_3])
class WidgetMapHud @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWidgetView(context, attrs, defStyleAttr) {

    lateinit var mapView:                   SplitGdMapView
    lateinit var mapInfoView:               SplitMapInfoDefaultPort

    override fun getLayoutRes(): Int = R.layout.widget_map_hud

    override fun initView() {
        super.initView()
        // Both ids must exist in widget_map_hud. Otherwise the !! throws, and later callbacks
        // would hit uninitialized lateinit fields.
        mapView                            = findViewById(R.id.widget_map_default)!!
        mapInfoView                            =  findViewById(R.id.widget_mapinfo_default)!!
    }

    override fun onDestroy() {
        mapView.onDestroy()
        mapInfoView.onDestroy()
    }

    override fun onDisplay() {
        mapView.onDisplay()
        mapInfoView.onDisplay()
    }

    override fun onHidden() {
        mapView.onHidden()
        mapInfoView.onHidden()
    }

    fun onPXCConnectStateChange(connected: Boolean) {
        mapView.onPXCConnectStateChange(connected)
        mapInfoView.onPXCConnectStateChange(connected)
    }

    override fun onPause() {
        mapView.onPause()
        mapInfoView.onPause()
    }

    override fun onResume() {
        mapView.onResume()
        mapInfoView.onResume()
    }

}
