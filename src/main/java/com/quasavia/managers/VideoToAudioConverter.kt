/*
 * Pulls the first audio track out of a video file, decodes it to raw PCM with MediaCodec on an IO
 * coroutine, then downmixes and resamples it to 8 kHz mono 16-bit and saves it as a WAV file.
 * convertVideoToAudio drives the whole pipeline. Its extract/decode loop collects decoded chunks,
 * then mergePcmData joins them, resamplePcm and getMixedSample convert the samples, and
 * createWavFile and writePcmToWav store the result. All four Delegate callbacks are posted to the
 * main looper. The singleton's conversionJob is shared state: a new call or cancel() cancels the
 * job held there.
 */
package com.quasavia.managers

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * One shared instance, so a new conversion cancels the previous one. Each conversion collects
 * its PCM chunks in its own list.
 */
class VideoToAudioConverter private constructor() {
    companion object {
        /**
         * Volatile plus the second null check inside synchronized means concurrent first calls
         * still create only one instance.
         */
        @Volatile
        private var instance: VideoToAudioConverter? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: VideoToAudioConverter().also { instance = it }
        }
    }

    /**
     * Read inside the posted main-thread runnables, so the delegate set when a callback actually
     * runs is the one that receives it.
     */
    var delegate: Delegate? = null
    /**
     * Holds only the most recently launched job; cancel() and a new conversion act on this one.
     */
    private var conversionJob: Job? = null
    private val handler = Handler(Looper.getMainLooper())



    // 目标音频参数
    private val TARGET_SAMPLE_RATE = 8000
    /**
     * The WAV header fields are computed from these same constants, so the declared format matches
     * what resamplePcm produces.
     */
    private val TARGET_CHANNEL_COUNT = 1
    private val TARGET_BITS_PER_SAMPLE = 16

    /**
     * Every method here is called on the main thread through handler.post, never directly from the
     * IO coroutine.
     */
    interface Delegate {
        fun onConversionStarted()
        fun onProgressUpdated(progress: Float)
        fun onConversionFinished(wavFile: File)
        fun onConversionFailed(error: Exception)
    }


    /**
     * maxDuration is in seconds, and any value of 0 or below means the whole track. For example,
     * 2.5 becomes 2_500_000 µs in maxDurationUs.
     */
    fun convertVideoToAudio(context: Context, videoFile: File, maxDuration: Double = 0.0) {
        // The previous run is cancelled; each run collects its chunks in its own list.
        conversionJob?.cancel()

        // Each call gets a fresh scope on Dispatchers.IO. Cancellation is only noticed through the
        // isActive checks, in the loop condition and right after the explicit release.
        conversionJob = CoroutineScope(Dispatchers.IO).launch {
            // These stay non-null only while the resource is open, so the finally block releases
            // them only when the code failed before the explicit release.
            var openExtractor: MediaExtractor? = null
            var openDecoder: MediaCodec? = null
            val pcmChunks = mutableListOf<ByteArray>()
            try {
                handler.post { delegate?.onConversionStarted() }

                // 1. 初始化提取器
                val extractor = MediaExtractor().also { openExtractor = it }
                extractor.setDataSource(videoFile.absolutePath)


                var audioTrackIndex = -1
                var audioFormat: MediaFormat? = null
                // Only the first track whose MIME starts with "audio/" is selected, so
                // readSampleData returns samples from that track alone.
                for (i in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(i)
                    val mime = format.getString(MediaFormat.KEY_MIME)
                    if (mime?.startsWith("audio/") == true) {
                        audioTrackIndex = i
                        audioFormat = format
                        extractor.selectTrack(audioTrackIndex)
                        break
                    }
                }
                if (audioTrackIndex == -1 || audioFormat == null) throw Exception("视频中没有音频轨道")


                val mime = audioFormat.getString(MediaFormat.KEY_MIME) ?: throw Exception("不支持的音频格式：$audioFormat")
                val decoder = MediaCodec.createDecoderByType(mime).also { openDecoder = it }
                decoder.configure(audioFormat, null, null, 0)
                decoder.start()


                val totalDurationUs = audioFormat.getLong(MediaFormat.KEY_DURATION)
                // Example: maxDuration 0 keeps the full KEY_DURATION, while 3.0 gives 3_000_000
                // µs.
                val maxDurationUs = if (maxDuration > 0) (maxDuration * 1_000_000).toLong() else totalDurationUs
                var totalProcessedUs = 0L


                val bufferInfo = MediaCodec.BufferInfo()
                var isEOS = false
                var inputDone = false
                // Each pass feeds at most one input buffer and drains at most one output buffer,
                // both with 1000 µs timeouts. Once inputDone is set, passes only drain, until the
                // decoder emits a buffer carrying END_OF_STREAM.
                while (!isEOS && isActive) {
                    val inputBufferIndex = if (inputDone) -1 else decoder.dequeueInputBuffer(1000)
                    if (inputBufferIndex >= 0) {
                        val inputBuffer = decoder.getInputBuffer(inputBufferIndex)!!
                        inputBuffer.clear()
                        val sampleSize = extractor.readSampleData(inputBuffer, 0)
                        val presentationTimeUs = extractor.sampleTime

                        // A negative size means the extractor has no more samples. An empty buffer
                        // flagged END_OF_STREAM tells the decoder to flush.
                        if (sampleSize < 0) {
                            decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            // The first sample later than maxDurationUs ends input, so samples
                            // timed exactly at the limit are still decoded.
                            if (presentationTimeUs > maxDurationUs) {
                                decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                                extractor.advance()
                            } else {
                                decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0)
                                extractor.advance()


                                totalProcessedUs = presentationTimeUs
                                // Progress is measured against the full track duration. For
                                // example, a sample at 3 s of a 10 s track gives 0.3, and with a
                                // shorter maxDuration the value stops below 1.
                                val progress = (totalProcessedUs.toFloat() / totalDurationUs).coerceIn(0f, 1f)
                                handler.post { delegate?.onProgressUpdated(progress) }
                            }
                        }
                    }


                    // Draining happens even when no input buffer was free. Negative results, such
                    // as a timeout or a format change, are simply skipped.
                    val outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 1000)
                    if (outputBufferIndex >= 0) {
                        val outputBuffer = decoder.getOutputBuffer(outputBufferIndex)
                        // Empty buffers, such as a bare END_OF_STREAM buffer, and output timed
                        // past the limit are not kept. The copy reads bufferInfo.size bytes
                        // starting at bufferInfo.offset.
                        if (outputBuffer != null && bufferInfo.size > 0 && bufferInfo.presentationTimeUs <= maxDurationUs) {
                            val pcmChunk = ByteArray(bufferInfo.size)
                            outputBuffer.position(bufferInfo.offset)
                            outputBuffer.get(pcmChunk)
                            outputBuffer.clear()
                            pcmChunks.add(pcmChunk)
                        }
                        // The buffer goes back to the codec whether or not its data was kept, so
                        // the decoder does not run out of output buffers.
                        decoder.releaseOutputBuffer(outputBufferIndex, false)
                        // This is the only exit from the loop besides cancellation.
                        if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            isEOS = true
                        }
                    }
                }

                // 4. 释放资源
                decoder.stop()
                decoder.release()
                extractor.release()
                // Nulling these after the explicit release keeps the finally block from releasing
                // them a second time.
                openDecoder = null
                openExtractor = null
                // A cancelled run stops here without any delegate callback.
                if (!isActive) return@launch

                // 5. 处理数据
                if (pcmChunks.isEmpty()) throw Exception("未提取到有效音频数据")
                // Rate and channel count come from the extractor's track format. resamplePcm
                // treats the merged data as interleaved 16-bit little-endian samples.
                val originalSampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                val originalChannelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                val rawPcmData = mergePcmData(pcmChunks)
                val targetPcmData = resamplePcm(
                    rawPcmData,
                    originalSampleRate,
                    originalChannelCount,
                    TARGET_SAMPLE_RATE,
                    TARGET_CHANNEL_COUNT
                )


                val wavFile = createWavFile(context)
                writePcmToWav(targetPcmData, wavFile)

                handler.post { delegate?.onConversionFinished(wavFile) }
            } catch (e: Exception) {
                handler.post { delegate?.onConversionFailed(e) }
            } finally {
                openDecoder?.release()
                openExtractor?.release()
            }
        }
    }


    fun mergePcmData(pcmList: List<ByteArray>): ByteArray {
        // The result is every chunk concatenated in arrival order. An empty list yields an empty
        // array.
        val totalSize = pcmList.sumOf { it.size }
        val merged = ByteArray(totalSize)
        var offset = 0
        for (chunk in pcmList) {
            System.arraycopy(chunk, 0, merged, offset, chunk.size)
            offset += chunk.size
        }
        return merged
    }


    fun resamplePcm(
        originPcm: ByteArray,
        originSampleRate: Int,
        originChannelCount: Int,
        targetSampleRate: Int,
        targetChannelCount: Int
    ): ByteArray {
        // Integer division drops a trailing odd byte.
        val originShorts = ShortArray(originPcm.size / 2)
        ByteBuffer.wrap(originPcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(originShorts)


        // Example: 44100 / 8000 = 5.5125 source frames per output frame.
        val ratio = originSampleRate.toDouble() / targetSampleRate
        val samplesPerChannel = originShorts.size / originChannelCount
        // Example: one second of 44100 Hz stereo is 88200 shorts, which is 44100 frames, and 44100
        // / 5.5125 rounds to 8000 output frames.
        val targetSamplesPerChannel = Math.round(samplesPerChannel / ratio).toInt()
        val targetShorts = ShortArray(targetSamplesPerChannel * targetChannelCount)


        for (i in 0 until targetSamplesPerChannel) {
            // Linear interpolation between neighbouring source frames. Example: for i = 3 and
            // ratio 5.5125, originIndex is 16.5375, so frames 16 and 17 are mixed with weight
            // 0.5375.
            val originIndex = i * ratio

            val index1 = originIndex.toInt()
            val index2 = index1 + 1
            // At the tail there may be no next frame, so the nearest frame alone is used, or 0
            // when even index1 is out of range.
            if (index2 < samplesPerChannel) {
                val weight = originIndex - index1
                val sample1 = getMixedSample(originShorts, index1, originChannelCount)
                val sample2 = getMixedSample(originShorts, index2, originChannelCount)
                // A weighted average of two in-range values stays inside the Short range, so the
                // conversion does not wrap. Only channel slot 0 of each output frame is written.
                targetShorts[i * targetChannelCount] = (sample1 * (1 - weight) + sample2 * weight).toInt().toShort()
            } else {
                val sample = if (index1 < samplesPerChannel) getMixedSample(originShorts, index1, originChannelCount) else 0
                targetShorts[i * targetChannelCount] = sample.coerceIn(-32768, 32767).toShort()
            }
        }


        val targetPcm = ByteArray(targetShorts.size * 2)
        ByteBuffer.wrap(targetPcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(targetShorts)
        return targetPcm
    }


    /**
     * Averages the channels of one interleaved frame. Out-of-range slots add 0 but still count in
     * the divisor, and integer division truncates toward zero. Example: 100 and -51 give 49 / 2 =
     * 24.
     */
    fun getMixedSample(shorts: ShortArray, index: Int, channelCount: Int): Int {
        var sum = 0
        for (c in 0 until channelCount) {
            val sampleIndex = index * channelCount + c
            if (sampleIndex < shorts.size) sum += shorts[sampleIndex]
        }
        return if (channelCount > 1) sum / channelCount else sum
    }


    fun createWavFile(context: Context): File {
        // The file goes in an "AudioRecorder" folder under the app's external files directory and
        // is named with the current millisecond time.
        val storageDir = File(context.getExternalFilesDir(null), "AudioRecorder")
        if (!storageDir.exists() && !storageDir.mkdirs()) throw Exception("创建音频存储目录失败：${storageDir.absolutePath}")
        return File(storageDir, "converted_${System.currentTimeMillis()}.wav")
    }


    /**
     * Writes a 44-byte canonical RIFF/WAVE PCM header, then the raw samples. The use block closes
     * the stream even if a write throws.
     */
    fun writePcmToWav(pcmData: ByteArray, outputFile: File) {
        FileOutputStream(outputFile).use { fos ->
            val totalAudioLen = pcmData.size
            // The RIFF size field excludes the 8-byte "RIFF" tag and size, so it equals data
            // length plus 36.
            val totalDataLen = totalAudioLen + 44 - 8
            val header = ByteArray(44)
            "RIFF".toByteArray().copyInto(header, 0)
            writeLittleEndianInt(header, 4, totalDataLen.toLong())
            "WAVE".toByteArray().copyInto(header, 8)
            "fmt ".toByteArray().copyInto(header, 12)
            // The fmt chunk body is 16 bytes, and audio format 1 means uncompressed PCM.
            writeLittleEndianInt(header, 16, 16)
            writeLittleEndianShort(header, 20, 1)
            writeLittleEndianShort(header, 22, TARGET_CHANNEL_COUNT.toShort())
            writeLittleEndianInt(header, 24, TARGET_SAMPLE_RATE.toLong())
            // Byte rate is 8000 × 1 × 16 / 8 = 16000, and block align is 1 × 16 / 8 = 2 bytes per
            // frame.
            writeLittleEndianInt(header, 28, (TARGET_SAMPLE_RATE * TARGET_CHANNEL_COUNT * TARGET_BITS_PER_SAMPLE / 8).toLong())
            writeLittleEndianShort(header, 32, (TARGET_CHANNEL_COUNT * TARGET_BITS_PER_SAMPLE / 8).toShort())
            writeLittleEndianShort(header, 34, TARGET_BITS_PER_SAMPLE.toShort())
            "data".toByteArray().copyInto(header, 36)
            writeLittleEndianInt(header, 40, totalAudioLen.toLong())
            fos.write(header)
            fos.write(pcmData)
        }
    }

    // 工具函数：写入小端序整型/短整型
    fun writeLittleEndianInt(bytes: ByteArray, offset: Int, value: Long) {
        // Lowest byte first. Example: 16000 = 0x3E80 is written as 80 3E 00 00.
        bytes[offset] = (value and 0xFF).toByte()
        bytes[offset + 1] = ((value shr 8) and 0xFF).toByte()
        bytes[offset + 2] = ((value shr 16) and 0xFF).toByte()
        bytes[offset + 3] = ((value shr 24) and 0xFF).toByte()
    }
    fun writeLittleEndianShort(bytes: ByteArray, offset: Int, value: Short) {
        // Two bytes, low first. Example: 16 is written as 10 00.
        bytes[offset] = (value.toInt() and 0xFF).toByte()
        bytes[offset + 1] = ((value.toInt() shr 8) and 0xFF).toByte()
    }

    // 取消转换
    fun cancel() {
        // Sets the job as cancelled, and the loop stops at its next isActive check. Callbacks
        // already posted to the main looper still run.
        conversionJob?.cancel()
    }
}
