/*
 * Supplies 16 kHz 16-bit PCM to a reader through read(), taking audio pushed in by recordByCar
 * instead of reading from an AudioRecord. recordByCar queues each pushed chunk in a ten-slot
 * blocking queue. readPcm drains the current chunk into the caller's buffer and polls the queue
 * for up to a second when the chunk runs dry. If nothing arrives, it copies bytes from a loaded
 * silence WAV and waits about the play time of the request on lock. setRecordType clears the queue
 * and notifies lock so a waiting reader wakes early, and with debug voice writing on both paths
 * append raw bytes to timestamp-named files.
 */
package net.fennora.sytaren.speech.txz;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.txz.tmp.ITmpTXZRecorder;
import net.fennora.sytaren.speech.utils.SilenceUtils;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

public class TxzRecorder implements ITmpTXZRecorder {
    private static final String TAG = "TxzRecorder";
    public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    protected AudioRecord mAudioRecord;
    protected int source = MediaRecorder.AudioSource.DEFAULT;
    /**
     * Monitor that readPcm waits on while handing out silence; setRecordType notifies it so the
     * wait ends as soon as the source changes.
     */
    public final Object lock = new Object();
    /**
     * Start of the current one-minute dump window used by read(); zero means no window has started
     * yet.
     */
    public long sessionStartTime;
    protected int channels;
    protected int format;
    protected int sample_rate;
    /**
     * Raw queue of ByteBuffer chunks bounded at ten entries; recordByCar uses offer, so a chunk
     * pushed while ten are waiting is dropped instead of blocking the pusher.
     */
    public LinkedBlockingQueue dataQueue = new LinkedBlockingQueue<>(10);
    /**
     * Chunk currently being drained by readPcm; it keeps its position between reads, so one pushed
     * chunk can be split over several read calls.
     */
    public ByteBuffer cacheBuffer;
    /**
     * Non-null only between beginAsr and endAsr; recordByCar dumps pushed audio under this name
     * only in that span.
     */
    public String asrStamp = null;

    /**
     * Both factories get 16000 Hz and 16-bit PCM from the constructor; only the channel mask
     * differs.
     */
    public static TxzRecorder createMono16K() {
        return new TxzRecorder(AudioFormat.CHANNEL_IN_MONO);
    }

    public static TxzRecorder createStero16K() {
        return new TxzRecorder(AudioFormat.CHANNEL_IN_STEREO);
    }


    public TxzRecorder(int channels) {
        this.channels = channels;
        this.sample_rate = 16000;
        this.format = AudioFormat.ENCODING_PCM_16BIT;
        // Silence is loaded up front so readPcm has filler ready from the first read.
        loadSilence();
        rebuild();
    }

    public ByteBuffer silenceBuffer;
    /**
     * Wraps the silence WAV bytes as little-endian to match the PCM data; when the bytes come back
     * null, silenceBuffer stays null and readPcm retries the load on its next silent read.
     */
    public final void loadSilence() {
        byte[] bytes = SilenceUtils.getWavByte(MainApplication.getInstance(), "silence.wav");
        if (bytes != null) {
            silenceBuffer = ByteBuffer.wrap(bytes);
            silenceBuffer = silenceBuffer.order(ByteOrder.LITTLE_ENDIAN);
            if (silenceBuffer.remaining() == 0) {
                silenceBuffer.rewind();
            }
        }
    }

    /**
     * Starts a new recognition turn: drops queued and partly read audio so the turn does not begin
     * with stale sound, then stamps the turn with the current time for dump file naming.
     */
    public synchronized void beginAsr() {
        clearCache();
        long time = System.currentTimeMillis();
        String fileName;
        if (time == 0) fileName = String.valueOf(0);
        else {
            Date date = new Date(time);
            fileName = fileNameFormat.format(date);
        }
        asrStamp = fileName;
    }

    public void clearCache() {
        dataQueue.clear();
        cacheBuffer = null;
    }

    public void endAsr() {
        asrStamp = null;
    }

