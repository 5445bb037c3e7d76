/*
 * A two-page bottom popup for taking a sound clip of at most 4 s from an audio file and uploading
 * it under a user-entered name. The waveform selection callbacks write selectedStartTime and
 * selectedDuration, and both preview and save read them. Save validates the input, stores the name
 * in pendingAudioName and asks the shared AudioTrimmer to cut the clip. The trimmer's finish
 * callback then uploads the clip through UserBikeModel. On success the popup posts an EventBus
 * message and dismisses itself. audioFile must be assigned before onCreate, because the waveform
 * is set up only there. Player and trimmer callbacks reach the UI only through mainHandler, and
 * onDestroy detaches them.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.doAfterTextChanged
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopCaptureSoundBinding
import com.dalvero.custom.newversion.commonNet.UploadBodyUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.AudioPlayerManager
import com.dalvero.custom.newversion.utils.common.AudioTrimmer
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.DecimalFormat

/**
 * 捕捉音效弹窗
 */
class CaptureSoundPop(context: Context) : BaseBindingBottomPop<PopCaptureSoundBinding>(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.pop_capture_sound
    }

    // 音频处理相关
    private val audioTrimmer: AudioTrimmer by lazy {
        AudioTrimmer.getInstance()
    }
    /**
     * Player and trimmer callbacks may arrive off the main thread, so every view update they make
     * is posted here; onDestroy removes anything still queued.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Becomes true in onTrimmingStarted and returns to false on trim failure, on a missing trimmed
     * file, and on upload success, error or completion; while true, bikeSoundUpload refuses to
     * start another trim.
     */
    private var isProcessing = false // 防止重复点击
    /**
     * Carries the validated name from bikeSoundUpload to onTrimmingFinished, which has no other
     * access to it.
     */
    private var pendingAudioName: String? = null

    /**
     * The selection fields are public because the waveform delegates write them; preview and save
     * both accept only a duration in the range (0, MAX_CAPTURE_DURATION].
     */
    var selectedStartTime = 0f // 保存选中的开始时间（秒）
    var selectedDuration = 0f // 保存选中的时长（秒）
    var audioFile: File? = null // 当前音频文件

    /**
     * Caps the waveform selection, the preview and save checks, and the maximum shown in the time
     * label.
     */
    private val MAX_CAPTURE_DURATION = 4.0f // 最大截取时长（秒）

    // 一个两位数的格式化器
    private val decimalFormat: DecimalFormat = DecimalFormat("00")

    override fun onCreate() {
        super.onCreate()
        // Without a binding the method returns early, so no listener or callback below is
        // installed.
        val binding: PopCaptureSoundBinding = binding ?: return
        // Making the input's parent focusable and giving it focus keeps the name field from taking
        // focus, and opening the keyboard, when the popup opens.
        val mView = binding.etName.parent as ViewGroup

        // 清除输入框焦点并隐藏软键盘
        mView.isFocusable = true
        mView.isFocusableInTouchMode = true
        mView.requestFocus()
        binding.etName.clearFocus()
        hideSoftInput()
        val window: Window? = dialog?.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // 点击输入框时弹出软键盘
        binding.etName.setOnClickListener { v: View? ->
            binding.etName.requestFocus() // 显式请求焦点
            val imm: InputMethodManager =
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //需要焦点后才有效
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
        }
        //关闭
        binding.ivClose.setOnClickListener { v: View? -> dismiss() }
        //音效名称输入监听
        binding.etName.doAfterTextChanged {
            // The selected state only reflects whether a name is present; the save click handler
            // checks the trimmed name again on its own.
            binding.btnSave.isSelected = !it.isNullOrBlank()
        }
        //试听
        binding.btListening.setOnClickListener(View.OnClickListener { v: View? ->  // 切换播放/暂停状态
            val player = AudioPlayerManager.getInstance()
            // Acts as a toggle: a tap while audio is playing only stops it and resets the label,
            // and a tap while nothing is playing starts the selected segment.
            if (player.isPlaying) {
                player.stopPlaying()
                if (this.binding != null && this.binding!!.btListening != null) {
                    this.binding!!.btListening.setText("试听")
                }
                return@OnClickListener
            }
            //播放选中的音频片段
            playSelectedAudioSegment()
        })
        //点击捕捉音效页下一步时
        binding.btnNext.setOnClickListener(View.OnClickListener { v: View? -> updateUi(0) })
        //点击音效名称页返回时
        binding.btBack.setOnClickListener(View.OnClickListener { v: View? -> updateUi(1) })
        //点击保存
        binding.btnSave.setOnClickListener(View.OnClickListener { v: View? -> //执行上传至服务器
            val name: String = this.binding?.etName?.text.toString().trim()
            // A name made only of spaces is trimmed to empty and rejected here.
            if (name.length == 0) {
                ToastUtils.showShort("请输入音效名称")
                return@OnClickListener
            }
            bikeSoundUpload(name)
        })
        // 延迟初始化音频波形（等待布局完成）
        initAudioWaveformDelayed(binding)

        // 初始化 AudioTrimmer 回调
        initAudioTrimmerCallback()
        // 设置音频播放管理器回调
        initAudioPlayerCallback()

    }

    /**
     * 初始化AudioPlayerManager 回调
     */
    fun initAudioPlayerCallback() {
        val player = AudioPlayerManager.getInstance()
        // The player is a shared singleton with a single delegate slot, so this replaces any
        // earlier delegate; onDestroy clears it.
        player.delegate = object : AudioPlayerManager.Delegate {
            override fun onPlaybackStarted() {
                // 播放开始 - 切换到主线程更新 UI
                mainHandler.post(Runnable {
                    if (binding != null && binding!!.btListening != null) {
                        binding!!.btListening.setText("暂停")
                    }
                })
            }

            override fun onPlaybackStopped() {
                // 播放停止 - 切换到主线程更新 UI
                mainHandler.post(Runnable {
                    if (binding != null && binding!!.btListening != null) {
                        binding!!.btListening.setText("试听")
                    }
                })
            }

            override fun onPlaybackFinished() {
                // 播放结束 - 切换到主线程更新 UI
                mainHandler.post(Runnable {
                    if (binding != null && binding!!.btListening != null) {
                        binding!!.btListening.setText("试听")
                    }
                })
            }

            override fun onPlaybackFailed(error: Exception) {
                // 播放失败 - 切换到主线程更新 UI
                mainHandler.post(Runnable {
                    if (binding != null && binding!!.btListening != null) {
                        binding!!.btListening.setText("试听")
                    }
                    ToastUtils.showShort("音频播放失败")
                })
            }

            override fun onTimeUpdated(currentTime: Double, duration: Double) {
                // 时间更新回调（此处不需要更新 UI）
            }
        }
    }

    /**
     * 初始化 AudioTrimmer 回调
     */
    fun initAudioTrimmerCallback() {
        // Each result of the trim arrives here rather than from trimAudio itself, so this callback
        // must be installed before bikeSoundUpload runs.
        audioTrimmer.delegate = object : AudioTrimmer.Delegate {
            override fun onTrimmingStarted() {
                // The flag is set on the trimmer's callback thread, while the save button is
                // disabled later on the main thread.
                isProcessing = true
                mainHandler.post(Runnable {
                    ToastUtils.showShort("正在截取音频...")
                    if (binding != null && binding!!.btnSave != null) {
                        binding!!.btnSave.setEnabled(false)
                    }
                })
            }

            // The upload starts on whatever thread the trimmer calls back on. The name is the one
            // that was checked when save was tapped.
            override fun onTrimmingFinished(trimmedFile: File) {
                // 截取完成，开始上传
                mainHandler.post(Runnable {
                    ToastUtils.showShort("音频截取完成，开始上传...")
                })
                // 上传截取后的音频文件
                uploadTrimmedSound(trimmedFile, pendingAudioName)
            }

            override fun onTrimmingFailed(error: Exception) {
                // 截取失败
                isProcessing = false
                mainHandler.post(Runnable {
                    ToastUtils.showShort("音频截取失败：" + error.message)
                    if (binding != null && binding!!.btnSave != null) {
                        binding!!.btnSave.setEnabled(true)
                    }
                })
            }

            override fun onProgressUpdated(progress: Float) {
                // 进度更新
                mainHandler.post(Runnable {
                    // Progress is treated as a fraction, so 0.5 is shown as "50%".
                    ToastUtils.showShort("截取进度：" + (progress * 100).toInt() + "%")
                })
            }
        }
    }

    /**
     * 上传声音文件
     *
     * @param audioName 音效名称
     */
    fun bikeSoundUpload(audioName: String?) {
        // The checks run in order: busy, no file, file deleted, empty selection, selection too
        // long; the first one that fails shows its toast and stops.
        if (isProcessing) {
            ToastUtils.showShort("正在处理中，请稍候...")
            return
        }

        if (audioFile == null) {
            ToastUtils.showShort("音频文件不存在")
            return
        }
        if (!audioFile!!.exists()) {
            ToastUtils.showShort("音频文件已被删除")
            return
        }
        if (selectedDuration <= 0) {
            ToastUtils.showShort("请选择有效的音频片段")
            return
        }

        // A 4.5 s selection is rejected here, while exactly 4.0 s passes.
        if (selectedDuration > MAX_CAPTURE_DURATION) {
            ToastUtils.showShort("截取时长不能超过4秒")
            return
        }

        // 开始截取并自动上传
        pendingAudioName = audioName
        // The start and length are passed in seconds as Double; the outcome comes back through the
        // trimmer delegate.
        audioTrimmer.trimAudio(context, audioFile!!, selectedStartTime.toDouble(), selectedDuration.toDouble())
    }

    /**
     * 上传截取后的音频文件
     */
    fun uploadTrimmedSound(trimmedFile: File, audioName: String?) {
        // Here the flag is reset inside the posted runnable, so it changes on the main thread,
        // after the button is enabled again.
        if (!trimmedFile.exists()) {
            mainHandler.post(Runnable {
                ToastUtils.showShort("截取后的音频文件不存在")
                if (binding != null && binding!!.btnSave != null) {
                    binding!!.btnSave.setEnabled(true)
                }
                isProcessing = false
            })
            return
        }

        // 解析音频的 MediaType
        var mediaType: MediaType? = "audio/wav".toMediaTypeOrNull()
        // If "audio/wav" cannot be parsed, the wildcard audio type is used as a fallback.
        if (mediaType == null) {
            mediaType = "audio/*".toMediaTypeOrNull()
        }

        //构建RequestBody
        val requestBody = UploadBodyUtils.singleMultipartBody(
            trimmedFile,
            "file",
            mediaType, null
        )

        // Sends BikeDatastore.bikeCode16, the name and the multipart body; the observer's
        // callbacks manage the button and the flag from then on.
        UserBikeModel.getInstance()
            .bikeSoundUpload(BikeDatastore.bikeCode16, audioName, requestBody, object : BaseObserver<Any>() {
                override fun onSuccess(httpResult: HttpResult<Any>?) {
                    mainHandler.post(Runnable {
                        ToastUtils.showShort("音效上传成功")
                        PopCenterUtils.showSuccessPop(this@CaptureSoundPop.context, "保存成功")
                        //通知刷新列表
                        EventBus.getDefault().post(EventBusMsg(100034))
                        dismiss()
                    })
                    // The flag is cleared right away on the callback's thread, while the toast,
                    // event and dismiss run later on the main thread.
                    isProcessing = false
                }

                override fun onError(e: Throwable) {
                    mainHandler.post(Runnable {
                        ToastUtils.showShort("音效上传失败")
                        if (binding != null && binding!!.btnSave != null) {
                            binding!!.btnSave.setEnabled(true)
                        }
                    })
                    isProcessing = false
                }

                // onComplete re-enables save as well, so the button is restored even on a path
                // where onError is not called.
                override fun onComplete() {
                    mainHandler.post(Runnable {
                        if (binding != null && binding!!.btnSave != null) {
                            binding!!.btnSave.setEnabled(true)
                        }
                    })
                    isProcessing = false
                }
            })
    }

    /**
     * 隐藏软件盘
     */
    fun hideSoftInput() {
        val imm =
            getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding the keyboard needs the window token of the name field, so nothing happens without
        // a binding.
        if (binding != null && binding!!.etName != null) {
            imm.hideSoftInputFromWindow(binding!!.etName.getWindowToken(), 0)
        }
    }

    /**
     * 初始化音频波形（延迟执行）
     */
    fun initAudioWaveformDelayed(binding: PopCaptureSoundBinding) {
        // Copying to a local allows a smart cast; if no file was set, the waveform stays
        // unconfigured and no layout listener is added.
        val audioFile = this.audioFile
        if (audioFile != null) {
            // 设置最大时长
            binding.audioWaveformView.maxDuration = MAX_CAPTURE_DURATION

            // 设置波形颜色
            binding.audioWaveformView.waveformColor = 
                binding.audioWaveformView.getContext()
                    .getResources().getColor(R.color.color_00ADFF, null)
            

            // 设置可选择状态
            binding.audioWaveformView.showCenterLine = true

            // 延迟加载，等待布局完成
            binding.audioWaveformView.getViewTreeObserver()
                .addOnGlobalLayoutListener(AudioWaveformLayoutListener(binding, audioFile, this@CaptureSoundPop))
        }
    }

    /**
     * 更新捕捉时间文本显示
     *
     * @param binding
     * @param duration
     */
    fun updateCaptureTimeText(binding: PopCaptureSoundBinding, duration: Float) {
        // Fractions are cut off: a 3.7 s selection gives min 0 and sec 3, and the 4 s cap gives 0
        // and 4, so the label reads "0:03/0:04".
        val min = duration.toInt() / 60
        val sec = duration.toInt() % 60

        val maxMin = (MAX_CAPTURE_DURATION / 60).toInt()
        val maxSec = (MAX_CAPTURE_DURATION % 60).toInt()

        val captureTime =
            "" + min + ":" + decimalFormat.format(sec) + "/" + maxMin + ":" + decimalFormat.format(
                maxSec
            )
        binding.tvCapTime.setText(captureTime)
    }

    /**
     * 播放选中的音频片段
     */
    fun playSelectedAudioSegment() {
        // These checks repeat the range rules of save, but skip the exists() check on the file.
        if (audioFile == null) {
            ToastUtils.showShort("音频文件不存在")
            return
        }

        if (selectedDuration <= 0) {
            ToastUtils.showShort("请选择有效的音频片段")
            return
        }

        if (selectedDuration > MAX_CAPTURE_DURATION) {
            ToastUtils.showShort("截取时长不能超过4秒")
            return
        }

        // 使用 AudioPlayerManager 播放选中的音频片段
        AudioPlayerManager.getInstance()
            .stopPlaying() // 先停止可能正在播放的音频
        // Stopping first means a new preview never overlaps one that is still playing.
        AudioPlayerManager.getInstance().playAudioSegment(
            audioFile!!,
            selectedStartTime.toDouble(), selectedDuration.toDouble()
        )
    }

    // 切换页面：0 为音频名称页，1 为截取音频页
    fun updateUi(mode: Int) {
        val binding: PopCaptureSoundBinding = binding ?: return
        // Any mode other than 0 or 1 changes nothing.
        when (mode) {
            0 -> {
                binding.tvTitle.setText("音频名称")
                binding.llCapture.setVisibility(View.GONE)
                binding.clSetName.setVisibility(View.VISIBLE)
            }

            1 -> {
                binding.tvTitle.setText("截取音频")
                binding.llCapture.setVisibility(View.VISIBLE)
                binding.clSetName.setVisibility(View.GONE)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 停止所有音频处理
        audioTrimmer.cancel()
        audioTrimmer.delegate = null

        // 清理波形数据
        if (binding != null && binding!!.audioWaveformView != null) {
            binding!!.audioWaveformView.clearWaveformData()
            binding!!.audioWaveformView.delegate = null
        }

        // 停止播放
        AudioPlayerManager.getInstance().stopPlaying()
        AudioPlayerManager.getInstance().delegate = null

        // 移除所有回调
        mainHandler.removeCallbacksAndMessages(null)

        // Resetting the flag lets a later save proceed if this popup instance is shown again.
        isProcessing = false
    }
}
