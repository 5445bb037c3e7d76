/*
 * Drives a debug clock overlay while DebugManager's showEncodeFps is on. A handler task runs about
 * every 28 ms, stores the current time in MediaProjectService, and sends a text line to every
 * registered clock. That line holds the Wi-Fi Direct group-owner marker, the frequency and an
 * HH:mm:ss:SSS time. Clocks are registered per FrameLayout through addFrameClock, plus one
 * floating-window clock under the null key. stopTimer ends the loop, drops every clock and removes
 * the floating view; all state is static.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.WiFiDirectReceiver;
import net.fennora.sytaren.common.debug.DebugManager;

public class FrameClockUtil {

    /**
     * The no-argument Handler binds to the calling thread's Looper, so startTimer must run on a
     * thread that has one, and the clock task runs on that thread.
     */
    public static Handler handler;
    /**
     * A single shared formatter, used only inside the timer task.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.ENGLISH);
    public static Runnable timerTask;
    /**
     * Keyed by the FrameLayout that owns the clock, or by null for the floating clock; adding the
     * same key again replaces the earlier callback.
     */
    public static final Map<Object, OnTimerClock> clocks = Collections.synchronizedMap(new HashMap<>());

    public static void startTimer(final Context context) {
        if (DebugManager.get().showEncodeFps()) {
            if (handler == null) {
                handler = new Handler();
            }
            if (null == timerTask) {
                timerTask = () -> {
                    long currentTimeMillis = System.currentTimeMillis();
                    MediaProjectService.getInstance().setFrameClockTimeMillis(currentTimeMillis);
                    Boolean isGO = WiFiDirectReceiver.isGO;
                    final String clockText = String.format("%s %s %s", (isGO != null && isGO) ? "GO" : "--", WiFiDirectReceiver.mFrequency, timeFormat.format(currentTimeMillis));
                    for (OnTimerClock clock : clocks.values()) {
                        clock.onTimerClock(clockText);
                    }
                    // The task reposts itself, giving roughly 35 updates a second; only stopTimer
                    // or a restart cancels the chain.
                    handler.postDelayed(timerTask, 28);
                };
            }
            // Clears pending posts before running once, so repeated startTimer calls do not start
            // a second loop.
            handler.removeCallbacksAndMessages(null);
            timerTask.run();
        }
        // Called whether or not the debug flag is set; showFloatClock checks the flag itself.
        showFloatClock(context);
    }

    public static void stopTimer(Context context) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != timerTask) {
            // Clearing the task means the next startTimer builds a new one, which reposts through
            // the new handler.
            timerTask = null;
        }
        clocks.clear();
        FloatViewUtil.get().removeFloatView(context);
    }

    public static void addFrameClock(@NonNull FrameLayout frameLayout) {
        if (DebugManager.get().showEncodeFps()) {
            try {
                Context context = frameLayout.getContext();
                TextView textView = new TextView(context);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.argb(90, 0, 0, 0));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtil.dp2PixelSize(context, 180), DimenUtil.dp2PixelSize(context, 30));
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                params.bottomMargin = DimenUtil.dp2PixelSize(context, 20);
                frameLayout.addView(textView, params);
                // The text view's setText becomes the callback; removeFrameClock stops updates but
                // leaves the view in the layout.
                clocks.put(frameLayout, textView::setText);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void removeFrameClock(@NonNull FrameLayout frameLayout) {
        clocks.remove(frameLayout);
    }

    public static void showFloatClock(final Context context) {
        // Keeps a single floating clock; it returns if one is already showing or overlay
        // permission is missing.
        if (FloatViewUtil.get().isFloatViewShowing()) {
            return;
        }
        if (!SettingsCompat.hasSystemAlertWindowPermission(context)) {
            L.e("FrameClockUtil", "no system alert window permission");
            return;
        }
        if (DebugManager.get().showEncodeFps()) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.argb(90, 0, 0, 0));
            FloatViewUtil.get().addFloatView(context, textView);
            clocks.put(null, textView::setText);
        }
    }

    public interface OnTimerClock {
        void onTimerClock(String clock);
    }
}
