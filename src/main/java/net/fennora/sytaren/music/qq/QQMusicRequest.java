/*
 * Runs commands against the QQMusic service interface one at a time on a dedicated execute thread,
 * while a second timeout thread watches each request. Each RequestTask is posted to the execute
 * handler. Alongside it, two delayed runnables go to the timeout handler: one asks the QQMusic
 * process to start at 10 s, and the other reports a timeout at 13 s. A result, a RemoteException
 * or the timeout each race to flip the task's isTimeout flag, and only the first to do so reaches
 * the listener. init() must run before any request, and destroy() tears both threads down.
 */
package net.fennora.sytaren.music.qq;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * QQMusic播放器 接口请求封装
 */
public class QQMusicRequest {
    private static final String TAG = "QQMusicRequest";
    /**
     * Created lazily by getExecuteHandler and dropped by releaseExecuteHandler, both of which hold
     * the class lock while touching it.
     */
    public static ExecuteHandler mExecuteHandler;
    public static Handler mTimeoutHandler;
    /**
     * Uptime in ms of the last attempt to start the QQMusic process. 0 means a result arrived
     * since then, so the next stall triggers an attempt at once.
     */
    public static long mLastResetTime;
    /**
     * Only numbers the thread names, so each replacement execute thread shows up distinctly in
     * logs.
     */
    public static final AtomicInteger mExecuteThreadId = new AtomicInteger();

    /**
     * A second call keeps the existing timeout thread. Until this has run, every request is logged
     * and dropped, and its listener is never called.
     */
    public static void init() {
        if (mTimeoutHandler == null) {
            HandlerThread handlerThread = new HandlerThread("QQMusicRequest-TimeoutThread");
            handlerThread.start();
            mTimeoutHandler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * 销毁QQMusic接口请求
     */
    public static void destroy() {
        releaseExecuteHandler();
        if (mTimeoutHandler != null) {
            // Quitting the looper discards pending start-process and timeout runnables, so
            // outstanding requests get no timeout callback.
            mTimeoutHandler.getLooper().quit();
            mTimeoutHandler = null;
        }
    }

    /**
     * QQMusic播放器 接口同步请求
     */
    public static void doRequest(@NonNull IQQMusicApi iQQMusicApi, String command, Bundle extra,
            OnResponseListener listener) {
        if (mTimeoutHandler != null) {
            RequestTask runnable = new RequestTask(iQQMusicApi, command, extra, listener, false);
            // All requests share one serial queue, so a synchronous call that blocks holds back
            // every request posted after it.
            getExecuteHandler().post(runnable);
            // At 10 s without a result the process is nudged. The timeout at 13 s gives it 3 s
            // more before the listener hears onTimeout.
            mTimeoutHandler.postDelayed(runnable.mStartProcessRunnable, 10000);
            mTimeoutHandler.postDelayed(runnable.mTimeoutRunnable, 13000);
        } else {
            L.e(TAG, "doRequest() mTimeoutHandler is null");
        }
    }

    /**
     * QQMusic播放器 接口异步请求
     */
    public static void doRequestAsync(@NonNull IQQMusicApi iQQMusicApi, String command, Bundle extra,
            OnResponseListener listener) {
        if (mTimeoutHandler != null) {
            RequestTask runnable = new RequestTask(iQQMusicApi, command, extra, listener, true);
            getExecuteHandler().post(runnable);
            mTimeoutHandler.postDelayed(runnable.mStartProcessRunnable, 10000);
            mTimeoutHandler.postDelayed(runnable.mTimeoutRunnable, 13000);
        } else {
            L.e(TAG, "doRequestAsync() mTimeoutHandler is null");
        }
    }

    public synchronized static Handler getExecuteHandler() {
        if (null == mExecuteHandler) {
            String threadName = "QQMusicRequest-ExecuteThread-" + mExecuteThreadId.getAndIncrement();
            L.d(TAG, "getExecuteHandler() createNewThreadHandler " + threadName);
            HandlerThread handlerThread = new HandlerThread(threadName);
            handlerThread.start();
            mExecuteHandler = new ExecuteHandler(handlerThread.getLooper(), threadName);
        }
        return mExecuteHandler;
    }

    public synchronized static void releaseExecuteHandler() {
        if (null != mExecuteHandler) {
            String threadName = mExecuteHandler.threadName;
            // Looper.quit drops messages still queued on this thread. Later requests go to a fresh
            // thread made by getExecuteHandler.
            mExecuteHandler.getLooper().quit();
            mExecuteHandler = null;
            L.d(TAG, "releaseExecuteHandler() threadName: " + threadName);
        }
    }

    public interface OnResponseListener {

        /**
         * 接口执行成功回调
         */
        void onResponse(Bundle bundle);

        /**
         * 接口执行出错回调
         */
        void onException(RemoteException e);

        /**
         * 接口执行超时回调
         */
        void onTimeout();
    }

    public static class RequestTask implements Runnable {
        public IQQMusicApi api;
        public String url;
        public Bundle request;
        public OnResponseListener mListener;
        public final boolean async;
        public QQMusicApiCallback musicApiCallback;
        /**
         * One-shot flag shared by the result, exception and timeout paths. Whichever compareAndSet
         * wins first is the only path that notifies the listener.
         */
        public AtomicBoolean isTimeout = new AtomicBoolean(false);

        /**
         * Held by mTimeoutHandler until it runs or is removed. As an anonymous inner class it also
         * keeps its RequestTask reachable, and so keeps the weak reference in QQMusicApiCallback
         * alive until then.
         */
        public final Runnable mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isTimeout.compareAndSet(false, true)) {
                    return;
                }
                L.d(TAG, "mTimeoutRunnable run, url is: " + url);
                // A task that timed out may still be stuck in execute on the execute thread.
                // Releasing the handler makes the next request start on a new thread instead of
                // queueing behind it.
                releaseExecuteHandler();
                if (mListener != null) {
                    mListener.onTimeout();
                } else {
                    L.e(TAG, "mListener = " + mListener);
                }
            }
        };

