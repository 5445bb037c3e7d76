package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.util.Pair
import android.view.View
import com.alibaba.ty.conv.ConvConstants
import com.amap.api.location.AMapLocationListener
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.interfaces.common.AudioPlayerCallback
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.AudioPlayer
import com.dalvero.custom.newversion.utils.common.MultiModalSDKManager
import com.velriria.multimodal_dialog.MultiModalDialog
import com.velriria.multimodal_dialog.record.TYAudioRecorder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the voice-dialog session state: an audio player, a recorder and the current
 * MultiModalDialog. All three are nullable and are set back to null by closeYuanConversation, so
 * every use goes through ?. and does nothing once the session is closed.
 */
class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {
    @JvmField
    var aiSaddleOn = false

    @JvmField
    var audioPlayer: AudioPlayer? = null

    @JvmField
    var audioRecorder: TYAudioRecorder? = null

    @JvmField
    var multiModalDialog: MultiModalDialog? = null

    companion object {
        /**
         * 创建 Fragment
         */
        fun newInstance(other: String?): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val args = Bundle()
            args.putString("other", other)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Parses a JSON array and acts only on the first element's "name". A null or malformed string,
     * an empty array (getJSONObject(0) throws) or a non-object first element is caught and only
     * printed, and no reply is spoken.
     */
    private fun executeCommand(commandString: String?) {
        LogUtils.sInstance.logE(
            TAG,
            "executeCommand",
            "执行自定义命令：",
            commandString
        )
        try {
            val jsonArr = JSONArray(commandString)
            val jsonObj = jsonArr.getJSONObject(0)
            // An element without "name" gets no reply at all. The "not supported" reply below is
            // spoken only when a name is present but matches no branch.
            if (jsonObj.has("name")) {
                val command = jsonObj.getString("name")
                if (command != null) {
                    // Every recognised command returns right after dispatch, which is what keeps
                    // the fallback reply from also being spoken. A new branch must return too.
                    when (command) {
                        "saddle_on" -> {
                            // The flag is set before requestLocationPermission() runs, so it is
                            // already true inside that call.
                            aiSaddleOn = true
                            requestLocationPermission()
                            return
                        }

                        "find_bike" -> {
                            findBikeByGPS(isAiCommand = true)
                            return
                        }

                        "power_on" -> {
                            setBikePowerByGPSForAi(true, isAICommand = true)
                            return
                        }

                        "power_off" -> {
                            setBikePowerByGPSForAi(
                                isPowerOn = false,
                                isAICommand = true
                            )
                            return
                        }

                        "voice_fortify_on" -> {
                            setFortificationForYuan(true, true)
                            return
                        }

                        "fortify_off" -> {
                            setFortificationForYuan(false, true)
                            return
                        }

                        "change_theme" -> {
                            // These screen and navigation commands pass their own name through
                            // unchanged. The string must stay identical to the when label.
                            jiuChangVoiceControl("change_theme", false)
                            return
                        }

                        "change_big_screen" -> {
                            jiuChangVoiceControl("change_big_screen", false)
                            return
                        }

                        "change_small_screen" -> {
                            jiuChangVoiceControl("change_small_screen", false)
                            return
                        }

                        "volume_up" -> {
                            jiuChangVoiceControl("volume_up", false)
                            return
                        }

                        "volume_down" -> {
                            jiuChangVoiceControl("volume_down", false)
                            return
                        }

                        "exit_navi" -> {
                            jiuChangVoiceControl("exit_navi", false)
                            return
                        }
                    }
                }
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "暂不支持该指令",
                    JSONObject()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a result code to a spoken reply. Codes 0 to 27 are used and any other value is ignored
     * silently. Success and failure codes come in pairs: 1/3 for power on, 2/4 for power off,
     * 22/23 for the small screen and 24/25 for the big screen. Nothing is spoken while
     * multiModalDialog is null.
     */
    fun commandReplyAI(voiceWhat: Int) {
        when (voiceWhat) {
            0 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "很抱歉，车联服务已到期，请先续费",
                    JSONObject()
                )
            }

            1 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "开启车辆电源成功",
                    JSONObject()
                )
            }

            2 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "关闭车辆电源成功",
                    JSONObject()
                )

            }

