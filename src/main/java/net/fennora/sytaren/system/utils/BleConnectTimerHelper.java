/*
 * Counts down from 60 seconds on the main thread and reports each remaining value to a registered
 * TimerCallback. startTimer posts timeRunnable, which reschedules itself every second, decrements
 * current_time and calls onTimer. Once the count is 0, the next run calls stopTimer to cancel it.
 * onTimerStop is reported only when stopTimer runs before the count reaches 0. get() lazily
 * creates one shared instance.
 */
package net.fennora.sytaren.system.utils;

import android.os.Handler;
import android.os.Looper;

import net.fennora.sytaren.utils.L;

public class BleConnectTimerHelper {
    public TimerCallback timerCallback;

    public void registerTimerCallback(TimerCallback timerCallback) {
        this.timerCallback=timerCallback;
    }

    public void unregisterTimerCallback(){
        this.timerCallback=null;
    }
    public static BleConnectTimerHelper sInstance;

    public static BleConnectTimerHelper get() {
        if (null == sInstance) {
            synchronized (BleConnectTimerHelper.class) {
                if (null == sInstance) {
                    sInstance = new BleConnectTimerHelper();
                }
            }
        }
        return sInstance;
    }
    public BleConnectTimerHelper() {
    }
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int TIME_OUT = 60;
    public int current_time = TIME_OUT;
    public boolean timing = false;

    /**
     * Does nothing while already running, so a repeat call neither resets the count nor queues a
     * second runnable.
     */
    public void startTimer() {
        if (timing) {
            return;
        }
        timing = true;
        current_time = TIME_OUT;
        handler.post(timeRunnable);
    }

    public void stopTimer() {
        if (timing) {
            timing = false;
            handler.removeCallbacks(timeRunnable);
            // current_time is 0 only after the countdown ran out, so onTimerStop marks an early
            // stop rather than expiry.
            if (current_time != 0 && timerCallback!= null) {
                timerCallback.onTimerStop();
            }
        }
    }

    public boolean isTiming() {
        return timing;
    }

    /**
     * Lets a caller get the current count without waiting for the next tick; it is skipped when
     * the timer is not running, the count has reached 0, or no callback is registered.
     */
    public void callBackAtOnce() {
        if (current_time <= 0 || !timing || timerCallback == null) {
            return;
        }
        timerCallback.onTimer(current_time);
    }

    public final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (current_time == 0) {
                stopTimer();
                return;
            }
            // The runnable is rescheduled before the count is decremented. The first run reports
            // 59 at once, the run 59 seconds later reports 0, and the run after that sees 0 and
            // stops.
            handler.postDelayed(this, 1000);
            current_time--;
            L.e("BleConnectTimerHelper", "current_time ==  " + current_time);
            if (timerCallback != null) {
                timerCallback.onTimer(current_time);
            }
        }
    };

    public interface TimerCallback {
        void onTimer(int time);
        void onTimerStop();
    }
}
