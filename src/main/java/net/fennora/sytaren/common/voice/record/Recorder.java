/*
 * Captures microphone audio on Android through one shared AudioRecord and hands it to callbacks in
 * one of two modes. The general mode, run by RecordThread, records 16 kHz mono 16-bit PCM and
 * passes each filled block to the list callbacks, either as raw bytes or as decoded samples. The
 * IM mode, run by RecordThreadForIM, records at a caller-chosen rate, runs Speex preprocessing
 * over fixed packets and delivers them only to the single IM callback. Both threads hold the
 * static lock for their whole run, so only one owns the microphone at a time. startRecorder and
 * startIMRecorder each tell the other mode to exit and poll until its reference is cleared or the
 * recorder field is null. A thread ends when exit() clears its flag and stops the recorder; the
 * thread then releases the recorder, sends recordEnd and clears its own reference if it is still
 * current.
 */
package net.fennora.sytaren.common.voice.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.speexaudio.Speex;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

/**
 * 录音服务
 */
public class Recorder {

    /**
     * Static monitor held by both recording threads across their whole run, so a second thread
     * blocks at its synchronized block until the first has left it.
     */
    private static final Object lock = new Object();
    private static Recorder instance;

    /**
     * Gate for the MVM callback: while false, that callback still receives start, volume and end
     * events but is skipped when full blocks are delivered.
     */
    private boolean mvmStatus;
    /**
     * Callbacks for the general mode; add, remove and the start/end notifications synchronize on
     * this list, while the error, volume and buffer loops iterate it without holding it.
     */
    private final ArrayList<RecordCallBack> callBacks = new ArrayList<>();
    private RecordCallBack mvmCallBack;
    /**
     * Sole receiver for IM mode, kept apart from callBacks, so list callbacks get nothing from the
     * IM thread.
     */
    private RecordCallBack imCallBack;
    /**
     * Current general-mode thread or null; startRecorder only creates a thread when this is null,
     * and stopRecorder, clearRecordThread and the failure paths null it.
     */
    private RecordThread recordThread;
    private RecordThreadForIM recordThreadForIM;
    /**
     * One recorder field shared by both threads; exit() and isRecordRelease on either thread act
     * on this same field, whichever thread created it.
     */
    private AudioRecord audioRecord;

    /**
     * 录音线程
     */
    class RecordThread extends Thread {
        /**
         * Checked once per read; exit() sets it false from another thread, hence atomic.
         */
        private AtomicBoolean running;

        public RecordThread(String threadName) {
            super(threadName);
            running = new AtomicBoolean();
            running.set(true);
            setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        }

        /**
         * Clears the flag first, then stops the recorder so the read loop ends; an
         * IllegalStateException from stopping a recorder that is not recording is ignored.
         */
        public void exit() {
            L.e("Recorder", "----RecordThread---A---exit-----");
            running.set(false);
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
            }
        }

        /**
         * True whenever the shared recorder field is null, which the running thread sets after
         * releasing it or after a failed start; the start methods poll this.
         */
        public boolean isRecordRelease() {
            return audioRecord == null;
        }

