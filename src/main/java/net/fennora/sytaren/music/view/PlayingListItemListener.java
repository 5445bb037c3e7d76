/*
 * Filters list-item clicks so that one arriving within 600 ms of the previous click is dropped and
 * only the rest reach itemSingleClick.
 */
package net.fennora.sytaren.music.view;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.utils.L;

public abstract class PlayingListItemListener implements IPlayingListItemListener {
    public static final String TAG = PlayingListItemListener.class.getSimpleName();
    /**
     * 最近一次点击的时间,用于屏蔽2次点击时间间隔很短的情况
     */
    public long mLastClickTime;
    @Override
    public void itemClick(@NonNull AudioInfo audioInfo, int position) {
        // The timestamp is updated even for dropped clicks, so rapid tapping keeps being ignored.
        // With clicks at 1000, 1500 and 2000 ms, the first passes and the next two are each 500 ms
        // apart and skipped.
        long time = SystemClock.uptimeMillis();
        long timeD = time - mLastClickTime;
        mLastClickTime = time;
        if (timeD <= 600) {
            L.d(TAG, "skip:" + audioInfo.toString());
            return;
        }

        itemSingleClick(audioInfo, position);
        // Reset after handling, so the 600 ms window starts when itemSingleClick returns.
        mLastClickTime = SystemClock.uptimeMillis();
    }

    public abstract void itemSingleClick(AudioInfo audioInfo, int position);
}