        public final Runnable mStartProcessRunnable = new Runnable() {
            @Override
            public void run() {
                L.d(TAG, "mStartProcessRunnable run, url is: " + url);
                startQQMusicProcess();
            }
        };

        public RequestTask(IQQMusicApi iQQMusicApi, String url, Bundle request, OnResponseListener l, boolean async) {
            this.api = iQQMusicApi;
            this.url = url;
            this.request = request;
            this.mListener = l;
            this.async = async;
            this.musicApiCallback = new QQMusicApiCallback(this);
        }

        @Override
        public void run() {
            try {
                if (async) {
                    L.v(TAG, "executeAsync url is:" + url);
                    // Returns without the result. The result arrives later through
                    // musicApiCallback.onReturn, possibly on another thread, which is why onResult
                    // guards with the atomic flag.
                    api.executeAsync(url, request, musicApiCallback);
                } else {
                    L.v(TAG, "execute url is:" + url);
                    onResult(api.execute(url, request));
                }
            } catch (RemoteException e) {
                // If the timeout already fired, the listener has had its callback and the
                // exception is dropped.
                if (!isTimeout.compareAndSet(false, true)) {
                    return;
                }
                if (mTimeoutHandler != null) {
                    mTimeoutHandler.removeCallbacks(mStartProcessRunnable);
                    mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
                }
                if (mListener != null) {
                    mListener.onException(e);
                }
            }
        }
        /**
         * The sync and async paths both end here. After winning the flag, the pending timer
         * runnables are cancelled so neither the process start nor onTimeout fires later.
         */
        public final void onResult(Bundle result) {
            if (!isTimeout.compareAndSet(false, true)) {
                L.w(TAG, "onResult timeout async:" + async + " url is:" + url);
                return;
            }
            if (mTimeoutHandler != null) {
                mTimeoutHandler.removeCallbacks(mStartProcessRunnable);
                mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
            }
            if (mListener != null) {
                L.v(TAG, "onResult success async:" + async + ",url:" + url);
                // A response shows the service answered, so the restart throttle is cleared.
                mLastResetTime = 0;
                if (mListener != null) {
                    mListener.onResponse(result);
                }
            }
        }
        /**
         * Throttled to one attempt per 5000 ms across all tasks. If the last start was at uptime
         * 100000, a stall at 103000 gives 3000 < 5000 and is skipped, while one at 105000 retries.
         * Without an application context nothing happens and no time is recorded.
         */
        public final void startQQMusicProcess() {
            long currentTime = SystemClock.uptimeMillis();
            long sinceLastReset = currentTime - mLastResetTime;
            int resetDuration = 5000;
            if (sinceLastReset >= resetDuration) {
                Context context = MainApplication.getInstance();
                if (context != null) {
                    CommonCmd.startQQMusicProcess(context, context.getPackageName());
                    L.w(TAG, "url:" + url + " have no response, startQQMusicProcess");
                    mLastResetTime = SystemClock.uptimeMillis();
                }
            }
        }

        /**
         * Holds the task weakly; once the task is no longer reachable, a returned bundle is
         * ignored.
         */
        public static class QQMusicApiCallback extends IQQMusicApiCallback.Stub {
            public final WeakReference mRequestTask;

            public QQMusicApiCallback(final RequestTask requestTask) {
                mRequestTask = new WeakReference<>(requestTask);
            }

            @Override
            public void onReturn(Bundle bundle) throws RemoteException {
                if (mRequestTask.get() != null) {
                    ((RequestTask)mRequestTask.get()).onResult(bundle);
                }
            }
        }
    }

    /**
     * A Handler that keeps its thread name so releaseExecuteHandler can log which thread it quit.
     */
    public static class ExecuteHandler extends Handler {
        public final String threadName;

        public ExecuteHandler(Looper looper, String threadName) {
            super(looper);
            this.threadName = threadName;
        }
    }
}
