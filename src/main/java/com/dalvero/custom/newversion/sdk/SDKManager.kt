package com.dalvero.custom.newversion.sdk

import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.navi.NaviSetting
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.dataStore.AppDatastore
import com.dalvero.custom.newversion.utils.common.ChannelUtils
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import net.fennora.sytaren.ec.EcManager

/**
 * 说明: 第三方 SDK 的初始化
 *
 * 友盟预初始化不采集信息，随时可以执行；其余 SDK 只有在用户同意隐私协议（AppDatastore.isAgreement）后才初始化。
 * Application.onCreate 和闪屏页同意协议后都会调用，只初始化一次。
 */
object SDKManager {

    private const val TAG = "SDKManager"

    // 友盟 AppKey / 推送密钥
    private const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
    private const val UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"

    @Volatile
    private var isInit = false

    @JvmStatic
    fun initSdk() {
        val context = BaseApplication.instance
        val channel = ChannelUtils.getChannel()
        UMConfigure.preInit(context, UMENG_APP_KEY, channel)
        if (!AppDatastore.isAgreement) return
        synchronized(this) {
            if (isInit) return
            isInit = true
        }
        // 隐私协议已同意
        UMConfigure.submitPolicyGrantResult(context, true)
        UMConfigure.init(
            context,
            UMENG_APP_KEY,
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            UMENG_MESSAGE_SECRET
        )
        PushAgent.getInstance(context).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String?) {
                LogUtils.sInstance.logE(TAG, "umengPush", "register", "success")
            }

            override fun onFailure(code: String?, desc: String?) {
                LogUtils.sInstance.logE(TAG, "umengPush", "register", "$code-$desc")
            }
        })

        // 高德地图/导航 隐私合规
        MapsInitializer.updatePrivacyShow(context, true, true)
        MapsInitializer.updatePrivacyAgree(context, true)
        NaviSetting.updatePrivacyShow(context, true, true)
        NaviSetting.updatePrivacyAgree(context, true)
        // 定位 SDK 是单独的包，隐私合规要单独告诉它（AMapLocationClient 构造时检查）
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)

        // 投屏 SDK 预初始化（EcManager 要求在 Application.onCreate 中调用）；本应用未配置 SDK key
        EcManager.getManager().preInit(context, "")

        // X5 内核（有赞商城、网页）
        QbSdk.initX5Environment(context, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}

            override fun onViewInitFinished(isX5: Boolean) {
                LogUtils.sInstance.logE(TAG, "x5", "onViewInitFinished", "$isX5")
            }
        })
    }
}
