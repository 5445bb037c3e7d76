/*
 * Runtime-readable annotation giving a container's editability, default widget and size type.
 */
package net.fennora.custom.home.annotation

import net.fennora.custom.home.enums.WidgetSizeType

@Retention(AnnotationRetention.RUNTIME)
annotation class HomeContainer(
    // 是否可编辑
    val canEdit: Boolean = true,
    // 默认插件
    val defaultWidget: String = "",
    // 尺寸
    val sizeType: WidgetSizeType
)
