package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.quasavia.managers.VideoToAudioConverter
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.databinding.ActivityBikeSoundBinding
import com.dalvero.custom.newversion.adapter.bike.BikeSoundAdapter
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeSoundData
import com.dalvero.custom.newversion.domain.data.bike.BikeSoundInfoData
import com.dalvero.custom.newversion.domain.data.bike.BikeSoundParentData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.bottom.BikeSoundPop
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.fennora.sytaren.ec.R
import java.io.File

/**
 *    Desc : 自定义音效
 */
class BikeSoundActivity : BaseBindingActivity<ActivityBikeSoundBinding>() {

    /**
     * Created in initView and released in onDestroy; it is null before initView, so every use goes
     * through a safe call.
     */
    private var player: ExoPlayer? = null
    /**
     * Built once by initPop; showPop drives its status and progress during install and update.
     */
    private var bikeSoundPop: BikeSoundPop? = null
    /**
     * Adapter row whose sound is loaded in the player, or -1 when none. It is not reset when
     * playback ends, so a later tap on the same row takes the replay branch of the progress click
     * handler.
     */
    var playingPosition = -1
    /**
     * Row the user has picked (its settingvalue is "1"), or -1. Confirm, update, apply-insert and
     * the packet fetch all index the adapter with it, so it must point at a valid row whenever
     * those run.
     */
    private var selectOpenPosition = -1
    /**
     * Last selection the bike accepted or the server reported; updateOpenUI copies it back into
     * selectOpenPosition after a failed install or update.
     */
    private var selectOpenOldPosition = -1
    /**
     * Index into bleDataList of the next packet bikeSoundInsertBle sends; reset to 0 before each
     * install and advanced only when the bike answers with state 0.
     */
    private var currentIndex = 0
    /**
     * Total file length reported by the server for the selected sound, passed on to
     * applyInsertBikeSound.
     */
    private var length = 0
    /**
     * Equals bleDataList.size after queryBikeSoundData; it is the divisor for the install progress
     * percentage and the count that ends the insert loop.
     */
    private var blockNum = 0//分包数量
    /**
     * Set true once all packets are sent, so the next list reply in bikeSoundListBle is treated as
     * the check after an install rather than a fresh request; cleared when confirm starts a new
     * run and after that check.
     */
    private var isInsert = false
    /**
     * Reset to false at the start of queryBikeSoundList and set by handleRemarkAndExistStatus when
     * any remark carries the installed marker.
     */
    var hasSoundSet = false
    /**
     * Row whose originalSettingValue is "1"; bikeSoundUpdate moves the mark to the newly applied
     * row and the restore-default path clears it to -1.
     */
    private var originalSetPosition = -1//最初设置过的

    override fun getLayoutRes(): Int = R.layout.activity_bike_sound

