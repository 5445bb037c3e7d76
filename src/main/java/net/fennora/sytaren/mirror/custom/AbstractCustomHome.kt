/*
 * Base for custom home screens that picks which widget names to show and wraps the display and
 * resume lifecycle of BaseHomeLayout. getAllWidgets reads an ordered list from KeyConfig when
 * Config.isSdk() is true, or else from a stored JSON string. It maps module_* entries to widget_*
 * names and falls back to a fixed five-widget list when nothing is stored or parsing fails. The
 * displayed and resumed flags pair each MobclickAgent page start with one page end, while the base
 * class is still called every time.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup

import java.util.ArrayList

import net.fennora.sytaren.MobclickAgent
import net.fennora.sytaren.common.CustomMadeManager
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.log.DebugLogBool
import net.fennora.sytaren.log.DebugLogBuilderBool
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.GsonUtils
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OrientationManager
import net.fennora.sytaren.utils.SpUtil
import net.fennora.sytaren.view.Rectangle
import net.fennora.custom.home.LogUtil
import net.fennora.custom.home.base.BaseHomeLayout
import net.fennora.custom.home.base.BaseWidgetView

abstract class AbstractCustomHome @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseHomeLayout(context, attrs, defStyleAttr) {
    private var displayed = false
    private var resumed = false

    /**
     * Example: a stored list of module_map, module_foo, module_music gives widget_map,
     * widget_music; a non-null list holding only unknown names gives an empty list, not the
     * defaults.
     */
    fun getAllWidgets(): List<String> {
        if (Config.isSdk()) {
            val widgets = KeyConfig.get().getHomeWidgetSort()
            // Only a null sort list brings in the default order map, weather, music, mirror, twin.
            if (widgets == null) {
                val result = ArrayList<String>()
                result.add("widget_map")
                result.add("widget_weather")
                result.add("widget_music")
                result.add("widget_mirror")
                result.add("widget_twin")
                return result
            }
            return normalizeWidgetNames(widgets)
        } else {
            // A missing value becomes an empty string, so the isEmpty check below covers both null
            // and empty.
            val widgetStr: String = SpUtil.getString(context, "home_widget_sp_key", null) ?: ""
            if (TextUtils.isEmpty(widgetStr)) {
                val result = ArrayList<String>()
                result.add("widget_map")
                result.add("widget_weather")
                result.add("widget_music")
                result.add("widget_mirror")
                result.add("widget_twin")
                return result
            }
            try {
                val widgets = GsonUtils.parseArray(widgetStr, String::class.java)
                return normalizeWidgetNames(widgets)
            } catch (e: Exception) {
                L.e(TAG, e)
                val result = ArrayList<String>()
                result.add("widget_map")
                result.add("widget_weather")
                result.add("widget_music")
                result.add("widget_mirror")
                result.add("widget_twin")
                return result
            }

        }
    }

    /**
     * 将 module_* 名称转换为 widget_* 名称，忽略未知项
     */
    private fun normalizeWidgetNames(widgets: List<String>): ArrayList<String> {
        // Order and duplicates of recognised entries are kept; anything outside the five module_*
        // names is dropped.
        val widgetNames = ArrayList<String>()
        for (widget in widgets) {
            var name: String? = null
            when (widget) {
                "module_music" -> name = "widget_music"
                "module_weather" -> name = "widget_weather"
                "module_map" -> name = "widget_map"
                "module_twin" -> name = "widget_twin"
                "module_mirror" -> name = "widget_mirror"
                else -> {
                }
            }
            if (name != null) {
                widgetNames.add(name)
            }
        }
        return widgetNames
    }

    override fun initView() {
        super.initView()
        // isLand is set only after super.initView() returns, so the base setup runs before it
        // holds the current orientation.
        isLand = OrientationManager.get().isLand(context)
    }

    /**
     * Empty hook; subclasses decide how to rebuild their widget views.
     */
    open fun refreshWidgetViews() {

    }

    override fun onDestroy() {
        super.onDestroy()
        L.d(TAG, "onDestroy()")
    }

    override fun onDisplay() {
        // Repeated onDisplay calls report the page start only once until onHidden clears the flag;
        // super runs every time.
        if (!displayed) {
            displayed = true
            L.d(TAG, "onDisplay()")
            MobclickAgent.onPageStart(TAG)
        }
        super.onDisplay()
    }

    override fun onHidden() {
        if (displayed) {
            displayed = false
            L.d(TAG, "onHidden()")
            MobclickAgent.onPageEnd(TAG)
        }
        super.onHidden()
    }

    open fun onPXCConnectStateChange(connect: Boolean) {
        DebugLogBool.log("onPXCConnectStateChange() connected:", connect, TAG)
    }

    override fun onResume() {
        // Same guard as onDisplay but with its own flag, so a display and a resume each report a
        // page start.
        if (!resumed) {
            resumed = true
            MobclickAgent.onPageStart(TAG)
        }
        super.onResume()
        DebugLogBuilderBool.log(StringBuilder("onResume() resume:"), resumed, TAG)
    }

    override fun onPause() {
        if (resumed) {
            resumed = false
            MobclickAgent.onPageEnd(TAG)
        }
        super.onPause()
        DebugLogBuilderBool.log(StringBuilder("onPause() resume:"), resumed, TAG)
    }

    /**
     * Default is an empty Rectangle; subclasses return their own area.
     */
    open fun getHorizontalNoPagingRect(): Rectangle {
        return Rectangle()
    }



    /**
     * 对容器内的子控件调用暂停和销毁生命周期
     */
    fun removeViewAndPauseDestroy(view: ViewGroup) {
        // Only direct children are visited, and each BaseWidgetView gets onPause before onDestroy;
        // the children themselves are not detached here.
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            if (child is BaseWidgetView) {
                LogUtil.i(" jdoe ", "生命周期 控件移除")
                child.onPause()
                child.onDestroy()
            }
        }
    }

    fun supportWeather(): Boolean {
        return CustomMadeManager.config().supportWeather()
    }

    companion object {
        private const val TAG = "AbstractCustomHome"
    }
}
