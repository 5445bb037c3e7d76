/*
 * Logs the outcome of the map-authorization call under the fragment's TAG; both success and
 * failure only write a log line and ignore the callback's arguments.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.jiuchang.jcqxsdk.Common_Op_Callback
import com.dalvero.custom.newversion.commonLog.LogUtils

internal class AmapAuthCallback(private val fragment: BikeHomeFragment) : Common_Op_Callback {
    override fun onSuccess(p0: Int, p1: Int, p2: Int, p3: String?, p4: String?) {
        LogUtils.sInstance.logE(fragment.TAG, "Set_AmapAuthLicense", "高德授权：", "成功")
    }

    override fun onFailure(p0: Int) {
        LogUtils.sInstance.logE(fragment.TAG, "Set_AmapAuthLicense", "高德授权：", "失败")
    }
}
