package com.dalvero.custom.newversion.utils.common

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils

/**
 * 调用第三方地图 App 导航（高德、百度、腾讯），跳转的实现在 review 的 NavigationUtils
 */
object NavigationUtils {

    fun isGdMapInstalled(): Boolean =
        com.dalvero.custom.review.utils.NavigationUtils.isGdMapInstalled()

    fun isBaiduMapInstalled(): Boolean =
        com.dalvero.custom.review.utils.NavigationUtils.isBaiduMapInstalled()

    fun isTencentMapInstalled(): Boolean =
        com.dalvero.custom.review.utils.NavigationUtils.isTencentMapInstalled()

    /**
     * 弹出地图选择框，选中后导航到终点（高德坐标）
     * 终点坐标为空或未安装任何地图时只提示
     */
    fun showNaviPop(context: Context, latitude: Double?, longitude: Double?, address: String?) {
        if (latitude == null || longitude == null) {
            ToastUtils.showShort("暂无位置信息")
            return
        }
        if (com.dalvero.custom.review.utils.NavigationUtils.isAllNotInstalled()) {
            ToastUtils.showShort("请先安装高德、百度或腾讯地图")
            return
        }
        PopBottomUtils.showMapNavigationBottomPop(context, object : OnReasonListener {
            override fun onReasonClick(reason: String) {
                when (reason) {
                    "gaode" -> com.dalvero.custom.review.utils.NavigationUtils.openGaoDeNavi(latitude, longitude, address)
                    "baidu" -> com.dalvero.custom.review.utils.NavigationUtils.openBaiDuNavi(latitude, longitude, address)
                    "tencent" -> com.dalvero.custom.review.utils.NavigationUtils.openTencentMap(latitude, longitude, address)
                }
            }
        })
    }
}
