/*
 * Reads an input stream in a loop and shuts the thread down once data stops arriving. run() posts
 * message 1 to mHandler at start, and after each read it clears the queue and posts message 2.
 * MyHandler handles these codes: it counts one-second message-1 ticks, resets on any other code,
 * and quits the thread at the limit. The loop ends on end of stream, an error or quit, and quit()
 * also stops mHandler's looper.
 */
package net.fennora.sytaren.common.base;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class MCUMediaProjectServerDataTempThread extends MCUMediaProjectServerDataExecuteThread {
    /**
     * Must be set before the thread starts, since run() and quit() use it without a null check.
     */
    public Handler mHandler;

    protected MCUMediaProjectServerDataTempThread() {
        super(null);
    }

    /**
     * 每秒重发一次消息1，计数达到6时退出线程；收到消息2（收到数据）时重新计数
     */
    public static final class MyHandler extends WeakReferenceHandler<MCUMediaProjectServerDataTempThread> {
        public int count;

        protected MyHandler(MCUMediaProjectServerDataTempThread thread) {
            super(thread);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            L.d("MCUMediaProjectServerDataTempThread", "handleMessage: " + msg.what + ", count is: " + count);
            if (msg.what == 1) {
                count++;
                // Example: counting from 0, ticks 1 to 5 each schedule the next one a second
                // later, and tick 6 quits the thread, so about five seconds without data end it.
                if (count < 6) {
                    sendMessageDelayed(obtainMessage(1), 1000L);
                } else {
                    MCUMediaProjectServerDataTempThread reference = mWeakReferenceInstance.get();
                    if (reference != null) {
                        reference.quit();
                    }
                }
            } else {
                count = 0;
                sendMessageDelayed(obtainMessage(1), 1000L);
            }
        }
    }

    @Override
    public void run() {
        try {
            mHandler.obtainMessage(1).sendToTarget();
            byte[] buffer = new byte[5];
            int len;
            while (!isQuit()) {
                len = mInputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                L.d("MCUMediaProjectServerDataTempThread", "receive: " + len + " , " + new String(buffer, StandardCharsets.UTF_8));
                // Dropping all pending messages first leaves only one tick chain running, because
                // handling message 2 schedules a new tick.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.obtainMessage(2).sendToTarget();
            }
        } catch (Throwable e) {
            L.e("MCUMediaProjectServerDataTempThread", e);
        } finally {
            // Runs after a read error, the end of the stream or a quit, so the handler's looper
            // is always stopped as well.
            quit();
        }
    }

    @Override
    public void quit() {
        super.quit();
        mHandler.getLooper().quit();
    }
}
