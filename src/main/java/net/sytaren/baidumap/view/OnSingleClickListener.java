/*
 * Click listener that passes a click to onSingleClick only when enough time has passed since the
 * last click it accepted. It also checks the last accepted click under a shared lock key and the
 * last click accepted by any instance. Times come from SystemClock.uptimeMillis, and the global
 * time and the per-key map are static, so all instances share them. getViewPath builds a dotted
 * path of resource id names for a view and its parents.
 */
package net.sytaren.baidumap.view;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashMap;

import net.fennora.sytaren.utils.L;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final String TAG = OnSingleClickListener.class.getSimpleName();
    public static final int MIN_CLICK_INTERVAL = 400; // 最小点击间隔
    public static final int GLOBAL_MIN_CLICK_INTERVAL = 300; // 最小点击间隔
    /**
     * 非锁定类型
     */
    protected long mLastClickTime;
    /**
     * 全局上次点击时间
     */
    protected static long gLastClickTime;
    /**
     * Stays null unless the lock-key constructor set it. Listeners built with the same key share
     * one timestamp in the map.
     */
    private String mlockKey;
    /**
     * Maps each lock key to the uptime of the last click accepted under it. Entries are never
     * removed.
     */
    private static HashMap<String, Long> mSingleClickByName = new HashMap<>();

    private long min_interval = MIN_CLICK_INTERVAL;

    public OnSingleClickListener() {
    }

    /**
     * The key gets 0 only if it is absent, so a new listener does not clear a timestamp that other
     * listeners already use.
     */
    public OnSingleClickListener(@NonNull String lockKey, int min_interval) {
        if (!mSingleClickByName.containsKey(lockKey)) {
            mSingleClickByName.put(lockKey, 0L);
        }
        this.mlockKey = lockKey;
        this.min_interval = min_interval;
    }

    public OnSingleClickListener(int min_interval) {
        this.min_interval = min_interval;
    }

    /**
     * Also clears the global time, so the next click on any instance passes the global check.
     */
    public void resetClickTime() {
        mLastClickTime = 0;
        gLastClickTime = 0;
        if (mlockKey != null) {
            mSingleClickByName.put(mlockKey, 0L);
        }
    }

    public static String getViewPath(@NonNull View view) {
        return getViewPath(view, 2);
    }

    /**
     * Walks from the view up through its parents, child first, and appends each id name followed
     * by '.'. Views without an id are skipped and do not count toward layer. With layer 2, three
     * ids are appended, e.g. "btn.row.list.". Reaching mainContent drops the trailing dot and
     * stops.
     */
    public static String getViewPath(@NonNull View view, int layer) {
        StringBuilder builder = new StringBuilder();
        Resources resources = view.getResources();
        while (view != null) {
            final int viewId = view.getId();
            String idString;
            if (viewId != View.NO_ID) {
                try {
                    idString = resources.getResourceEntryName(viewId);
                    if ("mainContent".equalsIgnoreCase(idString)) {
                        // 主布局忽略不拖出来
                        if (builder.length() > 0) {
                            builder.setLength(builder.length() - 1);
                        }
                        break;
                    }
                } catch (Throwable throwable) {
                    L.e(TAG, throwable);
                    // If the name lookup fails, the numeric id is used instead.
                    idString = Integer.toString(viewId);
                }
                builder.append(idString).append('.');
                if (layer-- == 0) {
                    break;
                }
            }
            // The walk stops once a parent is not a View, which happens at the top of the
            // hierarchy.
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                break;
            }
        }
        return builder.toString();
    }

    @Override
    public final void onClick(@NonNull View v) {
        // A zero interval skips all checks, the global one included, and records no time.
        if (min_interval == 0) {
            onSingleClick(v);
            return;
        }
        long lastClickTime;
        final long curTime = SystemClock.uptimeMillis();
        lastClickTime = curTime - mLastClickTime;
        if (mlockKey != null) {
            Long lockedClickTime = mSingleClickByName.get(mlockKey);
            // The key's time is used when it is newer than this listener's own. Example: with an
            // interval of 400, an own click at 1000, a key time of 1500 and now 1800, the gap is
            // 300, so the click is skipped.
            if (lockedClickTime != null && lockedClickTime > mLastClickTime) {
                lastClickTime = curTime - lockedClickTime;
            }
        }
        long gapGlobalTime = curTime - gLastClickTime;
        // Both gaps must be strictly greater than their limits, so a gap of exactly 400 is still
        // skipped.
        if (lastClickTime > min_interval
                && gapGlobalTime > GLOBAL_MIN_CLICK_INTERVAL) {
            onSingleClick(v);
            // The time is taken after onSingleClick returns, so a slow handler pushes the window
            // forward.
            mLastClickTime = SystemClock.uptimeMillis();
            gLastClickTime = mLastClickTime;
            if (mlockKey != null) {
                mSingleClickByName.put(mlockKey, mLastClickTime);
            }
        } else if (lastClickTime <= min_interval) {
            L.d(TAG, lastClickTime + " skip:" + v.toString());
        } else {
            L.d(TAG, gapGlobalTime + " Global skip:" + v.toString());
        }
    }

    public abstract void onSingleClick(View v);
}
