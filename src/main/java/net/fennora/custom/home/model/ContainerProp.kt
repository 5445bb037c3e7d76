/*
 * Holds a home container's settings: its size type, whether it can be edited, and the key of the
 * widget it preloads by default. It can be built from values or read from a HomeContainer
 * annotation; equality and hashing use all three fields.
 */
package net.fennora.custom.home.model

import net.fennora.custom.home.annotation.HomeContainer
import net.fennora.custom.home.enums.WidgetSizeType

/**
 * @property sizeType 类型
 * @property canEdit 是否可以编辑
 * @property defaultWidgetKey 默认预加载微件类
 */
class ContainerProp(
    var sizeType: WidgetSizeType,
    var canEdit: Boolean = true,
    var defaultWidgetKey: String = ""
) {
    /**
     * Copies the annotation's sizeType, canEdit and defaultWidget, in that order, into the primary
     * constructor.
     */
    constructor(annotation: HomeContainer) : this(
        annotation.sizeType, annotation.canEdit, annotation.defaultWidget
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContainerProp) return false

        if (sizeType != other.sizeType) return false
        if (canEdit != other.canEdit) return false
        if (defaultWidgetKey != other.defaultWidgetKey) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sizeType.hashCode()
        // canEdit counts as 1 or 0; since fields are var, changing one after storing the object in
        // a hash set changes its hash.
        result = 31 * result + (if (canEdit) 1 else 0)
        result = 31 * result + defaultWidgetKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContainerProp(sizeType=$sizeType, canEdit=$canEdit, defaultWidgetKey=$defaultWidgetKey)"
    }
}
