/*
 * Routes Runnables to the main thread through a main-looper Handler, to a shared pool, to a fresh
 * thread when the pool is busy, or to a "DelayHandler" thread that later hands them to the pool. A
 * lazily created singleton owns the application-exit flag and the table of pending delayed tasks.
 * The pool, the handlers and the thread factory are static and shared by every caller.
 * executeDelay records each task's message id so that removeExecuteDelay can cancel it until the
 * delay handler fires it. The pool times every task and logs those taking over 50 ms.
 */
package net.fennora.sytaren;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.utils.L;

public class CBThreadPoolExecutor {

    public final static String TAG = "CBThreadPoolExecutor";
    public static CBThreadPoolExecutor sInstance;
    public static ThreadPoolExecutor sThreadPoolExecutor;
    public static Handler mMainHandler;
    public static Handler mDelayHandler;
    /**
     * When true, execute and executeImmediately drop every task with an error log instead of
     * submitting it.
     */
    public boolean isApplicationExit;

    /**
     * Maps each pending delayed Runnable to its message id; scheduling the same instance again
     * overwrites the earlier id, so only the latest one can later be cancelled.
     */
    public final Hashtable mDelayRunnableMap = new Hashtable();
    /**
     * Starts at 1 so ids are positive, which is how the delay handler's dispatchMessage tells
     * these messages apart from ordinary posts.
     */
    public final AtomicInteger mMsgId = new AtomicInteger(1);

    public void setApplicationExit() {
        isApplicationExit = true;
    }

    public void setApplicationStart() {
        isApplicationExit = false;
    }

    /**
     * Creates the singleton on first use, which also installs the shared pool.
     */
    public static boolean isApplicationExit() {
        return CBThreadPoolExecutor.getThreadPoolExecutor().isApplicationExit;
    }

    /**
     * run a task on main thread.
     *
     * @param command Runnable to execute
     */
    public static void runOnMainThread(@NonNull final Runnable command) {
        runOnMainThread(command, 0);
    }

    /**
     * run a task on main thread.
     *
     * @param command   Runnable to execute
     * @param delayTime the delay time out. (milliseconds)
     */
    public static void runOnMainThread(@NonNull final Runnable command, long delayTime) {
        // A positive delay always posts, even from the main thread; a delay of 0 or less runs the
        // task synchronously when already on the main thread, before this call returns.
        if (delayTime > 0) {
            CBThreadPoolExecutor.mainHandler().postDelayed(command, delayTime);
        } else {
            if (CBThreadPoolExecutor.onMainThread()) {
                command.run();
            } else {
                // post returns false when the main looper is quitting; the task is then lost and
                // only logged.
                if (!CBThreadPoolExecutor.mainHandler().post(command)) {
                    L.ps(TAG, "runOnMainThread post fail!");
                }
            }

        }
    }

    /**
     * remove a Runnable on main thread.
     *
     * @param command Runnable to execute
     */
    public static void removeOnMainDelayRunnable(@NonNull final Runnable command) {
        // Cancels only pending posts of this same Runnable instance; a task already running is
        // unaffected.
        CBThreadPoolExecutor.mainHandler().removeCallbacks(command);
    }

    public static void runOnNewSubThread(@NonNull final Runnable command) {
        runOnSubThread(command, true);
    }

    public static void runOnSubThread(@NonNull final Runnable command) {
        runOnSubThread(command, false);
    }

