/*
 * Error view that asks its listener to remove it 600 ms after it is added. onRemove and detach
 * cancel the pending callback. While BaseProjectableActivity.sSwitchingView is set, detach returns
 * early, so both the timer and the superclass detach handling are skipped.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;

import net.fennora.sytaren.common.base.BaseProjectableActivity;

class RequestErrorView extends TalkingBaseView {
    protected OnActionListener mActionListener;
    public Runnable errorTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionListener != null) {
                mActionListener.onErrorViewTimerRemove();
            }
        }
    };

    public RequestErrorView(Context context, OnActionListener onActionListener) {
        super(context);
        this.mActionListener = onActionListener;
    }

    @Override
    public void onAdd() {
        postDelayed(errorTimerRunnable, 600);
    }

    @Override
    public void onRemove() {
        this.removeCallbacks(errorTimerRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        if (BaseProjectableActivity.sSwitchingView.get()) {
            return;
        }
        this.removeCallbacks(errorTimerRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnActionListener {
        void onErrorViewTimerRemove();
    }
}
