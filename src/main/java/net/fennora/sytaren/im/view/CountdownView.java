/*
 * Shared base for countdown popups: a one-second timer starts when the view is added and, on each
 * tick, lowers the remaining time, tells the listener when it runs out, and passes the time and
 * its visibility to onTimeVisibility for subclasses to display. Removal or detaching from the
 * window stops the timer, except a detach while the activity's view-switching flag is set.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.base.BaseProjectableActivity;

class CountdownView extends TalkingBaseView {

    protected int mCountdownTime;
    protected OnActionListener mActionListener;
    /**
     * Null whenever no timer runs, so a second start is ignored and stop can be called repeatedly.
     */
    public Disposable countdownDisposable;

    public CountdownView(Context context, int countdownTime, OnActionListener actionListener) {
        super(context);
        mCountdownTime = countdownTime;
        mActionListener = actionListener;
    }

    @Override
    public void onAdd() {
        startCountdown();
    }

    @Override
    public void onDetachedFromWindow() {
        // While views are being switched, the timer keeps running across the detach.
        if (BaseProjectableActivity.sSwitchingView.get()) return;
        stopCountdown();
        super.onDetachedFromWindow();
    }

    @Override
    public void onRemove() {
        stopCountdown();
    }

    public void onTimeVisibility(boolean visible, int time) {

    }

    public void refreshVolume(float cm) {

    }

    public synchronized void startCountdown() {
        if (countdownDisposable == null) {
            // Ticks on the io scheduler but is observed on the main thread, so onTick and the
            // subclass text updates run there.
            countdownDisposable = Observable.interval(1L, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, Long>() {
                        @NonNull
                        @Override
                        public Long apply(Throwable throwable) {
                            return 0L;
                        }
                    }).subscribe(time -> onTick(time));
        }
    }

    public synchronized void stopCountdown() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
    }

    public final void onTick(Long tick) {
        // The tick value is ignored; each emission counts as one second.
        mCountdownTime--;

        // The remaining time is only shown during the last five seconds
        boolean visible = mCountdownTime < 6;
        // For a start of 10, ticks five to nine show 5 down to 1, and tick ten reaches 0, fires
        // onCountdownFinish and stops the timer; that tick still shows 0.
        if (visible && mCountdownTime < 1 && mActionListener != null) {
            mActionListener.onCountdownFinish();
            stopCountdown();
        }

        onTimeVisibility(visible, mCountdownTime);
    }

    public interface OnActionListener {
        void onCountdownFinish();
    }
}
