/*
 * Streams OTA files to the connected car in chunks of chunkSize bytes on a dedicated thread. For
 * each JSON entry it builds a "sid.vc" key and resolves the matching file in the OTA directory. It
 * then wraps each chunk in an ECP_P2C_OTA_DATA command and blocks on mMutex until that command's
 * callback wakes it, with the wake-up held back so it comes no earlier than intervalMillis after
 * the send began. release stops further reads and wakes a waiting thread. If the loop finishes
 * without release, handleTransferFinish shows the finish dialog, but only while the link is still
 * connecting.
 */
package net.fennora.sytaren.common.ftp;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OTA_DATA;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

public class OTATransferPresenter {
    private static final String TAG = "OTATransferPresenter";

    /**
     * Guards chunkDone and is the monitor the send thread waits on. Both wakeSender and release
     * notify on it.
     */
    @NonNull
    protected final Object mMutex = new Object();
    public final List<JSONObject> dataList;
    public final int chunkSize;
    public final long intervalMillis;
    /**
     * The send thread sets this to true when it starts and to false when it ends or fails; release
     * also sets it to false.
     */
    public boolean running = false;
    /**
     * Once set it is never reset. It is checked before every read and inside the wait loop, so
     * release takes effect after the current chunk at the latest.
     */
    public final AtomicBoolean released = new AtomicBoolean(false);


    public OTATransferPresenter(@NonNull List<JSONObject> dataList, int chunkSize, long intervalMillis) {
        this.dataList = dataList;
        this.chunkSize = chunkSize;
        this.intervalMillis = intervalMillis;
    }

    public boolean isRunning() {
        return running;
    }

    public void release() {
        this.running = false;
        this.released.set(true);
        synchronized (mMutex) {
            mMutex.notifyAll();
        }
    }

    public void start() {
        // Each call starts a new thread that reads the same dataList and the same released flag.
        new ExecuteSendThread().start();
    }

    public class ExecuteSendThread extends Thread {
        public ExecuteSendThread() {
            super("OTATransferSendThread");
        }

        // Set once the current chunk's wake-up is due; guarded by mMutex.
        private boolean chunkDone = false;

        public final void wakeSender() {
            synchronized (mMutex) {
                chunkDone = true;
                mMutex.notifyAll();
            }
        }

        /**
         * Computes how much of the interval remains since the send began. With intervalMillis 100
         * and a callback after 30ms, the wake-up is scheduled 70ms later. A callback after 120ms
         * wakes the sender at once.
         */
        public final void notifyAfterDelay(long beginSendTime) {
            // 使用uptimeMillis系统开机时间，确保不受系统时间修改影响
            long endSendTime = SystemClock.uptimeMillis();
            long useTime = endSendTime - beginSendTime;
            long delayMillis = intervalMillis - useTime;
            if (delayMillis > 0) {
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this::wakeSender, (int) delayMillis);
            } else {
                wakeSender();
            }
        }

        @Override
        public void run() {
            try {
                OTATransferPresenter.this.running = true;
                File otaDir = OtaManager.getOtaDir();
                for (int idx = 0; idx < dataList.size(); ++idx) {
                    JSONObject obj = dataList.get(idx);
                    String sid = obj.optString("sid");
                    int version = obj.optInt("vc");
                    // For example, sid "abc" with vc 12 gives the key "abc.12", which OtaManager
                    // maps to a stored file name.
                    String key = sid + "." + version;
                    String fileName = OtaManager.getFullName(key);
                    // An entry with no mapped file name, or whose file does not exist, is logged
                    // and skipped, and the remaining entries are still sent.
                    if (TextUtils.isEmpty(fileName)) {
                        L.e(TAG, "ExecuteSendThread fileName is null, key: " + key);
                        continue;
                    }
                    File file = new File(otaDir, fileName);
                    if (!file.exists()) {
                        L.e(TAG, "ExecuteSendThread file not exist");
                        continue;
                    }
                    L.d(TAG, "ExecuteSendThread file path: " + file.getAbsolutePath() + ", size: " + file.length());
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        // One buffer is allocated per file and refilled for each chunk.
                        byte[] buffer = new byte[chunkSize];
                        int readLength;
                        int count = 0;
                        while (!released.get() && (readLength = fis.read(buffer)) > 0) {
                            // Only a short final chunk is copied to its exact length. Full chunks
                            // pass the buffer itself, which the next read overwrites.
                            byte[] realData = readLength < chunkSize ? Arrays.copyOf(buffer, readLength) : buffer;
                            count++;
                            L.d(TAG, "readLength is: " + readLength + ", count is: " + count);
                            Application app = MainApplication.getInstance();
                            ECP_P2C_OTA_DATA cmd = new ECP_P2C_OTA_DATA(app);
                            // chunkDone is reset before sending, so a callback that arrives before
                            // the wait below begins is not lost: the loop sees true and does not
                            // wait at all.
                            synchronized (mMutex) {
                                chunkDone = false;
                            }
                            // Uses uptime so that the pacing is not affected by changes to the
                            // wall clock.
                            long beginSendTime = SystemClock.uptimeMillis();
                            // 每个包发送完后回调通知
                            cmd.setData(sid, realData, () -> notifyAfterDelay(beginSendTime));
                            PXCService.getInstance(app)
                                    .getPXCForCar()
                                    .addSendCmdIfConnected(cmd);
                            synchronized (mMutex) {
                                // Rechecking inside a loop protects against spurious wake-ups.
                                // release leaves the loop because it sets released before
                                // notifying.
                                while (!chunkDone && !released.get()) {
                                    mMutex.wait();
                                }
                            }
                        }
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                L.e(TAG, e);
                            }
                        }
                    }
                }
                // Also reached after release: the remaining files are opened but nothing more is
                // read. The finish step is skipped once released.
                OTATransferPresenter.this.running = false;
                if (!released.get()) {
                    handleTransferFinish();
                }
            } catch (Exception e) {
                // Any exception, including an interrupt during wait, ends the whole transfer and
                // skips the finish step.
                OTATransferPresenter.this.running = false;
                L.e(TAG, e);
            }
        }
    }

    /**
     * Static, and it can be called from any thread. It returns early unless the car link reports
     * that it is connecting. Otherwise it posts the finish dialog to the main thread, and that
     * dialog's callback pops every layer.
     */
    public static void handleTransferFinish() {
        Application application = MainApplication.getInstance();
        if (!PXCService.getInstance(application).getPXCForCar().isConnecting()) {
            L.e(TAG, "handleTransferFinish pxc is disconnected");
            return;
        }
        CBThreadPoolExecutor.runOnMainThread(() -> OtaManager.get().showPhoneOtaTransferFinishDialog(() -> LayerManager.get().popAll()));
    }
}
