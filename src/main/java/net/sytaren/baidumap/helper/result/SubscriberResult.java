package net.sytaren.baidumap.helper.result;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.helper.SubscriberCallBack;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.L;

/**
 * Runs a request with a timeout. The delay comes from getCustomTimeout, the constructor value
 * (5000 ms by default) unless overridden.
 * Callbacks to subclasses are posted to the main thread.
 */
public abstract class SubscriberResult<RESPONSE> implements SubscriberCallBack<RESPONSE> {
    private static final int DEFAULT_TIME_OUT = 5000;
    private final AtomicBoolean hasTimedOut = new AtomicBoolean(false);
    private volatile boolean hasSucceeded;
    private final int timeout;
    @NonNull
    private final Runnable timeoutRunnable;

    public SubscriberResult(int timeout) {
        this.timeout = timeout;
        // The compare-and-set lets one armed timeout report an error at most once.
        this.timeoutRunnable = () -> CBThreadPoolExecutor.runOnMainThread(() -> {
            if (hasTimedOut.compareAndSet(false, true)) {
                onSubscriberError(new TimeoutException("请求超时"));
            }
        });
    }

    public SubscriberResult() {
        this(DEFAULT_TIME_OUT);
    }

    public abstract String TAG();

    @Override
    public final void onSubscriberStart() {
        L.d(TAG(), "onSubscriberStart");
        // Cancels any timer left from an earlier start and clears the flag, so one instance can be
        // started again.
        cancelTimeout();
        if (hasTimedOut.compareAndSet(true, false)) {
            L.d(TAG(), "reset hasTimedOut");
        }
        hasSucceeded = false;
        CBThreadPoolExecutor.getThreadPoolExecutor()
                .executeDelay(timeoutRunnable, getCustomTimeout());
        CBThreadPoolExecutor.runOnMainThread(this::onStart);
    }

    @Override
    public final void onSubscriberError(Throwable throwable) {
        // throwable must be non-null because its message is logged.
        L.d(TAG(), "onSubscriberError: " + throwable.getMessage());
        cancelTimeout();
        onFailure(throwable);
    }

    @Override
    public final void onSubscriberSuccess(RESPONSE response) {
        L.d(TAG(), "onSubscriberSuccess");
        // The timer is cancelled and the first result claims the flag, so a timeout already posted
        // to the main thread is not reported after this point. Later results of the same start
        // still pass.
        cancelTimeout();
        // Results arriving after a timeout are dropped so onFailure and onSuccess are not both
        // reported for one start.
        if (!hasSucceeded && !hasTimedOut.compareAndSet(false, true)) {
            L.e(TAG(), "This request has already timed out.");
            return;
        }
        hasSucceeded = true;
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // An exception from onSuccess is reported through onFailure on the main thread.
            try {
                onSuccess(response);
            } catch (Exception e) {
                onFailure(e);
            }
        });
    }

    /**
     * Override to change the delay armed in onSubscriberStart.
     */
    public int getCustomTimeout() {
        return timeout;
    }

    private void cancelTimeout() {
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeoutRunnable);
    }

    public void onStart() {
    }

    public abstract void onSuccess(RESPONSE response) throws Exception;

    public void onFailure(Throwable e) {
    }
}
