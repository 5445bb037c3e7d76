/*
 * Plays a local audio file, or just a segment of it, through one shared MediaPlayer and reports to
 * a Delegate. playAudioSegment builds and starts the player, then startTimeUpdates polls on the
 * main-thread Handler every 100 ms. stopPlaying tears everything down and is also reached on
 * completion, on error and at segment end. A positive segmentDuration makes reported times
 * relative to startTime.
 */
package com.dalvero.custom.newversion.utils.common

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import java.io.File

class AudioPlayerManager {
    interface Delegate {
        fun onPlaybackStarted()
        fun onPlaybackFinished()
        fun onPlaybackStopped()
        fun onPlaybackFailed(error: Exception)
        fun onTimeUpdated(currentTime: Double, duration: Double)
    }

    private var mediaPlayer: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    private var timeUpdateRunnable: Runnable? = null
    /**
     * Both values are in seconds. When segmentDuration is above 0, getCurrentTime and getDuration
     * switch to segment-relative values.
     */
    private var segmentStartTime: Double = 0.0
    private var segmentDuration: Double = 0.0
    
    var delegate: Delegate? = null
    var isPlaying: Boolean = false
        private set
    
    fun playAudioSegment(audioFile: File, startTime: Double, duration: Double): Boolean {
        if (isPlaying) {
            // This must run before the segment fields are set, because stopPlaying resets them to
            // zero.
            stopPlaying()
        }
        segmentStartTime = startTime
        segmentDuration = duration
        
        return try {
            // The player is stored in mediaPlayer before prepare() so that the catch block can
            // release a half-built player.
            val player = MediaPlayer().also { mediaPlayer = it }.apply {
                setDataSource(audioFile.absolutePath)
                prepare()
                // Times are in seconds, so a startTime of 2.5 seeks to 2500 ms.
                seekTo((startTime * 1000).toInt())
                setOnCompletionListener {
                    stopPlaying()
                    delegate?.onPlaybackFinished()
                }
                setOnErrorListener { _, what, extra ->
                    stopPlaying()
                    delegate?.onPlaybackFailed(Exception("播放错误: what=$what, extra=$extra"))
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    true
                }
                start()
            }
            mediaPlayer = player
            isPlaying = true
            startTimeUpdates()
            delegate?.onPlaybackStarted()
            true
        } catch (e: Exception) {
            mediaPlayer?.release()
            mediaPlayer = null
            delegate?.onPlaybackFailed(e)
            false
        }
    }
    
    /**
     * The delegate gets onPlaybackStopped on every call, even when nothing was playing. The finish
     * paths therefore report stopped before finished.
     */
    fun stopPlaying() {
        timeUpdateRunnable?.let { handler.removeCallbacks(it) }
        timeUpdateRunnable = null
        
        mediaPlayer?.let { player ->
            if (player.isPlaying) {
                player.stop()
            }
            player.release()
        }
        mediaPlayer = null
        isPlaying = false
        
        segmentStartTime = 0.0
        segmentDuration = 0.0
        
        delegate?.onPlaybackStopped()
    }
    
    // 每100ms回报一次播放进度，片段播放到时长后停止
    fun startTimeUpdates() {
        val runnable = object : Runnable {
            override fun run() {
                if (isPlaying && mediaPlayer != null) {
                    val currentTime = getCurrentTime()
                    val duration = getDuration()
                    // This is checked only every 100 ms, so a segment can overrun slightly. For
                    // example, with start 2.0, duration 3.0 and the player at 5.1 s, the current
                    // time is 3.1, which is at least 3.0, so playback stops.
                    if (segmentDuration > 0 && currentTime >= segmentDuration) {
                        stopPlaying()
                        delegate?.onPlaybackFinished()
                    } else {
                        delegate?.onTimeUpdated(currentTime, duration)
                        handler.postDelayed(this, 100)
                    }
                }
            }
        }
        timeUpdateRunnable = runnable
        handler.post(runnable)
    }
    
    fun getCurrentTime(): Double {
        return if (segmentDuration > 0) {
            val playerPosition = (mediaPlayer?.currentPosition ?: 0) / 1000.0
            (playerPosition - segmentStartTime).coerceAtLeast(0.0)
        } else {
            (mediaPlayer?.currentPosition ?: 0) / 1000.0
        }
    }
    
    fun getDuration(): Double {
        return if (segmentDuration > 0) {
            segmentDuration
        } else {
            (mediaPlayer?.duration ?: 0) / 1000.0
        }
    }
    
    companion object {
        @Volatile
        private var instance: AudioPlayerManager? = null
        
        fun getInstance(): AudioPlayerManager {
            return instance ?: synchronized(this) {
                instance ?: AudioPlayerManager().also { instance = it }
            }
        }
    }
}