    @Override
    public synchronized int read(@NonNull byte[] audioData, int offsetInBytes, int sizeInBytes) {
        int ret;
        // At a nonzero offset the data is read into a temporary array and only the bytes returned
        // are copied into place, e.g. offset 320 with 640 requested and 512 read copies 512 bytes
        // into audioData[320..831].
        byte[] buf = offsetInBytes == 0 ? audioData : new byte[sizeInBytes];
        ret = readPcm(buf, sizeInBytes);
        if (buf != audioData && ret > 0) {
            System.arraycopy(buf, 0, audioData, offsetInBytes, ret);
        }
        // The window rolls to a new file name once more than 60000 ms have passed since it began,
        // so until then every read appends to the same txz dump file.
        long time = System.currentTimeMillis();
        //1分钟保存一次
        if (sessionStartTime != 0 && time - sessionStartTime > 60 * 1000) {
            sessionStartTime = time;
        } else if (sessionStartTime == 0) {
            sessionStartTime = time;
        }
        String fileName;
        // sessionStartTime has just been set from the clock, so the zero branch is reached only if
        // the clock reads zero.
        if (sessionStartTime == 0) fileName = String.valueOf(0);
        else {
            Date date = new Date(sessionStartTime);
            fileName = fileNameFormat.format(date);
        }
        if (DebugManager.get().isWriteVoice2File()) {
            // The dump writes buf, the temporary copy when the offset is nonzero, and includes
            // silence filler.
            saveRaw(buf, ret, "txz", fileName);
        }
        return ret;
    }

