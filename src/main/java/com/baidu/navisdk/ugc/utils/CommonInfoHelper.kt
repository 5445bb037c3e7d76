/*
 * Reads region and city values and guide-page state through two framework interfaces. Both are
 * fetched once, when the object is first touched, and reused on later calls.
 */
package com.baidu.navisdk.ugc.utils

import com.baidu.navisdk.framework.interfaces.InterfaceFactory

/**
 * 通过接口和框架层打交道，用以获取 common 信息。
 */
object CommonInfoHelper {

    private val commonInterface = InterfaceFactory.getInstance().obtainCommonInterface()
    private val guidePageInterface = InterfaceFactory.getInstance().obtainGuidePageInterface()

    /**
     * 获取区域标识
     */
    fun getCommonValue(): Int {
        // When the interface is not valid, the result is 0 and the stored value is not read.
        return if (commonInterface.isValid) commonInterface.value else 0
    }

    /**
     * 获取当前city名称解析值
     */
    fun getCurrentCityName(): String {
        // When the interface is not valid, this returns an empty string.
        return if (commonInterface.isValid) commonInterface.curCityName else ""
    }

    /**
     * 当前是否在诱导页页面上
     */
    fun isGuideShowing(): Boolean {
        return guidePageInterface.isLoaded()
    }
}