    /**
     * Start a new runable if current is main thread, otherwise run on current thread.
     *
     * @param runnable the task should run.
     * @param forceAsync if true, force run on a pool thread, otherwise is depend on current thread.
     */
    public static void runOnSubThread(Runnable runnable, boolean forceAsync) {
        // From the main thread the task always goes to the pool; from any other thread forceAsync
        // decides, so runOnSubThread(r) called on a pool thread runs r inline.
        if (CBThreadPoolExecutor.onMainThread()) {
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(runnable);
        } else if(forceAsync){
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * get the CBThreadPoolExecutor singleton object.
     *
     * @return CBThreadPoolExecutor Singleton
     */
    @NonNull
    public synchronized static CBThreadPoolExecutor getThreadPoolExecutor() {
        // Synchronized so concurrent first calls create one instance; the constructor reassigns
        // the static pool, but InnerThreadPoolExecutor.getInstance returns the same object each
        // time.
        if (sInstance == null) {
            sInstance = new CBThreadPoolExecutor();
        }
        return sInstance;
    }

    public CBThreadPoolExecutor() {
        sThreadPoolExecutor = InnerThreadPoolExecutor.getInstance();
    }

    /**
     * the main handler
     *
     * @return Handler of main thread.
     */
    public synchronized static Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    /**
     * the delay handler
     *
     * @return Handler of DelayHandler
     */
    public synchronized static Handler delayHandler() {
        if (mDelayHandler == null) {
            // The thread is started before getLooper, which waits until the thread has prepared
            // its looper.
            HandlerThread handlerThread = new HandlerThread("DelayHandler");
            handlerThread.start();
            mDelayHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void dispatchMessage(@NonNull Message msg) {
                    // Positive ids mark executeDelay messages: the map entry is removed first, so
                    // a later removeExecuteDelay does nothing, and the task goes through execute,
                    // so the exit checks apply at fire time rather than at scheduling time.
                    if (msg.what > 0) {
                        Runnable command = (Runnable) msg.obj;
                        CBThreadPoolExecutor threadPoolExecutor = getThreadPoolExecutor();
                        threadPoolExecutor.mDelayRunnableMap.remove(command);
                        threadPoolExecutor.execute(command);
                    } else {
                        super.dispatchMessage(msg);
                    }
                }
            };
        }
        return mDelayHandler;
    }

    /**
     * Check if current on the main thread.
     *
     * @return If on the main thread, return true, otherwise false.
     */
    public static boolean onMainThread() {
        // Compares thread identity, so it works before any handler exists.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 立刻执行该任务。线程池繁忙时重新开个新线程去执行
     */
    public void executeImmediately(Runnable command) {
        // Same drop conditions as execute, checked up front so a dropped task never gets a
        // dedicated thread.
        if (sThreadPoolExecutor.isShutdown() || sThreadPoolExecutor.isTerminating() || sThreadPoolExecutor.isTerminated() || isApplicationExit) {
            L.e(TAG, "drop by exit:" + command);
            return;
        }

        //如果线程池中，忙碌中的线程占用数量与核心数相等，则不用Execute,而是新开线程
        if (sThreadPoolExecutor.getActiveCount() >= sThreadPoolExecutor.getCorePoolSize()) {
            L.d(TAG, "start new Thread!");
            final Thread thread = new Thread(command, "CBThreadPool##");
            thread.setUncaughtExceptionHandler(sThreadUncaughtExceptionHandler);
            //noinspection ConstantConditions
            thread.start();
        } else {
            execute(command);
        }
    }

    /**
     * Executes the given task sometime in the future.  The task
     * may execute in a new thread or in an existing pooled thread.
     * <p>
     * The task is dropped and logged if the pool is shutting down or the
     * application is exiting; errors on submission are logged.
     *
     * @param command the task to execute
     */
    public void execute(@NonNull final Runnable command) {
        if (sThreadPoolExecutor.isShutdown()) {
            L.e(TAG, "drop by (sThreadPoolExecutor.isShutdown()) exit:" + command);
            return;
        }

        if (sThreadPoolExecutor.isTerminating()) {
            L.e(TAG, "drop by (sThreadPoolExecutor.isTerminating()) exit:" + command);
            return;
        }

        if (sThreadPoolExecutor.isTerminated()) {
            L.e(TAG, "drop by (sThreadPoolExecutor.isTerminated()) exit:" + command);
            return;
        }

        if (isApplicationExit) {
            L.e(TAG, "drop by (isApplicationExit) exit:" + command);
            return;
        }

        // Any Throwable from submission is logged rather than thrown back to the caller.
        try {
            // getActiveCount is an approximate snapshot, used only for the verbose log.
            int n = sThreadPoolExecutor.getActiveCount();
            if (n > 0) {
                L.v(TAG, "ActiveCount:" + n + ",execute:" + command);
            }
            sThreadPoolExecutor.execute(command);
        } catch (Throwable e) {
            L.e(TAG, e);
        }
    }

    public static class InnerThreadPoolExecutor extends ThreadPoolExecutor {
        public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        public final static int CORE_POOL_SIZE = CPU_COUNT;
        /**
         * Bounded at 128: once all core threads are busy, tasks wait here, and only when 128 are
         * waiting does the pool start extra threads, which exit after 10 idle seconds.
         */
        public final static BlockingQueue S_POOL_WORK_QUEUE = new LinkedBlockingQueue(128);
        public static InnerThreadPoolExecutor sInnerThreadPoolExecutor;
        /**
         * Per worker thread, holds the start time that beforeExecute sets for the current task.
         */
        public static ThreadLocal sStartTime = new ThreadLocal();

        public InnerThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        }

        @Override
        public void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
            sStartTime.set(System.currentTimeMillis());
        }

        @Override
        public void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);

