package net.fennora.custom.home.enums

/**
 * 首页插件/容器的尺寸：三列网格中 3x1、3x2、3x3、3x6 的格子。
 */
enum class WidgetSizeType {
    S3_1,
    S3_2,
    S3_3,
    S3_6
}
