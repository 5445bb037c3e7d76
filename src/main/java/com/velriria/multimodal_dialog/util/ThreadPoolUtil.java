package com.velriria.multimodal_dialog.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the dialog's work, so tasks run one after another in the order
 * posted.
 */
public class ThreadPoolUtil {
    public static final ExecutorService SUB_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "multimodal-dialog");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnSubThread(Runnable task) {
        SUB_THREAD.execute(task);
    }
}
