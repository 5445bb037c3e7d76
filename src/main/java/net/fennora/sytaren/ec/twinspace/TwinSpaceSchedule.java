/*
 * Runs two repeating checks on a Handler. The storage check runs every minute and tells the twin
 * space manager when storage is short. The cache check runs every five minutes, measures the twin
 * space image folder on a worker thread, and records its size. start clears every pending message
 * and then posts both checks at once. Each handled message posts its own next run, so both chains
 * keep going until stop removes all messages.
 */
package net.fennora.sytaren.ec.twinspace;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.io.File;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TwinSpaceCacheUtils;

public class TwinSpaceSchedule {

    public static TwinSpaceSchedule instance;

    public static TwinSpaceSchedule getInstance() {
        if (instance == null) {
            synchronized (TwinSpaceSchedule.class) {
                if (instance == null) {
                    instance = new  TwinSpaceSchedule();
                }
            }
        }
        return instance;
    }

    private static final String TAG = "TwinSpaceSchedule";

    public void start() {
        L.d(TAG, "start");
        stop();
        L.d(TAG, "startCheckStorage");
        // Removing before sending keeps a single storage chain, since each handled message posts
        // the next one.
        handler.removeMessages(CHECK_STORAGE);
        handler.obtainMessage(CHECK_STORAGE).sendToTarget();
        startCheckCache();
    }

    public void stop() {
        L.d(TAG, "stop");
        handler.removeCallbacksAndMessages(null);
    }

    public void startCheckCache() {
        L.d(TAG, "startCheckCache");
        // Calling this on its own restarts only the cache chain and leaves the storage chain
        // alone.
        handler.removeMessages(CHECK_CACHE);
        handler.obtainMessage(CHECK_CACHE).sendToTarget();
    }

    private static final int CHECK_STORAGE = 1;

    private static final int CHECK_CACHE = 2;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first calls getInstance, and both checks run on that thread.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case CHECK_STORAGE:
                    L.d(TAG, "TwinSpaceSchedule check storage");
                    if (EcManager.getTwinSpaceManager().isStorageNotEnough()) {
                        EcManager.getTwinSpaceManager().dispatchStorageNotEnough(true);
                    }
                    // 1 * 60 * 1000 = 60000 ms. Rescheduling here is what keeps the storage check
                    // repeating.
                    sendMessageDelayed(obtainMessage(CHECK_STORAGE), 1 * 60 * 1000);
                    break;
                case CHECK_CACHE:
                    L.d(TAG, "TwinSpaceSchedule check cache");
                    CBThreadPoolExecutor.runOnSubThread(() -> {
                        long startTime = System.currentTimeMillis();
                        // The folder lives under the app's data directory. The size is stored only
                        // when the manager is a TwinSpaceManager; otherwise it is just logged.
                        String twinSpaceDir = MainApplication.getInstance().getDataDir().getPath() + "/osimg/r/ot01";
                        File dir = new File(twinSpaceDir);
                        long twinSpaceCacheSize = TwinSpaceCacheUtils.getFolderSize(dir);
                        L.d(TAG, "setTwinSpaceCacheSize: " + twinSpaceCacheSize);
                        ITwinSpaceManager twinSpaceManager = EcManager.getTwinSpaceManager();
                        if (twinSpaceManager instanceof TwinSpaceManager) {
                            ((TwinSpaceManager) twinSpaceManager).setTotalStorageUsed(twinSpaceCacheSize);
                        }
                    });
                    // 5 * 60 * 1000 = 300000 ms. The next run is queued as soon as the scan is
                    // handed to the worker, not when the scan finishes.
                    sendMessageDelayed(obtainMessage(CHECK_CACHE), 5 * 60 * 1000);
                    break;
            }
        }
    };
}
