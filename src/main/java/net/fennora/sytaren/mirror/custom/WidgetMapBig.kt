/*
 * Hosts one split map view in a large 3x6 home widget. onCreate picks a Baidu-backed or Gd-backed
 * view from the configuration and the preferred map type, attaches it to fl_root, and registers
 * for map-type change callbacks; onDestroy unregisters. In neutral builds, a custom-made
 * configuration response can replace the view again. mapView is reassigned on each swap, so every
 * lifecycle, theme and PXC call reaches whichever view is current. Because mapView is lateinit,
 * any of those calls made before onCreate throws.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import net.fennora.sytaren.bridge.NaviBridge
import net.fennora.sytaren.common.CustomMadeManager
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.mapengine.MapEngineController
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.L
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.enums.WidgetSizeType

@WidgetView(key = "map_big", title = "大地图", sizeTypes = [WidgetSizeType.S3_6])
open class WidgetMapBig @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWidgetThemeView(context, attrs, defStyleAttr), MapEngineController.OnCurrentMapChangeListener {

    /**
     * 地图视图
     */
    lateinit var mapView: SplitMapView

    override fun getLayoutRes(): Int = R.layout.widget_map_default

    override fun onCreate() {
        val supportBd = CustomMadeManager.config().supportBaiduNavi()
        val supportRunningNavi = NaviBridge.getImpl().enableNavi() && Config.isSdk() && KeyConfig.get().supportNavi()

        //判断是否需要使用百度地图
        val preMapTypeBd = MapEngineController.get().isPreMapTypeBd()
        // Baidu is used only when both conditions hold. For example, supportBd true but
        // preMapTypeBd false gives a Gd view.
        val useBd: Boolean = supportBd && preMapTypeBd
        // A Gd view is created whenever useBd is false.
        mapView = if (useBd) {
            SplitBdMapView(context)
        } else {
            if(CustomMadeManager.config().supportNavi()){
                SplitGdMapView(context)
            }else{
                SplitGdMapView(context)
            }
        }
        // The layout must contain fl_root, or the !! throws.
        val vRoot: ViewGroup = findViewById(R.id.fl_root)!!
        if (Config.isNeutral()) {
            // The response can only move the view away from the preferred type. With supportNavi
            // set, the view is swapped to Gd only when the preferred type is Bd. Otherwise it is
            // swapped to Bd only when Baidu is supported and the preferred type is Gd. The old
            // view is paused and destroyed before it is replaced.
            CustomMadeManager.get().getCustomMade { response ->
                L.d("WidgetMapBig", "response:$response")
                if (CustomMadeManager.config().supportNavi()) {
                    if (!MapEngineController.get().isPreMapTypeBd()) {
                        return@getCustomMade
                    }
                    mapView.onPause()
                    mapView.onDestroy()
                    mapView = SplitGdMapView(context)
                } else {
                    if (!CustomMadeManager.config().supportBaiduNavi() || CustomMadeManager.config().supportNavi()
                        || !MapEngineController.get().isPreMapTypeGd()) {
                        return@getCustomMade
                    }
                    mapView.onPause()
                    mapView.onDestroy()
                    mapView = SplitBdMapView(context)
                }
                // The swap is posted to vRoot's queue. removeAllViews there also drops the view
                // that was attached synchronously below.
                vRoot.post {
                    //切换地图模型
                    MapEngineController.get().switchNaviEngine(11)
                    // The engine is switched with 11 and then 10, always in this order, before the
                    // new view is attached and resumed.
                    MapEngineController.get().switchNaviEngine(10)

                    //重置地图
                    vRoot.removeAllViews()
                    vRoot.addView(mapView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    mapView.onResume()
                }
            }
        }
        vRoot.addView(mapView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))



        //注册切换地图的监听
        MapEngineController.get().registerMapChangeListener(this)
    }

    fun onPXCConnectStateChange(connected: Boolean) {
        mapView.onPXCConnectStateChange(connected)
    }

    /**
     * A mapType of 11 selects a Bd view and any other value selects a Gd view. The view is rebuilt
     * only when its kind differs from the target. For example, a Gd view given 11 is paused,
     * destroyed, replaced, attached and resumed, while a second 11 does nothing.
     */
    override fun onCurrentMapChanged(mapType: Int) {
        if (mapType == 11) {
            if (mapView is SplitGdMapView) {
                mapView.onPause()
                mapView.onDestroy()

                mapView = SplitBdMapView(context)
                val parent: ViewGroup = findViewById(R.id.fl_root)!!
                parent.apply {
                    removeAllViews()
                    addView(mapView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
                mapView.onResume()
            }
        } else {
            if (mapView is SplitBdMapView) {
                mapView.onPause()
                mapView.onDestroy()

                mapView = SplitGdMapView(context)
                val parent: ViewGroup = findViewById(R.id.fl_root)!!
                parent.apply {
                    removeAllViews()
                    addView(mapView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
                mapView.onResume()
            }
        }
    }

    /**
     * The base class is torn down first, then the current map view, and then this widget stops
     * receiving map-change callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        //注销切换地图的监听
        MapEngineController.get().unRegisterMapChangeListener(this)
    }

    /**
     * This and the following overrides run the base behaviour first, then forward to the current
     * map view.
     */
    override fun onDisplay() {
        super.onDisplay()
        mapView.onDisplay()
    }

    override fun onHidden() {
        super.onHidden()
        mapView.onHidden()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        mapView.onThemeChanged(theme)
    }

}
