/*
 * Shows one MirrorToast at a time inside a FrameLayout, with every show and dismiss routed through
 * a Handler message. show() cancels pending messages, queues a dismiss, queues a show carrying the
 * toast, then schedules another dismiss after the toast's duration. The handler holds the
 * container weakly, so messages that arrive after the container is gone do nothing.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

/**
 * describe: 提示窗口
 */
public class ToastContainer extends FrameLayout {

    public static void showToast(ToastContainer mirrorToastContainer, MirrorToast mirrorToast) {
        mirrorToastContainer.toast = mirrorToast;
        // The toast's content layout becomes a child view; the show animation starts before the
        // toast's onShow hook runs.
        mirrorToastContainer.addView(mirrorToastContainer.toast.getContentLayout());
        mirrorToastContainer.toast.runShowAnimator();
        mirrorToastContainer.toast.onShow();
        L.d("ToastContainer", "show() mToast:" + mirrorToastContainer.toast);
    }

    public static void dismissToast(ToastContainer mirrorToastContainer) {
        // Removes every child view, not only the current toast layout.
        mirrorToastContainer.removeAllViews();
        L.d("ToastContainer", "dismiss() mToast:" + mirrorToastContainer.toast);
        if (mirrorToastContainer.toast != null) {
            mirrorToastContainer.toast = null;
        }
    }

    public ToastContainer(@NonNull Context context) {
        this(context, null);
    }

    public ToastContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The container itself takes no clicks or focus.
        setClickable(false);
        setFocusable(false);
        handler = new Handler(this);
    }

    public MirrorToast toast;

    public synchronized void dismiss() {
        // Clearing every pending message also drops a delayed dismiss scheduled by an earlier
        // show, so the old timer cannot hide a newer toast.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(1);
    }

    public synchronized void show(@NonNull MirrorToast mirrorToast) {
        // The messages run in queue order: dismiss, show, then a delayed dismiss. The old toast is
        // removed before the new one is added. With a duration of 2000 ms the toast goes away
        // about two seconds later unless another show comes first.
        dismiss();
        Message message = handler.obtainMessage(0, mirrorToast);
        message.sendToTarget();
        handler.sendEmptyMessageDelayed(1, mirrorToast.getDuration());
    }

    public final Handler handler;

    public static class Handler extends WeakReferenceHandler<ToastContainer> {
        public Handler(ToastContainer mirrorToastContainer) {
            super(mirrorToastContainer);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastContainer mirrorToastContainer  = mWeakReferenceInstance.get();
            if (mirrorToastContainer == null) {
                return;
            }
            // what 0 shows the toast in msg.obj and what 1 dismisses; other codes are ignored.
            switch (msg.what) {
                case 0: {
                    ToastContainer.showToast(mirrorToastContainer, (MirrorToast) msg.obj);
                    break;
                }
                case 1: {
                    ToastContainer.dismissToast(mirrorToastContainer);
                    break;
                }
            }
        }
    }
}