    /**
     * Order matters: the event bus is registered and the pop built before any BLE order can be
     * queued, the player and its listener exist before any row can be tapped, and the server list
     * is loaded last, after the adapter is attached.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        initPop()
        //初始化ExoPlayer
        player = ExoPlayer.Builder(this).build()
        // Full volume and no repeat, so a preview plays once and reaches STATE_ENDED.
        player?.volume = 1f
        player?.repeatMode = ExoPlayer.REPEAT_MODE_OFF
        // The progress timer runs only while the player is ready and meant to play; any other
        // state, including buffering or idle after stop, cancels it.
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        if (player?.playWhenReady == true) {
                            startProgressUpdate()
                        } else {
                            stopProgressUpdate()
                        }
                    }
                    // At the end the row first shows its final percentage, then a coroutine posted
                    // to the main thread clears isPlaying and resets progress to 0.
                    Player.STATE_ENDED -> {
                        // Only a valid row gets its final progress; otherwise the timer is just
                        // stopped.
                        if (playingPosition in 0..<bikeSoundAdapter.items.size) {
                            val currentValue = player?.currentPosition ?: 0L
                            val totalDuration = player?.duration ?: 0L
                            // Guards against dividing by an unknown or zero duration; for example
                            // 2990 ms of 3000 ms gives 299000 / 3000 = 99.
                            val finalProgress = if (totalDuration > 0) {
                                (currentValue * 100 / totalDuration).coerceIn(0, 100).toInt()
                            } else {
                                0
                            }
                            (bikeSoundAdapter.items[playingPosition] as BikeSoundData).progress = finalProgress
                            bikeSoundAdapter.notifyItemChanged(playingPosition, "progress")
                            stopProgressUpdate()
                            // Captured so the coroutine resets the row that ended even if
                            // playingPosition changes before it runs.
                            val finishedPosition = playingPosition
                            //播放结束，重置播放状态
                            lifecycleScope.launch {
                                // Rechecked because the list may shrink between the end event and
                                // the coroutine run.
                                if (finishedPosition < bikeSoundAdapter.items.size) {
                                    bikeSoundAdapter.items[finishedPosition].isPlaying = false
                                    bikeSoundAdapter.items[finishedPosition].progress = 0
                                    bikeSoundAdapter.notifyItemChanged(finishedPosition, "progress")
                                }
                            }
                        } else {
                            stopProgressUpdate()
                        }
                    }

                    else -> {
                        stopProgressUpdate()
                    }
                }
            }
        })
        binding?.apply {

            //返回
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            //标题栏
            toolbar.tvTitle.text = "自定义音效"
            //恢复默认
            toolbar.tvHint.text = "恢复默认"
            toolbar.ivIcon.visibility = View.GONE
            // Restoring defaults needs a connection; the restore itself runs in
            // bikeSoundDefaultBle, which onMessageEvent calls for event type 1075.
            toolbar.tvHint.setOnClickListener {
                if (BleDeviceConstant.bleIsConnect().not()) {
                    PopCenterUtils.showToastPop(this@BikeSoundActivity, "请先连接车辆")
                    return@setOnClickListener
                }
                //恢复默认音效
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.BIKE_SOUND_UPDATE_DEFAULT)
            }
            // Attaching the adapter here creates the lazy bikeSoundAdapter on first use.
            recycler.adapter = bikeSoundAdapter
            //播放进度
            bikeSoundAdapter.addOnItemChildClickListener(R.id.progress) { _, _, position ->
                if (bikeSoundAdapter.items[position].inside.isEmpty()) {
                    return@addOnItemChildClickListener
                }
                // Three cases: nothing loaded, the loaded row tapped again (stop, or replay from
                // the start if it had ended), or another row tapped (stop the old one first). Each
                // case leaves the row's isPlaying and progress matching the player.
                if (playingPosition == -1) {//未有在播放的，直接播放
                    playingPosition = position
                    bikeSoundAdapter.items[playingPosition].progress = 0
                    bikeSoundAdapter.items[playingPosition].isPlaying = true //设置播放状态
                    bikeSoundAdapter.notifyItemChanged(playingPosition, "progress")
                    playAudioFromStart(bikeSoundAdapter.items[playingPosition].inside)
                } else if (playingPosition == position) {//是否在播放的点击正在播放的
                    if (bikeSoundAdapter.items[playingPosition].isPlaying) {
                        //停止播放
                        player?.stop()
                        bikeSoundAdapter.items[playingPosition].isPlaying = false//设置停止状态
                        bikeSoundAdapter.items[playingPosition].progress = 0//重置进度显示
                        bikeSoundAdapter.notifyItemChanged(playingPosition, "progress")
                    } else {
                        bikeSoundAdapter.items[playingPosition].isPlaying = true //设置播放状态
                        bikeSoundAdapter.items[playingPosition].progress = 0
                        bikeSoundAdapter.notifyItemChanged(playingPosition, "progress")
                        playAudioFromStart(bikeSoundAdapter.items[playingPosition].inside)
                    }
                } else {
                    // The old row is stopped only if it was still playing; the new row then
                    // becomes playingPosition and starts from 0 ms.
                    if (bikeSoundAdapter.items[playingPosition].isPlaying) {
                        //停止播放
                        player?.stop()
                        bikeSoundAdapter.items[playingPosition].isPlaying = false//设置停止状态
                        bikeSoundAdapter.items[playingPosition].progress = 0//重置进度显示
                        bikeSoundAdapter.notifyItemChanged(playingPosition, "progress")
                    }
                    playingPosition = position
                    bikeSoundAdapter.items[playingPosition].isPlaying = true
                    bikeSoundAdapter.notifyItemChanged(playingPosition, "progress")
                    playAudioFromStart(bikeSoundAdapter.items[playingPosition].inside)
                }
            }
            //删除
            bikeSoundAdapter.addOnItemChildClickListener(R.id.ivDelete) { _, _, position ->
                if (playingPosition == position) {
                    //停止播放
                    player?.stop()
                    bikeSoundAdapter.items[playingPosition].isPlaying = false //设置播放状态
                    bikeSoundAdapter.items[playingPosition].progress = 0
                    bikeSoundAdapter.notifyItemChanged(playingPosition, "progress")
                    // Clearing playingPosition keeps it from pointing at a row that the delete
                    // below may remove.
                    playingPosition = -1
                    stopProgressUpdate()
                }
                // Connected: the row is kept in deletePosition and a list query is queued;
                // bikeSoundListBle then sees the pending delete and queues BIKE_SOUND_DELETE, or
                // deletes only on the server when the bike has no index for the row. Offline, a
                // sound already on the bike is refused with a prompt to connect, while one only on
                // the server is deleted through the network.
                if (BleDeviceConstant.bleIsConnect()) {
                    deletePosition = position
                    BleDeviceConstant.bikeDevice?.addOrderQueue(
                        BleFunctionEnum.BIKE_SOUND
                    )
                } else {
                    //判断是否已经安装
                    if (bikeSoundAdapter.items[position].isExist) {
                        PopCenterUtils.showToastPop(this@BikeSoundActivity, "请先连接车辆")
                    } else {
                        deletePosition = position
                        deleteSoundBy4G()
                    }
                }

            }
            //item 选中
            bikeSoundAdapter.setOnItemClickListener { _, _, position ->
                if (selectOpenPosition == position) {//再次点击，退出
                    return@setOnItemClickListener
                }
                if (selectOpenPosition != -1) {
                    bikeSoundAdapter.items[selectOpenPosition].settingvalue = "0"
                    bikeSoundAdapter.notifyItemChanged(selectOpenPosition, "progress")
                }
                selectOpenPosition = position
                bikeSoundAdapter.items[selectOpenPosition].settingvalue = "1"
                bikeSoundAdapter.notifyItemChanged(selectOpenPosition, "progress")
                // Confirm is enabled once a row is chosen; queryBikeSoundList disables it when the
                // server marks no row.
                btnSure.isEnabled = true
            }
            //确定
            btnSure.setOnClickListener {
                // Confirm needs both a connection and a chosen row before any order is queued.
                if (BleDeviceConstant.bleIsConnect().not()) {
                    PopCenterUtils.showToastPop(this@BikeSoundActivity, "请先连接车辆")
                    return@setOnClickListener
                } else {
                    if (selectOpenPosition == -1) {
                        PopCenterUtils.showToastPop(this@BikeSoundActivity, "请选择音效")
                        return@setOnClickListener
                    }
                }
                //安装流程

                isInsert = false
                //判断是否已经安装,true 表示只修改原来的
                if (bikeSoundAdapter.items[selectOpenPosition].isExist && bikeSoundAdapter.items[selectOpenPosition].indexHex?.isNotEmpty() == true) {
                    // Status 0 opens the pop in its in-progress state before the update order
                    // runs.
                    showPop(0)
                    BleDeviceConstant.bikeDevice?.addOrderQueue(
                        BleFunctionEnum.BIKE_SOUND_UPDATE
                    )
                } else {
                    // No known index on the bike: the list reply in bikeSoundListBle refreshes the
                    // indexes, then chooses an update or a full install through
                    // queryBikeSoundData.
                    if (BleDeviceConstant.bleIsConnect()) {
                        showPop(0)
                        BleDeviceConstant.bikeDevice?.addOrderQueue(
                            BleFunctionEnum.BIKE_SOUND
                        )
                    }
                }
            }
            //添加音效
            llAddCustomSound.setOnClickListener {
                // The chosen add method is handled by BikeSoundReasonListener, which is given this
                // activity.
                PopBottomUtils.showAddSoundTypePop(this@BikeSoundActivity, BikeSoundReasonListener(this@BikeSoundActivity))
            }

        }
        // Loads the server list; the selection fields and the privacy pop follow from its result.
        queryBikeSoundList()
    }

    //查询弹窗id总数
    private fun loadIdTotal(): String? {
        return null
    }


    /**
     * 隐私弹窗
     */
    fun showPrivacyPop() {
        // The id list is loaded on the IO dispatcher and awaited on the main thread before
        // deciding whether to show the pop.
        lifecycleScope.launch {
            val idTotal = async(Dispatchers.IO) {
                loadIdTotal()
            }.await()
            // A null or empty list counts as not yet agreed, so the pop is shown; otherwise it is
            // shown only when the comma-separated ids lack the agreement entry. The pop's second
            // callback finishes the activity.
            if (idTotal.isNullOrEmpty() || idTotal.split(',')//id列表
                    .contains("音效用户协议弹窗").not()
            ) {
                PopCenterUtils.showSoundPrivacyPop(
                    this@BikeSoundActivity,
                    { },
                    { finish() }
                )
            }
        }
    }

