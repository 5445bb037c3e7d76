/*
 * Reads the CHANNEL value from the app's manifest meta-data to identify which distribution build
 * is running.
 */
package com.dalvero.custom.newversion.utils.common

import android.content.pm.PackageManager

import com.dalvero.custom.BaseApplication

//应用渠道包工具
object ChannelUtils {
    //获取渠道
    fun getChannel(): String {
        return try {
            val appInfo = BaseApplication.instance.packageManager
                .getApplicationInfo(
                    BaseApplication.instance.packageName,
                    PackageManager.GET_META_DATA
                )
            // If CHANNEL is absent, getString gives null, and the string template turns that into
            // the text "null", not "".
            val metaData = appInfo.metaData
            "${metaData.getString("CHANNEL")}"
        } catch (e: PackageManager.NameNotFoundException) {
            // Only a missing package is caught here, and it yields an empty string. Other
            // exceptions reach the caller.
            e.printStackTrace()
            "";
        }
    }
}
