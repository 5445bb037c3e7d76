/*
 * Drives a bottom sheet that records a short clip while the user presses and holds, plays it back
 * with an arc progress indicator, and uploads it under a typed name. Recorder callbacks from
 * AudioRecorderManager and MediaPlayer completion and error callbacks are reposted onto handler.
 * There they update the shared flags isRecording, isPlaying, stopRequested and recordFile, and
 * switch the layout among the five REC_ states through updateRecordingUI. The usual order is
 * READY, then RECORDING once the started callback arrives, then LISTEN when it stops, then
 * BUTTON_STOP while playing, then SAVE. onDismiss stops recording, the progress loop and playback,
 * then clears the recorder's delegate.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.quasavia.managers.AudioRecorderManager
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopRecordingBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.UploadBodyUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import org.greenrobot.eventbus.EventBus

class RecordingPop : BaseBindingBottomPop<PopRecordingBinding>, AudioRecorderManager.Delegate,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    override fun getImplLayoutId(): Int = R.layout.pop_recording

    /**
     * Obtained through getInstance; this pop sets itself as the delegate in onCreate and sets it
     * back to null in onDismiss.
     */
    private val audioRecorderManager = AudioRecorderManager.getInstance()
    /**
     * Set only inside the posted onRecordingStarted, never in startRecording, so it stays false
     * between pressing and the recorder reporting that it has started.
     */
    private var isRecording: Boolean = false
    private var isPlaying: Boolean = false
    /**
     * Holds a finger release that arrived before onRecordingStarted ran. It is cleared by each
     * startRecording and used up in onRecordingStarted.
     */
    private var stopRequested: Boolean = false
    /**
     * Set by onRecordingStopped, checked by togglePlayRecord and bikeSoundUpload, and set back to
     * null by reRecordAudio.
     */
    private var recordFile: File? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * The duration limit passed to startRecording together with the context.
     */
    private val MAX_RECORD_DURATION = 4.0

    // 状态常量
    private val REC_READY = 0           // 进入页面 长按录音
    private val REC_RECORDING = 1         // 正在录音
    private val REC_LISTEN = 2            // 录音完成，点击试听、按钮（停止录音、返回、重录、保存）
    private val REC_BUTTON_STOP = 3       // 点击音频播放图标
    private val REC_SAVE = 4              // 进入保存页面


    constructor(context: Context) : super(context)

    override fun onCreate() {
        super.onCreate()
        // Set before any touch can reach startRecording, so the started, stopped and time
        // callbacks come to this pop.
        audioRecorderManager.delegate = this

        binding?.let { bd ->

            // 1) 输入框不要自动聚焦：确保持能获焦但不立即获取
            val container = bd.etName.parent as android.view.ViewGroup
            container.let { vg ->
                vg.isFocusable = true
                vg.isFocusableInTouchMode = true
                vg.requestFocus()
            }
            bd.etName.clearFocus()
            hideSoftInput() // 保险：先隐藏一次键盘

            // 2) 设定 softInputMode：阻止软键盘在 BottomSheet 打开时自动弹起
            dialog?.window?.setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )

            // 3) 点击后再显示软键盘
            bd.etName.setOnClickListener { v ->
                v.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.showSoftInput(v, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
            }

            bd.ivClose.setOnClickListener { dismiss() }

            bd.etName.clearFocus()
            // Counter in the same "length/10" form as NameLengthWatcher, updated after every edit.
            bd.etName.doAfterTextChanged { bd.tvNameLength.text = "${it?.length}/10" }
            // Press and hold: ACTION_DOWN starts and ACTION_UP or ACTION_CANCEL stops. The DOWN
            // handler must return true, or the view would not receive the later UP or CANCEL.
            // Other actions such as MOVE return false.
            bd.ivStartRecording.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startRecording()
                        true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        stopRecording()
                        true
                    }

                    else -> false
                }
            }

            bd.ivClickPlay.setOnClickListener {
                togglePlayRecord()
            }

            bd.btRerecord.setOnClickListener {
                reRecordAudio()
            }

            // Runs the same steps as releaseMediaPlayer, inline. It keeps recordFile so the save
            // step can upload it. The layout switches before stopProgressUpdate resets the arc.
            bd.btnNext.setOnClickListener {
                updateRecordingUI(REC_SAVE)
                stopProgressUpdate()
                // 释放播放器
                mediaPlayer?.apply {
                    if (isPlaying) stop()
                    release()
                }
                mediaPlayer = null
                isPlaying = false
            }
            // Only restores the LISTEN layout; recordFile and the typed name are kept.
            bd.btBack.setOnClickListener {
                updateRecordingUI(REC_LISTEN)
            }

            bd.btnSave.setOnClickListener {
                // Trimmed, so a name made only of spaces is rejected with the toast.
                val name = binding?.etName?.text.toString().trim()
                if (name.isEmpty()) {
                    ToastUtils.showShort("请输入音效名称")
                    return@setOnClickListener
                }
                bikeSoundUpload(name)
            }
        }
    }

    private fun hideSoftInput() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as android.view.inputmethod.InputMethodManager
        // Does nothing when binding is null.
        binding?.etName?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    /** 上传录音 **/
    private fun bikeSoundUpload(name: String) {
        recordFile?.let {
            if (it.exists()) {
                val acceptTypeMediaType = "audio/wav".toMediaTypeOrNull() ?: "audio/*".toMediaTypeOrNull()
                val multipartBody: MultipartBody = UploadBodyUtils
                    .singleMultipartBody(recordFile!!, "file", acceptTypeMediaType, null)
                UserBikeModel.getInstance()
                    .bikeSoundUpload(
                        BikeDatastore.bikeCode16,
                        name, multipartBody, object : BaseObserver<String?>() {
                            // On success it shows a success pop, posts EventBusMsg(100034) and
                            // dismisses the sheet. Only onSuccess is overridden here.
                            override fun onSuccess(result: HttpResult<String?>?) {
                                // 成功时的处理逻辑（如关闭弹窗、更新 UI）
                                result?.data
                                PopCenterUtils.showSuccessPop(context, "保存成功")
                                EventBus.getDefault().post(EventBusMsg(100034))
                                dismiss()
                            }
                        })
            }
        }
    }


    /**
     * Does not set isRecording itself; that waits for onRecordingStarted. It clears stopRequested
     * so a release left over from an earlier press cannot stop this take. When the manager returns
     * false, the method only logs and shows a toast, and the layout stays as it was.
     */
    fun startRecording() {
        if (isRecording) return
        stopRequested = false
        if (!audioRecorderManager.startRecording(context, MAX_RECORD_DURATION)) {
            LogUtils.sInstance.logE("recordingPop", "startRecording", "startRecording", "开始录音失败")
            ToastUtils.showShort("开始录音失败，请重试")
        }
    }

    fun stopRecording() {
        // A release that comes before the started callback has run is kept and applied there.
        if (!isRecording) {
            // Example: a quick tap calls startRecording on DOWN, and UP arrives before the started
            // callback, so this flag becomes true. onRecordingStarted then shows RECORDING and
            // stops at once. onRecordingStopped then moves to LISTEN.
            stopRequested = true
            return
        }
        audioRecorderManager.stopRecording()
    }

    /** 更新录音UI **/
    fun updateRecordingUI(state: Int) {
        binding?.let {
            when (state) {
                // 进入页面 长按录音
                REC_READY -> {
                    it.tvTitle.text = "长按录音"
                    it.tvHint.visibility = View.VISIBLE
                    it.ivStartRecording.visibility = View.VISIBLE
                    it.ivRecording.visibility = View.GONE
                    it.ivClickPlay.visibility = View.GONE
                    it.ivClickStop.visibility = View.GONE
                    it.arcProgress.visibility = View.GONE
                    it.llTime.visibility = View.GONE
                    it.llButtom.visibility = View.GONE
                    it.tvSpace.visibility = View.VISIBLE
                }

                // 正在录音
                REC_RECORDING -> {
                    it.tvTitle.text = "录音中..."
                    it.tvHint.visibility = View.GONE
                    it.ivStartRecording.visibility = View.GONE
                    it.arcProgress.visibility = View.GONE
                    it.ivRecording.visibility = View.VISIBLE
                    it.llTime.visibility = View.VISIBLE
                    it.tvSpace.visibility = View.GONE
                }

                // 录音完成，点击试听、按钮（停止录音、返回、重录、保存）
                REC_LISTEN -> {
                    it.tvTitle.text = "点击试听"
                    it.ivRecording.visibility = View.GONE
                    it.ivClickPlay.visibility = View.VISIBLE
                    it.llTime.visibility = View.GONE
                    it.llButtom.visibility = View.VISIBLE
                    it.ivClickStop.visibility = View.GONE
                    it.arcProgress.visibility = View.GONE
                    // LISTEN is entered after recording and after every end of playback, so the
                    // arc starts empty each time.
                    it.arcProgress.progress = 0
                    it.tvSpace.visibility = View.GONE
                    it.clSetName.visibility = View.GONE
                }

                // 点击音频播放图标
                REC_BUTTON_STOP -> {
                    it.ivClickPlay.visibility = View.GONE
                    it.ivClickStop.visibility = View.VISIBLE
                    it.arcProgress.visibility = View.VISIBLE
                    it.tvSpace.visibility = View.GONE
                }

                // 进入保存页面
                REC_SAVE -> {
                    it.tvTitle.text = "音频名称"
                    it.clSetName.visibility = View.VISIBLE
                    it.ivClickPlay.visibility = View.GONE
                    it.ivClickStop.visibility = View.GONE
                    it.arcProgress.visibility = View.GONE
                    it.llButtom.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Runs on handler. The isRecording guard ignores a repeated start. A pending stopRequested is
     * used up here, so a release made before the start still ends the recording right after
     * RECORDING is shown.
     */
    override fun onRecordingStarted() {
        handler.post {
            if (!isRecording) {
                isRecording = true
                updateRecordingUI(REC_RECORDING)
                if (stopRequested) {
                    stopRequested = false
                    audioRecorderManager.stopRecording()
                }
            }
        }
    }

    /**
     * recordFile is stored even when isRecording is already false. The switch to LISTEN happens
     * only when a recording was active.
     */
    override fun onRecordingStopped(audioFile: File) {
        handler.post {
            if (isRecording) {
                isRecording = false
                updateRecordingUI(REC_LISTEN)
            }
            recordFile = audioFile
        }
    }

    /**
     * A failure before the started callback leaves the layout unchanged and only logs and shows a
     * toast. stopRequested is not cleared here; the next startRecording resets it.
     */
    override fun onRecordingFailed(error: Exception) {
        handler.post {
            // If recording had started, the flag is reset and the screen returns to REC_READY.
            if (isRecording) {
                isRecording = false
                updateRecordingUI(REC_READY)
            }
            LogUtils.sInstance.logE("recordingPop", "onRecordingFailed", "onRecordingFailed", "录音失败")
            ToastUtils.showShort("录音失败，请重试")
        }
    }

    /**
     * Level values from the recorder are not used.
     */
    override fun onPowerUpdated(power: Float) {
    }

    /**
     * Shows whole elapsed units with two digits. For example, time 3.7 becomes "0:03". maxDuration
     * is not used.
     */
    override fun onTimeUpdated(time: Double, maxDuration: Double) {
        handler.post {
            binding?.let { bd -> bd.tvLong?.text = String.format("0:%02d", time.toInt()) }
        }
    }


    /** 是否播放录音 **/
    fun togglePlayRecord() {
        if (recordFile == null || !recordFile!!.exists()) {
            ToastUtils.showShort("暂无录音文件")
            return
        }
        if (!isPlaying) {
            startPlayback()
        }
    }

    /** 启动播放 **/
    fun startPlayback() {
        try {
            releaseMediaPlayer()
            mediaPlayer = MediaPlayer().apply {
                setDataSource(recordFile!!.absolutePath)
                setOnCompletionListener(this@RecordingPop)
                setOnErrorListener(this@RecordingPop)
                prepare()
                // 初始化进度条
                binding?.let { bd ->
                    bd.arcProgress?.apply {
                        max = duration  // 总进度 = 录音总时长
                        progress = 0    // 初始进度为0
                    }
                }
                start()
            }
            isPlaying = true
            binding?.let { updateRecordingUI(REC_BUTTON_STOP) }
            // 启动进度更新
            startProgressUpdate()

        } catch (e: IOException) {
            LogUtils.sInstance.logE("recordingPop", "startPlayback", "startPlayback", "播放失败：${e.message}")
            ToastUtils.showShort("播放失败：${e.message}")
            releaseMediaPlayer()
        }
    }

    /** 释放播放器 **/
    fun releaseMediaPlayer() {
        // 先停止进度更新
        stopProgressUpdate()
        mediaPlayer?.apply {
            // Inside apply, isPlaying is MediaPlayer's own property, not the field. stop() is
            // called only on a player that is playing, then the player is released and the field
            // is reset below.
            if (isPlaying) stop()
            release()
        }
        mediaPlayer = null
        isPlaying = false
    }

    /**
     * Returns to LISTEN but keeps the finished player until the next startPlayback or
     * releaseMediaPlayer. Clearing isPlaying lets the next tap play again.
     */
    override fun onCompletion(player: MediaPlayer) {
        handler.post {
            stopProgressUpdate()
            isPlaying = false
            binding?.let { updateRecordingUI(REC_LISTEN) }
        }
    }

    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        handler.post {
            stopProgressUpdate()
            isPlaying = false
            LogUtils.sInstance.logE("recordingPop", "onError", "what:$what, extra:$extra", "播放错误")
            ToastUtils.showShort("播放错误，请重试")
            updateRecordingUI(REC_LISTEN)
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true
    }

    /** 重录 **/
    fun reRecordAudio() {
        // Clears recordFile, so play shows "no file" and upload is skipped until a new recording
        // arrives. The old file on disk is not deleted here.
        releaseMediaPlayer()
        recordFile = null
        isRecording = false
        isPlaying = false
        updateRecordingUI(REC_READY)
    }


    /**
     * Kept so stopProgressUpdate can remove the pending loop from handler.
     */
    private var progressUpdateRunnable: Runnable? = null
    private val PROGRESS_UPDATE_INTERVAL = 50L

    // 启动进度更新循环（播放时调用）
    fun startProgressUpdate() {
        // Clearing first keeps at most one loop posted at a time.
        stopProgressUpdate() // 先清除之前的循环
        progressUpdateRunnable = object : Runnable {
            override fun run() {
                // Here isPlaying is the field. The loop posts itself again every 50 ms only while
                // both the field and the player report playing. Once either is false, no further
                // post is made and the loop ends. The arc shows currentPosition against the max
                // set in startPlayback.
                mediaPlayer?.let { player ->
                    if (isPlaying && player.isPlaying) {
                        binding?.let { bd ->
                            // 更新进度（当前播放位置 = 录音已播放的时间）
                            bd.arcProgress?.progress = player.currentPosition
                        }
                        // 循环更新：每隔50ms执行一次
                        handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL)
                    }
                }
            }
        }
        // The first update runs right away rather than after one interval.
        handler.post(progressUpdateRunnable!!)
    }

    // 停止进度更新（暂停/停止播放时调用）
    fun stopProgressUpdate() {
        // Every path that ends playback comes through here: completion, error, next, re-record and
        // release. Each of them leaves an empty arc.
        progressUpdateRunnable?.let { handler.removeCallbacks(it) }
        progressUpdateRunnable = null
        // 可选：播放结束后重置进度（比如回到初始状态）
        binding?.arcProgress?.progress = 0
    }

    /**
     * Order: stop any recording, end the progress loop, release the player, then clear the
     * recorder's delegate. If nothing is recording, stopRecording only sets stopRequested.
     */
    override fun onDismiss() {
        super.onDismiss()
        stopRecording()
        stopProgressUpdate()
        releaseMediaPlayer()
        audioRecorderManager.delegate = null
    }

}
