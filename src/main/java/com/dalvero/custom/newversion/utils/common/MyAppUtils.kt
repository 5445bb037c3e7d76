/*
 * Reports, through AppUtils, whether the app with the fixed package id below is installed.
 */
package com.dalvero.custom.newversion.utils.common

import com.blankj.utilcode.util.AppUtils

object MyAppUtils {
    /**
     * 判断是否安装了微信
     *
     * @return `true`: 已安装<br></br>`false`: 未安装
     */
    fun isWeChatInstall(): Boolean {
        return AppUtils.isAppInstalled("com.tencent.mm")
    }
}
