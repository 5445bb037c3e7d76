/*
 * Runtime-readable annotation giving a widget its key, title and supported size types.
 */
package net.fennora.custom.home.annotation

import net.fennora.custom.home.enums.WidgetSizeType

@Retention(AnnotationRetention.RUNTIME)
annotation class WidgetView(
    val key: String,
    val sizeTypes: Array<WidgetSizeType>,
    val title: String
)
