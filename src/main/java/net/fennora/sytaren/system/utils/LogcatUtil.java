/*
 * Copies the device's logcat stream into logcat.txt in the app log directory on a background
 * HandlerThread. enableLogcat(true) sets the volatile startPrint flag and sends message 1. The
 * handler for that message runs logcat and appends each line until the flag is cleared or the
 * stream ends, then destroys the process. enableLogcat(false) only clears the flag. getInstance
 * creates one shared instance under a class lock.
 */
package net.fennora.sytaren.system.utils;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import cn.trinea.android.common.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import net.fennora.sytaren.utils.FileStorageManager;

public class LogcatUtil {
    public static LogcatUtil instance;
    public volatile boolean startPrint = false;

    public static LogcatUtil getInstance() {
        synchronized (LogcatUtil.class) {
            if (null == instance) {
                instance = new LogcatUtil();
            }
        }
        return instance;
    }

    public final HandlerThread mHandlerThread = new HandlerThread("LogcatThread", THREAD_PRIORITY_BACKGROUND);

    public final Handler handler;

    public LogcatUtil() {
        // The thread must be started before getLooper, which blocks until the thread's looper
        // exists.
        mHandlerThread.start();
        final String logDir = FileStorageManager.getLogDir().getAbsolutePath();
        final String logcatFilePath = new File(logDir, "logcat.txt").getAbsolutePath();
        handler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    Process mLogcatProc = null;
                    BufferedReader reader = null;
                    try {
                        // Plain logcat keeps streaming, so readLine blocks until a new line
                        // arrives.
                        mLogcatProc = Runtime.getRuntime().exec("logcat");
                        reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));
                        String line;
                        // The flag is checked before each read, so after disabling, the loop exits
                        // only once one more line has been read or the stream ends.
                        while (startPrint && (line = reader.readLine()) != null) {
                            // Append mode, so the file grows across sessions.
                            FileUtils.writeFile(logcatFilePath, line + "\n", true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (mLogcatProc != null) {
                            mLogcatProc.destroy();
                        }
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    }

    public void enableLogcat(boolean startPrint) {
        this.startPrint = startPrint;
        if (startPrint) {
            // Messages queue on the one thread, so a second enable during a running loop is
            // handled only after that loop ends.
            handler.sendEmptyMessage(1);
        }
    }
}
