/*
 * A base click listener that suppresses repeated clicks at three levels: per listener instance,
 * across all listeners sharing a lock key, and across every instance through a static time.
 * onClick accepts a click only when the per-instance interval, or the interval from a newer
 * shared-key time, exceeds min_interval and the global interval exceeds GLOBAL_MIN_CLICK_INTERVAL.
 * It then runs onSingleClick, stamps all three times and reports the click with a view id path.
 */
package net.fennora.sytaren.common.view;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashMap;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.utils.L;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final String TAG = OnSingleClickListener.class.getSimpleName();
    public static final int MIN_CLICK_INTERVAL = 600;
    public static final int GLOBAL_MIN_CLICK_INTERVAL = 400;
    /**
     * Shared by all instances, so an accepted click on any listener blocks clicks on every other
     * listener for 400 ms.
     */
    protected static long gLastClickTime;
    protected long mLastClickTime;
    private long min_interval = MIN_CLICK_INTERVAL;
    /**
     * The last accepted time for each lock key, shared by every listener built with that key.
     */
    private static HashMap<String, Long> mSingleClickByName = new HashMap<>();
    private String mlockKey;

    public OnSingleClickListener() {
    }

    public OnSingleClickListener(int minInterval) {
        this.min_interval = minInterval;
    }

    /**
     * The key is stored with 0 only the first time, so a second listener using the same key keeps
     * the time already stored.
     */
    public OnSingleClickListener(@NonNull String lockKey, int minInterval) {
        if (!mSingleClickByName.containsKey(lockKey)) {
            mSingleClickByName.put(lockKey, 0L);
        }
        this.mlockKey = lockKey;
        this.min_interval = minInterval;
    }

    public static String getViewPath(@NonNull View view) {
        return getViewPath(view, 2);
    }

    /**
     * Walks from the view up through its parents and appends the resource entry name of each view
     * that has an id, child first, each followed by a dot; views without an id are passed over and
     * not counted. It stops after depth+1 ids (three for the default of 2), at a parent that is
     * not a View, or at an id named mainContent, which is left out and whose preceding dot is
     * trimmed. Ids that cannot be resolved fall back to their decimal value. Example: button "ok"
     * in "bar" in "root" gives "ok.bar.root.".
     */
    public static String getViewPath(@NonNull View view, int depth) {
        StringBuilder stringBuilder = new StringBuilder();
        Resources res = view.getResources();
        while (view != null) {
            int id = view.getId();
            String idStr;
            if (id != View.NO_ID) {
                try {
                    idStr = res.getResourceEntryName(id);
                    if ("mainContent".equalsIgnoreCase(idStr)) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.setLength(stringBuilder.length() - 1);
                        }
                        break;
                    }
                } catch (Throwable e) {
                    L.e(TAG, e);
                    idStr = Integer.toString(id);
                }
                stringBuilder.append(idStr);
                stringBuilder.append('.');
                if (depth-- == 0) break;
            }

            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                break;
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public final void onClick(@NonNull View view) {
        // Zero turns off all three checks, and no times are updated.
        if (min_interval == 0) {
            MobclickAgent.onAction(NewMotion.GLOBAL_CLICK, getViewPath(view));
            onSingleClick(view);
            return;
        }

        long curClickTime = SystemClock.uptimeMillis();
        long timeInterval = curClickTime - mLastClickTime;

        // With a lock key, if another listener sharing it clicked more recently than this one, the
        // interval is measured from that shared time. Example with 600 ms: A at 1000, B with the
        // same key at 1500, then A at 1800 measures 300 and is skipped.
        if (mlockKey != null) {
            Long clickTime = mSingleClickByName.get(mlockKey);
            if (clickTime != null) {
                if (clickTime > mLastClickTime) {
                    timeInterval = curClickTime - clickTime;
                }
            }
        }

        long timeIntervalGlobal = curClickTime - gLastClickTime;

        // The per-instance check runs first, so its log line is the one written when both checks
        // fail.
        if (timeInterval <= min_interval) {
            L.d(TAG, timeInterval + " skip:" + view.toString());
            return;
        }

        if (timeIntervalGlobal <= GLOBAL_MIN_CLICK_INTERVAL) {
            L.d(TAG, timeIntervalGlobal + " Global skip:" + view.toString());
            return;
        }

        onSingleClick(view);
        // The times are taken after onSingleClick returns, so a slow handler makes the window
        // count from its end, not from when the click arrived.
        long nowClickTime = SystemClock.uptimeMillis();
        mLastClickTime = nowClickTime;
        gLastClickTime = nowClickTime;

        if (mlockKey != null) {
            mSingleClickByName.put(mlockKey, gLastClickTime);
        }
        MobclickAgent.onAction(NewMotion.GLOBAL_CLICK, getViewPath(view));
    }

    /**
     * This also clears the global time, so the next click on any listener passes the global check.
     */
    public void resetClickTime() {
        mLastClickTime = 0;
        gLastClickTime = 0;
        if (mlockKey != null) {
            mSingleClickByName.put(mlockKey, 0L);
        }
    }


    public abstract void onSingleClick(View view);

}