        /**
         * Order: notify start, build and start the recorder, read into a byte block until stopped,
         * then in finally close debug files, stop and release the recorder, send recordEnd and
         * clear the thread reference, all under the static lock.
         */
        @Override
        public void run() {
            // Read once per recording, so changing the debug setting mid-recording takes effect
            // only at the next start.
            final boolean writeVoice2File = DebugManager.get().isWriteVoice2File();
            synchronized (getLock()) {
                synchronized (callBacks) {
                    for (RecordCallBack callBack : callBacks) {
                        if (callBack != null) {
                            // recordStart is sent before the recorder exists, so callbacks hear of
                            // a start even when creation below fails.
                            callBack.recordStart(16000, 16);
                        }
                    }
                }
                // 获得缓冲区字节大小
                int bufferSize = AudioRecord.getMinBufferSize(16000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // getMinBufferSize returns bytes; the value is the recorder's buffer size and is
                // reused below both as a sample count and as a per-read byte cap.
                try {
                    // 创建AudioRecord对象
                    audioRecord = new AudioRecord(
                            MediaRecorder.AudioSource.DEFAULT, 16000,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            bufferSize);
                } catch (Throwable t) {
                    // This path clears recordThread before returning.
                    if (recordThread == this) {
                        // Clears the reference only if it still points at this thread, so a newer
                        // thread started meanwhile keeps its slot.
                        Recorder.this.clearRecordThread();
                    }
                    if (getCallBacks() != null) {
                        //录音启动失败
                        for (RecordCallBack callBack : getCallBacks()) {
                            // Every list callback gets ERROR_INVALID_OPERATION; these early
                            // returns sit outside the try below, so no recordEnd follows.
                            callBack.OnRecordError(AudioRecord.ERROR_INVALID_OPERATION);
                        }
                    }
                    return;
                }

                // A constructed recorder can still report an uninitialized state; it is dropped
                // and reported the same way as a constructor failure.
                if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    audioRecord = null;
                    Recorder.this.clearRecordThread();
                    if (getCallBacks() != null) {
                        //录音启动失败
                        for (RecordCallBack callBack : getCallBacks()) {
                            callBack.OnRecordError(AudioRecord.ERROR_INVALID_OPERATION);
                        }
                    }
                    return;
                }

                // If startRecording throws, the field is nulled and the error only logged; no
                // OnRecordError is sent on this path.
                try {
                    audioRecord.startRecording();
                } catch (Throwable t) {
                    audioRecord = null;
                    Recorder.this.clearRecordThread();
                    L.e("Recorder", t);
                    return;
                }
                // 缓冲区取最小缓冲区的整数倍
                int bufferLen = (3200 / bufferSize + 1) * bufferSize;
                L.d("Recorder", "buffer size:" + bufferLen);
                // bufferLen is the smallest multiple of bufferSize above 3200, e.g. bufferSize
                // 1280 gives (3200 / 1280 + 1) × 1280 = 3 × 1280 = 3840 samples, 0.24 s at 16 kHz.
                short[] wakeupAudioBuffer = new short[bufferLen];
                //short数组的字节长度
                int shortBufLen = wakeupAudioBuffer.length * 2;
                // Twice the sample count in bytes, an exact multiple of bufferSize, so reads
                // capped at bufferSize fill it exactly; with 1280 that is 7680 bytes, six full
                // reads.
                byte[] audioBuffer = new byte[shortBufLen];
                FileOutputStream fos = null, fos_aec = null;
                try {
                    if (writeVoice2File) {
                        // Debug capture: full blocks are appended to phone.raw in the record
                        // directory; append mode keeps data from earlier recordings.
                        File fileDir = new File(FileStorageManager.getRecordDir(), "phone.raw");
                        fos = new FileOutputStream(fileDir, true);
                        File fileDir_aec = new File(FileStorageManager.getRecordDir(), "speex.raw");
                        fos_aec = new FileOutputStream(fileDir_aec, true);
                    }
                    // Byte offset where the next read lands; it returns to 0 only after a full
                    // block has been dispatched.
                    int index = 0;
                    while (running.get()) {
                        // index:字节数组的偏移量
                        int recordReadLen = audioRecord.read(audioBuffer, index, Math.min(shortBufLen - index, bufferSize));
                        // The read above is capped at both the space left in the block and
                        // bufferSize, so it never overruns; a short read just advances index and
                        // the next read continues there.
                        if (recordReadLen > 0) {
                            //转码
                            ByteBuffer bb = ByteBuffer.wrap(audioBuffer, index, recordReadLen);
                            // Only the bytes just read, starting at index, are decoded as
                            // little-endian 16-bit samples for the volume sum.
                            bb.order(ByteOrder.LITTLE_ENDIAN);
                            ShortBuffer sb = bb.asShortBuffer();
                            // v sums absolute sample values of this read and onVolumeChange gets v
                            // divided by the byte count, e.g. 320 samples of magnitude 1000 in 640
                            // bytes give 320000 / 640 = 500.
                            long v = 0;
                            for (int i = 0; i < recordReadLen / 2; i++) {
                                v += Math.abs(sb.get());
                            }
                            // Volume goes to every list callback, the MVM one included whatever
                            // mvmStatus is.
                            for (int i = 0; i < callBacks.size(); i++) {
                                RecordCallBack callBack = callBacks.get(i);
                                callBack.onVolumeChange((int) (v / recordReadLen));
                            }
                            int position = recordReadLen + index;
                            // Only a completely filled block is delivered; bytes still in a
                            // partial block when the loop ends are not passed on.
                            if (position == audioBuffer.length) {
                                for (int i = 0; i < callBacks.size(); i++) {
                                    RecordCallBack callBack = callBacks.get(i);
                                    boolean skip = getMVMCallBack() == callBack && !mvmStatus;
                                    if (skip) {
                                        continue;
                                    }
                                    // Each callback picks its format: short readers get the block
                                    // decoded into wakeupAudioBuffer with a sample count of
                                    // position / 2, others the raw byte array with a byte count;
                                    // the same arrays are reused for the next block.
                                    if (callBack.isReadShort()) {
                                        //转码
                                        ByteBuffer bb_call = ByteBuffer.wrap(audioBuffer, 0, position);
                                        bb_call.order(ByteOrder.LITTLE_ENDIAN);
                                        bb_call.asShortBuffer().get(wakeupAudioBuffer, 0, position / 2);
                                        callBack.recordBuffer(wakeupAudioBuffer, position / 2, 16000, 16);
                                    } else {
                                        callBack.recordBuffer(audioBuffer, position, 16000, 16);
                                    }
                                }
                                // fos is non-null only when debug capture is on.
                                if (fos != null && position > 0) {
                                    fos.write(audioBuffer, 0, position);
                                    L.d("Recorder", "fos write:" + position);
                                }
                                position = 0;
                            }
                            index = position;
                        } else if (recordReadLen <= 0) {
                            // A zero or negative result, such as an AudioRecord error code, ends
                            // the loop without notifying an error.
                            L.e("Recorder", "-----RecordThread--B---exit-----");
                            break;
                        }
                    }
                } catch (Exception e) {
                    L.e("Recorder", e);
                } finally {
                    if (writeVoice2File) {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (fos_aec != null) {
                            try {
                                fos_aec.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Stop, release, then null, so isRecordRelease turns true only after the
                    // device is freed; recordEnd then goes to every list callback.
                    try {
                        if (audioRecord != null) {
                            audioRecord.stop();
                            audioRecord.release();//释放资源
                            audioRecord = null;
                        }
                        synchronized (callBacks) {
                            for (RecordCallBack callBack : callBacks) {
                                callBack.recordEnd();
                            }
                        }
                        // Skipped when stopRecorder already nulled the reference or a newer thread
                        // replaced it.
                        if (recordThread == this) {
                            clearRecordThread();
                        }
                    } catch (IllegalStateException e) {
                        L.e("Recorder", e);
                    }
                }
            }
        }
    }

    /**
     * IM录音线程
     */
    class RecordThreadForIM extends Thread {

        private AtomicBoolean running;

        /**
         * One packet is 45 frames of 160 samples, 7200 samples: 0.45 s at 16000 Hz or 0.9 s at
         * 8000 Hz.
         */
        final static int SAMPLES_PER_FRAME = 160;
        final static int FRAME_CNT_PER_PACKET = 45;

        private int sampleRate;

        public RecordThreadForIM(String threadName, int sampleRate) {
            super(threadName);
            this.running = new AtomicBoolean();
            this.sampleRate = sampleRate;
            running.set(true);
            setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        }

        /**
         * Same shutdown as RecordThread.exit, acting on the shared recorder field.
         */
        public void exit() {
            L.e("Recorder", "-----RecordThreadForIM--A---exit-----");
            running.set(false);
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException ignored) {
            }
        }

        public boolean isRecordRelease() {
            return audioRecord == null;
        }

        /**
         * Runs under the same static lock as the general thread; only the IM callback hears of
         * start, volume, packets, errors and end, and music playback is paused before the read
         * loop and resumed near the end of run.
         */
        @Override
        public void run() {
            final boolean writeVoice2File = DebugManager.get().isWriteVoice2File();
            synchronized (getLock()) {
                super.run();
                if (getIMCallBack() != null) {
                    getIMCallBack().recordStart(sampleRate, 1);
                }
                final int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                try {
                    audioRecord = new AudioRecord(
                            MediaRecorder.AudioSource.DEFAULT, sampleRate,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            bufferSize);
                } catch (Throwable t) {
                    // Each failure path reports error code 0 to the IM callback and posts the
                    // throwable to CrashReport; none of them sends recordEnd.
                    L.e("Recorder", t);
                    if (recordThreadForIM == this) {
                        Recorder.this.clearRecordThreadForIM();
                    }
                    if (getIMCallBack() != null) {
                        getIMCallBack().OnRecordError(0);
                    }
                    CrashReport.postCatchedException(t);
                    return;
                }

                if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    audioRecord = null;
                    Recorder.this.clearRecordThreadForIM();
                    if (getIMCallBack() != null) {
                        getIMCallBack().OnRecordError(0);
                    }
                    Exception e = new Exception("AudioRecord.STATE_UNINITIALIZED");
                    CrashReport.postCatchedException(e);
                    return;
                }
                try {
                    L.i("Recorder", "-------bufferSize------" + bufferSize);
                    audioRecord.startRecording();
                } catch (Throwable t) {
                    L.e("Recorder", t);
                    audioRecord = null;
                    Recorder.this.clearRecordThreadForIM();
                    if (getIMCallBack() != null) {
                        getIMCallBack().OnRecordError(0);
                    }
                    CrashReport.postCatchedException(t);
                    return;
                }

                // The preprocessor is set up for 160-sample frames at the chosen rate with denoise
                // on, and destroyed in the finally block whichever way the loop ends.
                Speex speex = new Speex();
                speex.initPreprocess(SAMPLES_PER_FRAME, sampleRate);
                speex.setDenoiseState(true);
                short[] imAudioBuffer = new short[SAMPLES_PER_FRAME * FRAME_CNT_PER_PACKET];
                // 3200 bytes caps each read at 1600 samples.
                byte[] bytesAudioBuffer = new byte[3200];
                FileChannel fcP = null, fcN = null;
                // Sample count in imAudioBuffer, declared outside the try so a leftover tail can
                // still be flushed after the loop.
                int index = 0;
                try {
                    if (writeVoice2File) {
                        File fileDir = new File(FileStorageManager.getRecordDir(), "phoneIM.raw");
                        fcP = new FileOutputStream(fileDir, true).getChannel();

                        File fileDir_new = new File(FileStorageManager.getRecordDir(), "speex8000.raw");
                        fcN = new FileOutputStream(fileDir_new, true).getChannel();
                    }

                    // Paused just before the loop; resume happens near the end of run, inside a
                    // try that swallows IllegalStateException.
                    MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).pausePlayByRecord();
                    while (running.get()) {
                        // Requests the smaller of 3200 bytes and the bytes still free in the
                        // packet, e.g. at index 6400 only (7200 − 6400) × 2 = 1600 bytes, so a
                        // read never overfills.
                        int recordReadLen = audioRecord.read(bytesAudioBuffer, 0, Math.min(bytesAudioBuffer.length, (imAudioBuffer.length - index) * 2));
                        if (recordReadLen > 0) {
                            //转码
                            ByteBuffer bb = ByteBuffer.wrap(bytesAudioBuffer, 0, recordReadLen);
                            bb.order(ByteOrder.LITTLE_ENDIAN);
                            ShortBuffer sb = bb.asShortBuffer();
                            // Clamps the copied samples to what fits; with the capped read it
                            // equals recordReadLen / 2.
                            int fillCount = Math.min(imAudioBuffer.length - index, recordReadLen / 2);
                            sb.get(imAudioBuffer, index, fillCount);
                            long v = 0;
                            for (int i = 0; i < fillCount; i++) {
                                v += Math.abs(imAudioBuffer[index + i]);
                            }

                            // Sum of magnitudes over the byte count, as in the general thread.
                            if (getIMCallBack() != null) {
                                getIMCallBack().onVolumeChange((int) (v / recordReadLen));
                            }

                            index = index + fillCount;
                            // A full packet is handled in order: raw copy to phoneIM.raw when
                            // debugging, preprocessing frame by frame at offsets 0, 160, … 7040,
                            // copy to speex8000.raw, then delivery only if the IM callback reads
                            // shorts.
                            if (index == imAudioBuffer.length) {
                                //原始录音保存到phoneIM.raw文件
                                if (writeVoice2File) {
                                    // Allocated fresh and filled through a short view, so the byte
                                    // buffer's own position stays 0 and write() sends all 14400
                                    // bytes of a 7200-sample packet.
                                    ByteBuffer byteBuffer = ByteBuffer.allocate(imAudioBuffer.length * 2);
                                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                    byteBuffer.asShortBuffer().put(imAudioBuffer, 0, index);
                                    fcP.write(byteBuffer);
                                }
                                // 码流预处理
                                for (int i = 0; i < FRAME_CNT_PER_PACKET; i++) {
                                    speex.runPreprocess(imAudioBuffer, i * SAMPLES_PER_FRAME);
                                }

                                if (writeVoice2File) {
                                    //预处理后的录音保存到speex8000.raw文件
                                    ByteBuffer byteBuffer = ByteBuffer.allocate(imAudioBuffer.length * 2);
                                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                    byteBuffer.asShortBuffer().put(imAudioBuffer, 0, index);
                                    fcN.write(byteBuffer);
                                }
                                if (getIMCallBack() != null && getIMCallBack().isReadShort()) {
                                    getIMCallBack().recordBuffer(imAudioBuffer, index, sampleRate, 1);
                                }

                                index = 0;
                            }
                        } else {
                            // A failed read is reported only if the thread was not asked to stop
                            // and the recorder is not in the stopped state, so a stop through
                            // exit() ends quietly.
                            if (running.get() && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                                getIMCallBack().OnRecordError(recordReadLen);
                            }
                            L.i("Recorder", "-------RecordThreadForIM------B---exit------");
                            break;
                        }
                    }
                } catch (Exception e) {
                    L.e("Recorder", e);
                } finally {
                    if (writeVoice2File) {
                        if (fcP != null) {
                            try {
                                fcP.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (fcN != null) {
                            try {
                                fcN.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    speex.destoryPreprocess();
                }
                try {
                    // A partial packet left when the loop ends is zero-padded to full length and
                    // delivered, e.g. index 5000 gets 2200 zeros and 7200 samples are reported.
                    if (index > 0 && getIMCallBack() != null) {
                        int readCount = imAudioBuffer.length;
                        if (index < imAudioBuffer.length) {
                            L.d("Recorder", "fill zero:" + (imAudioBuffer.length - index) + ",total:" + imAudioBuffer.length);
                            Arrays.fill(imAudioBuffer, index, imAudioBuffer.length, (short) 0);
                        } else {
                            readCount = index;
                        }
                        if (getIMCallBack().isReadShort()) {
                            getIMCallBack().recordBuffer(imAudioBuffer, readCount, sampleRate, 1);
                        }
                    }
                    L.i("Recorder", "-------RecordThreadForIM------C---exit------");
                    // Same release order as the general thread: stop, release, null, recordEnd,
                    // clear the reference if still current, then resume music.
                    if (audioRecord != null) {
                        audioRecord.stop();
                        audioRecord.release();//释放资源
                        audioRecord = null;
                    }
                    if (getIMCallBack() != null) {
                        getIMCallBack().recordEnd();
                    }
                    if (recordThreadForIM == this) {
                        Recorder.this.clearRecordThreadForIM();
                    }
                    MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).resumePlayByRecord();
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    /**
     * 单例
     * @return 录音器单例
     */
    public synchronized static Recorder getRecorder() {
        // Created lazily; the method is synchronized, so concurrent first calls share one
        // instance.
        if (instance == null) {
            instance = new Recorder();
        }
        return instance;
    }

    /**
     * 清除录音线程引用
     */
    private void clearRecordThread() {
        // Also called from the recording threads on failure and at the end of run.
        recordThread = null;
    }

    /**
     * 清除IM录音线程引用
     */
    private void clearRecordThreadForIM() {
        recordThreadForIM = null;
    }

    /**
     * 录音机锁
     * @return 录音机锁
     */
    private static Object getLock() {
        return lock;
    }

    /**
     * 获取录音回调列表
     * @return 录音回调列表
     */
    private ArrayList<RecordCallBack> getCallBacks() {
        return callBacks;
    }

    /**
     * 获取主界面录音接口
     * @return 主界面录音接口
     */
    private RecordCallBack getMVMCallBack() {
        return mvmCallBack;
    }

    /**
     * 获取IM录音接口
     * @return IM录音接口
     */
    private RecordCallBack getIMCallBack() {
        return imCallBack;
    }

    /**
     * True while an IM thread exists and has not been told to exit; the field is copied first
     * because other threads null it.
     */
    public boolean isIMRecording() {
        RecordThreadForIM thread = recordThreadForIM;
        return thread != null && thread.running.get();
    }

    /**
     * 判断是否录音状态
     * @return 判断是否录音状态
     */
    public boolean isRecordOpen() {
        // stopRecorder nulls the field at once, so this turns false before the thread has released
        // the recorder.
        RecordThread thread = recordThread;
        return thread != null && thread.running.get();
    }

    /**
     * 添加录音接口
     * @param callBack 录音接口
     */
    public void addCallBack(RecordCallBack callBack) {
        synchronized (callBacks) {
            // Duplicates are ignored, so a callback is notified once per event.
            if (callBacks.contains(callBack)) {
                return;
            }
            callBacks.add(callBack);
        }
    }

    /**
     * 添加主界面录音接口
     * @param callBack 主界面录音接口
     */
    public void addMVMCallBack(RecordCallBack callBack) {
        // Replaces the MVM reference; an earlier MVM callback stays in the list until removed.
        this.mvmCallBack = callBack;
        addCallBack(callBack);
    }

    /**
     * 删除录音接口
     * @param callBack 录音接口
     */
    public void removeCallBack(RecordCallBack callBack) {
        synchronized (callBacks) {
            if (!callBacks.contains(callBack)) {
                return;
            }
            // A removed callback gets no later events, recordEnd included.
            callBacks.remove(callBack);
        }
    }

    /**
     * 添加IM录音接口
     * @param callBack IM录音接口
     */
    public void setIMCallBack(RecordCallBack callBack) {
        // Read on every use by the IM thread, so replacing it mid-recording redirects later
        // events.
        this.imCallBack = callBack;
    }

    /**
     * 主界面设置录音状态
     * @param status 录音状态
     */
    public void setMVMStatus(boolean status) {
        // Read on every full block by the general thread, so it applies from the next delivery.
        mvmStatus = status;
    }

    /**
     * 开启录音机，释放上一个录音实例
     */
    public void startRecorder() {
        // Any IM recording is told to exit, then the caller sleeps in 60 ms steps until that
        // reference is cleared or the recorder field is null; interrupts are swallowed and the
        // wait continues.
        RecordThreadForIM imThread = recordThreadForIM;
        if (imThread != null) {
            imThread.exit();
            while (recordThreadForIM != null && !recordThreadForIM.isRecordRelease()) {
                try {
                    Thread.sleep(60);
                } catch (InterruptedException ignored) {
                }
            }
        }
        // Does nothing if a general thread already exists; a new thread may still wait on the
        // static lock until the previous owner leaves.
        if (recordThread == null) {
            recordThread = new RecordThread("RecordThread");
            recordThread.start();
        }
    }

    /**
     * 关闭录音机
     */
    public void stopRecorder() {
        // The reference is nulled without waiting; the old thread finishes its finally block on
        // its own, and a following startRecorder starts a new thread that waits on the lock.
        RecordThread thread = recordThread;
        if (thread != null) {
            thread.exit();
            recordThread = null;
        }
    }

    /**
     * 开启IM录音机
     * @param sampleRate 采样率
     */
    public void startIMRecorder(int sampleRate) {
        // Mirror of startRecorder: the general thread is told to exit and polled in 60 ms steps
        // until released.
        RecordThread thread = recordThread;
        if (thread != null) {
            thread.exit();
            while (recordThread != null && !recordThread.isRecordRelease()) {
                try {
                    Thread.sleep(60);
                } catch (InterruptedException ignored) {
                }
            }
        }
        if (recordThreadForIM == null) {
            recordThreadForIM = new RecordThreadForIM("RecordThreadForIM", sampleRate);
            // Runs at maximum thread priority.
            recordThreadForIM.setPriority(Thread.MAX_PRIORITY);
            recordThreadForIM.start();
        }
    }

    /**
     * 停止IM录音机
     */
    public void stopIMRecorder() {
        // Returns quietly when no IM recording exists; otherwise exits and forgets it the same way
        // stopRecorder does.
        RecordThreadForIM imThread = recordThreadForIM;
        if (imThread == null) {
            return;
        }
        imThread.exit();
        recordThreadForIM = null;
    }
}