            3 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "开启车辆电源失败，请重试",
                    JSONObject()
                )
            }

            4 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "关闭车辆电源失败，请重试",
                    JSONObject()
                )
            }

            5 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "寻车成功",
                    JSONObject()
                )
            }

            6 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "寻车失败，请重试",
                    JSONObject()
                )
            }

            7 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "打开坐桶成功",
                    JSONObject()
                )
            }

            8 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "打开坐桶失败，请重试",
                    JSONObject()
                )
            }

            9 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "您已取消打开坐桶",
                    JSONObject()
                )
            }

            10 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "车辆设防成功",
                    JSONObject()
                )
            }

            11 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "车辆设防失败，请重试",
                    JSONObject()
                )
            }

            12 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "车辆撤防成功",
                    JSONObject()
                )
            }

            13 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "车辆撤防失败，请重试",
                    JSONObject()
                )
            }

            14 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "设防/撤防前，请先关闭电源",
                    JSONObject()
                )
            }

            15 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "更换主题成功",
                    JSONObject()
                )
            }

            16 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "更换主题失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            17 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "提高音量成功",
                    JSONObject()
                )
            }

            18 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "提高音量失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            19 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "减小音量成功",
                    JSONObject()
                )
            }

            20 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "减小音量失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            21 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "该功能目前仅支持特定车款",
                    JSONObject()
                )
            }

            22 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "切换小屏成功",
                    JSONObject()
                )
            }

            23 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "切换小屏失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            24 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "切换大屏成功",
                    JSONObject()
                )
            }

            25 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "切换大屏失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            26 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "退出导航成功",
                    JSONObject()
                )
            }

            27 -> {
                multiModalDialog?.requestToRespond(
                    "transcript",
                    "退出导航失败，请检查仪表连接后重试",
                    JSONObject()
                )
            }

            else -> {}
        }
    }

    /**
     * The status text changes only while the AI status pop-up is shown. DIALOG_IDLE only logs and
     * leaves the last text in place.
     */
    private fun updateDuplexUIStatus(status: ConvConstants.DialogState) {
        when (status) {
            ConvConstants.DialogState.DIALOG_IDLE -> {
                LogUtils.sInstance.logE(
                    TAG,
                    "updateDuplexUIStatus",
                    "会话状态",
                    "=空闲"
                )
            }

            ConvConstants.DialogState.DIALOG_THINKING -> {
                if (viewModel?.isShowAiStatusPop?.get() == true) {
                    viewModel?.aiStatusText?.set("正在理解...")
                }
                LogUtils.sInstance.logE(
                    TAG,
                    "updateDuplexUIStatus",
                    "会话状态",
                    "=正在想"
                )
            }

            ConvConstants.DialogState.DIALOG_LISTENING -> {
                // Entering the listening state resumes the recorder. closeYuanConversation pauses
                // it.
                audioRecorder?.resume()
                if (viewModel?.isShowAiStatusPop?.get() == true) {
                    viewModel?.aiStatusText?.set("正在聆听...")
                }
                LogUtils.sInstance.logE(
                    TAG,
                    "updateDuplexUIStatus",
                    "会话状态",
                    "=正在听"
                )
            }

            ConvConstants.DialogState.DIALOG_RESPONDING -> {
                if (viewModel?.isShowAiStatusPop?.get() == true) {
                    viewModel?.aiStatusText?.set("正在执行...")
                }
                LogUtils.sInstance.logE(
                    TAG,
                    "updateDuplexUIStatus",
                    "会话状态",
                    "=正在回复"
                )
            }
        }
    }

    /**
     * Stops and releases the player before dropping it, and pauses the recorder before releasing
     * it. The current dialog is cleared in MultiModalSDKManager before the local reference is
     * dropped. Afterwards every ?. call on these fields is a no-op.
     */
    fun closeYuanConversation() {
        audioPlayer?.stop(true, true)
        audioPlayer?.releaseAudioTrack(true)
        audioPlayer = null
        audioRecorder?.pause()
        audioRecorder?.release()
        audioRecorder = null
        MultiModalSDKManager.getInstance().clearCurrentDialog()
        multiModalDialog = null
    }

    /**
     * This getter builds a new callback object on every read, so two reads never return the same
     * instance.
     */
    val audioPlayerCallback: AudioPlayerCallback
        get() = object : AudioPlayerCallback {
            // Forwards played audio to the dialog with sendRefData only when data is non-null and
            // size > 0. The whole array is passed, and size is only checked. The return value is
            // always 0.
            override fun onPlayerData(data: ByteArray?, size: Int): Int {
                if (data != null) {
                    if (size > 0) {
                        multiModalDialog?.sendRefData(data)
                    }
                }
                return 0
            }

            override fun playSoundLevel(level: Int) {

            }

            override fun playStart() {
                LogUtils.sInstance.logE(
                    TAG,
                    "AudioPlayer",
                    "播放开始",
                    ""
                )
                multiModalDialog?.sendResponseStarted()
            }

            // sendResponseEnded is sent whether or not playback was interrupted. isBreak is only
            // logged.
            override fun playOver(isBreak: Boolean, mills: Int) {
                LogUtils.sInstance.logE(
                    TAG,
                    "AudioPlayer",
                    "播放结束",
                    "是否打断：$isBreak"
                )
                multiModalDialog?.sendResponseEnded()
            }

            override fun showLog(tip: String?, errMsg: String?) {
                LogUtils.sInstance.logE(
                    TAG,
                    "AudioPlayer",
                    "日志",
                    tip.toString()
                )
            }
        }

    /**
     * Returns Pair(payload.output.text, payload.output.finished). Despite the local names,
     * "finish" holds the text and "timestamp" holds the finished flag. For example,
     * {"payload":{"output":{"text":"好","finished":true}}} gives ("好", true). The result is null
     * when "output" is absent or on any parse error, such as null input, a missing "payload",
     * "text" or "finished", or a wrong type.
     */
    private fun parseTextDetail(str: String?): Pair<String, Boolean>? {
        try {
            val resultObj = JSONObject(str)
            val payloadObj = resultObj.getJSONObject("payload")
            if (payloadObj.has("output")) {
                val outputStr =
                    payloadObj.getJSONObject("output")
                val finish = outputStr.getString("text")
                val timestamp =
                    outputStr.getBoolean("finished")
                return Pair(finish, timestamp)
            }
        } catch (e: Exception) {
            LogUtils.sInstance.logE(
                TAG,
                "parseTextDetail",
                "解析文本详情失败",
                "失败"
            )
        }
        return null
    }

}
