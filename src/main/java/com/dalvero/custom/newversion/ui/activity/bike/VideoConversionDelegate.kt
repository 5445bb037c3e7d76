/*
 * Receives video-to-audio conversion callbacks for the activity. Start and progress events do
 * nothing. Both finishing and failing close the activity's loading view. Success then opens the
 * bottom capture pop with the produced audio file, while failure logs the error and shows a toast.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.quasavia.managers.VideoToAudioConverter
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

import java.io.File

/**
 * 描述：视频转换为音频的回调
 */
class VideoConversionDelegate(private val activity: BikeSoundActivity) :
    VideoToAudioConverter.Delegate {
    override fun onConversionStarted() {
        //开始转换视频
    }

    override fun onProgressUpdated(progress: Float) {
        //转换视频进度更新
    }

    override fun onConversionFinished(audioFile: File) {
        //转换视频完成
        activity.closeLoading()
        //弹出底部裁剪窗口
        PopBottomUtils.showCaptureSoundPop(activity, audioFile)
    }

    override fun onConversionFailed(error: Exception) {
        //转换视频失败
        activity.closeLoading()
        // error.message can be null; toString turns that into the text "null" instead of throwing.
        LogUtils.sInstance.logE(activity.TAG, "视频转音频失败", "err", error.message.toString())
        PopCenterUtils.showToastPop(activity, "音频转换失败，请重试", 2000)
    }
}
