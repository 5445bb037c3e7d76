/*
 * Records microphone audio as 8 kHz mono 16-bit PCM into a WAV file under the app's external files
 * directory and reports progress to a delegate. startRecording checks permission, builds the
 * AudioRecord and picks the file, then sets the recording flag and starts a worker thread running
 * recordAudio. It also starts main-thread timers for level and elapsed time, plus an optional stop
 * at the time limit. recordAudio writes a placeholder 44-byte header, streams PCM bytes while
 * storing each buffer's peak in currentAmplitude, and then patches the header sizes. stopRecording
 * clears the volatile flag, stops the recorder, waits briefly for the thread, releases it and
 * hands the file to the delegate.
 */
package com.quasavia.managers

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

/**
 * 录音管理器（使用 AudioRecord API，输出 WAV 文件）
 */
class AudioRecorderManager {

    /**
     * Failures from recordAudio are posted to the main looper. Other callbacks run on the thread
     * that called startRecording or stopRecording, or on the main thread when a timer or the limit
     * runnable stops recording.
     */
    interface Delegate {
        fun onRecordingStarted()
        fun onRecordingStopped(file: File)
        fun onRecordingFailed(error: Exception)
        fun onPowerUpdated(power: Float)
        fun onTimeUpdated(currentTime: Double, maxDuration: Double)
    }

    /**
     * Written by the caller or the main thread and read by the worker's loop; clearing it is what
     * ends the recording loop.
     */
    @Volatile
    private var _isRecording: Boolean = false
    var delegate: Delegate? = null
    private var audioRecord: AudioRecord? = null
    private var recordingThread: Thread? = null

    private var recordingFile: File? = null
    var maxDuration: Double = 0.0
        private set
    private var startTime: Long = 0
    /**
     * Bound to the main looper, so both timers and the time-limit stop run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The flag check makes a late run after a manual stop do nothing.
     */
    private val maxDurationRunnable = Runnable {
        if (_isRecording) {
            stopRecording()
        }
    }
    /**
     * Peak absolute sample of the last buffer, from 0 to 32768; written by the worker thread and
     * read by the power timer.
     */
    @Volatile
    private var currentAmplitude: Int = 0

    companion object {
        @Volatile
        private var instance: AudioRecorderManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads from each creating one.
         */
        fun getInstance(): AudioRecorderManager {
            return instance ?: synchronized(this) {
                instance ?: AudioRecorderManager().also { instance = it }
            }
        }
    }

    /**
     * Returns false on missing permission, an active recording, a buffer-size error, failed init,
     * failed directory creation or any exception. Every case except an active recording also calls
     * onRecordingFailed.
     */
    fun startRecording(context: Context, maxDuration: Double): Boolean {
        // 先检查权限，如果没有权限直接返回失败
        if (!LyvaPermissionsUtils.isHasRecordAudioPermission()) {
            delegate?.onRecordingFailed(Exception("录音权限未授予，请先申请权限"))
            return false
        }

        if (_isRecording) return false

        this.maxDuration = maxDuration

        // 录音参数：8kHz, 单声道, 16位
        val sampleRate = 8000
        val channelConfig = AudioFormat.CHANNEL_IN_MONO
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT

        // getMinBufferSize signals errors with negative codes; the recorder below is given twice
        // the minimum.
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            delegate?.onRecordingFailed(Exception("无法获取录音缓冲区大小"))
            return false
        }

        try {
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate,
                channelConfig,
                audioFormat,
                bufferSize * 2
            )

