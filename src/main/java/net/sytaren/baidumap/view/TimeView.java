/*
 * Shows the local time as HH:mm. A main-thread handler refreshes it at each minute boundary, and
 * it refreshes at once on system time, date or time zone broadcasts. The nested ticker P owns the
 * handler and the receiver. Attaching to a window starts the ticker and detaching stops it, so
 * updates only run while the view is attached. Every update re-arms the handler for the start of
 * the next minute.
 */
package net.sytaren.baidumap.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.fennora.sytaren.utils.L;

public class TimeView extends AppCompatTextView {

    private static final String TAG = "TimeView";

    /**
     * A 24-hour pattern, so a quarter past two in the afternoon shows as 14:15.
     */
    private final SimpleDateFormat mTimeFormat;
    private final P ticker;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The broadcast receiver is later registered on this same context.
        ticker = new P(getContext(), this);
        updateTime();
    }

    private void updateTime() {
        // Reapplies the current default zone on each update, so the text follows a time zone
        // change once the broadcast triggers a refresh.
        mTimeFormat.setTimeZone(TimeZone.getDefault());
        setText(mTimeFormat.format(new Date()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow() ->>>");
        ticker.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow() ->>>");
        ticker.stop();
    }

    /**
     * Holds the timer state between attach and detach; the null checks in start keep a second
     * start from registering a second receiver.
     */
    public static class P {
        private final Context context;
        private final TimeView view;
        @Nullable
        private Handler mTimeHandler;
        @Nullable
        private BroadcastReceiver mTimeReceiver;
        private final Runnable mUpdateTimeRunnable = () -> onUpdateTime("Handler Runnable");

        private P(Context context, TimeView view) {
            this.context = context;
            this.view = view;
        }

        public void start() {
            if (mTimeHandler == null) {
                mTimeHandler = new Handler(Looper.getMainLooper());
            }

            if (mTimeReceiver == null) {
                mTimeReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            L.d(TAG, "onReceive() " + intent.getAction());
                        }
                        onUpdateTime("Broadcast");
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                filter.addAction(Intent.ACTION_DATE_CHANGED);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 and later take the flags overload, here marking the receiver as
                    // exported.
                    context.registerReceiver(mTimeReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(mTimeReceiver, filter);
                }
                L.d(TAG, "registerReceiver()");
            }

            // Refreshes the text right away and schedules the first minute tick.
            onUpdateTime("start");
        }


        public void stop() {
            if (mTimeHandler != null) {
                // Cancels the pending tick before dropping the handler; clearing the field makes
                // the next start create a new one.
                mTimeHandler.removeCallbacks(mUpdateTimeRunnable);
                mTimeHandler = null;
            }

            if (mTimeReceiver != null) {
                // Unregisters only a receiver that this ticker registered, and clears the field so
                // start can register again.
                context.unregisterReceiver(mTimeReceiver);
                mTimeReceiver = null;
                L.d(TAG, "unregisterReceiver()");
            }
        }

        private void onUpdateTime(String from) {
            view.updateTime();
            // Creates a handler if stop has cleared it, so a call that arrives after stop still
            // schedules a tick.
            if (mTimeHandler == null) {
                mTimeHandler = new Handler(Looper.getMainLooper());
            }
            // Drops any pending tick so broadcast refreshes and timed ticks never stack; at most
            // one runnable stays queued.
            mTimeHandler.removeCallbacksAndMessages(null);
            // delay until the start of the next minute
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            long second = calendar.get(Calendar.SECOND);
            long ms = calendar.get(Calendar.MILLISECOND);
            // For example, at 10:15:42.300 the values are second 42 and ms 300, so the delay is
            // 60000 − 42300 = 17700 ms, landing at 10:16:00.000.
            long delay = (long) 60 * 1000  - (second * 1000 + ms);
            L.v(TAG,  "onUpdateTime() from: " + from + ",delay " + delay);
            mTimeHandler.postDelayed(mUpdateTimeRunnable, delay);
        }
    }
}
