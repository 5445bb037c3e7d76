/*
 * A base item-click listener that drops clicks arriving within minInterval milliseconds of the
 * last accepted one. It reports each accepted click to MobclickAgent with an id path from
 * OnSingleClickListener.getViewPath. onItemClick is final, so subclasses only implement
 * onItemSingleClick and cannot bypass the debounce.
 */
package net.fennora.sytaren.common.view;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.utils.L;

/**
 * 防止列表项在间隔时间内被重复点击的监听器
 */
public abstract class OnItemSingleClickListener implements AdapterView.OnItemClickListener {

    public static final String TAG = OnItemSingleClickListener.class.getSimpleName();

    /**
     * Uptime of the last accepted click for this instance; it starts at 0, so the first click
     * passes once uptime is past minInterval.
     */
    public long lastClickTime;
    public long minInterval = 600;

    public OnItemSingleClickListener() {
    }

    public OnItemSingleClickListener(int minInterval) {
        this.minInterval = minInterval;
    }

    public abstract void onItemSingleClick(AdapterView<?> adapter, View view, int position, long id);

    @Override
    public final void onItemClick(AdapterView<?> adapter, @NonNull View view, int position, long id) {
        // Zero turns debouncing off entirely, and lastClickTime is not updated in that case.
        if (minInterval == 0) {
            MobclickAgent.onAction(NewMotion.GLOBAL_CLICK, OnSingleClickListener.getViewPath(view));
            onItemSingleClick(adapter, view, position, id);
            return;
        }

        // With a 600 ms window, a click at 1000 after one accepted at 500 (an interval of 500) is
        // skipped; a click at 1200 (an interval of 700) passes.
        long clickTime = SystemClock.uptimeMillis();
        long timeInterval = clickTime - lastClickTime;
        if (timeInterval <= minInterval) {
            L.d(TAG, "skip:" + view.toString());
            return;
        }

        onItemSingleClick(adapter, view, position, id);
        // The time is recorded only after the handler returns; if the handler throws, the click is
        // neither timed nor reported.
        lastClickTime = clickTime;
        MobclickAgent.onAction(NewMotion.GLOBAL_CLICK, OnSingleClickListener.getViewPath(view));
    }
}