            Long startTime = (Long) sStartTime.get();
            long cost = System.currentTimeMillis() - (startTime == null ? 0 : startTime);
            // Tasks running longer than 50 ms are logged at error level with their cost.
            if (cost > 50) {
                String name = r.toString();
                // RunnableWithName supplies a readable label; other tasks fall back to toString.
                if (r instanceof RunnableWithName) {
                    name = ((RunnableWithName) r).getName();
                }
                L.e(TAG, name + "  cost:" + cost);
            }
        }

        public synchronized static InnerThreadPoolExecutor getInstance() {
            if (sInnerThreadPoolExecutor == null) {
                // Core size equals the CPU count and the maximum is unbounded, so rejection
                // happens only on shutdown.
                sInnerThreadPoolExecutor = new InnerThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE, 10, TimeUnit.SECONDS, S_POOL_WORK_QUEUE, S_THREAD_FACTORY);
            }
            return sInnerThreadPoolExecutor;
        }
    }

    /**
     * Numbers threads from both pools that use S_THREAD_FACTORY, starting at 1.
     */
    public static final AtomicInteger M_COUNT = new AtomicInteger(1);

    public static final ThreadFactory S_THREAD_FACTORY = new ThreadFactory() {
        @Override
        public @NonNull
        Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r, "CBThreadPool #" + M_COUNT.getAndIncrement());
            // The handler field is read when each thread is made, so its later declaration causes
            // no null at class initialisation.
            thread.setUncaughtExceptionHandler(sThreadUncaughtExceptionHandler);
            return thread;
        }
    };

    public static Thread.UncaughtExceptionHandler sThreadUncaughtExceptionHandler = (t, throwable) -> {
        // Network timeouts and unknown-host errors only print a stack trace; everything else is
        // logged together with the failing thread.
        if (throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            throwable.printStackTrace();
        } else {
            L.e(TAG, t, throwable);
        }
    };

    // could ensure task can be execute while thread is running.
    public static final ThreadPoolExecutor sSingleTaskThreadPoolExecutor = new ThreadPoolExecutor(1, 128,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), S_THREAD_FACTORY);

    /**
     * Core size 1 with an unbounded queue means the queue never fills, so the pool never grows
     * past one thread and tasks run one at a time in submission order. The exit flag does not
     * apply to it.
     */
    public static ThreadPoolExecutor getSingleTaskThreadPoolExecutor(){
        return sSingleTaskThreadPoolExecutor;
    }

    /**
     * 延时执行任务
     *
     * @param command the task to executeDelay
     */
    public void executeDelay(@NonNull final Runnable command, int delayTime) {
        // The first call gets id 1. A delay of 0 or less skips the handler and the map and submits
        // at once.
        if (delayTime > 0) {
            Handler handler = CBThreadPoolExecutor.delayHandler();
            Message message = handler.obtainMessage(mMsgId.getAndIncrement(), command);
            // Recorded before sending so the entry already exists when the handler fires and
            // removes it.
            mDelayRunnableMap.put(command, message.what);
            handler.sendMessageDelayed(message, delayTime);
        } else {
            execute(command);
        }
    }

    /**
     * 取消延时执行的任务
     *
     * @param command the delayed task to cancel
     */
    public void removeExecuteDelay(@NonNull final Runnable command) {
        // If the task already fired, the map holds no entry and nothing is removed; otherwise
        // every pending message with that id is dropped from the delay handler.
        Integer messageId = (Integer) mDelayRunnableMap.remove(command);
        if (messageId != null) {
            CBThreadPoolExecutor.delayHandler().removeMessages(messageId);
        }
    }

}
