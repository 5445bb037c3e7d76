/*
 * Keeps two registries, one for home layouts and one for widget views, each keyed by the key in
 * the class's annotation. A class must be registered before it can be created. The create methods
 * look up the key and call the class's Context constructor by reflection, returning null when the
 * key is unknown or construction fails. getWidget lists the registered widgets that support a
 * given size type as WidgetData.
 */
package net.fennora.custom.home.utils

import android.content.Context

import net.fennora.custom.home.annotation.HomeLayout
import net.fennora.custom.home.annotation.SnapshotRes
import net.fennora.custom.home.annotation.SnapshotUrl
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.base.BaseHomeLayout
import net.fennora.custom.home.base.BaseWidgetView
import net.fennora.custom.home.enums.WidgetSizeType
import net.fennora.custom.home.model.WidgetData

object CustomHomeViewFactory {

    private val layoutClasses = mutableMapOf<String, Class<*>>()
    private val widgetClasses = mutableMapOf<String, Class<*>>()

    private val phonePalaceGridMap = mutableMapOf<Any, Any>()
    val carPalaceGridMap = mutableMapOf<Any, Any>()


    fun registerLayout(viewClass: Class<*>) {
        // The class must carry HomeLayout, and a later class with the same key replaces the
        // earlier one.
        val annotation = viewClass.getAnnotation(HomeLayout::class.java)
        layoutClasses[annotation.key] = viewClass
    }

    fun createLayout(context: Context, key: String): BaseHomeLayout? {
        val viewClass = layoutClasses[key] ?: return null
        return try {
            viewClass.getConstructor(Context::class.java)
                .newInstance(context) as BaseHomeLayout
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun registerWidget(viewClass: Class<*>) {
        val annotation = viewClass.getAnnotation(WidgetView::class.java)
        widgetClasses[annotation.key] = viewClass
    }

    fun createWidget(context: Context, key: String): BaseWidgetView? {
        val viewClass = widgetClasses[key] ?: return null
        return try {
            viewClass.getConstructor(Context::class.java)
                .newInstance(context) as BaseWidgetView
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getWidget(sizeType: WidgetSizeType): Array<WidgetData> {
        return widgetClasses.filter {
            // Widgets whose sizeTypes leave out the requested type are skipped, and results keep
            // the order in which they were registered.
            it.value.getAnnotation(WidgetView::class.java)?.sizeTypes?.contains(sizeType) == true
        }.map { it.value }.toMutableList().map { viewClass ->
            val widgetView = viewClass.getAnnotation(WidgetView::class.java)
            WidgetData(
                widgetView.key,
                widgetView.title,
                viewClass.getAnnotation(SnapshotUrl::class.java)?.url,
                viewClass.getAnnotation(SnapshotRes::class.java)?.resId
            )
        }.toTypedArray()
    }

}
