/*
 * Base for toast views shown through a VirtualToastLayer. The constructor applies fixed padding
 * and a background, adds the subclass view from getToastView, calls initView and creates a
 * main-thread Handler. scheduleDismiss posts dismissTask after duration milliseconds, and
 * cancelDismiss clears it; both are final, so subclasses keep this timing.
 */
package net.fennora.sytaren.common.dialog;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.common.R;

public abstract class VirtualBaseToast extends FrameLayout {
    /**
     * Display durations in milliseconds.
     */
    public static final int LENGTH_LONG = 3000;
    public static final int LENGTH_SHORT = 1000;
    public VirtualToastLayer layer;
    public Handler handler;
    public int duration = LENGTH_SHORT;

    public abstract View getToastView();

    public abstract void initView();

    public int getToastWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getToastHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @IntDef({LENGTH_SHORT, LENGTH_LONG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    public VirtualBaseToast(@NonNull VirtualToastLayer layer) {
        super(layer.getContext());
        this.layer = layer;
        setClickable(false);
        setFocusable(false);
        // 18 dp and 10 dp converted to pixels; at density 2.0 that gives 36 and 20 px.
        int paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        int paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setBackgroundResource(R.drawable.virtual_toast_bg);
        // getToastView runs during this constructor, before subclass field initialisers. A null
        // view adds nothing and skips initView.
        View inflate = getToastView();
        if (inflate != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getToastWidth(), getToastHeight());
            addView(inflate, layoutParams);
            initView();
        }
        handler = new Handler(Looper.getMainLooper());
    }


    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            layer.dismiss();
        }
    };

    /**
     * 取消定时时间
     */
    public final void cancelDismiss() {
        // A null token removes every callback and message posted to this handler, not only
        // dismissTask.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 定时时间
     */
    public final void scheduleDismiss() {
        // Each call posts another dismissTask, so two calls without cancelDismiss queue two
        // layer.dismiss calls.
        handler.postDelayed(dismissTask, duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void show() {
        layer.show(this);
    }
}
