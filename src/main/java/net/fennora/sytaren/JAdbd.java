/*
 * Singleton bridge to the native library "jadbd". initJAdbd hands the native side this object, the
 * raw descriptor number and a log path, and keeps the descriptor and listener until releaseJAdbd
 * closes the descriptor and then releases the native state. The private onError and onUuidReceived
 * pass reports on to the listener through the thread pool, reading the listener when the task
 * runs, so a release in between drops the report. A static helper converts RGB frames to YUV
 * through a NEON native routine.
 */
package net.fennora.sytaren;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import net.fennora.sytaren.utils.L;

public class JAdbd {
    private static final String TAG = "jadbd";

    public interface JAdbdListener {
        /**
         * 报错
         * @param errCode 错误代码
         * @param errMsg 错误消息
         */
        void onError(int errCode, String errMsg);

        /**
         * 接收连接 UUID
         * @param uuid uuid
         */
        void onUuidReceived(final String uuid);
    }

    static {
        try {
            // A load failure is only logged, so the class still initialises and the native methods
            // are then unavailable.
            System.loadLibrary("jadbd");
        } catch(Throwable e) {
            L.e(TAG, e);
        }
    }

    @NonNull
    private static final JAdbd sJAdbd = new JAdbd();

    @NonNull
    public static JAdbd getInstance() {
        return sJAdbd;
    }

    private JAdbd() {

    }

    public static native boolean checkself(final int extra);

    @Nullable
    private JAdbdListener mListener;

    /**
     * Kept so release can close it; native code gets only the int descriptor, which stays valid
     * while this object is open.
     */
    @Nullable
    private ParcelFileDescriptor mParcelFileDescriptor;

    /**
     * 连接初始化
     * @param pfd 连接所使用的FileDescriptor
     */
    public int initJAdbd(final ParcelFileDescriptor pfd, final JAdbdListener listener, final String logPath) {
        L.d(TAG, "initJAdbd() logFile:" + logPath + " listener:" + listener);
        try {
            mListener = listener;
            mParcelFileDescriptor = pfd;
            // On success the native result is returned as is, while mListener and
            // mParcelFileDescriptor stay set.
            return initAdbd(this, pfd.getFd(), logPath);
        } catch (Exception e) {
            L.e(TAG, e);
        }

        // Reached only after an exception: the listener is cleared and -1 returned, but the stored
        // descriptor is kept until releaseJAdbd.
        mListener = null;
        return -1;
    }

    /**
     * 释放资源
     */
    public void releaseJAdbd() {
        L.d(TAG, "releaseJAdbd");
        try {
            // The descriptor is closed before the native release call, and a close failure does
            // not prevent that call.
            if (mParcelFileDescriptor != null) {
                mParcelFileDescriptor.close();
                mParcelFileDescriptor = null;
            }
        } catch (IOException e) {
            L.e(TAG, e);
        }

        try {
            releaseAdbd();
        } catch (Exception e) {
            L.e(TAG, e);
        }

        mListener = null;
    }

    private void onError(final int errCode, final String errMsg) {
        L.e(TAG, "onError() code=" + errCode + ", " + errMsg);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(() -> {
            final JAdbdListener listener = mListener;
            // Error code 0 is logged but never forwarded to the listener.
            if (listener != null && errCode != 0) {
                listener.onError(errCode, errMsg);
            }
        });
    }

    private void onUuidReceived(final String uuid) {
        L.d(TAG, "onUuidReceived() uuid=" + uuid);
        CBThreadPoolExecutor.getThreadPoolExecutor().executeImmediately(() -> {
            if (mListener != null) {
                mListener.onUuidReceived(uuid);
            }
        });
    }

    /**
     * 调用NDK的方法初始化jadbd
     * @param adbd JAdbd单例
     * @param usbDev javaFd
     * @param logPath log文件路径
     */
    private native int initAdbd(final JAdbd adbd, final int usbDev, final String logPath);

    /**
     * 调用NDK的方法释放jadbd
     */
    private native int releaseAdbd();


    public static int convertRGBFormatToYUV(int width, int height, int srcFmt, byte[] rgbInput, int rowLength, byte [] output, int dstFmt) {

        // Only destination formats 3 and 4 reach the native code; any other value logs and returns
        // -1.
        if (dstFmt != 4 && dstFmt != 3) {
            L.e(TAG, "dstFmt is: " + dstFmt);
            return -1;
        }
        return convertFormatNeon(width, height, srcFmt, rgbInput, rowLength, output, dstFmt);
    }

    public static native int convertFormatNeon(int width, int height, int srcFmt, byte[] rgbInput, int rowLength, byte [] output, int dstFmt);
}
