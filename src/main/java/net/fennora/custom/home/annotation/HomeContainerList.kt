/*
 * Runtime-readable annotation carrying only a size type for container lists.
 */
package net.fennora.custom.home.annotation

import net.fennora.custom.home.enums.WidgetSizeType

@Retention(AnnotationRetention.RUNTIME)
annotation class HomeContainerList(
    // 尺寸
    val sizeType: WidgetSizeType
)
