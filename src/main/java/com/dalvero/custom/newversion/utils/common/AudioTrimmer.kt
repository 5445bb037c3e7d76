/*
 * Copies a time window of an audio file's first audio track into a new WAV file on a background
 * coroutine, and reports start, progress, finish and failure to a Delegate on the main thread.
 * trimAudio picks the output path and calls trimAudioToWav. That method writes a 44-byte header
 * with an estimated size, appends the extracted sample bytes, then patches the two size fields
 * through updateWavHeader. The byte helpers store little-endian values into the header array or a
 * RandomAccessFile. One shared instance comes from getInstance, and each new trimAudio call
 * cancels the job left by the previous one.
 */
package com.dalvero.custom.newversion.utils.common

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioTrimmer {

    /**
     * Every callback is posted through the main-looper handler, so implementations run on the UI
     * thread.
     */
    interface Delegate {
        fun onTrimmingStarted()
        fun onTrimmingFinished(file: File)
        fun onTrimmingFailed(e: Exception)
        fun onProgressUpdated(progress: Float)
    }

    /**
     * Holds the last launched trim; it is replaced on each trimAudio call and cancelled by
     * cancel().
     */
    private var trimmingJob: Job? = null
    private val handler = Handler(Looper.getMainLooper())
    var delegate: Delegate? = null

    /**
     * startTime and duration are in seconds. The call returns at once, and the result arrives only
     * through delegate callbacks; the file goes to an AudioRecorder folder under the app's
     * external files dir, named by the current millis.
     */
    fun trimAudio(context: Context, audioFile: File, startTime: Double, duration: Double) {
        trimmingJob?.cancel()
        // A new scope is created per call, and the stored job is the only handle for stopping it.
        trimmingJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                handler.post {
                    delegate?.onTrimmingStarted()
                }

                val audioDir = File(context.getExternalFilesDir(null), "AudioRecorder")
                // Fails only when the directory is absent and cannot be created.
                if (!audioDir.exists() && !audioDir.mkdirs()) {
                    throw Exception("创建音频存储目录失败：${audioDir.absolutePath}")
                }

                val trimmedFileName = "trimmed_${System.currentTimeMillis()}.wav"
                val trimmedFile = File(audioDir, trimmedFileName)

                trimAudioToWav(audioFile, trimmedFile, startTime, duration)

                handler.post {
                    delegate?.onTrimmingFinished(trimmedFile)
                }
            } catch (e: Exception) {
                handler.post {
                    delegate?.onTrimmingFailed(e)
                }
            }
        }
    }

    /**
     * Seconds are scaled to microseconds: startTime 1.5 and duration 2.0 give a window of
     * 1_500_000 to 3_500_000 µs. On any exception the partial output is deleted and the exception
     * is rethrown to the caller.
     */
    suspend fun trimAudioToWav(inputFile: File, outputFile: File, startTime: Double, duration: Double) {
        withContext(Dispatchers.IO) {
            val extractor = MediaExtractor()
            var outputStream: FileOutputStream? = null

            try {
                // 设置数据源
                extractor.setDataSource(inputFile.absolutePath)

                // 查找音频轨道
                var audioTrackIndex = -1
                var format: MediaFormat? = null
                // Only the first track whose MIME type starts with audio/ is used.
                for (i in 0 until extractor.trackCount) {
                    val trackFormat = extractor.getTrackFormat(i)
                    if (trackFormat.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true) {
                        audioTrackIndex = i
                        format = trackFormat
                        break
                    }
                }
                if (format == null) {
                    throw Exception("无法找到音频轨道")
                }
                extractor.selectTrack(audioTrackIndex)

                // 获取音频参数
                val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                val channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                // toLong truncates, dropping any fraction of a microsecond.
                val startTimeUs = (startTime * 1_000_000).toLong()
                val durationUs = (duration * 1_000_000).toLong()
                val endTimeUs = startTimeUs + durationUs

                // 定位起始时间
                extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)

                // 创建输出文件并写入 WAV 文件头
                outputStream = FileOutputStream(outputFile)
                // The factor 2 is bytes per 16-bit sample; 2 s at 44100 Hz stereo gives 2 * 44100
                // * 2 * 2 = 352800 bytes.
                val dataSize = (duration * sampleRate * channelCount * 2).toLong() // 预估 WAV 数据部分大小
                writeWavHeader(outputStream, dataSize, sampleRate, channelCount)

                // 提取并写入音频数据
                val buffer = ByteBuffer.allocate(65536)
                buffer.order(ByteOrder.LITTLE_ENDIAN) // WAV 是小端
                var totalBytesWritten = 0L
                var currentTimeUs = startTimeUs

                // The loop ends at end of stream, at a negative sample time, or at the first
                // sample at or past endTimeUs.
                while (currentTimeUs < endTimeUs) {
                    buffer.clear()
                    val bytesRead = extractor.readSampleData(buffer, 0)
                    if (bytesRead < 0) break

                    val sampleTime = extractor.sampleTime
                    if (sampleTime < 0 || sampleTime >= endTimeUs) {
                        break
                    }
                    // Samples before the window are advanced over without being written.
                    if (sampleTime < startTimeUs) {
                        if (!extractor.advance()) break
                        currentTimeUs = extractor.sampleTime
                        continue
                    }

                    // 写入采样数据
                    val data = ByteArray(bytesRead)
                    // The sample was read at offset 0, so copying restarts from index 0.
                    buffer.rewind()
                    buffer.get(data, 0, bytesRead)
                    outputStream.write(data)
                    totalBytesWritten += bytesRead

                    // 更新进度
                    val progress = ((sampleTime - startTimeUs).toFloat() / durationUs).coerceIn(0f, 1f)
                    handler.post {
                        delegate?.onProgressUpdated(progress)
                    }

                    if (!extractor.advance()) break
                    currentTimeUs = extractor.sampleTime
                }

                // 确保所有数据写入
                outputStream.flush()

                // 更新 WAV 文件头以反映实际数据大小
                outputStream.close()
                outputStream = null
                // This replaces the estimated sizes with the byte count actually written.
                updateWavHeader(outputFile, totalBytesWritten, sampleRate, channelCount)

            } catch (e: Exception) {
                // A cleanup failure is swallowed, so the original exception is the one rethrown.
                try {
                    if (outputFile.exists()) {
                        outputFile.delete() // 删除不完整的文件
                    }
                } catch (deleteEx: Exception) {
                    // 忽略删除失败
                }
                throw e
            } finally {
                // This runs on success and on failure; outputStream is still non-null only if an
                // exception came before the normal close.
                extractor.release()
                outputStream?.close()
            }
        }
    }

    /**
     * Builds a 44-byte PCM header at 16 bits per sample; for example, 44100 Hz stereo gives a
     * byteRate of 176400 and a blockAlign of 4.
     */
    fun writeWavHeader(outputStream: FileOutputStream, dataSize: Long, sampleRate: Int, channelCount: Int) {
        val byteRate = sampleRate * channelCount * 16 / 8
        val blockAlign = channelCount * 16 / 8
        val header = ByteArray(44)

        // RIFF chunk descriptor
        "RIFF".toByteArray().copyInto(header, 0)
        // 36 is the header length of 44 minus the 8 bytes of the RIFF id and this size field.
        writeInt(header, 4, 36 + dataSize.toInt()) // 文件总大小 - 8
        "WAVE".toByteArray().copyInto(header, 8)

        // fmt subchunk
        "fmt ".toByteArray().copyInto(header, 12)
        writeInt(header, 16, 16) // Subchunk1Size (PCM)
        writeShort(header, 20, 1) // AudioFormat (PCM)
        writeShort(header, 22, channelCount.toShort()) // NumChannels
        writeInt(header, 24, sampleRate) // SampleRate
        writeInt(header, 28, byteRate) // ByteRate
        writeShort(header, 32, blockAlign.toShort()) // BlockAlign
        writeShort(header, 34, 16) // BitsPerSample

        // data subchunk
        "data".toByteArray().copyInto(header, 36)
        writeInt(header, 40, dataSize.toInt()) // Subchunk2Size

        outputStream.write(header)
    }

    fun updateWavHeader(file: File, dataSize: Long, sampleRate: Int, channelCount: Int) {
        // 重新打开文件以更新头部
        RandomAccessFile(file, "rw").use { raf ->
            raf.seek(4) // 跳过 RIFF 标识符
            writeIntLittleEndian(raf, (36 + dataSize).toInt()) // 文件总大小 - 8
            raf.seek(40) // 跳过到 data subchunk 大小字段
            writeIntLittleEndian(raf, dataSize.toInt()) // 数据大小
            // sync forces the patched bytes to storage before the file is handed to
            // onTrimmingFinished.
            raf.fd.sync()
        }
    }

    /**
     * Stores the lowest byte first, so 16 becomes 10 00 00 00.
     */
    fun writeInt(header: ByteArray, offset: Int, value: Int) {
        header[offset] = (value and 0xff).toByte()
        header[offset + 1] = ((value shr 8) and 0xff).toByte()
        header[offset + 2] = ((value shr 16) and 0xff).toByte()
        header[offset + 3] = ((value shr 24) and 0xff).toByte()
    }

    /**
     * Uses the same byte order as writeInt, writing at the file's current pointer, which then
     * advances by four.
     */
    fun writeIntLittleEndian(raf: RandomAccessFile, value: Int) {
        raf.writeByte(value and 0xff)
        raf.writeByte((value shr 8) and 0xff)
        raf.writeByte((value shr 16) and 0xff)
        raf.writeByte((value shr 24) and 0xff)
    }

    /**
     * Stores two bytes, low byte first, so 1 becomes 01 00.
     */
    fun writeShort(header: ByteArray, offset: Int, value: Short) {
        header[offset] = (value.toInt() and 0xff).toByte()
        header[offset + 1] = ((value.toInt() shr 8) and 0xff).toByte()
    }

    /**
     * Cancels the coroutine job; callbacks already posted to the handler still run.
     */
    fun cancel() {
        trimmingJob?.cancel()
    }

    companion object {
        @Volatile
        private var instance: AudioTrimmer? = null

        /**
         * The volatile read skips the lock once the instance is set, and the second check inside
         * synchronized stops two threads from each creating one.
         */
        fun getInstance(): AudioTrimmer {
            return instance ?: synchronized(this) {
                instance ?: AudioTrimmer().also { instance = it }
            }
        }
    }
}
