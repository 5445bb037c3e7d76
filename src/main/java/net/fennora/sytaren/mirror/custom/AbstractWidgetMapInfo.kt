/*
 * Map-info widget that forwards every lifecycle call and connection change to the SplitMapInfoView
 * bound in initView, without calling the base implementations for those calls.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet

import net.fennora.sytaren.ec.R
import net.fennora.custom.home.base.BaseWidgetView

/**
 * 地图信息控件
 */
abstract class AbstractWidgetMapInfo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWidgetView(context, attrs, defStyleAttr) {

    lateinit var vMapInfoView: SplitMapInfoView

    override fun initView() {
        super.initView()
        // Must run before any forwarded call, since the lateinit field is read there; the !!
        // throws if the layout lacks this id.
        vMapInfoView = findViewById(R.id.widget_mapinfo_default)!!
    }

    override fun onDisplay() {
        vMapInfoView.onDisplay()
    }

    override fun onHidden() {
        vMapInfoView.onHidden()
    }

    override fun onResume() {
        vMapInfoView.onResume()
    }

    override fun onPause() {
        vMapInfoView.onPause()
    }

    fun onPXCConnectStateChange(connected : Boolean){
        vMapInfoView.onPXCConnectStateChange(connected)
    }

    override fun onDestroy() {
        vMapInfoView.onDestroy()
    }


}
