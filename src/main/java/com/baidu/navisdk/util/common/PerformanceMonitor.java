/*
 * Measures how long work takes between paired start and end marks, but only while
 * NavLogger.COMMON.d() returns true. The public mark methods take the current time, pack the
 * caller's keys and that time into one "::"-joined string, and post it to a private HandlerThread.
 * The handler splits the time back off and routes the message by its what code to recordStart,
 * recordEnd, removeRecord or destroy. Those methods keep pending start times in two size-bounded
 * maps under a static lock, log each event, and show a Toast when a span exceeds 300 ms.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PerformanceMonitor {
    /**
     * Pattern includes milliseconds so that log lines for spans under a second can still be told
     * apart.
     */
    private final SimpleDateFormat timeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

    private final Context context;

    /**
     * Both stay null until startThread runs and are set back to null by destroy.
     */
    private HandlerThread thread = null;
    private Handler handler = null;
    private final String threadName;

    // 使用固定大小的 LinkedHashMap（插入顺序），超出容量时移除最早插入的条目
    public static class LruMap<K, V> extends LinkedHashMap<K, V> {
        /**
         * Largest number of entries the map keeps; the entry inserted earliest is evicted once
         * size goes beyond it.
         */
        private final int maxSize;

        public LruMap(int maxSize) {
            // Capacity is chosen so that reaching maxSize does not force a rehash; for 400 it is
            // ceil(533.3) + 1 = 535. The false flag keeps insertion order, so re-putting an
            // existing key does not move it, and an often-used key can still be evicted first.
            super((int) Math.ceil(maxSize / 0.75) + 1, 0.75f, false);
            this.maxSize = maxSize;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // Called by LinkedHashMap after each insert; with maxSize 200, the 201st distinct key
            // evicts the eldest key.
            return size() > maxSize;
        }
    }

    // 限制容量，设置最大条目数
    private final LruMap<String, Long> timestamps = new LruMap<>(400);
    /**
     * Maps "keys::start" to a FIFO list of start times, so repeated starts of the same key wait in
     * order; evicting a key drops all of its pending starts.
     */
    private final LruMap<String, ArrayList<Long>> startTimes = new LruMap<>(200);

    /**
     * Volatile so the unlocked first check in ensureInitialized sees writes made by startThread or
     * destroy on another thread.
     */
    private volatile boolean initialized = false;
    /**
     * Static, so every monitor instance shares this lock for starting threads and for changing the
     * maps.
     */
    private static final Object lock = new Object();

    public PerformanceMonitor(Context context) {
        this(context, "BNPerformanceMonitorThread");
    }

    /**
     * The background thread is started here only if debug logging is already on; otherwise the
     * first mark call that finds it on starts it.
     */
    public PerformanceMonitor(final Context context, final String threadName) {
        this.context = context;
        this.threadName = threadName;
        ensureInitialized();
    }

    /**
     * The flag is set before the thread exists, so a caller that sees it true may still find
     * handler null; the mark methods skip posting in that case.
     */
    private void startThread() {
        initialized = true;
        thread = new HandlerThread(threadName);
        thread.start();
        handler =
                new Handler(thread.getLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        // Expected payload is "key1::key2::...::time"; anything that is not a
                        // String, or has fewer than two parts, is dropped silently.
                        boolean execute = msg.obj instanceof String;
                        if (!execute) {
                            return;
                        }
                        String[] keys = ((String) msg.obj).split("::");
                        int length = keys.length;
                        if (length < 2) {
                            return;
                        }
                        String[] realKeys = new String[length - 1];
                        String check = "null";
                        // Every part except the last becomes a key and the last part is the time,
                        // so "load::map::1000" gives keys {"load","map"} and time 1000.
                        for (int i = 0; i < length; i++) {
                            if (i == (length - 1)) {
                                check = keys[length - 1];
                            } else {
                                realKeys[i] = keys[i];
                            }
                        }
                        long time;
                        try {
                            // A non-numeric last part is logged and the message is discarded
                            // rather than recorded with a wrong time.
                            time = Long.parseLong(check);
                        } catch (Exception e) {
                            NavLogger.COMMON.e("PerformanceMonitor", "handleMessage --> e = " + e);
                            return;
                        }
                        // What codes: -1 destroy, 0 start, 1 end, 2 remove; any other code is
                        // ignored.
                        if (msg.what == -1) {
                            dispatchDestroy(PerformanceMonitor.this, time);
                        } else if (msg.what == 0) {
                            dispatchRecordStart(PerformanceMonitor.this, time, realKeys);
                        } else if (msg.what == 1) {
                            dispatchRecordEnd(PerformanceMonitor.this, time, realKeys);
                        } else if (msg.what == 2) {
                            dispatchRemoveRecord(PerformanceMonitor.this, time, realKeys);
                        }
                    }
                };
    }

    private void ensureInitialized() {
        if (!NavLogger.COMMON.d()) {
            return;
        }

        // Double-checked locking: only the first caller that sees the flag false inside the lock
        // starts a thread.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    startThread();
                }
            }
        }
    }

    /**
     * No-op unless debug logging is on; the real bookkeeping happens later on the handler thread.
     */
    public void markStart(@NonNull String... msg) {
        if (!NavLogger.COMMON.d()) {
            return;
        }
        // The time is read before ensureInitialized, so any thread start-up cost is not counted in
        // the measured span.
        long time = System.currentTimeMillis();
        ensureInitialized();
        String key = buildKey(time, msg);
        if (TextUtils.isEmpty(key)) {
            NavLogger.COMMON.e("PerformanceMonitor", "recordStart --> key is null, return!");
            return;
        }
        // A local copy is taken because destroy can set the field to null on the handler thread.
        Handler currentHandler = handler;
        if (currentHandler != null) {
            Message message = currentHandler.obtainMessage();
            message.what = 0;
            message.obj = key;
            handler.sendMessage(message);
        }
    }

    /**
     * Rebuilds the key string exactly as buildKey joined it, with null or empty parts turned into
     * "null", so ("load","map") becomes "load::map::start".
     */
    private void recordStart(long time, String... msg) {
        if (!NavLogger.COMMON.d()) {
            return;
        }
        int length = msg == null ? 0 : msg.length;
        StringBuilder sb = new StringBuilder();
        if (length == 0) {
            sb.append("null");
        }
        for (int i = 0; i < length; i++) {
            String tmpMsg = msg[i];
            if (i != 0) {
                sb.append("::");
            }
            if (TextUtils.isEmpty(tmpMsg)) {
                tmpMsg = "null";
            }
            sb.append(tmpMsg);
        }
        sb.append("::start");
        String key = sb.toString();
        // destroy may have run between posting and handling, in which case the start is logged as
        // an error and not stored.
        if (!initialized) {
            NavLogger.COMMON.e("PerformanceMonitor", "recordStart --> performance monitor is not init!");
            return;
        }
        NavLogger.COMMON.e(
                "PerformanceMonitor",
                "recordStart --> StartRecordTime: start execute \""
                        + key
                        + "\" at "
                        + timeFormat.format(new Date(time))
                        + " !");
        // Each start is appended to the list, so two starts of the same key before any end both
        // wait to be matched.
        synchronized (lock) {
            timestamps.put(key, time);
            ArrayList<Long> times = startTimes.get(key);
            if (times == null) {
                times = new ArrayList<>();
                startTimes.put(key, times);
            }
            times.add(time);
        }
    }

    /**
     * Same path as markStart, but with what code 1, so the handler computes the span.
     */
    public void markEnd(@NonNull String... msg) {
        if (!NavLogger.COMMON.d()) {
            return;
        }
        long time = System.currentTimeMillis();
        ensureInitialized();
        String key = buildKey(time, msg);
        if (TextUtils.isEmpty(key)) {
            NavLogger.COMMON.e("PerformanceMonitor", "recordEnd --> key is null, return!");
            return;
        }
        Handler currentHandler = handler;
        if (currentHandler != null) {
            Message message = currentHandler.obtainMessage();
            message.what = 1;
            message.obj = key;
            handler.sendMessage(message);
        }
    }

    /**
     * Pairs this end with the oldest pending start of the same key and reports the difference.
     */
    private void recordEnd(long time, String... msg) {
        if (!NavLogger.COMMON.d()) {
            return;
        }
        int length = msg == null ? 0 : msg.length;
        StringBuilder sb = new StringBuilder();
        if (length == 0) {
            sb.append("null");
        }
        for (int i = 0; i < length; i++) {
            String tmpMsg = msg[i];
            if (i != 0) {
                sb.append("::");
            }
            if (TextUtils.isEmpty(tmpMsg)) {
                tmpMsg = "null";
            }
            sb.append(tmpMsg);
        }
        String realMsg = sb.toString();
        if (!initialized) {
            NavLogger.COMMON.e("PerformanceMonitor", "recordStart --> performance monitor is not init!");
            return;
        }
        NavLogger.COMMON.e(
                "PerformanceMonitor",
                "recordEnd --> EndRecordTime: end execute \""
                        + realMsg
                        + "\" at "
                        + timeFormat.format(new Date(time))
                        + " !");
        Long start = null;
        synchronized (lock) {
            // Only the latest end time per key is kept; earlier ones are overwritten.
            timestamps.put(realMsg + "::end", time);
            String startMsg = realMsg + "::start";
            ArrayList<Long> times = startTimes.get(startMsg);
            if (times != null && !times.isEmpty()) {
                // Removes from the front, so starts at 100 and 200 with ends at 250 and 400 give
                // spans of 150 and 200 ms; an emptied list stays in the map.
                start = times.remove(0);
            }
        }
        // An end with no pending start, such as a second end or a start lost to eviction, is
        // logged and not measured.
        if (start == null) {
            NavLogger.COMMON.e(
                    "PerformanceMonitor",
                    "CostTime: execute \"" + realMsg + "\" can not find start time !!!");
            return;
        }
        long costTime = time - start;
        // Strictly greater, so a span of exactly 300 ms is only logged; a toast failure is caught
        // so the cost is still logged.
        if (costTime > 300) {
            if (context != null) {
                try {
                    Toast.makeText(
                                    context,
                                    "WARNING!!! Execute \""
                                            + realMsg
                                            + "\" cost "
                                            + costTime
                                            + "ms!",
                                    Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    NavLogger.COMMON.e("PerformanceMonitor", "recordEnd --> showToast exception, e = " + e);
                }
            }
        }
        NavLogger.COMMON.e("PerformanceMonitor", "CostTime: execute \"" + realMsg + "\" cost " + costTime + "ms !");
    }

    /**
     * Forgets every pending start and both recorded times for a key, so a later end for it finds
     * no start.
     */
    private void removeRecord(long time, String... msg) {
        if (!NavLogger.COMMON.d()) {
            return;
        }
        int length = msg == null ? 0 : msg.length;
        StringBuilder sb = new StringBuilder();
        if (length == 0) {
            sb.append("null");
        }
        for (int i = 0; i < length; i++) {
            String tmpMsg = msg[i];
            if (i != 0) {
                sb.append("::");
            }
            if (TextUtils.isEmpty(tmpMsg)) {
                tmpMsg = "null";
            }
            sb.append(tmpMsg);
        }
        String realMsg = sb.toString();
        if (!initialized) {
            NavLogger.COMMON.e("PerformanceMonitor", "removeRecord --> performance monitor is not init!");
            return;
        }
        NavLogger.COMMON.e(
                "PerformanceMonitor",
                "removeRecord --> RemoveRecordTime: remove \""
                        + realMsg
                        + "\" at "
                        + timeFormat.format(new Date(time))
                        + " !");
        synchronized (lock) {
            String startKey = realMsg + "::start";
            String endKey = realMsg + "::end";
            startTimes.remove(startKey);
            timestamps.remove(startKey);
            timestamps.remove(endKey);
        }
    }

    /**
     * Clears all state and stops the thread; the next ensureInitialized call then starts a fresh
     * one.
     */
    private void destroy(long time) {
        if (!NavLogger.COMMON.d()) {
            return;
        }
        if (!initialized) {
            NavLogger.COMMON.e("PerformanceMonitor", "destroy --> performance monitor is not init!");
            return;
        }
        NavLogger.COMMON.e(
                "PerformanceMonitor",
                "destroy --> DestroyTime: destroy at "
                        + timeFormat.format(new Date(time))
                        + " !");
        synchronized (lock) {
            timestamps.clear();
            startTimes.clear();
            // Queued messages are dropped and the looper quits, so any marks still waiting in the
            // queue are lost.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (thread != null) {
                thread.quit();
            }
            handler = null;
            thread = null;
            initialized = false;
        }
    }

    /**
     * Joins keys with "::", turning null or empty keys into "null", and appends the time, so
     * ("load","map") at 1000 gives "load::map::1000".
     */
    private String buildKey(long time, String... keys) {
        int length = (keys == null ? 0 : keys.length);
        StringBuilder sb = new StringBuilder();
        // An empty or null key array gives "null::1000", which the handler reads as the single key
        // "null".
        if (length == 0) {
            sb.append("null");
            sb.append("::");
            sb.append(time);
            return sb.toString();
        }
        for (int i = 0; i < length; i++) {
            String tmpKey = keys[i];
            if (i != 0) {
                sb.append("::");
            }
            if (TextUtils.isEmpty(tmpKey)) {
                tmpKey = "null";
            }
            sb.append(tmpKey);
        }
        sb.append("::");
        sb.append(time);
        return sb.toString();
    }

    /**
     * These static entry points let the handler call the private record methods on the given
     * monitor.
     */
    public static void dispatchRecordStart(PerformanceMonitor perf, long time, String[] keys) {
        perf.recordStart(time, keys);
    }

    public static void dispatchRecordEnd(PerformanceMonitor perf, long time, String[] keys) {
        perf.recordEnd(time, keys);
    }

    public static void dispatchRemoveRecord(PerformanceMonitor perf, long time, String[] keys) {
        perf.removeRecord(time, keys);
    }

    public static void dispatchDestroy(PerformanceMonitor perf, long time) {
        perf.destroy(time);
    }
}
