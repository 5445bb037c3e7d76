package com.dalvero.custom.newversion.interfaces.common

/**
 * AudioPlayer 的播放回调
 */
interface AudioPlayerCallback {
    /**
     * 每写入播放器一段 PCM 数据回调一次（用于回声消除的参考信号），返回值不使用
     */
    fun onPlayerData(data: ByteArray?, size: Int): Int

    /**
     * 当前播放音量等级 0-100
     */
    fun playSoundLevel(level: Int)

    /**
     * 开始播放
     */
    fun playStart()

    /**
     * 播放结束
     * @param isBreak 是否被打断
     * @param mills 本次播放时长（毫秒）
     */
    fun playOver(isBreak: Boolean, mills: Int)

    /**
     * 日志
     */
    fun showLog(tip: String?, errMsg: String?)
}
