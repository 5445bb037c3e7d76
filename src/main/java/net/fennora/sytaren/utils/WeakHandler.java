/*
 * Runs a callback, together with a weakly held target and a data value, on the thread of a
 * Handler's Looper. If the caller is already on that thread the callback runs at once; otherwise a
 * DefRunnable wrapping the same reference, data and callback is posted to the Handler. The target
 * is reached only through a WeakReference, so callbacks get null once it has been collected. For
 * List and Set data, an ExecuteList or ExecuteSet object either runs the callback itself or stores
 * a runnable that execute then posts, so mainThreadExecute must be called before getRunnable.
 */
package net.fennora.sytaren.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public class WeakHandler<T> {

    @NonNull
    public final Handler handler;
    /**
     * Only weak link to the target; the handler itself is held strongly.
     */
    public final WeakReference weakRef;

    public WeakHandler(@NonNull Handler handler, @NonNull T reference) {
        this.handler = handler;
        this.weakRef = new WeakReference<>(reference);
    }

    /**
     * 同步接口
     *
     * @param data     数据
     */
    public void execute(ExecuteList<T, ?> data) {
        // On the looper thread mainThreadExecute runs the callback and returns true; otherwise it
        // builds the runnable that the next line posts, so the two calls must keep this order.
        if (data.mainThreadExecute(getLooperThread(), weakRef)) return;
        handler.post(data.getRunnable());
    }

    /**
     * 主线程执行
     *
     * @param data     数据
     */
    public void execute(ExecuteSet<T, ?> data) {
        // Same two-step order as the List overload: the runnable exists only after
        // mainThreadExecute has returned false.
        if (data.mainThreadExecute(getLooperThread(), weakRef)) return;
        handler.post(data.getRunnable());
    }

    /**
     * Called on the looper thread; reference is null after the target has been collected, and data
     * may be null.
     */
    public interface TCallback<T, Data> {
        void handleMessage(@Nullable T reference, @Nullable Data data);
    }

    /**
     * 执行List
     *
     * @param <T>  泛型
     * @param <E>  List运行类型
     */
    public static class ExecuteList<T, E> extends IExecute<T> {

        public ExecuteList(List<E> data, TCallback<T, List<E>> callback) {
            this.list = data;
            this.callback = callback;
        }

        public final List list;
        public final TCallback callback;
        /**
         * Assigned only on the off-thread path of mainThreadExecute and null until then.
         */
        public DefRunnable runnable;

        @SuppressWarnings("unchecked")
        @Override
        public boolean mainThreadExecute(Thread thread, WeakReference<T> ref) {
            // The thread is the one WeakHandler passes in from its Looper; a match means the
            // callback can run synchronously.
            if (Thread.currentThread() == thread) {
                T reference = ref.get();
                callback.handleMessage(reference, list);
                return true;
            } else {
                runnable = new DefRunnable<>(ref, list, callback);
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        @Override
        public DefRunnable<T, List<E>> getRunnable() {
            return runnable;
        }
    }

    /**
     * 执行Set
     *
     * @param <T>  泛型
     * @param <E>  Set运行类型
     */
    public static class ExecuteSet<T, E> extends IExecute<T> {

        public ExecuteSet(Set<E> data, TCallback<T, Set<E>> callback) {
            this.set = data;
            this.callback = callback;
        }

        public final Set set;
        public final TCallback callback;
        public DefRunnable runnable;

        @SuppressWarnings("unchecked")
        @Override
        public boolean mainThreadExecute(Thread thread, WeakReference<T> ref) {
            if (Thread.currentThread() == thread) {
                T reference = ref.get();
                callback.handleMessage(reference, set);
                return true;
            } else {
                runnable = new DefRunnable<>(ref, set, callback);
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        @Override
        public DefRunnable<T, Set<E>> getRunnable() {
            return runnable;
        }
    }

    /**
     * Execute接口
     */
    public static class IExecute<T> {
        /**
         * Base defaults never run anything and supply no runnable; the List and Set subclasses
         * override both.
         */
        public boolean mainThreadExecute(Thread thread, WeakReference<T> ref) {
            return false;
        }

        public DefRunnable<T, ?> getRunnable() {
            return null;
        }
    }

    public static class DefRunnable<T, E> implements Runnable {

        public final WeakReference reference;
        public final TCallback callback;
        public final E data;

        public DefRunnable(WeakReference<T> reference, @Nullable E data, TCallback<T, E> callback) {
            this.reference = reference;
            this.callback = callback;
            this.data = data;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // A null callback makes the posted runnable do nothing.
            if (callback != null) {
                // Read when the runnable runs, not when it is posted, so a target collected while
                // the message waited arrives as null.
                T t = (T) reference.get();
                callback.handleMessage(t, data);
            }
        }
    }

    /**
     * Thread that owns the handler's Looper; every callback ends up running here.
     */
    public final Thread getLooperThread() {
        return handler.getLooper().getThread();
    }

    /**
     * Primitive overloads box the value (5 becomes Integer 5) to fit DefRunnable's generic data
     * field; each overload applies the same run-now-or-post rule.
     */
    public void execute(boolean dataBoolean, TCallback<T, Boolean> callback) {
        if (Thread.currentThread() == getLooperThread()) {
            T reference = (T) weakRef.get();
            callback.handleMessage(reference, dataBoolean);
        } else {
            // The posted runnable shares weakRef, so the queued message does not keep the target
            // alive.
            handler.post(new DefRunnable<>(weakRef, dataBoolean, callback));
        }
    }

    public void execute(char msgChar, TCallback<T, Character> callback) {
        if (Thread.currentThread() == getLooperThread()) {
            T reference = (T) weakRef.get();
            callback.handleMessage(reference, msgChar);
        } else {
            handler.post(new DefRunnable<>(weakRef, msgChar, callback));
        }
    }

    public void execute(int msgInt, TCallback<T, Integer> callback) {
        if (Thread.currentThread() == getLooperThread()) {
            T reference = (T) weakRef.get();
            callback.handleMessage(reference, msgInt);
        } else {
            handler.post(new DefRunnable<>(weakRef, msgInt, callback));
        }
    }

    public void execute(Bundle msgBundle, TCallback<T, Bundle> callback) {
        if (Thread.currentThread() == getLooperThread()) {
            T reference = (T) weakRef.get();
            callback.handleMessage(reference, msgBundle);
        } else {
            handler.post(new DefRunnable<>(weakRef, msgBundle, callback));
        }
    }

    public void execute(String msgString, TCallback<T, String> callback) {
        if (Thread.currentThread() == getLooperThread()) {
            T reference = (T) weakRef.get();
            callback.handleMessage(reference, msgString);
        } else {
            handler.post(new DefRunnable<>(weakRef, msgString, callback));
        }
    }

    public void execute(Message dataMessage, TCallback<T, Message> callback) {
        if (Thread.currentThread() == getLooperThread()) {
            T reference = (T) weakRef.get();
            callback.handleMessage(reference, dataMessage);
        } else {
            handler.post(new DefRunnable<>(weakRef, dataMessage, callback));
        }
    }
}
