package com.baidu.navisdk.pronavi.ui.lightfeedback

/**
 * 点亮反馈弹窗按钮数据定义。
 */
data class ButtonModel(
    val text: String = "",
    val data: String = "",
)
