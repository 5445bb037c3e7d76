package com.baidu.navisdk.ugc.utils

import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger
import org.json.JSONObject

/**
 * Description: 上报帮助类
 */
object UgcReportHelper {
    private const val TAG = "UgcReportHelper"

    /**
     * 添加进度后播报
     *
     * 播报内容取自 help_info 中的 broadcast_copy，help_info 缺失时使用默认文案
     */
    fun playAddProgressSuccessBroadcast(responseData: JSONObject) {
        if (NavLogger.UGC.d()) NavLogger.UGC.e(TAG, "[playAddProgressSuccessBroadcast] responseData :$responseData")
        // The default applies when help_info is missing or not an object, or when broadcast_copy
        // is missing or empty, since optString returns "" for a missing key.
        val broadCast = responseData.optJSONObject("help_info")?.optString("broadcast_copy")?.takeIf { it.isNotEmpty() }
            ?: ViewUtils2.getString(R.string.ugc_string_rg_common_notification_report_success_content)
        TTSPlayerControl.playTTS(broadCast, 1)
    }
}
