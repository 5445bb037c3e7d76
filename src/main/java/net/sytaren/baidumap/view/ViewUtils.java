/*
 * Runs a callback once a view has nonzero width and height. It runs at once if the view is already
 * sized. Otherwise it runs on the first global layout or on a posted check that finds the view
 * sized, whichever comes first. A shared one-element flag ensures the callback runs at most once
 * across these paths.
 */
package net.sytaren.baidumap.view;

import android.view.View;
import android.view.ViewTreeObserver;

import net.fennora.sytaren.utils.L;

public class ViewUtils {
    public static final String TAG = "ViewUtils";

    /**
     * 确保View布局完成
     */
    public static void ensureViewLayoutComplete(View view, OnGlobalLayoutListener listener) {
        if (view == null || listener == null) return;

        // A one-element array serves as a mutable flag that both anonymous callbacks can capture
        // and update.
        final boolean[] isCalled = new boolean[]{false};

        // 先检查View是否已经有尺寸
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            callOnGlobalLayout(listener, isCalled);
            return;
        }

        // 添加全局布局监听器
        final ViewTreeObserver.OnGlobalLayoutListener observerListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view != null && view.getViewTreeObserver() != null) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // This path fires on the first global layout even if the view's sizes are
                    // still zero.
                    callOnGlobalLayout(listener, isCalled);
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(observerListener);

        // 额外保险：延迟检查
        view.post(() -> {
            if (view != null && view.getViewTreeObserver() != null &&
                    view.getWidth() != 0 && view.getHeight() != 0) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(observerListener);
                callOnGlobalLayout(listener, isCalled);
            }
        });
    }

    private static void callOnGlobalLayout(OnGlobalLayoutListener listener, boolean[] isCalled) {
        try {
            if (!isCalled[0]) {
                // The flag is set before the call, so a callback that throws still counts as
                // called and is not retried; the exception is logged, not rethrown.
                isCalled[0] = true;
                listener.onGlobalLayout();
            }
        } catch (Exception e) {
            L.e(TAG, "callOnGlobalLayout " + e);
        }
    }

    public interface OnGlobalLayoutListener {
        void onGlobalLayout();
    }
}