    @Override
    public void rebuild() {
        L.d(TAG, "rebuild()");
        if(mAudioRecord!=null){
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * The sample_rate and format arguments are not used; ByteBuffer.wrap shares data rather than
     * copying it, so the caller's array must not be overwritten until readPcm has drained this
     * chunk.
     */
    public void recordByCar(byte[] data, int length, int sample_rate, int format) {
        ByteBuffer _cache = ByteBuffer.wrap(data, 0, length);
        _cache.order(ByteOrder.LITTLE_ENDIAN);
        // offer returns false and discards the chunk when ten chunks are already waiting.
        dataQueue.offer(_cache);
        if (DebugManager.get().isWriteVoice2File()) {
            // Dumps only during an ASR turn, to a file named by asrStamp directly in the record
            // directory.
            if (asrStamp != null) {
                saveRaw(data, length, null, asrStamp);
            }
        }
    }

    @Override
    public void release() {
        L.d(TAG, "release record ");
        if(mAudioRecord!=null){
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    @Override
    public boolean isRecording() {
        // Reports recording as active no matter which source is in use.
        return true;
    }

    public long lastLogTime = 0L;
    /**
     * Pushed audio releases any local AudioRecord; otherwise rebuild and startRecording run only
     * if no AudioRecord exists. The queue is cleared either way so audio from the old source is
     * not handed out, and notifyAll cuts short a silence wait in readPcm.
     */
    public void setRecordType(boolean byCar){
        L.d(TAG, "setRecordType recordByCar ="+byCar);
        dataQueue.clear();
        if(byCar){
            release();
        }else{
            if(mAudioRecord == null){
                rebuild();
                startRecording();
            }
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public int startRecording() {
        try {
            String trace = "recordByCar";
            if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting() && EngineManager.isTxz()) {
                if (!TextUtils.isEmpty(trace)) {
                    L.d(TAG, trace);
                }
            }
        } catch (IllegalStateException e) {
            L.e(TAG, "e = " + e);
        }
        return 0;
    }

    @Override
    public void stop() {
        L.d(TAG, "stop record");
        try {
            if (mAudioRecord != null) {
                mAudioRecord.stop();
            }
        } catch (IllegalStateException e) {
            L.e(TAG, "e = " + e);
        }
    }

    /**
     * Appends rather than overwrites, so repeated calls with the same name build one growing file;
     * a subfolder is created on first use, and IO errors are logged and the bytes dropped.
     */
    public static void saveRaw(byte[] audioData, int readSize, String dirName, String fileName) {
        if (audioData != null) {
            File _file;
            if (dirName == null) {
                _file = new File(FileStorageManager.getRecordDir(), fileName + ".raw");
            }else {
                File _dir = new File(FileStorageManager.getRecordDir(), dirName);
                if (!_dir.exists()) {
                    _dir.mkdirs();
                }
                _file = new File(_dir, fileName + ".raw");
            }
            try (FileOutputStream outputStream = new FileOutputStream(_file, true)) {
                outputStream.write(audioData, 0, readSize);
                outputStream.flush();
            } catch (IOException e) {
                L.e(TAG, e);
            }
        }
    }
    public long lastWarnTime = 0L;
    public final int readPcm(byte[] audioData, int sizeInBytes) {

        // Throttles this log to once per 2000 ms; lastLogTime is updated even when the log line is
        // suppressed.
        if (System.currentTimeMillis() - lastLogTime > 2000) {
            String msg = "pid = " + android.os.Process.myPid() + ", tid = " + Thread.currentThread().getId() + ", " + "read data by txz pre two second";
            if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting() && EngineManager.isTxz() && !TextUtils.isEmpty(msg)) {
                L.d(TAG, msg);
            }
            lastLogTime = System.currentTimeMillis();
        }
        try {
            // A new chunk is polled only when the current one is absent or exhausted, and the 1000
            // ms timeout bounds how long a read waits for pushed audio.
            if (cacheBuffer == null || !cacheBuffer.hasRemaining()) {
                cacheBuffer = (ByteBuffer) dataQueue.poll(1000, TimeUnit.MILLISECONDS);
            }
            if (cacheBuffer != null) {
                // A read never spans two chunks: with 640 requested and 200 left, 200 are returned
                // and the next read polls.
                int read = Math.min(sizeInBytes, cacheBuffer.remaining());//取小值

                if (read > 0) {//读到音频
                    cacheBuffer.get(audioData, 0, read);
                    return read;
                } else {
                    // Reached when the chunk is empty or sizeInBytes is not positive; the chunk is
                    // dropped and the read falls through to silence.
                    L.d(TAG, "error1 cacheBuffer end = " + read + ", remain = " + (cacheBuffer.remaining()));
                    cacheBuffer = null;
                }
            }
            if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting() && EngineManager.isTxz()) {
                String s = "poll cacheBuffer = null";
                if (!TextUtils.isEmpty(s)) {
                    if (System.currentTimeMillis() - lastWarnTime > 1000) {
                        L.d(TAG, s);
                        lastWarnTime = System.currentTimeMillis();
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, "exception = " + e);
        }

        //没有读到音频时填充静音
        if (silenceBuffer == null) {
            loadSilence();
        }

        int read = 0;

        if (audioData != null && silenceBuffer != null) {
            // Each silent read starts from the beginning of the silence data, so a request larger
            // than that data returns fewer bytes than asked.
            silenceBuffer.rewind();
            read = Math.min(sizeInBytes, silenceBuffer.limit());
            silenceBuffer.get(audioData, 0, read);
        }
        //sizeInBytes 对应的音频时长 单位(毫秒)
        int duration = sizeInBytes * 1000 / (16000 * 2);
        // Waits for the play time of the request at 16000 samples/s and 2 bytes per sample, e.g.
        // 640 bytes gives 640*1000/32000 = 20 ms, pacing silence roughly in real time. A request
        // under 32 bytes gives 0, and wait(0) lasts until a notify.
        synchronized (lock) {
            try {
                lock.wait(duration);
            } catch (InterruptedException e) {
                L.e(TAG, "readSilence = " + e);
            }
        }
        String s = "readSilence  read = " + read;
        if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting() && EngineManager.isTxz() && !TextUtils.isEmpty(s)) {
            if (System.currentTimeMillis() - lastWarnTime > 1000) {
                L.d(TAG, s);
                lastWarnTime = System.currentTimeMillis();
            }
        }
        // Returns the silence byte count, which is 0 when no silence data could be loaded.
        return read;
    }
}