    //录音权限请求
    private var requestRecordAudioPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            //先关闭说明弹窗
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // The launcher is a property initializer, so it is registered before the activity
            // starts, as the Activity Result API requires. An empty result map, as when the
            // request is dismissed, or any denied permission leaves the recording pop closed.
            if (result.isNotEmpty()) {
                if (result.values.contains(false).not()) {
                    //录音权限已授权
                    PopBottomUtils.showRecordingPop(this)
                }
            }
        }

    /** 录音权限 */
    fun requestRecordAudioPermission() {
        // Already granted skips the system dialog and opens the recording pop at once.
        val result = LyvaPermissionsUtils.isHasRecordAudioPermission()
        //先判断权限是否申请
        if (result) {
            PopBottomUtils.showRecordingPop(this)
        } else requestRecordAudioPermissionLauncher.launch(LyvaPermissionsUtils.getRecordAudioPermission())
    }

    //相册视频权限请求
    private var requestAlbumVideoPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            //先关闭说明弹窗
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // Opens the album only when every requested permission was granted.
            if (result.isNotEmpty()) {
                if (result.values.contains(false).not()) {
                    openVideoAlbum()
                }
            }
        }

    /**
     * Same check-then-request pattern as recording; both paths end in openVideoAlbum.
     */
    fun requestAlbumVideoPermission() {
        val result = LyvaPermissionsUtils.isHasAlbumAllPermission()
        if (result) {
            openVideoAlbum()
        } else requestAlbumVideoPermissionLauncher.launch(LyvaPermissionsUtils.getAlbumAllPermission())
    }


    /**
     * Only the first picked item is used; its path must resolve to an existing, readable file no
     * larger than 100 MB before conversion starts.
     */
    fun openVideoAlbum() {
        //1.打开视频相册
        LyvaPermissionsUtils.openVideoAlbum(this, object : AlbumListener {
            override fun onSelectAlbum(result: ArrayList<LocalMedia>) {
                if (result.isNotEmpty()) {
                    val localMediaResult = result[0]
                    val path = MyImageUtils.getRealPathFromMediaURI(localMediaResult.availablePath)
                    if (path.isNullOrEmpty()) {
                        PopCenterUtils.showToastPop(
                            this@BikeSoundActivity, "视频路径解析失败"
                        )
                        return
                    }
                    val videoFile = File(path)
                    if (videoFile.exists() && videoFile.canRead()) {
                        // 直接执行视频转音频操作
                        val fileSizeInMB = videoFile.length() / (1024.0 * 1024.0)
                        LogUtils.sInstance.logE(TAG, "原视频大小", "MB", fileSizeInMB.toString())
                        // fileSizeInMB is bytes divided by 1,048,576, so 157,286,400 bytes gives
                        // 150.0 and is refused, while 52,428,800 bytes gives 50.0 and passes.
                        if (fileSizeInMB > 100) {
                            PopCenterUtils.showToastPop(
                                this@BikeSoundActivity, "视频大小超过100MB，暂不支持处理", 2000
                            )
                            return
                        }
                        // showLoading is not closed here; the conversion result goes to the
                        // VideoConversionDelegate set on the shared converter instance.
                        showLoading()
                        val converter = VideoToAudioConverter.getInstance()
                        converter.delegate = VideoConversionDelegate(this@BikeSoundActivity)
                        converter.convertVideoToAudio(this@BikeSoundActivity, videoFile)
                    } else {
                        PopCenterUtils.showToastPop(
                            this@BikeSoundActivity, "视频文件不存在或无读取权限"
                        )
                    }
                }
            }

            // Cancelling the album also cancels any running conversion and clears the delegate, so
            // the shared converter no longer refers to one built with this activity.
            override fun cancel() {
                VideoToAudioConverter.getInstance().cancel()
                VideoToAudioConverter.getInstance().delegate = null
            }
        })
    }

    /** * 从头开始播放音频 */
    fun playAudioFromStart(audioPath: String) {
        // Replaces whatever was loaded, prepares the new item and starts at 0 ms; exceptions
        // thrown during these calls are only logged.
        try {
            val mediaItem = MediaItem.fromUri(audioPath)
            player?.setMediaItem(mediaItem)
            player?.prepare()
            player?.seekTo(0)
            player?.play()
        } catch (e: Exception) {
            LogUtils.sInstance.logE(TAG, "playAudioFromStart", "err", e.message.toString())
        }
    }

    /**
     * Built once; back presses and outside touches cannot dismiss it, so it stays until code or
     * the pop itself closes it.
     */
    private fun initPop() {
        if (bikeSoundPop == null) {
            bikeSoundPop = XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(BikeSoundPop(this)) as BikeSoundPop
        }
    }

    private fun startProgressUpdate() {
        progressTimer.start()
    }

    private fun stopProgressUpdate() {
        progressTimer.cancel()
    }

    /**
     * A Long.MAX_VALUE duration with a 100 ms interval means onTick fires every 100 ms until
     * cancel, and onFinish is never reached in practice; start after cancel restarts the
     * countdown.
     */
    private val progressTimer = object : CountDownTimer(Long.MAX_VALUE, 100) {
        override fun onTick(millisUntilFinished: Long) {
            // 确保位置有效
            if (playingPosition == -1 || playingPosition >= bikeSoundAdapter.items.size) return
            //检查播放器状态，如果播放器已经结束，则停止
            if (player?.playbackState == Player.STATE_ENDED) {
                // A tick can land after the end state; polling stops here so the STATE_ENDED
                // handler makes the final update.
                stopProgressUpdate()
                return
            }

            //更新当前正在播放项的进度
            val currentItem = bikeSoundAdapter.items[playingPosition]

            // 更新进度
            val progress = player?.run {
                (currentPosition.toFloat() / duration * 100).coerceIn(0f, 100f).toInt()
            }
            // The percentage is position over duration: 1500 ms of 6000 ms gives 25, and the clamp
            // keeps the value within 0 to 100.
            currentItem.progress = progress!!
            // 通知列表更新该项
            bikeSoundAdapter.notifyItemChanged(playingPosition, "progress")
        }

        override fun onFinish() {
            // 播放结束由专门的状态监听器处理
        }
    }

    /**
     * Status 0 is used while work runs, with progress as a percent, 1 after a finished insert or
     * update, and 2 on failure. The pop is shown only if not already visible, so repeated calls
     * just update it.
     */
    fun showPop(status: Int, progress: Int = 0) {
        bikeSoundPop?.setStatus(status)
        bikeSoundPop?.progress = progress
        if (bikeSoundPop?.isShow == false) {
            bikeSoundPop?.show()
        }
    }

    //查询音效列表
    fun queryBikeSoundList() {
        // Reset first so handleRemarkAndExistStatus can set it again while mapping this result.
        hasSoundSet = false
        UserBikeModel.getInstance().queryBikeSoundList(BikeDatastore.bikeCode16, object : BaseObserver<BikeSoundParentData>() {
            override fun onSuccess(result: HttpResult<BikeSoundParentData>?) {
                result?.data?.let {
                    // Found on the raw list; map keeps order, so the index also fits the cleaned
                    // list given to the adapter. All three positions start at the same row, or -1
                    // when none is marked.
                    selectOpenPosition = it.powerOnSound.indexOfFirst { i ->
                        i.settingvalue == "1"
                    }
                    selectOpenOldPosition = selectOpenPosition
                    originalSetPosition = selectOpenPosition
                    binding?.btnSure?.isEnabled = selectOpenPosition != -1
                    //去掉&后缀，是否已安装
                    val powerOnSoundTemporary = it.powerOnSound.map { item ->
                        val (cleanRemark, isExist) = handleRemarkAndExistStatus(item.remark)
                        // copy replaces remark and isExist while keeping the server item
                        // unchanged.
                        item.copy(
                            remark = cleanRemark, isExist = isExist, settingvalue = item.settingvalue
                        )
                    }
                    //个性音效是否存在
                    val existPersonality =
                        powerOnSoundTemporary.any { soundData -> soundData.label == "个性音效" }
                    // The empty hint shows only when no row carries the custom label checked
                    // above.
                    binding?.tvNoCustomSound?.visibility = if (existPersonality) View.GONE else View.VISIBLE
                    bikeSoundAdapter.submitList(powerOnSoundTemporary)

                    //更改设备是否弹窗
                    if (it.change) {
                        // When the result's change flag is set, a pop appears whose second
                        // callback finishes the activity.
                        PopCenterUtils.showBikeSoundChangeAccountPop(
                            this@BikeSoundActivity, { }, { finish() }
                        )
                    }
                    // Runs after each successful list load.
                    showPrivacyPop()
                }
            }
        })
    }

    //判断 &
    fun handleRemarkAndExistStatus(remark: String): Pair<String, Boolean> {
        // Remarks have the form name&flag: "abc&1" gives ("abc", true) and sets hasSoundSet,
        // "abc&0" and "abc" give ("abc", false), and a blank remark gives ("", false). Parts after
        // a second ampersand are ignored.
        if (remark.isBlank()) {
            return "" to false
        }
        val parts = remark.split("&")
        val cleanRemark = parts[0].trim()
        val isExist = parts.size >= 2 && parts[1] == "1"
        if (isExist) {
            hasSoundSet = true
        }
        return cleanRemark to isExist
    }

    //查询音效具体
    fun queryBikeSoundData() {
        // Asks the server for the selected row's install data; on success it stores the crc,
        // length and packet strings, sets blockNum to the packet count and queues apply-insert.
        // Requires selectOpenPosition to be a valid row.
        UserBikeModel.getInstance().queryBikeSoundInfo(
            BikeDatastore.bikeCode16.toString(),
            bikeSoundAdapter.items[selectOpenPosition].name,
            bikeSoundAdapter.items[selectOpenPosition].remark,//选择的音效
            object : BaseObserver<BikeSoundInfoData>() {
                override fun onSuccess(result: HttpResult<BikeSoundInfoData>?) {
                    result?.data?.let {
                        crcHex = it.crc
                        length = it.fileLength
                        bleDataList.clear()
                        bleDataList.addAll(it.firmwarePacket)
                        blockNum = bleDataList.size
                        //申请插入
                        BleDeviceConstant.bikeDevice?.addOrderQueue(
                            BleFunctionEnum.BIKE_SOUND_APPLY_INSERT
                        )
                        // Reset here as well as in bikeSoundApplyInsertBle, so the insert loop
                        // starts at the first packet.
                        currentIndex = 0
                    }
                }

                // A server failure shows the failed status and restores the last confirmed
                // selection.
                override fun onFalse(e: MyResultException?) {
                    super.onFalse(e)
                    showPop(2)
                    //恢复以前选中
                    updateOpenUI()
                }
            })
    }

    //恢复默认音效
    fun bikeSoundDefaultBle() {

        // Loading closes on any reply. On success the chosen row and the server-marked row are
        // both cleared, so no row is selected or marked, and the settings call below is sent with
        // sort 0.
        showLoading()
        BleDeviceConstant.bikeDevice?.updateBikeSoundDefault(object : BleOrderListener {
            override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, bleData: BleData) {
                closeLoading()

                when (bleOrderStatusEnum) {
                    BleOrderStatusEnum.SUCCESS -> {
                        PopCenterUtils.showSuccessPop(this@BikeSoundActivity, "恢复默效成功")
                        if (selectOpenPosition != -1) {
                            bikeSoundAdapter.items[selectOpenPosition].settingvalue = "0"
                            bikeSoundAdapter.notifyItemChanged(selectOpenPosition, "progress")
                            selectOpenPosition = -1
                            selectOpenOldPosition = selectOpenPosition
                        }
                        if (originalSetPosition != -1) {
                            bikeSoundAdapter.items[originalSetPosition].originalSettingValue = "0"
                            bikeSoundAdapter.notifyItemChanged(originalSetPosition, "progress")
                            originalSetPosition = -1
                        }
                        // The first row's name is sent, or the literal powerOnSound when the list
                        // is empty.
                        val name =
                            if (bikeSoundAdapter.items.isEmpty()) "powerOnSound" else bikeSoundAdapter.items[0].name.toString()

                        updateModelSettingValue(0, name)
                    }

                    else -> PopCenterUtils.showErrorPop(this@BikeSoundActivity, "恢复默认失败，请重试")
                }
            }
        })
    }

    //删除位置
    private var deletePosition = -1
    /**
     * Reads the bike's installed-sound list and then picks the next step. The reply drops its
     * first two characters, and the rest is read as 10-character records whose first two
     * characters are the bike index and whose remainder is matched against each row's remark.
     * After rows are marked, a pending delete wins, then the check after a finished install, then
     * the normal confirm path.
     */
    fun bikeSoundListBle() {
        //音效列表查询
        BleDeviceConstant.bikeDevice?.queryBikeSound(object : BleOrderListener {
            override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, bleData: BleData) {
                when (bleOrderStatusEnum) {
                    BleOrderStatusEnum.SUCCESS -> {

                        if (bleData.encryptedData != null && bleData.encryptedData?.isNotEmpty() == true) {
                            // Fewer than two characters cannot hold the skipped prefix, so the
                            // reply is treated as a failure.
                            if ((bleData.encryptedData?.length ?: 0) < 2) {
                                showPop(2)
                                //恢复以前选中
                                updateOpenUI()
                                deletePosition = -1
                                return
                            }
                            val data = bleData.encryptedData?.substring(2)
                            if (data?.isNotEmpty() == true) {
                                // Records are parsed only when the length is an exact multiple of
                                // 10; otherwise rows keep their previous flags. For example the
                                // record "01ABCDEFGH" gives index "01", and a row whose remark
                                // occurs in it gets indexHex "01" and isExist true.
                                if (data.length % 10 == 0) {
                                    val size = 10
                                    val dataList = data.chunked(size)
                                    //修改已设定的音效库
                                    bikeSoundAdapter.items.forEachIndexed { index, _ ->
                                        dataList.forEach { item ->
                                            LogUtils.sInstance.logE(
                                                TAG, "soundItem", arrayOf("index", "id"), arrayOf<Any>(item.substring(0, 2), item.substring(2))
                                            )
                                            if (item.contains(bikeSoundAdapter.items[index].remark)) {
                                                bikeSoundAdapter.items[index].indexHex = item.substring(0, 2)
                                                bikeSoundAdapter.items[index].isExist = true
                                            }
                                        }
                                    }
                                }


                                // A pending delete from the delete click takes this branch; an
                                // out-of-range index only clears it.
                                if (deletePosition != -1) {
                                    if (deletePosition < bikeSoundAdapter.items.size) {
                                        val remark = bikeSoundAdapter.items[deletePosition]
                                        if (remark.indexHex?.isNotEmpty() == true && remark.remark.isNotEmpty()) {
                                            BleDeviceConstant.bikeDevice?.addOrderQueue(
                                                BleFunctionEnum.BIKE_SOUND_DELETE
                                            )
                                        } else {
                                            //蓝牙中不存在，只删除4g
                                            deleteSoundBy4G()

                                        }
                                    } else {
                                        deletePosition = -1
                                    }

                                } else {
                                    //是否进行了安装音效
                                    if (selectOpenPosition != -1 && isInsert) {
                                        //安装数据已存在
                                        if (bikeSoundAdapter.items[selectOpenPosition].isExist && bikeSoundAdapter.items[selectOpenPosition].indexHex?.isNotEmpty() == true) {
                                            // After a finished install the sound must now be on
                                            // the bike with an index; if so and still connected,
                                            // an update order applies it, otherwise the install is
                                            // reported as failed. Either way isInsert is cleared
                                            // and the method returns.
                                            if (BleDeviceConstant.bleIsConnect()) {
                                                BleDeviceConstant.bikeDevice?.addOrderQueue(
                                                    BleFunctionEnum.BIKE_SOUND_UPDATE
                                                )
                                            } else {
                                                showPop(2)
                                                //恢复以前选中
                                                updateOpenUI()
                                            }
                                        } else {
                                            //未安装成功
                                            showPop(2)
                                            //恢复以前选中
                                            updateOpenUI()
                                        }
                                        isInsert = false
                                        return
                                    }

                                    //是否安装
                                    if (bikeSoundAdapter.items[selectOpenPosition].isExist && bikeSoundAdapter.items[selectOpenPosition].indexHex?.isNotEmpty() == true) {
                                        //走更新
                                        if (BleDeviceConstant.bleIsConnect()) {
                                            BleDeviceConstant.bikeDevice?.addOrderQueue(
                                                BleFunctionEnum.BIKE_SOUND_UPDATE
                                            )
                                        } else {
                                            //弹窗提示
                                            showPop(2)
                                            //恢复以前选中
                                            updateOpenUI()
                                        }
                                    } else {
                                        // Not on the bike yet: fetch the packets and start a full
                                        // install.
                                        queryBikeSoundData()
                                    }
                                }
                            } else {
                                //查询完成或删除完成
                                if (deletePosition == -1 && isInsert.not()) {
                                    // An empty list after the prefix: with no delete or install
                                    // pending, the selected sound is installed from scratch.
                                    queryBikeSoundData()
                                }
                                deletePosition = -1
                            }
                        } else {
                            showPop(2)
                            //恢复以前选中
                            updateOpenUI()
                            deletePosition = -1
                        }
                    }

                    else -> {
                        // Any non-success status ends the flow as a failure and drops a pending
                        // delete.
                        showPop(2)
                        //恢复以前选中
                        updateOpenUI()
                        deletePosition = -1
                        //失败
                        LogUtils.sInstance.logE(TAG, "bikeSoundBle", "data", "失败：$bleData")
                    }
                }
            }
        })
    }

    private var crcHex = ""
    private val bleDataList = arrayListOf<String>()


    //申请插入
    fun bikeSoundApplyInsertBle() {
        // Sends the selected row's remark with the length, packet count and crc stored by
        // queryBikeSoundData, so it must run after that call has filled them. On success nothing
        // happens if the activity is finishing or destroyed; otherwise the packet loop starts at
        // index 0.
        BleDeviceConstant.bikeDevice?.applyInsertBikeSound(bikeSoundAdapter.items[selectOpenPosition].remark,
            length,
            blockNum,
            crcHex,
            object : BleOrderListener {
                override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, bleData: BleData) {
                    when (bleOrderStatusEnum) {
                        BleOrderStatusEnum.SUCCESS -> {
                            //判断页面是否已关闭
                            if (isFinishing.not() && isDestroyed.not()) {
                                if (BleDeviceConstant.bleIsConnect()) {
                                    currentIndex = 0
                                    //插入
                                    BleDeviceConstant.bikeDevice?.addOrderQueue(
                                        BleFunctionEnum.BIKE_SOUND_INSERT
                                    )
                                } else {
                                    showPop(2)
                                    //恢复以前选中
                                    updateOpenUI()
                                }
                            }

                        }

                        else -> {
                            showPop(2)
                            //恢复以前选中
                            updateOpenUI()
                        }
                    }
                }
            })
    }

    //插入
    fun bikeSoundInsertBle() {
        // Sends one packet, bleDataList[currentIndex], per call; the loop continues by queuing
        // another insert order, so each packet waits for the reply to the previous one.
        BleDeviceConstant.bikeDevice?.insertBikeSound(bleDataList[currentIndex],
            object : BleOrderListener {
                override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, bleData: BleData) {
                    when (bleOrderStatusEnum) {
                        BleOrderStatusEnum.SUCCESS -> {
                            // Progress counts the packet just acknowledged: with 8 packets, index
                            // 2 gives 3 * 100 / 8 = 37 by integer division, and the last packet
                            // gives 100.
                            showPop(0, (currentIndex + 1) * 100 / blockNum)

                            if (BleDeviceConstant.bleIsConnect()) {
                                // The reply text is split on "-" and must have exactly two parts;
                                // only a first part of 0 moves on, while any other value, a parse
                                // error or another shape fails the install.
                                val msg = bleData.other as String
                                val split = msg.split("-")
                                if (split.size == 2) {
                                    try {
                                        val stateInt = split[0].toInt()
                                        if (stateInt == 0) {
                                            currentIndex++
                                            if (currentIndex == blockNum) {
                                                //完成插入
                                                showPop(1)
                                                // After the last packet a fresh list query is queued
                                                // with isInsert set, so bikeSoundListBle can confirm
                                                // the bike now holds the sound and apply it with an
                                                // update.
                                                isInsert = true
                                                //查询音效列表
                                                BleDeviceConstant.bikeDevice?.addOrderQueue(
                                                    BleFunctionEnum.BIKE_SOUND
                                                )

                                            } else {
                                                //判断页面是否已关闭
                                                if (isFinishing.not() && isDestroyed.not()) {
                                                    // The connection is checked again between packets;
                                                    // losing it fails the install and asks the user to
                                                    // move near the bike.
                                                    if (BleDeviceConstant.bleIsConnect()) {
                                                        //插入
                                                        BleDeviceConstant.bikeDevice?.addOrderQueue(
                                                            BleFunctionEnum.BIKE_SOUND_INSERT
                                                        )
                                                    } else {
                                                        showPop(2)
                                                        //恢复以前选中
                                                        updateOpenUI()
                                                        //提示靠近车辆
                                                        PopCenterUtils.showOnButtonPop(
                                                            this@BikeSoundActivity,
                                                            "请靠近车辆，并手机连接车辆蓝牙后重新尝试。"
                                                        )
                                                    }
                                                }
                                            }

                                        } else {
                                            showPop(2)
                                            //恢复以前选中
                                            updateOpenUI()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        showPop(2)
                                        //恢复以前选中
                                        updateOpenUI()
                                    }

                                } else {
                                    showPop(2)
                                    //恢复以前选中
                                    updateOpenUI()
                                }

                            } else {
                                showPop(2)
                                //恢复以前选中
                                updateOpenUI()
                            }
                        }

                        else -> {
                            showPop(2)
                            //恢复以前选中
                            updateOpenUI()
                        }
                    }
                }
            })
    }


    //更新
    fun bikeSoundUpdate() {
        // Tells the bike to use the sound at the row's stored index. On success the selection
        // becomes the confirmed one, the server-marked flag moves from the old row to this one,
        // and the row's sort and name go to the settings endpoint.
        BleDeviceConstant.bikeDevice?.updateBikeSound(bikeSoundAdapter.items[selectOpenPosition].indexHex.toString(),
            bikeSoundAdapter.items[selectOpenPosition].remark,
            object : BleOrderListener {
                override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, bleData: BleData) {
                    when (bleOrderStatusEnum) {
                        BleOrderStatusEnum.SUCCESS -> {
                            selectOpenOldPosition = selectOpenPosition
                            //取消最初设置的
                            if (originalSetPosition != -1) {
                                bikeSoundAdapter.items[originalSetPosition].originalSettingValue =
                                    "0"
                                bikeSoundAdapter.notifyItemChanged(originalSetPosition, "progress")
                            }
                            bikeSoundAdapter.items[selectOpenPosition].originalSettingValue = "1"
                            bikeSoundAdapter.notifyItemChanged(selectOpenPosition, "progress")
                            originalSetPosition = selectOpenPosition

                            updateModelSettingValue(
                                bikeSoundAdapter.items[selectOpenPosition].sort,
                                bikeSoundAdapter.items[selectOpenPosition].name.toString()
                            )
                            showPop(1)
                        }

                        else -> {
                            showPop(2)
                            //恢复以前选中
                            updateOpenUI()
                        }
                    }
                }
            })
    }

    //删除
    fun bikeSoundDeleteBle(index: String, fileName: String) {
        // Deletes one sound on the bike by index and file name; on success the server copy is
        // removed as well.
        BleDeviceConstant.bikeDevice?.deleteBikeSound(index, fileName, object : BleOrderListener {
            override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, bleData: BleData) {
                when (bleOrderStatusEnum) {
                    BleOrderStatusEnum.SUCCESS -> {
                        deleteSoundBy4G()
                    }

                    else -> {
                        PopCenterUtils.showErrorPop(this@BikeSoundActivity, "删除失败，请重试")
                    }
                }
                // deleteSoundBy4G copies deletePosition synchronously at its start, so clearing
                // the field here does not lose the row being deleted.
                deletePosition = -1
            }
        })
    }

    //蓝牙移除已安装的音效
    fun bikeSoundDeleteAllBle() {
        // On a BLE success the server is told of the change with "1" and the list reloads; loading
        // closes when that request finishes, or at once on BLE failure.
        showLoading()
        BleDeviceConstant.bikeDevice?.deleteBikeSoundAll(object : BleOrderListener {
            override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, bleData: BleData) {
                when (bleOrderStatusEnum) {
                    BleOrderStatusEnum.SUCCESS -> {
                        //更改设备信息（云端）
                        UserBikeModel.getInstance().bikeSoundChange(
                            BikeDatastore.bikeCode16, "1", object : BaseObserver<Any>() {
                                override fun onSuccess(result: HttpResult<Any>?) {
                                    queryBikeSoundList()
                                }

                                override fun onFinish() {
                                    super.onFinish()
                                    closeLoading()
                                }
                            }
                        )
                    }

                    else -> {
                        closeLoading()
                        PopCenterUtils.showErrorPop(
                            this@BikeSoundActivity,
                            "移除失败，请手动删除"
                        )
                    }
                }
            }
        })
    }

    //删除
    fun deleteSoundBy4G() {
        // Copied because deletePosition is cleared by bikeSoundDeleteBle and by onFinish while
        // this request is in flight; the callbacks use the copy.
        val currentDeletePosition = deletePosition
        UserBikeModel.getInstance().bikeSoundDelete(
            BikeDatastore.bikeCode16, bikeSoundAdapter.items[currentDeletePosition].remark, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // The row is removed from a new mutable list, which is then submitted, so the
                    // adapter gets a replacement list rather than an edit of its own.
                    val currentList = bikeSoundAdapter.items.toMutableList()
                    currentList.removeAt(currentDeletePosition)
                    bikeSoundAdapter.submitList(currentList)

                    // Indices after the removed row shift down by one to stay on the same items.
                    // For example, deleting row 2 moves a selection at 5 to 4. A selection equal
                    // to the deleted row is cleared to -1.
                    if (selectOpenPosition == currentDeletePosition) selectOpenPosition = -1
                    else if (selectOpenPosition > currentDeletePosition) selectOpenPosition--
                    if (selectOpenOldPosition == currentDeletePosition) selectOpenOldPosition = -1
                    else if (selectOpenOldPosition > currentDeletePosition) selectOpenOldPosition--
                    if (originalSetPosition == currentDeletePosition) originalSetPosition = -1
                    else if (originalSetPosition > currentDeletePosition) originalSetPosition--
                    if (playingPosition > currentDeletePosition) playingPosition--
                    val existPersonality = bikeSoundAdapter.items.any { soundData -> soundData.label == "个性音效" }
                    binding?.tvNoCustomSound?.visibility = if (existPersonality) View.GONE else View.VISIBLE
                }

                override fun onFinish() {
                    super.onFinish()
                    deletePosition = -1
                }

            })
    }

    //恢复以前选中
    fun updateOpenUI() {
        // Unmarks the failed pick, re-marks the last confirmed row and points the selection back
        // at it; with no confirmed row the selection becomes -1.
        if (selectOpenPosition != -1) {
            bikeSoundAdapter.items[selectOpenPosition].settingvalue = "0"
            bikeSoundAdapter.notifyItemChanged(selectOpenPosition, "progress")
        }

        if (selectOpenOldPosition != -1) {
            bikeSoundAdapter.items[selectOpenOldPosition].settingvalue = "1"
            bikeSoundAdapter.notifyItemChanged(selectOpenOldPosition, "progress")
        }
        //恢复选中状态
        selectOpenPosition = selectOpenOldPosition
    }


    //点击生成用户使用信息
    private fun updateModelSettingValue(sort: Int, name: String, onOff: Int = 0) {
        // On success the current selection is marked again; after a restore to default the
        // selection is -1, so nothing is marked.
        ModeSettingModel.getInstance().functionSetting(
            BikeDatastore.bikeCode16, sort, name, onOff, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    if (selectOpenPosition != -1) {
                        bikeSoundAdapter.items[selectOpenPosition].settingvalue = "1"
                        bikeSoundAdapter.notifyItemChanged(selectOpenPosition, "progress")
                    }
                }
            })
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        // Each event type starts one step of the BLE chains; the steps read shared fields such as
        // selectOpenPosition and deletePosition rather than data from the message, so those fields
        // must be set before the matching order is queued.
        when (msg?.eventBusType) {
            //音效列表查询
            1070 -> {
                bikeSoundListBle()
            }
            //音效申请插入
            1072 -> {
                bikeSoundApplyInsertBle()
            }

            //插入
            1073 -> {
                bikeSoundInsertBle()
            }

            //更新
            1074 -> {
                bikeSoundUpdate()
            }

            //恢复默认
            1075 -> {
                bikeSoundDefaultBle()
            }

            //重新查询音效列表
            100034 -> {
                queryBikeSoundList()
            }

            //删除
            1077 -> {
                // A delete event without a valid pending row only clears deletePosition.
                if (deletePosition == -1 || deletePosition >= bikeSoundAdapter.items.size) {
                    deletePosition = -1
                } else {
                    bikeSoundDeleteBle(
                        bikeSoundAdapter.items[deletePosition].indexHex.toString(),
                        bikeSoundAdapter.items[deletePosition].remark
                    )
                }
            }

            //蓝牙清除已安装的音效
            1078 -> {
                bikeSoundDeleteAllBle()
            }
        }

    }

    /**
     * Created on first access; initView touches it first when it sets the recycler adapter.
     */
    val bikeSoundAdapter by lazy { BikeSoundAdapter() }


    /**
     * Stops polling, frees the player, cancels any conversion and clears the shared converter's
     * delegate.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopProgressUpdate()
        player?.release()
        VideoToAudioConverter.getInstance().cancel()
        VideoToAudioConverter.getInstance().delegate = null
    }
}
