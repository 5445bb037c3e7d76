package com.dalvero.custom.newversion.utils.common

import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.BaseApplication
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 打开微信小程序
 */
object MiniProgramUtils {

    private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * 打开小程序
     * @param userName 小程序原始 id（gh_ 开头）
     * @param path 小程序页面路径
     * @param wechatState 版本："develop" 开发版，"trial" 体验版，其他为正式版
     * @return 是否已发起跳转
     */
    @JvmStatic
    @JvmOverloads
    fun openWechatMiniProgram(userName: String?, path: String?, wechatState: String? = null): Boolean {
        if (userName.isNullOrEmpty()) return false
        val api = WXAPIFactory.createWXAPI(BaseApplication.instance, WECHAT_APP_ID)
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("请先安装微信")
            return false
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path ?: ""
        req.miniprogramType = when (wechatState) {
            "develop" -> WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST
            "trial" -> WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
            else -> WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        return api.sendReq(req)
    }

    /**
     * 按广告等配置的跳转地址打开小程序，地址格式为 "原始id/页面路径"，例如 "gh_xxx/pages/index/index"
     * @return 地址无效、未安装微信或跳转失败时返回 false
     */
    @JvmStatic
    fun openWechatMiniProgram(skipUrl: String?): Boolean {
        if (skipUrl.isNullOrEmpty()) return false
        val index = skipUrl.indexOf('/')
        return if (index > 0) {
            openWechatMiniProgram(skipUrl.substring(0, index), skipUrl.substring(index + 1))
        } else {
            openWechatMiniProgram(skipUrl, "")
        }
    }
}
