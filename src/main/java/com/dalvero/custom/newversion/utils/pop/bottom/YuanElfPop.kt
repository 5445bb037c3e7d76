/*
 * Runs a push-to-talk voice assistant inside a bottom popup, driving a multimodal dialog engine.
 * onCreate wires the record button and calls initPlayerAndRecorder, which builds the recorder and
 * the AudioPlayer and then starts a conversation. The engine's callbacks put transcripts into the
 * chat list, synthesized audio into the AudioPlayer, dialog states into Lottie animations, and
 * command JSON into EventBus messages. Command outcomes come back through statusByGps, which has
 * the engine speak a fixed sentence. Some errors restart the conversation or fetch a new token
 * first, and onDismiss releases the player and the recorder.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.animation.Animator
import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import androidx.core.widget.NestedScrollView
import com.alibaba.ty.conv.ConvConstants
import com.alibaba.ty.conv.ConvEvent
import com.aliyun.bailian.billingsignature.utils.DeviceUUIDUtil
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopYuanElfBinding
import com.dalvero.custom.newversion.adapter.common.YuanDialogueAdapter
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BailianKeyData
import com.dalvero.custom.newversion.domain.data.bike.ChatMessageData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.common.AudioPlayerCallback
import com.dalvero.custom.newversion.utils.common.AudioPlayer
import com.dalvero.custom.newversion.utils.common.MultiModalSDKManager
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.velriria.multimodal_dialog.Constant.KeyWordsType
import com.velriria.multimodal_dialog.Constant.TYDebugInfoType
import com.velriria.multimodal_dialog.Constant.TYVolumeSourceType
import com.velriria.multimodal_dialog.MultiModalDialog
import com.velriria.multimodal_dialog.data.IDialogCallback
import com.velriria.multimodal_dialog.data.TYError
import com.velriria.multimodal_dialog.data.request.MultiModalRequestParam
import com.velriria.multimodal_dialog.record.IRecorderCallback
import com.velriria.multimodal_dialog.record.TYAudioRecorder
import java.util.HashMap
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description:    AI-原·灵弹窗页面
 */
class YuanElfPop(context: Context) : BaseBindingBottomPop<PopYuanElfBinding>(context) {

    /**
     * Nothing in this class assigns it. startConversation shows a toast and returns while it is
     * null, and every other use goes through a safe call, so a null dialog makes those calls do
     * nothing.
     */
    var multiModalDialog: MultiModalDialog? = null
    /**
     * Assigned only in initPlayerAndRecorder. startSpeech, stopSpeech, cancelSpeech and onDismiss
     * use it without a check, so they need onCreate to have run first.
     */
    private lateinit var audioRecorder: TYAudioRecorder
    /**
     * Nullable because onDismiss releases the player and sets this to null. Engine and error
     * callbacks that arrive after that skip playback.
     */
    private var audioPlayer: AudioPlayer? = null

    // 适配器
    private lateinit var adapter: YuanDialogueAdapter
    // 录音取消状态
    private var isCancelState = false
    /**
     * Keeps a 401 error from starting a second key request while one is in flight. It is set just
     * before the request and cleared in that request's onFinish.
     */
    private var isGetNewToken = false
    // 是否播放完了hello动画
    private var isHelloAnimationFinished = false


