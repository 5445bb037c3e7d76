/*
 * Sends cached mirror data to the peer under credit-based flow control. A receive thread reads
 * single bytes as the number of frames the peer will accept, stores that count, and wakes the
 * sender. The sender writes one GPS, weather or image message per credit, paced by the configured
 * frame rate. A watchdog on its own handler thread counts seconds, and the receive loop resets the
 * count on each pass. If it reaches 15, the session is ended. quit tears down the shared data
 * cache, the image reader and the paired thread.
 */
package net.fennora.sytaren.common.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.sdk_communication.AbstractSocket;
import net.fennora.sytaren.sdk_communication.PXCForMCULite;
import net.fennora.sytaren.sdk_communication.mcu.MirrorCmdBase;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

import java.io.IOException;

class MCUMediaProjectServerDataExecuteThread extends MediaProjectServerDataExecuteThread {

    private static final String TAG = "MCUMediaProjectServerDataExecuteThread";

    public final MirrorCmdBase mCmdBase;
    public HandlerThread mHandlerThread;
    public Handler mBackgroundHandler;
    /**
     * Watchdog ticks since the receive loop last started a read. It is written by both the handler
     * thread and the receive thread.
     */
    public volatile int mRVTimeoutCount = 0;
    /**
     * Uptime in milliseconds of the last GPS or weather query. Starting at 0 means the first query
     * fires on the first successful send once uptime exceeds the interval.
     */
    public long mGpsTimestamp;
    public long mWeatherTimestamp;

    /**
     * The command writer shares the output stream from the superclass. The handler thread hosts
     * only the watchdog.
     */
    public MCUMediaProjectServerDataExecuteThread(AbstractSocket socket) {
        super(socket);
        releaseHandlerResources();
        mHandlerThread = new HandlerThread("MCU-RV-Data", 10);
        mHandlerThread.start();
        mBackgroundHandler = new InnerHandler(this, mHandlerThread.getLooper());
        mCmdBase = new MirrorCmdBase();
        mCmdBase.setOutputStream(mOutputStream);
    }

    @Override
    public Integer getDisplayId() {
        return 0;
    }

    @Override
    public boolean receiveFirstCmd() {
        return true;
    }

    @Override
    public void run() {
        try {
            // A missing config returns early, but finally still runs quit and ends the session.
            MCUDataConfig dataConfig = MCUMediaDataCache.getInstance().getDataConfig();
            if (dataConfig == null) {
                L.e(TAG, "MCUDataConfig is null");
                return;
            }
            CBThreadPoolExecutor.runOnMainThread(() -> sInstance.onProjectionStatusChanged(true));
            // The first watchdog tick comes one second after sending starts.
            mBackgroundHandler.sendEmptyMessageDelayed(0, 1000);
            Thread receiveThread = new Thread(() -> {
                try {
                    while (!isQuit()) {
                        synchronized (MCUMediaProjectServerDataExecuteThread.this) {
                            // Reset before the blocking read, so the watchdog measures how long
                            // the thread has waited for the next byte.
                            mRVTimeoutCount = 0;
                        }
                        // Returns one byte, 0 to 255, as the new credit count, or -1 at end of
                        // stream. -1 is stored too, and then quit is called.
                        int ackFrames = mInputStream.read();
                        mAuto_send_frame_cnt.set(ackFrames);
                        L.v(TAG, "receive ackFrames is: " + mAuto_send_frame_cnt.get());
                        Thread.sleep(50L);
                        synchronized (mMutex) {
                            mMutex.notifyAll();
                        }
                        if (ackFrames < 0) {
                            L.d(TAG, "quit when reached the end of the stream");
                            quit();
                        }
                    }
                } catch (Throwable t) {
                    L.e(TAG, t);
                }
            });
            receiveThread.setName("MCU-RV-Data-Receive");
            receiveThread.start();
            int sendDataCnt = 0;

            // Waits only while there is no credit. After waking, quit and credit are checked
            // again, because notifyAll may arrive with a zero count.
            while (!isQuit()) {
                if (mAuto_send_frame_cnt.get() <= 0) {
                    synchronized (mMutex) {
                        L.d(TAG, "mMutex wait() begin");
                        mMutex.wait();
                        L.d(TAG, "mMutex wait() end");
                    }
                }

                if (isQuit()) {
                    break;
                }

                if (mAuto_send_frame_cnt.get() <= 0) {
                    continue;
                }

                final StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("sendRVData():");
                // Each successful write consumes one credit. A skipped send keeps the credit but
                // still sleeps one frame interval.
                final boolean sended = sendRVData(logBuilder);
                if (sended) {
                    mAuto_send_frame_cnt.decrementAndGet();
                    logBuilder.append(String.format(" count(%s), frame_cnt(%s)",
                            sendDataCnt, mAuto_send_frame_cnt.get()));
                    L.v(TAG, logBuilder.toString());
                    // Integer division, so a wantFps of 15 gives 66 ms. A wantFps of 0 throws
                    // ArithmeticException, which ends the loop through the catch and finally.
                    Thread.sleep(1000 / dataConfig.wantFps);
                    sendDataCnt++;

                    // GPS is queried every 60 s and weather every 4 hours. Weather is checked only
                    // when GPS is not due, so it waits for a later send.
                    if (PXCForMCULite.supportGPS()
                            && SystemClock.uptimeMillis() - mGpsTimestamp >= 30000L * 2) {
                        sInstance.onQueryMCUGps();
                        mGpsTimestamp = SystemClock.uptimeMillis();
                    } else if (PXCForMCULite.supportWeather()
                            && SystemClock.uptimeMillis() - mWeatherTimestamp >= 14400000L) {
                        sInstance.onQueryMCUWeather();
                        mWeatherTimestamp = SystemClock.uptimeMillis();
                    }
                } else {
                    Thread.sleep(1000 / dataConfig.wantFps);
                    L.d(TAG, "skip sendRVData() because data is null");
                }
            }
            // Waits for the receive thread to finish after the send loop stops.
            receiveThread.join();
        } catch (Throwable t) {
            L.e(TAG, t);
        } finally {
            quit();
        }
    }

