/*
 * Observer base that keeps the subscription's Disposable and disposes and clears it on
 * termination. Subclasses implement onNext, and an override of the other methods must call super.
 */
package net.fennora.sytaren.utils;

import androidx.annotation.CallSuper;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class DisposedObserver<T> implements Observer<T> {

    public Disposable disposable;

    @Override
    @CallSuper
    public void onSubscribe(@NonNull final Disposable d) {
        disposable = d;
    }

    @Override
    @CallSuper
    public void onError(@NonNull final Throwable e) {
        // Disposes before clearing so a later dispose attempt through this field cannot run on a
        // finished stream; the error is then logged.
        if (disposable != null) {
            if (!disposable.isDisposed()){
                disposable.dispose();
            }
            disposable = null;
        }
        L.e("DisposedObserver", e);
    }

    @CallSuper
    @Override
    public void onComplete() {
        if (disposable != null) {
            if (!disposable.isDisposed()){
                disposable.dispose();
            }
            disposable = null;
        }
    }
}