    // 根据状态码让AI播报对应的执行结果
    var statusByGps: Int = 0
        set(value) {
            // Each value from 0 to 27 makes the engine speak one fixed sentence through
            // requestToRespond, with type "transcript" and an empty JSON object. Any other value
            // does nothing. For example, setting 14 has the assistant say the power must be turned
            // off before arming or disarming.
            when (value) {
                0 -> {
                    multiModalDialog?.requestToRespond("transcript", "很抱歉，车联服务已到期，请先续费", JSONObject())
                }

                1 -> {
                    multiModalDialog?.requestToRespond("transcript", "开启车辆电源成功", JSONObject())
                }

                2 -> {
                    multiModalDialog?.requestToRespond("transcript", "关闭车辆电源成功", JSONObject())
                }

                3 -> {
                    multiModalDialog?.requestToRespond("transcript", "开启车辆电源失败，请重试", JSONObject())
                }

                4 -> {
                    multiModalDialog?.requestToRespond("transcript", "关闭车辆电源失败，请重试", JSONObject())
                }

                5 -> {
                    multiModalDialog?.requestToRespond("transcript", "寻车成功", JSONObject())
                }

                6 -> {
                    multiModalDialog?.requestToRespond("transcript", "寻车失败，请重试", JSONObject())
                }

                7 -> {
                    multiModalDialog?.requestToRespond("transcript", "打开坐桶成功", JSONObject())
                }

                8 -> {
                    multiModalDialog?.requestToRespond("transcript", "打开坐桶失败，请重试", JSONObject())
                }

                9 -> {
                    multiModalDialog?.requestToRespond("transcript", "您已取消打开坐桶", JSONObject())
                }

                10 -> {
                    multiModalDialog?.requestToRespond("transcript", "车辆设防成功", JSONObject())
                }

                11 -> {
                    multiModalDialog?.requestToRespond("transcript", "车辆设防失败，请重试", JSONObject())
                }

                12 -> {
                    multiModalDialog?.requestToRespond("transcript", "车辆撤防成功", JSONObject())
                }

                13 -> {
                    multiModalDialog?.requestToRespond("transcript", "车辆撤防失败，请重试", JSONObject())
                }

                14 -> {
                    multiModalDialog?.requestToRespond("transcript", "设防/撤防前，请先关闭电源", JSONObject())
                }

                15 -> {
                    multiModalDialog?.requestToRespond("transcript", "更换主题成功", JSONObject())
                }

                16 -> {
                    multiModalDialog?.requestToRespond(
                        "transcript",
                        "更换主题失败，请检查仪表连接后重试",
                        JSONObject()
                    )
                }

                17 -> {
                    multiModalDialog?.requestToRespond("transcript", "提高音量成功", JSONObject())
                }

                18 -> {
                    multiModalDialog?.requestToRespond(
                        "transcript",
                        "提高音量失败，请检查仪表连接后重试",
                        JSONObject()
                    )
                }

                19 -> {
                    multiModalDialog?.requestToRespond("transcript", "减小音量成功", JSONObject())
                }

                20 -> {
                    multiModalDialog?.requestToRespond(
                        "transcript",
                        "减小音量失败，请检查仪表连接后重试",
                        JSONObject()
                    )
                }

                21 -> {
                    multiModalDialog?.requestToRespond("transcript", "该功能目前仅支持特定车款", JSONObject())
                }

                22 -> {
                    multiModalDialog?.requestToRespond("transcript", "切换小屏成功", JSONObject())
                }

                23 -> {
                    multiModalDialog?.requestToRespond(
                        "transcript",
                        "切换小屏失败，请检查仪表连接后重试",
                        JSONObject()
                    )
                }

                24 -> {
                    multiModalDialog?.requestToRespond("transcript", "切换大屏成功", JSONObject())
                }

                25 -> {
                    multiModalDialog?.requestToRespond(
                        "transcript",
                        "切换大屏失败，请检查仪表连接后重试",
                        JSONObject()
                    )
                }

                26 -> {
                    multiModalDialog?.requestToRespond("transcript", "退出导航成功", JSONObject())
                }

                27 -> {
                    multiModalDialog?.requestToRespond(
                        "transcript",
                        "退出导航失败，请检查仪表连接后重试",
                        JSONObject()
                    )
                }
            }
        }

    /**
     * Passed to multiModalDialog.start. After a 401 error it is replaced by the trimmed key from
     * the key request, which is also copied into MultiModalSDKManager.
     */
    var dashToken = ""
    /**
     * startConversation regenerates it for each conversation. Every engine event then overwrites
     * it with the taskId that event reports.
     */
    private var taskId = ""
    private var mDeviceName = ""

    // 用户位置
    var locationForBrush = "0,0"

    // 用户位置对应的地址
    var addressForAi = ""

    // 车辆电量
    var battery = ""

    // 车辆位置
    var bikeLocation = ""

