/*
 * Shows the current time as hours and minutes (HH:mm) in a text view and keeps it current while
 * the view is attached. The constructor applies an optional typeface from the SDK UI config and
 * draws the time once. Attaching starts the nested ticker and detaching stops it. The ticker
 * redraws on a main-thread handler timed to each minute boundary, and also on time, date and
 * time-zone change broadcasts. Every trigger goes through one scheduling method, which cancels any
 * pending tick before it posts the next.
 */
package net.fennora.sytaren.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.config.local.EcUiConfig;
import net.fennora.sytaren.utils.L;

public class TimeView extends AppCompatTextView {

    /**
     * The pattern is 24-hour and uses the default locale; its time zone is reset before each
     * format rather than fixed at construction.
     */
    public final SimpleDateFormat mDateFormat;
    public final TimeTicker ticker;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The typeface is optional: a missing UI config or a null typeface leaves the inherited
        // one in place.
        EcUiConfig config = KeyConfig.sdkConfig().getUiConfig();
        if (config != null) {
            Typeface face = config.getTypeface();
            if(face != null){
                setTypeface(face);
            }
        }
        this.mDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        this.ticker = new TimeTicker(getContext(), this);
        showCurrentTime();
    }

    private void showCurrentTime() {
        // Reading the default zone on every call lets a time-zone change broadcast show the new
        // local time without rebuilding the formatter.
        mDateFormat.setTimeZone(TimeZone.getDefault());
        setText(mDateFormat.format(new Date()));
    }

    /**
     * Static entry point the ticker uses to redraw the view it holds.
     */
    public static void updateTime(TimeView view) {
        view.showCurrentTime();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d("TimeView", "onAttachedToWindow() ->>>");
        ticker.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d("TimeView", "onDetachedFromWindow() ->>>");
        ticker.stop();
    }

    public static class TimeTicker {
        public final Context context;
        public final TimeView view;
        public Handler handler;
        /**
         * Kept in a single field so that stop can remove exactly this instance from the handler.
         */
        public final Runnable tickRunnable = this::onTick;
        public BroadcastReceiver receiver;

        public TimeTicker(Context context, TimeView view) {
            this.context = context;
            this.view = view;
        }

        public final void onTick() {
            scheduleUpdate("Handler Runnable");
        }

        private void onBroadcast() {
            scheduleUpdate("Broadcast");
        }

        /**
         * Redraws first, then replaces any pending tick with one timed to the next whole minute,
         * so a broadcast arriving between timer ticks never leaves two posts queued.
         */
        public final void scheduleUpdate(String msg) {
            updateTime(view);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.removeCallbacksAndMessages(null);
            // calculate the delay to next minute.
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Milliseconds already elapsed in the current minute. For example, at 12:34:45.300
            // this is 45300, so the delay below is 14700 ms and the next tick lands at
            // 12:35:00.000.
            long current = calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND);
            long delay = 60000 - current;
            L.v("TimeView", "onUpdateTime() from: " + msg + ",delay " + delay);
            handler.postDelayed(tickRunnable, delay);
        }

        /**
         * Repeated calls register the receiver only once, because of the null check, but each call
         * still redraws and reschedules.
         */
        public final void start() {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            L.d("TimeView", "onReceive() " + intent.getAction());
                        }
                        onBroadcast();
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                filter.addAction(Intent.ACTION_DATE_CHANGED);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                // Newer platforms take an explicit export flag at registration; older ones use the
                // two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(receiver, filter);
                }
                L.d("TimeView", "registerReceiver()");
            }
            this.scheduleUpdate("start");
        }

        /**
         * Setting handler and receiver to null lets a later start recreate both when the view is
         * attached again.
         */
        public final void stop() {
            if (handler != null) {
                // cancel.
                handler.removeCallbacks(tickRunnable);
                handler = null;
            }
            if (receiver != null) {
                // An unregister failure is only logged, so detaching carries on.
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    L.d("TimeView", "stop: unregisterReceiver error");
                }
                receiver = null;
                L.d("TimeView", "unregisterReceiver()");
            }
        }
    }

}