    /**
     * Can be reached from the run loop, the receive thread and the watchdog. The isQuit check
     * comes before super.quit, so the status-off notice is posted only while the session is not
     * yet marked quit. The temporary subclass stops the main data thread, while this class
     * releases the image reader and stops the temporary thread.
     */
    @Override
    public void quit() {
        if (!isQuit()) {
            CBThreadPoolExecutor.runOnMainThread(() -> sInstance.onProjectionStatusChanged(false));
        }
        super.quit();
        if (this instanceof MCUMediaProjectServerDataTempThread) {
            MediaProjectService.getInstance().quitDataThread();
        } else {
            releaseImageReader();
            MediaProjectService.getInstance().quitTempDataThread();
        }

        MCUMediaDataCache.getInstance().release();
        releaseHandlerResources();
    }

    /**
     *
     * @return 是否发送了数据
     */
    public final boolean sendRVData(StringBuilder logBuilder) throws IOException {
        MCUMediaDataCache instance = MCUMediaDataCache.getInstance();
        byte[] gpsData = instance.getGpsData();
        byte[] weatherData = instance.getWeatherData();
        byte[] imageData = instance.getImageData();
        if (gpsData != null) {
            logBuilder.append(String.format(
                    "type(%s), length(%s),", (byte) 2, gpsData.length));
            mCmdBase.setCmdType((byte) 2);
            mCmdBase.setByteData(gpsData);
            mCmdBase.write();
            instance.setGpsData(null);
        } else if (weatherData != null) {
            logBuilder.append(String.format(
                    "type(%s), length(%s),", (byte) 1, weatherData.length));
            mCmdBase.setCmdType((byte) 1);
            mCmdBase.setByteData(weatherData);
            mCmdBase.write();
            instance.setWeatherData(null);
        } else {
            if (imageData != null) {
                logBuilder.append(String.format(
                        "type(%s), length(%s),", (byte) 0, imageData.length));
                mCmdBase.setCmdType((byte) 0);
                mCmdBase.setByteData(imageData);
                mCmdBase.write();
            } else {
                return false;
            }
        }
        return true;
    }

    public synchronized void releaseImageReader() {
        MCUMediaDataCache.getInstance().releaseImageReader();
    }

    public final void releaseHandlerResources() {
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * Runs on mHandlerThread and reschedules itself every second until the count reaches 15. It
     * then ends this session and asks the service to stop the MCU PXC thread, and quit also stops
     * this handler's own looper.
     */
    public class InnerHandler extends WeakReferenceHandler<MCUMediaProjectServerDataExecuteThread> {

        public InnerHandler(MCUMediaProjectServerDataExecuteThread thread, Looper looper) {
            super(thread, looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            L.v(TAG, "rv data count: " + mRVTimeoutCount);
            // For example, if the peer sends nothing, the count goes 1, 2 and so on each second,
            // and timeout is declared on the tick that finds 15.
            if (mRVTimeoutCount >= 15) {
                L.e(TAG, "mcu rv data write timeout");
                quit();
                MediaProjectService.getInstance().quitMCUPXCThread();
            } else {
                synchronized (MCUMediaProjectServerDataExecuteThread.this) {
                    mRVTimeoutCount++;
                }
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
}