    /**
     * The adapter is attached before initPlayerAndRecorder starts the conversation, so transcript
     * callbacks always have a list to add to. The hello animation starts before the conversation
     * too, and it keeps dialog-state animations blocked until it ends.
     */
    override fun onCreate() {
        super.onCreate()
        mDeviceName = DeviceUUIDUtil.getAndroidId(context)
        adapter = YuanDialogueAdapter()
        binding?.let { mBinding ->
            mBinding.recycler.adapter = adapter
            mBinding.ivClose.setOnClickListener { dismiss() }

            // Every handled action returns true so the button keeps receiving MOVE and UP events.
            // The cancel zone is based on event.y, which is relative to the button's top. Moving
            // to y = -60 switches to the cancel look (state 3), and moving back to y = 10 returns
            // to the recording look (state 1).
            mBinding.ivStartRecording.setOnTouchListener { v, event ->
                when (event.action) {
                    // 手指按下操作说话
                    MotionEvent.ACTION_DOWN -> {
                        // 记录按下的位置
                        event.y
                        // The UI is switched first, then the engine is told speech begins and the
                        // recorder resumes, which starts chunks flowing into sendAudioData.
                        updateUIStatus(1)
                        startSpeech()
                        return@setOnTouchListener true
                    }

                    // 手指触摸屏幕过程
                    MotionEvent.ACTION_MOVE -> {
                        // 记录移动到的位置
                        val endY = event.y - 0
                        // The isCancelState checks make the UI change only when the finger crosses
                        // the -50 line. Further moves on the same side post nothing.
                        when {
                            endY <= -50 -> {
                                if (!isCancelState) {
                                    isCancelState = true
                                    updateUIStatus(3)
                                }
                            }

                            else -> {
                                if (isCancelState) {
                                    isCancelState = false
                                    updateUIStatus(1)
                                }
                            }
                        }
                        return@setOnTouchListener true
                    }

                    // 手指抬起操作
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        // ACTION_CANCEL takes the same path as lifting the finger, so a gesture
                        // taken over by a parent still pauses the recorder. The two branches
                        // differ only in calling cancelSpeech or stopSpeech.
                        if (isCancelState) {
                            updateUIStatus(2)
                            // 取消表达
                            cancelSpeech()
                        } else {
                            // 发送表达
                            updateUIStatus(2)
                            stopSpeech()
                        }
                        // Reset so the next press always starts outside the cancel zone.
                        isCancelState = false
                        return@setOnTouchListener true
                    }
                }
                // Actions other than down, move, up and cancel are not consumed.
                false
            }

            // 开始执行lottie动画
            playHelloAnimation()
        }
        // 初始化音频播放实例
        initPlayerAndRecorder()

    }


    /**
     * 更新录音按钮的UI状态
     */
    fun updateUIStatus(status: Int) {
        // The change is queued on handler rather than applied at once. binding is read when the
        // task runs, so nothing happens if it is null by then.
        handler.post {
            binding?.let { mBinding ->
                when (status) {
                    // 长按录音
                    1 -> {
                        // State 1 also hides the cancel hint and clears the background, which
                        // undoes state 3 when the finger slides back down.
                        mBinding.ivStartRecording.setImageResource(R.drawable.yuan_icon_audio)
                        mBinding.tvRecordState.text = "松开发送，上滑取消"
                        mBinding.aeWave.visibility = View.VISIBLE
                        mBinding.llCancelVoice.visibility = View.GONE
                        mBinding.llVoice.setBackgroundResource(0)
                    }

                    // 松开，恢复初始状态
                    2 -> {
                        mBinding.ivStartRecording.setImageResource(R.drawable.yuan_icon_napping)
                        mBinding.tvRecordState.text = "按住说话"
                        mBinding.aeWave.visibility = View.INVISIBLE
                        mBinding.llCancelVoice.visibility = View.GONE
                        mBinding.llVoice.setBackgroundResource(0)
                    }

                    // 上滑取消状态
                    3 -> {
                        // State 3 leaves the icon and text that state 1 set. It only shows the
                        // cancel hint, hides the wave and tints the background.
                        mBinding.llCancelVoice.visibility = View.VISIBLE
                        mBinding.aeWave.visibility = View.INVISIBLE
                        mBinding.llVoice.setBackgroundResource(R.drawable.yuan_bg_cancel_send_voice)
                    }
                }
            }
        }
    }

    /**
     * 开始双工对话
     */
    fun startConversation() {
        // onErrorReceived and a successful token refresh also call this, so each call makes a
        // fresh taskId and registers a new callback on the same dialog object.
        if (multiModalDialog == null) {
            ToastUtils.showShort("AI语音助手初始化失败")
            return
        }
        // A random UUID has 36 characters. Removing its four dashes leaves a 32-character hex id.
        taskId = UUID.randomUUID().toString()
        taskId = taskId.replace("-", "")
        // 创建请求参数
        val requestParams = buildLicenseModeRequestParams()
        // 创建会话并注册回调
        multiModalDialog?.createConversation(requestParams,
            object : IDialogCallback {
                override fun onStartResult(isSuccess: Boolean, error: TYError?) {
                    //多模态引擎会话启动成功回调:isSuccess为true表示多模态引擎会话启动成功
                    LogUtils.sInstance.logE(
                        "YuanElfPop",
                        "createConversation",
                        "会话创建：",
                        isSuccess.toString()
                    )
                }

                override fun onReadyToSpeech(dialogId: String) {
                    //多模态引擎已经准备好进入可说话状态:dialogId为多模态引擎会话ID
                    LogUtils.sInstance.logE(
                        "YuanElfPop",
                        "createConversation",
                        "对话准备完成",
                        "成功"
                    )
                }

                override fun onConvStateChangedCallback(state: ConvConstants.DialogState) {
                    //多模态引擎会话状态变化回调(具体定义参考ConvConstants.DialogState)
                    updateDuplexUIStatus(state)
                }

                // Every event first replaces taskId with the engine's value and then is
                // dispatched. A null event only updates taskId.
                override fun onConvEventCallback(event: ConvEvent?) {
                    //多模态引擎交互事件回调
                    taskId = event?.taskId.toString()
                    event?.let { handleConversationEvent(it) }
                }

                override fun onDebugInfoTrack(
                    index: Int,
                    type: TYDebugInfoType,
                    debugInfo: String
                ) {
                    //日志埋点信息回调
                    LogUtils.sInstance.logE(
                        "YuanElfPop",
                        "createConversation",
                        "日志信息",
                        type.toString() + ":" + debugInfo
                    )
                }

                override fun onErrorReceived(errInfo: TYError) {
                    //多模态引擎返回异常信息
                    LogUtils.sInstance.logE(
                        "YuanElfPop",
                        "onErrorReceived",
                        "对话异常",
                        "message：${errInfo.message}" + "key：${errInfo.key}"
                    )

                    // Restart rules: a message with the socket-closed text restarts. JSON with
                    // header.name "TaskFailed" either fetches a key (status_text has 401) or
                    // restarts. header.event "task-failed" stops audio and restarts.
                    // payload.output.event "Error" then forces no restart. A JSON parse exception
                    // restarts, and any other text does nothing. Example:
                    // {"header":{"event":"task-failed"},"payload":{"output":{"event":"Error"}}}
                    // stops audio but does not restart.
                    val message = errInfo.message ?: ""
                    // 检查是否需要重新启动会话
                    var shouldRestart = false

                    // 第一种：直接包含特定错误信息
                    if (message.contains("recv websocket frame failed socket may closed")) {
                        shouldRestart = true
                    }
                    // 第二种：JSON格式的TaskFailed事件
                    else if (message.startsWith("{")) {
                        // Only messages that begin with "{" are parsed. A message that is not
                        // valid JSON, or that lacks status or status_text under a TaskFailed
                        // header, throws and lands in the catch.
                        try {
                            val jsonResponse = JSONObject(message)

                            // 检查是否包含header对象
                            if (jsonResponse.has("header")) {
                                val header = jsonResponse.getJSONObject("header")

                                // 检查是否是TaskFailed事件
                                if (header.has("name") && "TaskFailed" == header.getString("name")) {
                                    // 读取状态码（缺失时按解析失败处理）
                                    header.getString("status")

                                    // 检查错误信息中是否包含特定错误文本
                                    val statusText = header.getString("status_text")
                                    // The 401 case sets no restart flag. The new conversation
                                    // starts only inside the request's onSuccess, once a non-empty
                                    // key has arrived.
                                    if (statusText.contains("401 Unauthorized")) {
                                        LogUtils.sInstance.logE(
                                            "YuanElfPop",
                                            "onErrorReceived",
                                            "百炼Token鉴权失效(401)",
                                            "重新获取Token"
                                        )
                                        // If a fetch is already running, this 401 is only logged.
                                        if (!isGetNewToken) {
                                            isGetNewToken = true
                                            // 重新获取密钥key
                                            UserBikeModel.getInstance()
                                                .getBailianKey(object : BaseObserver<Any>() {
                                                    // A null result, a null body or an empty key leaves
                                                    // the old token in place and starts no conversation,
                                                    // so the dialog stays down until another error or a
                                                    // new popup.
                                                    override fun onSuccess(result: HttpResult<Any>?) {
                                                        if (null != result) {
                                                            val bean =
                                                                result.data as BailianKeyData?
                                                            if (null != bean && !TextUtils.isEmpty(
                                                                    bean.encryptKey
                                                                )
                                                            ) {
                                                                // The key is trimmed and stored in both places
                                                                // before startConversation, so start() receives the
                                                                // new token.
                                                                MultiModalSDKManager.getInstance().dashToken =
                                                                    bean.encryptKey!!.trim()
                                                                dashToken =
                                                                    bean.encryptKey!!.trim()
                                                                // 重新创建双工对话流
                                                                startConversation()
                                                                LogUtils.sInstance.logE(
                                                                    "YuanElfPop",
                                                                    "initBailian",
                                                                    "百炼加密Key解密成功并完成注入",
                                                                    ""
                                                                )
                                                            }
                                                        }
                                                    }

                                                    // Clearing the flag here lets a later 401 request a
                                                    // key again.
                                                    override fun onFinish() {
                                                        super.onFinish()
                                                        isGetNewToken = false
                                                    }
                                                })
                                        }
                                    }
                                    // 如果状态是TaskFailed，通常也需要重启
                                    else {
                                        shouldRestart = true
                                    }
                                }
                                // 检查task-failed事件
                                else if (header.has("event") && "task-failed" == header.getString("event")) {
                                    // 提取错误详情（如果需要记录或处理）
                                    header.optString("error_code", "")
                                    header.optString("error_message", "")

                                    // 确保停止任何正在播放的音频
                                    if (audioPlayer != null) {
                                        // Stops playback before the restart below, so audio from
                                        // the failed task does not keep playing.
                                        audioPlayer?.stop(isStop = true, isFirst = false)
                                    }

                                    // 重新启动会话
                                    shouldRestart = true
                                }
                            }

                            // 检查payload → output → event = "Error"
                            if (jsonResponse.has("payload")) {
                                // This check runs after the header checks and can override them. A
                                // payload Error event sets shouldRestart back to false, even after
                                // a task-failed header.
                                val payload = jsonResponse.getJSONObject("payload")
                                if (payload.has("output")) {
                                    val output = payload.getJSONObject("output")

                                    // 检查事件类型
                                    if (output.has("event") && "Error" == output.getString("event")) {
                                        // 提取错误详情（如果需要）
                                        output.optString("error_code", "")
                                        output.optString("error_message", "")

                                        // 此类错误不需要重启
                                        shouldRestart = false
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // JSON解析失败，重启会话
                            e.printStackTrace()
                            // A malformed JSON error body is treated like a dropped connection and
                            // restarts the conversation.
                            shouldRestart = true
                        }
                    }

                    // 如果应该重启，则重新启动会话
                    if (shouldRestart) {
                        // Calls startConversation again, which creates a new taskId and registers
                        // a fresh callback.
                        startConversation()
                    }
                }

                override fun onInterruptResult(isSuccess: Boolean, error: TYError?) {
                    LogUtils.sInstance.logE(
                        "YuanElfPop",
                        "createConversation",
                        "打断结果",
                        if (isSuccess) isSuccess.toString()
                        else isSuccess.toString() + error?.message
                    )
                }

                override fun onSpeechTimeout(timeout: Long) {
                    //多模态引擎会话超时上报:timeout为超时时间
                    LogUtils.sInstance.logE(
                        "YuanElfPop",
                        "createConversation",
                        "对话超时",
                        timeout.toString()
                    )
                }

                override fun onConvSoundLevelCallback(
                    level: Float,
                    audioType: TYVolumeSourceType
                ) {
                    //多模态引擎录音音量回调(audioType为音量数据来源：本地录音、远端tts播放、本地tts合成)
                    LogUtils.sInstance.logE(
                        "YuanElfPop",
                        "createConversation",
                        "音量强度",
                        level.toString()
                    )
                }

                override fun onGotRenderView(view: SurfaceView) {
                    //avatar驱动回调
                    TODO("Not yet implemented")
                }

                override fun onKeyWordSpotted(word: String, type: KeyWordsType) {
                    //唤醒词命中回调
                    TODO("Not yet implemented")
                }

                // Synthesized chunks are only handed to the player here. Playback itself is
                // started by EVENT_DATA_OUTPUT_STARTED in handleConversationEvent.
                override fun onSynthesizedSpeech(data: ByteArray) {
                    //多模态引擎语音数据回调(客户端不需要播放语音时不生效)
                    LogUtils.sInstance.logE(
                        "YuanElfPop",
                        "onSynthesizedSpeech",
                        "接收AI语音数据",
                        "长度：${data.size}"
                    )
                    audioPlayer?.setAudioData(data)
                }

                override fun onPlaybackAudioData(data: ByteArray) {
                }
            })
        // 启动双工
        multiModalDialog?.start(dashToken, "", taskId)
    }


    /**
     * 构建车证模式请求参数
     */
    fun buildLicenseModeRequestParams(): MultiModalRequestParam {
        // The Android ID serves as both the device uuid and the userId. code16, nickname and model
        // are always put in userPromptParams, and the other keys are optional. Example: with
        // locationForBrush "0,0", battery "80" and bikeLocation "", the map holds code16,
        // nickname, model and battery.
        val deviceName = DeviceUUIDUtil.getAndroidId(context)
        // 使用设备ID作为userId
        val userId = deviceName
        // 注入用户车辆信息，构建userPromptParams
        val userPromptParams = HashMap<String, String?>().apply {
            put("code16", BikeDatastore.bikeCode16.toString())
            put("nickname", BikeDatastore.bikeNickname.toString())
            put("model", BikeDatastore.bikeMode.toString())
            // "0,0" is the field's starting value. While it is unchanged, neither userLocation nor
            // address is sent, even if addressForAi has text.
            if (locationForBrush != "0,0") {
                put("userLocation", locationForBrush)
                put("address", addressForAi)
            }
            LogUtils.sInstance.logE("YuanElfPop", "buildLicenseModeRequestParams", "语音助手传参address", addressForAi)
            if (battery.isNotEmpty()) {
                put("battery", battery)
            }
            if (bikeLocation.isNotEmpty()) {
                put("bikeLocation", bikeLocation)
            }
        }

        return MultiModalRequestParam.builder()
            .clientInfo(
                MultiModalRequestParam.ClientInfo.builder()
                    .device(MultiModalRequestParam.ClientInfo.Device.builder().uuid(deviceName)
                        .build())
                    .userId(userId)
                    .build()
            )
            .upStream(MultiModalRequestParam.UpStream.builder().type("AudioOnly").build())
            .downStream(MultiModalRequestParam.DownStream.builder().speechRate(100).build())
            .bizParams(
                MultiModalRequestParam.BizParams.builder()
                    .userPromptParams(userPromptParams)
                    .build()
            )
            .build()
    }

    /**
     * Resuming the recorder starts onRecorderData, which pushes each chunk to the engine.
     * stopSpeech and cancelSpeech pause it again, so audio flows only while the button is held.
     */
    fun startSpeech() {
        multiModalDialog?.startSpeech()
        audioRecorder.resume()
    }

    fun stopSpeech() {
        multiModalDialog?.stopSpeech()
        audioRecorder.pause()
    }

    fun cancelSpeech() {
        multiModalDialog?.cancelSpeech()
        audioRecorder.pause()
    }

    /**
     * User speaking details become user bubbles. Responding details become AI bubbles and are also
     * checked for commands. Output start and completion drive the AudioPlayer. Every other event
     * type is ignored.
     */
    fun handleConversationEvent(event: ConvEvent) {
        // 根据事件类型进行对应处理
        when (event.eventType) {
            ConvConstants.ConvEventType.EVENT_CONVERSATION_STARTED -> {
                LogUtils.sInstance.logE(
                    "YuanElfPop",
                    "handleEvent",
                    "对话开始:",
                    "成功"
                )
            }

            ConvConstants.ConvEventType.EVENT_HUMAN_SPEAKING_DETAIL -> {
                // The true flag marks the text as user speech, so handleSpeakingDetail adds only
                // final results.
                handleSpeakingDetail(event.response, true)
            }

            ConvConstants.ConvEventType.EVENT_RESPONDING_DETAIL -> {
                LogUtils.sInstance.logE(
                    "YuanElfPop",
                    "handleEvent",
                    "response:",
                    event.response.toString()
                )
                // The same response string is parsed twice, once for text and once for a command.
                // A response with a command but no text or finished field still reaches
                // handleResponseCommand.
                handleSpeakingDetail(event.response, false)

                // 解析并执行回复中的指令
                handleResponseCommand(event.response)
            }

            ConvConstants.ConvEventType.EVENT_SENTENCE_BEGIN -> {
                LogUtils.sInstance.logE(
                    "YuanElfPop",
                    "handleEvent",
                    "开始说话",
                    "成功"
                )
            }

            // pause(true) is called before play() each time a new response's audio begins. The
            // data arrives separately through onSynthesizedSpeech.
            ConvConstants.ConvEventType.EVENT_DATA_OUTPUT_STARTED -> {
                audioPlayer?.pause(true)
                audioPlayer?.play()
            }

            ConvConstants.ConvEventType.EVENT_DATA_OUTPUT_COMPLETED -> {
                // 通知对话，播放完成了
                audioPlayer?.isFinishSend(true)
            }

            else -> {}
        }

    }

    /**
     * 处理指令
     */
    fun handleResponseCommand(responseContent: String) {
        // 从AI回复中提取指令
        val extractedCommand = parseResponseCommand(responseContent)

        // A null result from parseResponseCommand (no output, no extra_info, a value of 6
        // characters or fewer, or a parse failure) does nothing.
        if (extractedCommand != null) {
            // 执行命令
            executeCommand(extractedCommand)
        }
    }

    /**
     * 执行发送指令
     */
    fun executeCommand(commands: String) {
        // The text must be a JSON array, and only the first element's name counts. Example:
        // [{"name":"power_on"},{"name":"find_bike"}] posts only EventBusMsg(100045). An unknown
        // name makes the engine speak a refusal. A missing name does nothing. An empty array or
        // non-array text throws and is only printed.
        LogUtils.sInstance.logE("YuanElfPop", "executeCommand", "执行自定义命令：", commands)
        try {
            val jsonArray = JSONArray(commands)
            val firstCommand = jsonArray.getJSONObject(0)
            if (firstCommand.has("name")) {
                val commandName = firstCommand.getString("name")
                when (commandName) {
                    "find_bike" -> {
                        EventBus.getDefault().post(EventBusMsg(100046))
                    }

                    "power_on" -> {
                        EventBus.getDefault().post(EventBusMsg(100045))
                    }

                    "power_off" -> {
                        EventBus.getDefault().post(EventBusMsg(100055))
                    }

                    "saddle_on" -> {
                        EventBus.getDefault().post(EventBusMsg(100047))
                    }

                    "voice_fortify_on" -> {
                        EventBus.getDefault().post(EventBusMsg(100048))
                    }

                    "fortify_off" -> {
                        EventBus.getDefault().post(EventBusMsg(100049))
                    }

                    "change_theme" -> {
                        EventBus.getDefault().post(EventBusMsg(100057))
                    }

                    "volume_up" -> {
                        EventBus.getDefault().post(EventBusMsg(100058))
                    }

                    "volume_down" -> {
                        EventBus.getDefault().post(EventBusMsg(100059))
                    }

                    "change_small_screen" -> {
                        EventBus.getDefault().post(EventBusMsg(100060))
                    }

                    "change_big_screen" -> {
                        EventBus.getDefault().post(EventBusMsg(100061))
                    }

                    "exit_navi" -> {
                        EventBus.getDefault().post(EventBusMsg(100062))
                    }

                    else -> {
                        // 暂未支持该指令
                        multiModalDialog?.requestToRespond("transcript", "暂不支持该指令", JSONObject())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示用户对话和Ai助手的回复，过滤未结束的用户语音和开场问候语
     */

    fun handleSpeakingDetail(jsonData: String, isUserInput: Boolean) {
        // A null pair from parseTextDetail adds nothing. For the user, partial results are only
        // logged with a trailing "...". For the AI, the finished flag is not checked, so every
        // non-empty detail adds its own bubble.
        val textDetail: Pair<String, Boolean>? = parseTextDetail(jsonData)
        if (textDetail != null) {
            val languageText = textDetail.first
            val isFinalResult = textDetail.second
            if (isUserInput) {
                // 判断是否是最后一句话，如果不是，加上...
                val finalText = if (isFinalResult) languageText else "$languageText..."
                LogUtils.sInstance.logE("YuanElfPop", "handleSpeakingDetail", "用户语音输入内容：", finalText)
                if (isFinalResult) {
                    // View.post queues the adapter change on the main thread, whatever thread
                    // calls this. The scroll runs 100 ms later, after the new row has been laid
                    // out.
                    binding?.recycler?.post {
                        adapter.add(ChatMessageData(languageText, true))
                        // 滑动到最底部
                        binding?.nestedScroll?.postDelayed({
                            binding?.nestedScroll?.fullScroll(NestedScrollView.FOCUS_DOWN)
                        },100)
                    }
                }
            } else {
                LogUtils.sInstance.logE("YuanElfPop", "handleSpeakingDetail", "AI回复的：", languageText)
                // Empty AI text is dropped before any bubble is queued.
                if (TextUtils.isEmpty(languageText)) return
                // Only an exact match, after trimming, with the greeting sentence is hidden. Any
                // other wording of the greeting is shown.
                if (languageText.trim() != "你好呀，我是小绿，有什么可以帮你的吗？") {
                    // 显示用户对话和Ai助手的回复
                    binding?.recycler?.post {
                        adapter.add(ChatMessageData(languageText, false))
                        // 滑动到最底部
                        binding?.nestedScroll?.postDelayed({
                            binding?.nestedScroll?.fullScroll(NestedScrollView.FOCUS_DOWN)
                        },100)
                    }
                }
            }
        }
    }

    /**
     * 初始播放实例
     */
    fun initPlayerAndRecorder() {
        // 初始化录音实例，音源类型7为VOICE_COMMUNICATION
        audioRecorder = TYAudioRecorder(
            "",
            context, audioRecorderCallback, 7
        )
        // Only the recorder object exists at this point. It produces no audio until startSpeech
        // calls resume.
        LogUtils.sInstance.logE("YuanElfPop", "Recorder", "录音开始", "")

        // 初始化音频播放实例
        audioPlayer = AudioPlayer(audioPlayerCallback, 24000)
        // The conversation starts last, after the player and recorder exist, because
        // onSynthesizedSpeech feeds audioPlayer and the touch handlers use audioRecorder.
        startConversation()
    }

    /**
     * Each recorded chunk is forwarded with sendAudioData whether or not it is silence. The return
     * value is always 0.
     */
    private val audioRecorderCallback: IRecorderCallback = object : IRecorderCallback {
        /**
         * @brief 录音开始回调
         */
        override fun onRecorderStart() {
            LogUtils.sInstance.logE("YuanElfPop", "Recorder", "录音开始", "")
        }

        /**
         * @brief 录音停止回调
         */
        override fun onRecorderStop() {
            LogUtils.sInstance.logE("YuanElfPop", "Recorder", "录音停止", "")
        }

        /**
         * @brief 录音数据回调
         * @param data 当前采集的音频数据
         * @param length 采集数据的长度
         */
        override fun onRecorderData(data: ByteArray, length: Int, isSilence: Boolean): Int {
            // 发送语音数据给AI
            multiModalDialog?.sendAudioData(data)
            return 0
        }

        /**
         * @brief 录音机状态变化回调
         * @param recordState 当前录音机状态
         */
        override fun onRecordStateChanged(recordState: TYAudioRecorder.RecordState) {
            LogUtils.sInstance.logE("YuanElfPop", "Recorder", "状态变化", recordState.name)
        }
    }

    /**
     * The getter builds a new callback object on every read. initPlayerAndRecorder reads it once
     * and hands it to the player.
     */
    private val audioPlayerCallback: AudioPlayerCallback
        get() = object : AudioPlayerCallback {
            override fun onPlayerData(datas: ByteArray?, len: Int): Int {
                return 0
            }

            override fun playStart() {
                LogUtils.sInstance.logE("YuanElfPop", "AudioPlayer", "播放开始", "")
                // Reports to the engine that local playback of its reply has begun.
                multiModalDialog?.sendResponseStarted()
            }

            override fun playOver(isInterrupt: Boolean, num: Int) {
                LogUtils.sInstance.logE("YuanElfPop", "AudioPlayer", "播放结束", "是否打断：$isInterrupt")
                // Reports the end of playback to the engine, whether or not playback was
                // interrupted.
                multiModalDialog?.sendResponseEnded()
            }

            override fun playSoundLevel(level: Int) {
            }

            override fun showLog(what: String?, logString: String?) {
                LogUtils.sInstance.logE("YuanElfPop", "AudioPlayer", "日志", what.toString())
            }
        }

    /**
     * The expected shape is {"payload":{"output":{"text":...,"finished":...}}}. Example:
     * {"payload":{"output":{"text":"hi","finished":false}}} gives ("hi", false). A missing output
     * returns null. Invalid JSON, a missing payload, or a missing text or finished field throws
     * and returns null after logging.
     */
    fun parseTextDetail(jsonData: String): Pair<String, Boolean>? {
        try {
            val jsonResponse = JSONObject(jsonData)
            val payload = jsonResponse.getJSONObject("payload")

            // 检查payload中是否包含output字段
            if (payload.has("output")) {
                val output = payload.getJSONObject("output")

                // 提取文本内容
                val text = output.getString("text")

                // 提取finished字段的布尔值
                val finished = output.getBoolean("finished")

                return Pair(text, finished)
            }
        } catch (e: Exception) {
            LogUtils.sInstance.logE("YuanElfPop", "parseTextDetail", "解析文本详情失败", "失败")
        }

        return null // 解析失败或缺少必要字段
    }

    /**
     * extra_info is read as a string and then parsed again as a JSON object. commands wins over
     * tool_calls. tool_calls is read only when the commands key is absent, so a short commands
     * value returns null without checking tool_calls. Values of 6 characters or fewer are
     * rejected, so "[]" gives null.
     */
    fun parseResponseCommand(jsonData: String): String? {
        try {
            val jsonResponse = JSONObject(jsonData)
            val payload = jsonResponse.getJSONObject("payload")

            // 检查payload中是否包含output字段
            if (payload.has("output")) {
                val output = payload.getJSONObject("output")

                // 检查是否有 extra_info 字段
                if (output.has("extra_info") && !output.isNull("extra_info")) {
                    val extraInfoJson = JSONObject(output.getString("extra_info"))

                    // 检查是否有 commands 字段
                    if (extraInfoJson.has("commands")) {
                        val commands = extraInfoJson.getString("commands")
                        if (commands.length > 6) {
                            return commands
                        }
                    } else if (extraInfoJson.has("tool_calls")) {
                        val toolCalls = extraInfoJson.getString("tool_calls")
                        if (toolCalls.length > 6) {
                            return toolCalls
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.sInstance.logE("YuanElfPop", "parseTextDetail", "解析命令失败", e.toString())
        }

        return null // 解析失败或缺少必要字段
    }

    /**
     * 更新双工通话状态
     */
    fun updateDuplexUIStatus(state: ConvConstants.DialogState) {
        // 如果hello动画没结束，就不做其它操作
        if (!isHelloAnimationFinished) return

        // State changes are dropped, not queued, until the hello animation ends. Its end listener
        // then plays idle itself. Only IDLE and RESPONDING switch animations, while THINKING and
        // LISTENING only log and leave the current animation running.
        handler.post {
            //更新UI状态
            when (state) {
                ConvConstants.DialogState.DIALOG_IDLE -> {
                    // 空闲
                    LogUtils.sInstance.logE(
                        "MultiModalSDKManager",
                        "updateDuplexUIStatus",
                        "会话状态",
                        "=空闲"
                    )
                    playIdleAnimation()
                }

                ConvConstants.DialogState.DIALOG_RESPONDING -> {
                    // 回复中
                    LogUtils.sInstance.logE(
                        "MultiModalSDKManager",
                        "updateDuplexUIStatus",
                        "会话状态",
                        "=正在回复"
                    )
                    playRespondingAnimation()
                }

                ConvConstants.DialogState.DIALOG_THINKING -> {
                    // 思考中
                    LogUtils.sInstance.logE(
                        "MultiModalSDKManager",
                        "updateDuplexUIStatus",
                        "会话状态",
                        "=正在想"
                    )
                }

                ConvConstants.DialogState.DIALOG_LISTENING -> {
                    // 听中
                    LogUtils.sInstance.logE(
                        "MultiModalSDKManager",
                        "updateDuplexUIStatus",
                        "会话状态",
                        "=正在听"
                    )
                }
            }
        }
    }

    /**
     * 执行hello动画
     */
    fun playHelloAnimation() {
        // Resets idle and responding to frame 0 and hides them before hello plays, so only one
        // animation is visible. Only a normal end sets isHelloAnimationFinished, and
        // onAnimationCancel leaves it false.
        binding?.let { mBin ->
            isHelloAnimationFinished = false
            mBin.lottieIdle.visibility = View.GONE
            mBin.lottieResponding.visibility = View.GONE
            // 停止并重置其他动画
            mBin.lottieIdle.progress = 0f
            mBin.lottieIdle.cancelAnimation()

            mBin.lottieResponding.progress = 0f
            mBin.lottieResponding.cancelAnimation()

            // 显示并播放hello动画
            mBin.lottieHello.visibility = View.VISIBLE
            mBin.lottieHello.playAnimation()

            // Every call adds a listener to lottieHello. onCreate is the only caller here.
            mBin.lottieHello.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // 设置需要等待hello之类结束才能用
                    isHelloAnimationFinished = true
                    // 当Hello动画结束后，自动触发IDLE状态的UI更新
                    playIdleAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    // 状态1：开启会话lottie动画
    fun playIdleAnimation() {
        // Hides hello and responding and rewinds responding. The isAnimating check keeps repeated
        // IDLE states from restarting the idle loop at frame 0.
        binding?.let { mBin ->
            mBin.lottieHello.visibility = View.GONE
            mBin.lottieResponding.visibility = View.GONE

            // 停止其他动画
            mBin.lottieResponding.progress = 0f
            mBin.lottieResponding.cancelAnimation()

            // 显示并播放IDLE动画
            mBin.lottieIdle.visibility = View.VISIBLE
            if (!mBin.lottieIdle.isAnimating) {
                mBin.lottieIdle.playAnimation()
            }
        }
    }

    // 状态2：Responding状态处理逻辑
    fun playRespondingAnimation() {
        // Mirrors playIdleAnimation with the roles swapped: idle is rewound and hidden, and
        // responding starts only if it is not already running.
        binding?.let { mBin ->
            mBin.lottieHello.visibility = View.GONE
            mBin.lottieIdle.visibility = View.GONE

            // 停止其他动画
            mBin.lottieIdle.progress = 0f
            mBin.lottieIdle.cancelAnimation()

            // 显示并播放Responding动画
            mBin.lottieResponding.visibility = View.VISIBLE
            if (!mBin.lottieResponding.isAnimating) {
                mBin.lottieResponding.playAnimation()
            }
        }
    }


    override fun getImplLayoutId() = R.layout.pop_yuan_elf

    override fun onDismiss() {
        super.onDismiss()
        // instance!! throws if MultiModalSDKManager has no instance. The steps below run after the
        // manager clears its current dialog and EventBusMsg(100052) is posted.
        MultiModalSDKManager.instance!!.clearCurrentDialog()
        EventBus.getDefault().post(EventBusMsg(100052))
        audioPlayer?.stop(isStop = true, isFirst = true)
        audioPlayer?.releaseAudioTrack(true)
        // Setting the player to null after release makes later engine callbacks skip playback
        // instead of touching the released track.
        audioPlayer = null
        // audioRecorder is lateinit, so this needs onCreate to have run. It is paused before
        // release, so no more chunks reach sendAudioData.
        audioRecorder.pause()
        audioRecorder.release()
    }


}
