/*
 * Captures 16 kHz mono 16-bit PCM on a worker thread and hands it to an IRecorderCallback in
 * 1920-byte frames, optionally copying each frame to a file. The constructor calls prepare, which
 * builds the recorder, lock, condition, buffer and echo canceler, then starts the worker parked.
 * resume starts capture and wakes the worker, and pause parks it again and stops capture. release
 * sets finish, wakes the worker, joins it, and then frees the file and recorder. The public
 * methods and the worker share running and finish, with the lock and condition used for parking
 * and waking.
 */
package com.velriria.multimodal_dialog.record;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Local Audio Recorder
 */
public class TYAudioRecorder implements Runnable {

    public enum RecordState {
        idle,
        recording,
        pause,
        release,
    }

    private static final String LOG_TAG = "MainRecorder";

    /**
     * Last state reported through onRecordStateChanged: idle after prepare, recording or pause
     * while in use, release at the end.
     */
    public RecordState recordState;

    /**
     * The worker waits while this is false; it is read and written under reentrantLock whenever
     * the worker waits or is woken.
     */
    public boolean running = true;
    /**
     * Volatile because the worker reads it at the loop head outside the lock.
     */
    public volatile boolean finish = false;
    /**
     * While true, audioRead skips the recorder and returns -1, so the worker only logs a read
     * error each cycle.
     */
    public AtomicBoolean mMonkeyMode = new AtomicBoolean(false);

    /**
     * Null unless a non-empty path was given and the file opened.
     */
    public FileOutputStream fout;
    public Context context;
    public IRecorderCallback cb = null;
    public AudioRecord mAudioRecorder;
    public Thread mThread;
    public ReentrantLock reentrantLock;
    public Condition condition;

    /**
     * One frame reused for every read, so its contents are overwritten each cycle.
     */
    public byte[] buffer;

    public AcousticEchoCanceler echoCanceler = null;

    public TYAudioRecorder(String recordFilePath,
                           Context context,
                           IRecorderCallback cb,
                           int audioSource) {
        prepare(recordFilePath, context, cb, audioSource);
    }

    /**
     * Returns the byte count or negative error code from AudioRecord.read, or -1 in the mode
     * above.
     */
    public final int audioRead(byte[] buffer, int audioFrameSize) {
        int ret;
        if (mMonkeyMode.get()) {
            ret = -1;
        } else {
            ret = mAudioRecorder.read(buffer, 0, audioFrameSize);
        }
        return ret;
    }

