/*
 * Init hands the application to Utils.init; every other call forwards to CustomHomeViewFactory,
 * which holds the registered layout and widget classes that the create calls look up by key or
 * name, returning null when the factory does.
 */
package net.fennora.custom.home

import android.app.Application
import android.content.Context

import com.blankj.utilcode.util.Utils

import net.fennora.custom.home.base.BaseHomeLayout
import net.fennora.custom.home.base.BaseWidgetView
import net.fennora.custom.home.utils.CustomHomeViewFactory

object CustomHomeSdk {
    fun init(app: Application) {
        Utils.init(app)
    }

    fun registerCustomLayouts(vararg layouts: Class<out BaseHomeLayout>) {
        layouts.forEach { CustomHomeViewFactory.registerLayout(it) }
    }

    fun createLayout(context: Context, key: String): BaseHomeLayout? {
        return CustomHomeViewFactory.createLayout(context, key)
    }

    fun registerCustomWidget(vararg widgets: Class<out BaseWidgetView>) {
        widgets.forEach { CustomHomeViewFactory.registerWidget(it) }
    }

    fun createWidget(context: Context, name: String): BaseWidgetView? {
        return CustomHomeViewFactory.createWidget(context, name)
    }

    /**
     * Only returns the factory's carPalaceGridMap as it stands; nothing is registered here.
     */
    fun registerCarPalaceGrids(): Map<*, *>
    = CustomHomeViewFactory.carPalaceGridMap

}
