/*
 * Holds one shared executor for the whole app, built from the public static queue and thread
 * factory, which name threads with a rising counter.
 */
package com.dalvero.custom.utils.common;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建线程池
 */

public abstract class ThreadPoolUtils {

    public static BlockingQueue workQueue = new ArrayBlockingQueue<>(10);
    public static ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger integer = new AtomicInteger();
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r,"myThreadPool thread:" + integer.getAndIncrement());
        }
    };
    //创建线程池
    public static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(20,100,
            10000, TimeUnit.SECONDS, workQueue, threadFactory);

    /**
     * Up to 20 threads start before tasks wait; once 10 are queued, extra threads grow to 100,
     * after which the executor's default policy rejects the task by throwing.
     */
    public static void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }
}