    @Override
    public void run() {
        while (!finish) {
            reentrantLock.lock();
            try {
                // Looping rather than waiting once re-checks running after every wakeup; release
                // sets running to true so this wait can end.
                while (!running) {
                    condition.await();
                    Log.i(LOG_TAG, "recorder resume" + mThread.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                reentrantLock.unlock();
            }
            // After release wakes a parked worker, this exits without one more read.
            if (finish == true) {
                break;
            }
            // 1920 bytes of 16-bit mono is 960 samples, so at 16000 Hz each read covers 60 ms.
            int ret = audioRead(buffer, 1920);
            if (ret < 0) {
                Log.i(LOG_TAG, "read error");
            } else {
                if (cb != null) {
                    // A non-zero result is only logged; the frame is still written to the file.
                    int result = cb.onRecorderData(buffer, 1920, false);
                    if (result != 0) {
                        Log.e(LOG_TAG, "update audio failed:ret:" + result);
                    }

                    if (fout != null) {
                        // A failed write is printed and skipped, and capture continues.
                        try {
                            fout.write(buffer, 0, 1920);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Log.i(LOG_TAG, "no callback for recorder, exit ...");
                    // The exception ends the worker thread, because run has no enclosing handler.
                    throw new RuntimeException("no callback for recorder");
                }
            }
            try {
                // A 10 ms pause comes after each read, including after a failed read.
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(LOG_TAG, "recorder thread finish");
    }

    /**
     * Must run before resume, pause or release, because it creates the lock, condition and thread
     * those methods use.
     */
    public synchronized void prepare(String recordFilePath,
                                     Context context,
                                     IRecorderCallback cb,
                                     int audioSource) {
        this.context = context;
        this.cb = cb;

        // A null callback fails before any resource is created.
        if (cb == null) {
            Log.i(LOG_TAG, "no callback for recorder, exit ...");
            throw new RuntimeException("no callback for recorder");
        }
        int permissionResult = ContextCompat.checkSelfPermission(this.context, Manifest.permission.RECORD_AUDIO);
        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
            // Without RECORD_AUDIO this returns before creating the recorder, lock, buffer or
            // thread, so they all stay null.
            return;
        }

        // The recorder buffer is one 1920-byte read frame, or the minimum buffer size if that is
        // larger.
        int miniBufferSize = AudioRecord.getMinBufferSize(16000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        Log.i(LOG_TAG, "miniBufferSize:" + miniBufferSize);

        mAudioRecorder = new AudioRecord(audioSource,
                16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(miniBufferSize, 1920));
        // An uninitialized recorder is only logged here; resume logs it again and still tries
        // startRecording.
        Log.i(LOG_TAG, "audioRecord constructed, state:" + mAudioRecorder.getState());
        reentrantLock = new ReentrantLock();
        condition = reentrantLock.newCondition();
        buffer = new byte[1920];
        // If the path is null or empty no file is opened. If opening fails, fout stays null and
        // recording goes on without a file copy.
        if (!TextUtils.isEmpty(recordFilePath)) {
            try {
                fout = new FileOutputStream(recordFilePath);
                Log.i(LOG_TAG, "open debug file " + recordFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The echo canceler is tied to this recorder's session, and create may return null, in
        // which case none is used.
        if (AcousticEchoCanceler.isAvailable()) {
            echoCanceler = AcousticEchoCanceler.create(mAudioRecorder.getAudioSessionId());
            if (echoCanceler != null) {
                echoCanceler.setEnabled(true);
            }
        }

        mThread = new Thread(this);
        // Cleared before start so the worker parks at once, waiting for resume.
        running = false;
        finish = false;
        mThread.start();
        recordState = RecordState.idle;
        // Idle is reported only after the thread is running.
        cb.onRecordStateChanged(recordState);
    }

    public synchronized void resume() {
        // A repeated resume is ignored, so the start callbacks fire once per transition.
        if (running) {
            Log.i(LOG_TAG, "recorder is running, skip resume.");
            return;
        }
        Log.i(LOG_TAG, "start recording ...");
        reentrantLock.lock();
        try {
            int curState = mAudioRecorder.getState();
            // A bad state is only logged; startRecording still runs, and any exception it throws
            // is caught below.
            if (curState != AudioRecord.STATE_INITIALIZED) {
                Log.e(LOG_TAG, "audioRecord init failed:curState:" + curState);
            }
            mAudioRecorder.startRecording();
            recordState = RecordState.recording;
            // Always true here because of the early return above and this method being
            // synchronized, so both callbacks always fire.
            if (running == false) {
                cb.onRecorderStart();
                cb.onRecordStateChanged(recordState);
            }
            running = true;
            // Wakes the worker blocked in run's wait loop.
            condition.signalAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reentrantLock.unlock();
        }
    }

    public synchronized void pause() {
        Log.d(LOG_TAG, "pause recording ...");
        reentrantLock.lock();
        try {
            // The state becomes pause even if capture was not running, but the callbacks fire only
            // on a real running-to-paused change.
            recordState = RecordState.pause;
            if (running == true) {
                cb.onRecorderStop();
                cb.onRecordStateChanged(recordState);
            }
            running = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reentrantLock.unlock();
        }
        try {
            // Stopped outside the lock; any exception from stop is printed and ignored.
            mAudioRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void release() {
        try {
            // 先确保停止录音
            if (mAudioRecorder != null && mAudioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecorder.stop();
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "Error stopping recorder before release: " + e.getMessage());
        }

        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        //skip resume then release
        if (running == true) {
            finish = true;
        } else {
            reentrantLock.lock();
            try {
                finish = true;
                running = true;
                condition.signalAll();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                reentrantLock.unlock();
            }
        }

        Log.i(LOG_TAG, "wait recorder exit");
        try {
            if (mThread != null) {
                // Joining means the worker finishes its current read and 10 ms sleep before the
                // file and recorder are freed below.
                mThread.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(LOG_TAG, "recorder exit done");

        if (fout != null) {
            try {
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // The release state is reported only if a recorder was created, so it is never
            // reported after a permission-denied prepare.
            if (mAudioRecorder != null) {
                mAudioRecorder.release();
                mAudioRecorder = null;
                recordState = RecordState.release;
                cb.onRecordStateChanged(recordState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
