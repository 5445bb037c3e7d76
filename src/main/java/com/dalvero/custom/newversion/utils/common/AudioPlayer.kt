package com.dalvero.custom.newversion.utils.common

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.SystemClock
import com.dalvero.custom.newversion.interfaces.common.AudioPlayerCallback
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt

/**
 * 流式 PCM 播放器（16bit 单声道），用于播放语音助手合成的语音
 *
 * 用法：pause(true) 清掉上一段 -> play() -> 多次 setAudioData(data) -> isFinishSend(true)，
 * 数据播完后回调 playOver(false, 时长)；stop 打断播放。
 *
 * @param callback 播放回调
 * @param sampleRate 采样率
 */
class AudioPlayer(private val callback: AudioPlayerCallback?, private val sampleRate: Int) {

    private val queue = LinkedBlockingQueue<ByteArray>()
    private val lock = Object()

    private var audioTrack: AudioTrack? = null
    private var playThread: Thread? = null

    @Volatile
    private var isPlaying = false

    @Volatile
    private var finishSend = false

    @Volatile
    private var started = false
    private var startTime = 0L

    // 已写入 AudioTrack 的帧数（16bit 单声道，每帧 2 字节）
    @Volatile
    private var framesWritten = 0L

    private fun createAudioTrack(): AudioTrack {
        val minBuffer = AudioTrack.getMinBufferSize(
            sampleRate,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        return AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(sampleRate)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build()
            )
            .setBufferSizeInBytes(minBuffer.coerceAtLeast(sampleRate / 5))
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
    }

    /**
     * 追加要播放的数据
     */
    fun setAudioData(data: ByteArray) {
        if (data.isEmpty()) return
        queue.offer(data)
    }

    /**
     * 开始播放（数据可在之后陆续追加）
     */
    fun play() {
        synchronized(lock) {
            if (isPlaying) return
            try {
                if (audioTrack == null) {
                    audioTrack = createAudioTrack()
                }
                audioTrack?.play()
            } catch (e: Exception) {
                callback?.showLog("play", e.message)
                return
            }
            isPlaying = true
            finishSend = false
            started = false
            val thread = Thread({ playLoop() }, "AudioPlayer")
            playThread = thread
            thread.start()
        }
    }

    private fun playLoop() {
        while (isPlaying) {
            val data = try {
                queue.poll(50, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                break
            }
            if (data == null) {
                // 数据已发送完并且全部播放完
                if (finishSend && queue.isEmpty()) {
                    // 等待已写入的数据全部播放完（最多等这些数据的时长再加 500ms，不足一个缓冲的尾巴可能不会被播放）
                    val playing = audioTrack
                    val deadline = SystemClock.elapsedRealtime() + framesWritten * 1000 / sampleRate + 500
                    while (isPlaying && playing != null && SystemClock.elapsedRealtime() < deadline &&
                        (playing.playbackHeadPosition.toLong() and 0xFFFFFFFFL) < framesWritten
                    ) {
                        try {
                            Thread.sleep(10)
                        } catch (e: InterruptedException) {
                            return
                        }
                    }
                    if (!isPlaying) return
                    val mills = if (started) (SystemClock.elapsedRealtime() - startTime).toInt() else 0
                    synchronized(lock) {
                        isPlaying = false
                        playThread = null
                    }
                    callback?.playOver(false, mills)
                    return
                }
                continue
            }
            if (!started) {
                started = true
                startTime = SystemClock.elapsedRealtime()
                callback?.playStart()
            }
            val track = audioTrack ?: break
            val written = track.write(data, 0, data.size)
            if (written < 0) {
                callback?.showLog("write", "AudioTrack write error $written")
                continue
            }
            framesWritten += written / 2
            callback?.onPlayerData(data, written)
            callback?.playSoundLevel(soundLevel(data, written))
        }
    }

    /**
     * 暂停并清掉还未播放的数据
     * @param clear 是否清空缓冲
     */
    fun pause(clear: Boolean) {
        synchronized(lock) {
            isPlaying = false
            playThread?.interrupt()
            playThread = null
            try {
                audioTrack?.pause()
                if (clear) {
                    audioTrack?.flush()
                    framesWritten = 0L
                }
            } catch (e: Exception) {
                callback?.showLog("pause", e.message)
            }
            if (clear) {
                queue.clear()
            }
        }
    }

    /**
     * 数据是否已经全部发送
     */
    fun isFinishSend(finish: Boolean) {
        finishSend = finish
    }

    /**
     * 停止播放
     * @param isStop 是否回调 playOver(打断)
     * @param isFirst 为 true 时（释放前的停止）不回调
     */
    fun stop(isStop: Boolean, isFirst: Boolean) {
        val wasPlaying: Boolean
        val mills: Int
        synchronized(lock) {
            wasPlaying = isPlaying && started
            mills = if (started) (SystemClock.elapsedRealtime() - startTime).toInt() else 0
            isPlaying = false
            finishSend = false
            started = false
            playThread?.interrupt()
            playThread = null
            queue.clear()
            try {
                audioTrack?.pause()
                audioTrack?.flush()
                audioTrack?.stop()
                framesWritten = 0L
            } catch (e: Exception) {
                callback?.showLog("stop", e.message)
            }
        }
        if (isStop && wasPlaying && !isFirst) {
            callback?.playOver(true, mills)
        }
    }

    /**
     * 释放播放器
     */
    fun releaseAudioTrack(release: Boolean) {
        if (!release) return
        synchronized(lock) {
            isPlaying = false
            playThread?.interrupt()
            playThread = null
            queue.clear()
            audioTrack?.release()
            audioTrack = null
            framesWritten = 0L
        }
    }

    private fun soundLevel(data: ByteArray, size: Int): Int {
        var sum = 0.0
        var count = 0
        var i = 0
        while (i + 1 < size) {
            val sample = ((data[i + 1].toInt() shl 8) or (data[i].toInt() and 0xFF)).toShort().toDouble()
            sum += sample * sample
            count++
            i += 2
        }
        if (count == 0) return 0
        val rms = sqrt(sum / count)
        return (rms / Short.MAX_VALUE * 100).toInt().coerceIn(0, 100)
    }
}
