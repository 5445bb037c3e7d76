package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.ty.conv.ConvConstants
import com.alibaba.ty.conv.ConvEvent
import com.aliyun.bailian.billingsignature.utils.DeviceUUIDUtil
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.domain.data.bike.LocationData
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.AudioPlayer
import com.velriria.multimodal_dialog.Constant.KeyWordsType
import com.velriria.multimodal_dialog.Constant.TYDebugInfoType
import com.velriria.multimodal_dialog.Constant.TYVolumeSourceType
import com.velriria.multimodal_dialog.MultiModalDialog
import com.velriria.multimodal_dialog.data.IDialogCallback
import com.velriria.multimodal_dialog.data.TYError
import com.velriria.multimodal_dialog.data.request.MultiModalRequestParam
import com.velriria.multimodal_dialog.record.TYAudioRecorder
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {

    //初始化百炼的
    private var audioRecorder: TYAudioRecorder? = null
    private var multiModalDialog: MultiModalDialog? = null
    private var audioPlayer: AudioPlayer? = null
    private var taskId: String = ""
    private var  dashToken : String = ""

    //单车实时信息业务
    private var bikeLiveData: BikeLiveData? = null
    private var locationData: LocationData? = null
    /**
     * "0,0" means no location fix yet. buildLicenseModeRequestParams omits the user location and
     * address while it holds.
     */
    private var locationForBrush : String = "0,0"//定位返回
    private var addressForAi : String = ""//位置解析详情给ai

    companion object {
        @JvmStatic
        fun newInstance(other: String?): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val bundle = Bundle()
            bundle.putString("other", other)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Shows a toast and returns when the dialog was never created. Otherwise it hides the status
     * popup and opens a new conversation.
     */
    private fun startConversation() {
        if (multiModalDialog == null) {
            ToastUtils.showShort("AI语音助手初始化失败")
            return
        }
        (viewModel as? BikeHomeVM)?.isShowAiStatusPop?.set(false)
        // A new id is made on every start, including retries. For example,
        // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3a456426614174000".
        taskId = UUID.randomUUID()
            .toString()
            .replace("-", "")
        val multiModalRequestParam  = buildLicenseModeRequestParams()
        multiModalDialog?.createConversation(multiModalRequestParam, object : IDialogCallback {
            override fun onStartResult(success: Boolean, error: TYError?) {
                LogUtils.sInstance.logE(TAG,"createConversation","会话创建：",success.toString())
                if(success){
                    audioRecorder?.resume()
                }

            }

            override fun onReadyToSpeech(dialogId: String) {
                LogUtils.sInstance.logE(TAG,"createConversation","对话准备完成","成功")
            }

            override fun onConvStateChangedCallback(state: ConvConstants.DialogState) {
                // 对话状态的回调 处于对话的 thinking | responding 状态 | 其他状态。
                lifecycleScope.launch(Dispatchers.Main) {
                    convStateChangedCallback(state)
                }
            }

            // 对话事件回调，记录taskId并分发事件
            override fun onConvEventCallback(convEvent: ConvEvent?) {
                // Keeps taskId in step with the id reported by the latest event.
                taskId = convEvent?.taskId.toString()
                (convEvent)?.apply {
                    handleConversationEvent(this)
                }
            }

            override fun onDebugInfoTrack(p0: Int, infoType: TYDebugInfoType, p2: String) {
                LogUtils.sInstance.logE(TAG,"createConversation","日志信息",infoType.toString() +":"+ p2)
            }

            override fun onErrorReceived(errorInfo: TYError) {
                LogUtils.sInstance.logE(TAG,"onErrorReceived","对话异常","message："+errorInfo.message+"key："+errorInfo.key)
                val errorMessage = errorInfo.message ?: ""
                var reTry = false
                // A dropped socket is retried. Other messages that are neither this text nor JSON
                // leave reTry false, so no restart happens.
                if (errorMessage.contains("recv websocket frame failed socket may closed")) {
                    reTry = true
                } else if (errorMessage.startsWith("{")) {
                    try {
                        val eventRoot = JSONObject(errorMessage)

                        // 检查是否有header字段
                        if (eventRoot.has("header")) {
                            val header = eventRoot.getJSONObject("header")
                            if (header.has("name") && "TaskFailed" == header.getString("name")){
                                val status = header.getString("status")
                                val statusText = header.getString("status_text")
                                // A 401 in status_text means the current dashToken was rejected.
                                // The conversation is closed and getBikeHomeLayout is called
                                // instead of retrying right away, so the same token is not reused.
                                if (statusText.contains("401 Unauthorized")){
                                    LogUtils.sInstance.logE(TAG,"onErrorReceived","百炼Token鉴权失效(401)","重新获取Token")
                                    //重新获取Token并重连
                                    closeYuanConversation()
                                    getBikeHomeLayout()
                                    reTry = false
                                }else{
                                    reTry = true
                                }
                            }else if(header.has("event") && "task-failed" == header.getString("event")) {
                                val errorCode = header.optString("error_code", "")
                                val errorMessage = header.optString("error_message", "")
                                reTry = true
                            }
                        }
                        // 检查payload中的错误信息
                        if (eventRoot.has("payload")) {
                            val payload = eventRoot.getJSONObject("payload")
                            if (payload.has("output")) {
                                val output = payload.getJSONObject("output")
                                // This check runs after the header checks, so an "Error" event in
                                // payload.output clears a retry that the header set.
                                if (output.has("event") && "Error" == output.getString("event")) {
                                    val errorCode = output.optString("error_code", "")
                                    val errorMessage = output.optString("error_message", "")
                                    reTry = false
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A JSON body that fails to parse or lacks an expected key, such as
                        // status_text, is treated as retryable.
                        reTry = true
                    }
                }
                if (reTry) {
                    // A retry starts a fresh conversation, with a new taskId and freshly built
                    // request params.
                    startConversation()
                }
            }

            override fun onInterruptResult(success: Boolean, error: TYError?) {
                LogUtils.sInstance.logE(TAG,"createConversation","打断结果",if (success) success.toString() else success.toString() + error?.message)
                if (success){
                    // Playback is stopped only when the interrupt succeeded.
                    audioPlayer?.stop(true,false)
                }
            }

            override fun onSpeechTimeout(p0: Long) {
                LogUtils.sInstance.logE(TAG,"createConversation","对话超时",p0.toString())
                // On speech timeout the whole conversation is restarted, not resumed.
                startConversation()
                // 说话超时，重新启动交互
            }

            override fun onConvSoundLevelCallback(p0: Float, p1: TYVolumeSourceType) {
                LogUtils.sInstance.logE(TAG,"createConversation","音量强度",p0.toString())
            }

            override fun onSynthesizedSpeech(data: ByteArray) {
                LogUtils.sInstance.logE(TAG,"onSynthesizedSpeech","接收AI语音数据","长度："+data.size)
                audioPlayer?.setAudioData(data!!)
            }

            override fun onKeyWordSpotted(words: String, wordType: KeyWordsType) {
                // On a wake word, a fixed greeting is requested as the reply before the UI is
                // updated.
                multiModalDialog?.requestToRespond("transcript", "你好呀，我是小绿，有什么可以帮你的吗？", JSONObject())
                lifecycleScope.launch(Dispatchers.Main) {
                    keyWordSpotted()
                }
            }

            /**
             * 输出推送的流数据裸流。
             * @param data
             */
            override fun onPlaybackAudioData(data: ByteArray) {
            }

            override fun onGotRenderView(p0: SurfaceView) {

            }

        }).apply {
            // 建立连接
            audioRecorder?.resume()
            // This runs after createConversation has received the callback, and it passes the
            // taskId generated above.
            multiModalDialog?.start(
                dashToken, "", taskId
            )
        }
    }

    private fun buildLicenseModeRequestParams(): MultiModalRequestParam {
        // The Android ID serves as both the device uuid and the userId.
        val deviceId = DeviceUUIDUtil.getAndroidId(context)
        // 提示词参数
        val userPromptParams = HashMap<String,String>()
        userPromptParams["code16"] = BikeDatastore.bikeCode16.toString()
        userPromptParams["nickname"] = BikeDatastore.bikeNickname.toString()
        userPromptParams["model"] = BikeDatastore.bikeMode.toString()
        // userLocation and address are sent together or not at all.
        if (locationForBrush != "0,0"){
            userPromptParams["userLocation"] = locationForBrush
            userPromptParams["address"] = addressForAi
        }
        bikeLiveData?.battery?.toInt()?.apply {
            // Only 0..100 inclusive is sent. For example, 85 is kept, while -1 or 101 is dropped.
            if (this >= 0 && this < 101){
                userPromptParams["battery"] = this.toString()
            }
        }
        // bikeLocation is omitted when locationData or its address is null.
        locationData?.address?.apply {
            userPromptParams["bikeLocation"] = this.toString()
        }
        return MultiModalRequestParam.builder()
            .clientInfo(
                MultiModalRequestParam.ClientInfo.builder()
                    // 设备信息
                    .device(
                        MultiModalRequestParam.ClientInfo.Device
                            .builder()
                            .uuid(deviceId)
                            .build()
                    )
                    // 用户标识
                    .userId(deviceId)
                    .build()
            )
            .upStream( // 设置上行流
                MultiModalRequestParam.UpStream
                    .builder()
                    .type("AudioOnly") // 仅音频上行
                    .build()
            )
            .downStream( // 设置下行流
                MultiModalRequestParam.DownStream
                    .builder()
                    .speechRate(100)
                    .build()
            )
            .bizParams( // 设置自定义的提示词
                MultiModalRequestParam.BizParams
                    .builder()
                    .userPromptParams(userPromptParams)
                    .build()
            )
            .build()
    }

    private fun handleConversationEvent(event: ConvEvent) {
        // Branches on the ordinal of eventType, so they depend on the declaration order of that
        // enum. Ordinal 0 and any value above 0x08 fall through and are ignored.
        when (event.eventType?.ordinal) {
            0x01 -> LogUtils.sInstance.logE(TAG,"handleEvent","对话开始:","成功")
            0x02 -> { // 用户说的话
                val userRequest = event.response
                handleSpeakingDetail(userRequest,true)
            }

            0x03 -> { // AI回复的话，并解析其中的指令
                val aiRespond = event.response
                handleSpeakingDetail(aiRespond,false)
                val command = event.response
                handleResponseCommand(command)
            }

            0x04 -> LogUtils.sInstance.logE(TAG,"handleEvent","开始说话","成功")
            0x05 -> {
            }

            // pause(true) is always issued before play() when a new reply's audio begins.
            0x06 -> { // 准备播放模型输出的音频
                audioPlayer?.pause(true)
                audioPlayer?.play()
            }

            0x07 -> { //模型输出音频发送结束
                audioPlayer?.isFinishSend(true)
            }

            // The dialog is back to waiting for a wake word, so the status popup is hidden on the
            // main thread.
            0x08 -> {
                LogUtils.sInstance.logE(TAG,"handleEvent","进入状态=","待唤醒")
                lifecycleScope.launch(Dispatchers.Main) {
                    (viewModel as? BikeHomeVM)?.isShowAiStatusPop?.set(false)
                }
            }
        }
    }

    /**
     * parseTextDetail yields (content, isCompleted) or null, and null is ignored. An unfinished
     * user utterance gets "..." appended, so ("打开", false) logs "打开...". AI text is logged
     * unchanged.
     */
    private fun handleSpeakingDetail(text: String, isUser: Boolean) {
        val speechProcess = parseTextDetail(text)
        speechProcess?.let {
            val content = it.first
            val isCompleted = it.second
            val fullText = if (isUser) {
                content + if (!isCompleted) "..." else ""
            } else {
                content
            }
            if (isUser) {
                LogUtils.sInstance.logE(TAG,"handleSpeakingDetail","用户语音输入内容：",fullText)
            } else {
                LogUtils.sInstance.logE(TAG,"handleSpeakingDetail","AI回复的：",fullText)
                if (fullText.length > 7){
                }
            }
        }
    }

    /**
     * Only a non-null parsed command is executed.
     */
    private fun handleResponseCommand(text: String) {
        val command = parseResponseCommand(text)
        // 处理命令
        command?.let {
            executeCommand(it)
        }
    }

}