            // A constructed AudioRecord can still be unusable, for example if the microphone is
            // unavailable, so its state is checked before use.
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                releaseRecorder()
                delegate?.onRecordingFailed(Exception("无法初始化录音器"))
                return false
            }

            // 使用应用专属外部存储目录
            val storageDir = context.getExternalFilesDir(null)
            val audioDir = File(storageDir, "AudioRecorder")
            if (!audioDir.exists()) {
                if (!audioDir.mkdirs()) {
                    releaseRecorder()
                    delegate?.onRecordingFailed(Exception("录音目录创建失败：${audioDir.absolutePath}"))
                    return false
                }
            }

            val timeStamp = System.currentTimeMillis()
            val filename = "recording_$timeStamp.wav"
            recordingFile = File(audioDir, filename)

            // The flag is set before the thread starts so the loop condition holds on entry and
            // both timers keep rescheduling.
            _isRecording = true
            startTime = System.currentTimeMillis()

            // 在后台线程录音
            recordingThread = Thread {
                recordAudio()
            }.apply {
                start()
            }

            startPowerTimer()
            startTimeTimer()

            // A limit of 2.5 posts a stop after 2500 ms; zero or less means no time limit.
            if (maxDuration > 0) {
                handler.postDelayed(maxDurationRunnable, (maxDuration * 1000).toLong())
            }

            delegate?.onRecordingStarted()
            return true

        } catch (e: SecurityException) {
            // 权限被拒绝
            releaseRecorder()
            delegate?.onRecordingFailed(Exception("录音权限被拒绝：${e.message}"))
            return false
        } catch (e: Exception) {
            releaseRecorder()
            delegate?.onRecordingFailed(e)
            return false
        }
    }

    /**
     * Order matters: clearing the flag ends the loop, stop() lets a blocking read return, and join
     * waits up to 1000 ms before the recorder is released.
     */
    fun stopRecording() {
        if (_isRecording) {
            _isRecording = false
            handler.removeCallbacks(maxDurationRunnable)

            audioRecord?.stop()

            recordingThread?.join(1000)
            recordingThread = null

            releaseRecorder()

            recordingFile?.let {
                delegate?.onRecordingStopped(it)
            }
        }
    }

    private fun releaseRecorder() {
        audioRecord?.release()
        audioRecord = null
    }

    /**
     * Runs on the worker thread; each read is written straight to the file after the header.
     */
    fun recordAudio() {
        val bufferSize = 4096
        val buffer = ByteArray(bufferSize)
        var outputStream: FileOutputStream? = null

        try {
            audioRecord?.startRecording()

            // 打开文件输出流
            outputStream = FileOutputStream(recordingFile)

            // Counts only PCM bytes, not the 44-byte header.
            var totalAudioLen: Long = 0

            // 先写入占位 WAV 头（44 字节），录音结束后再更新大小
            writeWavHeader(outputStream, 0)

            // 录音循环
            while (_isRecording && audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                // Negative error codes and a null recorder both fall into the no-data branch, so
                // the loop just tries again.
                val readResult = audioRecord?.read(buffer, 0, buffer.size) ?: 0

                if (readResult > 0) {
                    // 计算音量（当前缓冲区的最大振幅）
                    var maxValue = 0
                    // Samples are little-endian pairs. For example, bytes 0x00 and 0x80 give
                    // 0x8000 = 32768, which becomes −32768 with an absolute value of 32768. The
                    // i+1 check skips an odd trailing byte.
                    for (i in 0 until readResult step 2) {
                        if (i + 1 < readResult) {
                            val sample = (buffer[i].toInt() and 0xFF) or ((buffer[i + 1].toInt() and 0xFF) shl 8)
                            val signedSample = if (sample > 32767) sample - 65536 else sample
                            maxValue = maxOf(maxValue, Math.abs(signedSample))
                        }
                    }
                    currentAmplitude = maxValue

                    outputStream.write(buffer, 0, readResult)
                    totalAudioLen += readResult.toLong()
                }
            }

            // 刷新并关闭流
            outputStream.flush()
            // Setting outputStream to null keeps finally from closing it again, and all data is on
            // disk before RandomAccessFile edits the header.
            outputStream.close()
            outputStream = null

            // 写入正确的 WAV 头
            recordingFile?.let { file ->
                updateWavHeader(file, totalAudioLen)
            }

        } catch (e: Exception) {
            // The identity check stops a failure from an older thread from tearing down a newer
            // recording; the delegate is told either way.
            val failedThread = Thread.currentThread()
            handler.post {
                if (recordingThread === failedThread) {
                    _isRecording = false
                    handler.removeCallbacks(maxDurationRunnable)
                    releaseRecorder()
                    recordingThread = null
                }
                delegate?.onRecordingFailed(e)
            }
        } finally {
            val streamToClose = outputStream
            try {
                streamToClose?.flush()
                streamToClose?.close()
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * 写入 WAV 文件头（预留位置，后续更新）
     */
    fun writeWavHeader(outputStream: FileOutputStream, totalAudioLen: Long) {
        // WAV 头固定 44 字节
        val header = ByteArray(44)

        // "RIFF"
        "RIFF".toByteArray().copyInto(header, 0)
        // ChunkSize = 36 + 数据大小 + 对齐填充（PCM 无填充）
        writeInt(header, 4, (36 + totalAudioLen).toInt())
        // "WAVE"
        "WAVE".toByteArray().copyInto(header, 8)
        // "fmt "
        "fmt ".toByteArray().copyInto(header, 12)
        // Subchunk1Size = 16 (PCM)
        writeInt(header, 16, 16)
        // AudioFormat = 1 (PCM)
        writeShort(header, 20, 1.toShort())
        // NumChannels = 1 (单声道)
        writeShort(header, 22, 1.toShort())
        // SampleRate = 8000
        writeInt(header, 24, 8000)
        // ByteRate = SampleRate * NumChannels * BitsPerSample/8
        writeInt(header, 28, 8000 * 1 * 16 / 8)
        // BlockAlign = NumChannels * BitsPerSample/8
        writeShort(header, 32, (1 * 16 / 8).toShort())
        // BitsPerSample = 16
        writeShort(header, 34, 16.toShort())
        // "data"
        "data".toByteArray().copyInto(header, 36)
        // Subchunk2Size = totalAudioLen
        writeInt(header, 40, totalAudioLen.toInt())

        // When called with 0, as recordAudio does, ChunkSize holds 36 and Subchunk2Size holds 0
        // until updateWavHeader rewrites them.
        outputStream.write(header)
    }

    /**
     * 更新 WAV 文件头中的大小信息
     */
    fun updateWavHeader(file: File, totalAudioLen: Long) {
        // For one second of audio (16000 bytes), this writes ChunkSize 16036 at offset 4 and
        // Subchunk2Size 16000 at offset 40. sync pushes both edits to storage before the file is
        // closed.
        val rf = RandomAccessFile(file, "rw")
        try {
            // 更新 ChunkSize (偏移 4-8)
            rf.seek(4)
            writeIntLittleEndian(rf, (36 + totalAudioLen).toInt())
            // 更新 Subchunk2Size (偏移 40-44)
            rf.seek(40)
            writeIntLittleEndian(rf, totalAudioLen.toInt())
            rf.fd.sync()
        } finally {
            rf.close()
        }
    }

    /**
     * RandomAccessFile.writeInt is big-endian, so the bytes are written low first. For example,
     * 16036 (0x3EA4) becomes A4 3E 00 00.
     */
    fun writeIntLittleEndian(rf: RandomAccessFile, value: Int) {
        rf.writeByte(value and 0xFF)
        rf.writeByte((value shr 8) and 0xFF)
        rf.writeByte((value shr 16) and 0xFF)
        rf.writeByte((value shr 24) and 0xFF)
    }

    /**
     * Same little-endian order into the header array. For example, 8000 (0x1F40) becomes 40 1F 00
     * 00.
     */
    fun writeInt(header: ByteArray, offset: Int, value: Int) {
        header[offset] = (value and 0xFF).toByte()
        header[offset + 1] = ((value shr 8) and 0xFF).toByte()
        header[offset + 2] = ((value shr 16) and 0xFF).toByte()
        header[offset + 3] = ((value shr 24) and 0xFF).toByte()
    }

    /**
     * Writes the low byte first; for example, 16 becomes 10 00.
     */
    fun writeShort(header: ByteArray, offset: Int, value: Short) {
        header[offset] = (value.toInt() and 0xFF).toByte()
        header[offset + 1] = ((value.toInt() shr 8) and 0xFF).toByte()
    }

    /**
     * Every 50 ms this turns the peak into dBFS as 20·log10(amp/32767). An amplitude of 3277 gives
     * about −20 dB, and 32768 gives slightly above 0, which is clamped to 0. The timer stops by
     * not rescheduling once recording ends or the recorder is null.
     */
    fun startPowerTimer() {
        handler.post(object : Runnable {
            override fun run() {
                if (_isRecording && audioRecord != null) {
                    // 将振幅转换为分贝值
                    val amplitude = currentAmplitude.toFloat()
                    val power = if (amplitude > 0) {
                        (20 * Math.log10(amplitude.toDouble() / 32767.0)).toFloat()
                    } else {
                        -60f // 最小分贝
                    }
                    delegate?.onPowerUpdated(power.coerceIn(-60f, 0f))
                    handler.postDelayed(this, 50)
                }
            }
        })
    }

    /**
     * Every 100 ms this reports elapsed seconds measured from startTime. With no limit, the
     * elapsed time is also passed as the maximum.
     */
    fun startTimeTimer() {
        handler.post(object : Runnable {
            override fun run() {
                if (_isRecording) {
                    val currentTime = (System.currentTimeMillis() - startTime) / 1000.0
                    val displayMaxDuration = if (maxDuration > 0) maxDuration else currentTime
                    delegate?.onTimeUpdated(currentTime, displayMaxDuration)

                    // Both this check and the postDelayed callback in startRecording can trigger
                    // at the limit. stopRecording removes the pending callback, and any later
                    // call finds _isRecording false, so stopRecording does nothing.
                    if (maxDuration > 0 && currentTime >= maxDuration) {
                        stopRecording()
                    } else {
                        handler.postDelayed(this, 100)
                    }
                }
            }
        })
    }
}
